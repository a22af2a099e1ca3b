package unnamed;

/**
 * Something that happened, handed to a ResultCallback when it completes.
 */
public class Event {
}
