/*
 * Opens the IM socket when a ConnectionEvent is posted and keeps listening on it. onEvent moves
 * the blocking connect off the posting thread onto a single-thread executor. connect records each
 * connected socket in connections and starts read for it on HttpHelper's IO pool. disconnectAll
 * closes the recorded sockets, which makes any read blocked on them fail and end.
 */
package unnamed;

import com.blankj.utilcode.util.GsonUtils;
import com.prinotro.base.racing.models.BootInfo;
import com.prinotro.imsdk.proto.message.IMServerMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IM connections: on a ConnectionEvent it connects to the saved boot info's TCP address, then
 * reads the server's messages from it on another thread, one IMServerMessage per line as JSON (read
 * with Gson), and hands each kick-group message to the KickGroupHandler. Reading ends when the
 * connection closes.
 */
public final class ConnectionManager implements EventDispatcher.Subscriber {
    public static final ConnectionManager INSTANCE = new ConnectionManager();

    /**
     * Copy-on-write so disconnectAll can iterate while a connect adds a socket.
     */
    public final List<Socket> connections = new CopyOnWriteArrayList<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final KickGroupHandler kickGroupHandler = new KickGroupHandler();

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof ConnectionEvent) {
            // Connecting can block up to TIMEOUT_MS, so it runs here instead of on the posting
            // thread; several events queue and connect one after another.
            executor.execute(this::connect);
        }
    }

    public void connect() {
        BootInfo bootInfo = UserConfig.getInstance().getBootInfo();
        String address = bootInfo.getTcpAddress();
        Socket socket = new Socket();
        try {
            HttpHelper.connect(socket, address);
            // Added only after the connect succeeded, so connections holds only sockets that were
            // connected.
            connections.add(socket);
            Logger2.info("ConnectionManager connected to " + address);
            // Reading blocks until the stream ends, so it goes to the IO pool and leaves this
            // executor free for the next connect.
            HttpHelper.IO.execute(() -> read(socket));
        } catch (IOException e) {
            Logger2.warn("ConnectionManager could not connect to " + address + ": " + e);
        }
    }

    public void read(Socket socket) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                IMServerMessage message = GsonUtils.fromJson(line, IMServerMessage.class);
                if (message.getKickGroupMessage() != null) {
                    kickGroupHandler.handleKickGroup(message, false);
                }
            }
        } catch (IOException e) {
            // A socket closed by disconnectAll ends the loop here, as an IOException thrown from
            // readLine.
            Logger2.info("ConnectionManager stopped reading: " + e);
        }
    }

    public void disconnectAll() {
        for (Socket socket : connections) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
        connections.clear();
    }
}
