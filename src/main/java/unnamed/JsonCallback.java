package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Takes a JSON answer parsed as T, the type argument a subclass gives; what a subclass doesn't
 * handle goes to the listener.
 */
public abstract class JsonCallback<T> {
    public final DefaultHttpListener<T> listener;

    public JsonCallback(DefaultHttpListener<T> listener) {
        this.listener = listener;
    }

    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public void onSucceed(T result) {
        listener.onSucceed(result);
    }

    public void onFail(Exception e) {
        listener.onFail(e);
    }
}
