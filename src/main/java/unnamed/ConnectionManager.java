package unnamed;

import com.prinotro.base.racing.models.BootInfo;

import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IM connections: on a ConnectionEvent it connects to the saved boot info's TCP address.
 */
public final class ConnectionManager implements EventDispatcher.Subscriber {
    public static final ConnectionManager INSTANCE = new ConnectionManager();

    public final List<Socket> connections = new CopyOnWriteArrayList<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof ConnectionEvent) {
            executor.execute(this::connect);
        }
    }

    public void connect() {
        BootInfo bootInfo = UserConfig.getInstance().getBootInfo();
        String address = bootInfo.getTcpAddress();
        Socket socket = new Socket();
        try {
            HttpHelper.connect(socket, address);
            connections.add(socket);
            Logger2.info("ConnectionManager connected to " + address);
        } catch (IOException e) {
            Logger2.warn("ConnectionManager could not connect to " + address + ": " + e);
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
