package unnamed;

/**
 * Gives the input of the next attempt from the last one and its result; null stops retrying.
 */
public interface RetryCallback<I, R> {
    I nextInput(I input, R result);
}
