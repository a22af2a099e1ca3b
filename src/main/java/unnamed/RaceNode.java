package unnamed;

/**
 * A node that won a race: its kind ("http" or "tcp") and address.
 */
public class RaceNode {
    public final String type;
    public final String url;

    public RaceNode(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
