package unnamed;

/**
 * Logs the outcome of a request.
 */
public class DefaultHttpListener<T> {

    public void onSucceed(T result) {
        Logger2.debug("http succeeded: " + result);
    }

    public void onFail(Exception e) {
        Logger2.warn("http failed: " + e);
    }
}
