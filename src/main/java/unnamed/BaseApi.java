package unnamed;

/**
 * A request to the server: the path it is sent to, relative to the base URL.
 */
public interface BaseApi {
    String getApi();
}
