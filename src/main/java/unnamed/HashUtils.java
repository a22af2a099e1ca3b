package unnamed;

public final class HashUtils {

    /**
     * Folds the object's hash into the accumulated hash.
     */
    public static int hash(Object object, int accumulator) {
        return accumulator * 31 + (object == null ? 0 : object.hashCode());
    }
}
