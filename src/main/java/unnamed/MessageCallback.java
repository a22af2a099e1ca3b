package unnamed;

/**
 * Receives the outcome of a task that fetched a message of type T.
 */
public interface MessageCallback<T> {
    void onMessageResult(TaskResult task);
}
