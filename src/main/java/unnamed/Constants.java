package unnamed;

public final class Constants {
    /**
     * The mode the app starts each session in.
     */
    public static final int DEFAULT_MODE = 0;
}
