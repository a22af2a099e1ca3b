package unnamed;

/**
 * A function that may throw E.
 */
public interface ThrowingFunction<I, R, E extends Throwable> {
    R apply(I input) throws E;
}
