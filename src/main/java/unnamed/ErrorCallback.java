/*
 * Callback that receives the exception of a failed operation, possibly null.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface ErrorCallback {
    void onError(@Nullable Exception exception);
}
