package unnamed;

public final class RetryHelper {
    // Runs once, then again while the callback returns a new input and attempts remain.
    public static <TInput, TResult, TException extends Throwable> TResult retry(int maxAttempts, TInput tInput, ThrowingFunction<TInput, TResult, TException> throwingFunction, RetryCallback<TInput, TResult> callback) throws TException {
        // maxAttempts below 1 still runs the function once, like 1.
        if (maxAttempts < 1) {
            return throwingFunction.apply(tInput);
        }
        TResult tResult;
        // With maxAttempts 3 there are at most 3 calls. The last result is returned even if the
        // callback asked for more. A null next input stops early.
        do {
            tResult = throwingFunction.apply(tInput);
            tInput = callback.nextInput(tInput, tResult);
        } while (tInput != null && --maxAttempts >= 1);
        return tResult;
    }
}
