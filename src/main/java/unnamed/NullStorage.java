package unnamed;

/**
 * Storage used when none is available: it holds nothing.
 */
public class NullStorage implements Storage {
}
