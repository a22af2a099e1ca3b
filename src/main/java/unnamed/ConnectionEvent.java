package unnamed;

/**
 * Posted once boot info is saved: the IM connection may be opened.
 */
public class ConnectionEvent {
}
