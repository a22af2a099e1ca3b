/*
 * Runs HTTP exchanges with HttpURLConnection and opens TCP sockets, both bounded by TIMEOUT_MS.
 * request builds the URL and JSON body on the caller's thread, runs execute on the shared IO pool,
 * then hands the parsed result or the failure to the callback on the main thread. execute turns
 * non-2xx statuses into IOException, so callers see every failure as an exception.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP client.
 */
public final class HttpHelper {
    public static final long TIMEOUT_MS = 5000;
    /**
     * A cached pool that also serves ConnectionManager's socket reads and the log upload; it adds
     * threads as needed, so a long blocking read doesn't hold up requests.
     */
    public static final ExecutorService IO = Executors.newCachedThreadPool();
    /**
     * Volatile so a URL set on one thread is seen by others; request reads it when called, not
     * when its task runs, and it stays empty until setBaseUrl runs.
     */
    public static volatile String baseUrl = "";

    public static void setBaseUrl(Context context, String url) {
        baseUrl = url;
    }

    /**
     * POSTs the api as JSON to the base URL plus its path, with TokenManager's entries as headers;
     * the callback gets the parsed answer on the main thread, unless the owner is destroyed.
     */
    public static <T> void request(LifecycleOwner owner, BaseApi api, JsonCallback<T> callback) {
        String url = baseUrl + api.getApi();
        String body = GsonUtils.toJson(api);
        Map<String, String> headers = TokenManager.getInstance().getTokens();
        IO.execute(() -> {
            T result = null;
            Exception failure = null;
            try {
                result = GsonUtils.fromJson(execute("POST", url, body, headers), callback.getType());
            } catch (Exception e) {
                failure = e;
            }
            // Copied into effectively final locals so the main-thread lambda can capture them.
            T answer = result;
            Exception error = failure;
            ThreadUtils.runOnUiThread(() -> {
                // Results for a destroyed owner are dropped instead of delivered, so a finished
                // screen gets neither callback.
                if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }
                if (error != null) {
                    callback.onFail(error);
                } else {
                    callback.onSucceed(answer);
                }
            });
        });
    }

    /**
     * Connects the socket to a "host:port" address, within the time limit.
     */
    public static void connect(Socket socket, String hostPort) throws IOException {
        // Splits at the last colon: "host:5222" gives host "host" and port 5222. Without a colon,
        // lastIndexOf returns -1 and substring throws.
        int colon = hostPort.lastIndexOf(':');
        socket.connect(new InetSocketAddress(hostPort.substring(0, colon), Integer.parseInt(hostPort.substring(colon + 1))),
                (int) TIMEOUT_MS);
    }

    public static String execute(String method, String url, String body) throws IOException {
        return execute(method, url, body, Collections.emptyMap());
    }

    /**
     * Sends one request and returns the response body; a status other than 2xx throws.
     */
    public static String execute(String method, String url, String body, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setConnectTimeout((int) TIMEOUT_MS);
            connection.setReadTimeout((int) TIMEOUT_MS);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Integer division keeps the hundreds digit: 204 / 100 is 2 and passes, 302 / 100 is 3
            // and throws.
            if (code / 100 != 2) {
                throw new IOException(method + " " + url + " answered " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies until read reports the end of the stream with -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every thrown exception, releasing the connection either way.
            connection.disconnect();
        }
    }
}
