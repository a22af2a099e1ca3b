package unnamed;

/**
 * Storage handed out by a StorageProvider.
 */
public interface Storage {
}
