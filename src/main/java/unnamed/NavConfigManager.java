package unnamed;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.welnetia.network.entity.ConnectErrorEntity;
import com.welnetia.network.entity.NavConfigEntity;
import com.welnetia.network.race.base.RaceFailure;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import app.main.res.R;

/**
 * The nav config over TCP: the id goes to the nav service as one line, its config comes back as
 * one line of JSON (an empty line when the id is unknown). The service's host:port is the
 * nav_tcp_address setting.
 */
public class NavConfigManager {
    public static final NavConfigManager INSTANCE = new NavConfigManager();

    public static NavConfigManager getInstance() {
        return INSTANCE;
    }

    public NavConfigEntity getNavConfig(String id, ConnectErrorEntity connectErrorEntity) {
        try (Socket socket = new Socket()) {
            HttpHelper.connect(socket, Utils.getApp().getString(R.string.nav_tcp_address));
            socket.setSoTimeout((int) HttpHelper.TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            out.write((id + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            NavConfigEntity config = GsonUtils.fromJson(line == null ? "" : line, NavConfigEntity.class);
            if (config == null || config.getOssUrls() == null) {
                throw new IllegalStateException("no tcp nav config for " + id);
            }
            return config;
        } catch (Exception e) {
            connectErrorEntity.getOssFailure().add(new RaceFailure("NetWork->NavConfigManager", e));
            return null;
        }
    }
}
