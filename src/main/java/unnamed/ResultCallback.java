package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Callers receive a non-null Event when the operation completes.
 */
public interface ResultCallback {
    void onComplete(@NotNull Event event);
}
