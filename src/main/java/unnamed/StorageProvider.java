package unnamed;

/**
 * Hands out the storage an app uses.
 */
public abstract class StorageProvider {
    public abstract Object get();
}
