package unnamed;

import java.util.Arrays;

public final class BinarySearchUtil {

    /**
     * The index of the last element below value (or equal to it, when inclusive), in an ascending
     * array; -1 when there is none, or 0 when stayInBounds.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (index > 0 && array[index - 1] == value) {
                index--;
            }
            if (inclusive) {
                while (index + 1 < array.length && array[index + 1] == value) {
                    index++;
                }
            } else {
                index--;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }
}
