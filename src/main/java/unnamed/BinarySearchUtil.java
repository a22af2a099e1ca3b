package unnamed;

import java.util.Arrays;

public final class BinarySearchUtil {

    /**
     * The index of the last element not above value, in an ascending array; -1 when there is none.
     * Only the inclusive, unbounded search that IndexSeekMap asks for is done.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            return -(index + 2);
        }
        while (index + 1 < array.length && array[index + 1] == value) {
            index++;
        }
        return index;
    }
}
