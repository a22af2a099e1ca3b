package unnamed;

/**
 * The outcome of a task: its result when it succeeded, else the exception that failed it.
 */
public class TaskResult {
    public final Object result;
    public final Exception exception;

    public TaskResult(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Object getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
