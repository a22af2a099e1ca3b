/*
 * Runs the race on the HttpHelper.IO executor. ConnectConfigManager supplies a config holding the
 * HTTP and TCP winners, and BootInfoManager then loads boot info from the HTTP winner's URL.
 * Whatever happens, the callback runs once on the UI thread with the nodes collected so far, the
 * info or null, the host, and an error or null. The singleton also keeps a URL map set by callers
 * and can drop the cached connect configs.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.ThreadUtils;
import com.prinotro.base.racing.models.BootInfo;
import com.welnetia.network.entity.ConnectConfigEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Races a server's nodes through ConnectConfigManager, then fetches boot info from the winning
 * HTTP node.
 */
public final class RacingManager {
    public static final RacingManager INSTANCE = new RacingManager();

    public Map<String, String> urlEntity;

    public static RacingManager getInstance() {
        return INSTANCE;
    }

    public void startRacing(Context context, String url, boolean forceFresh, RacingCallback callback) {
        // A string with no parsable host is used as the host itself: "nohttp" gives "nohttp",
        // which the race_failed message then shows.
        String host = Uri.parse(url).getHost() == null ? url : Uri.parse(url).getHost();
        HttpHelper.IO.execute(() -> {
            List<RaceNode> nodes = new ArrayList<>();
            BootInfo info = null;
            RacingResult.Error error = null;
            try {
                ConnectConfigEntity config = ConnectConfigManager.getInstance().getConnectConfig(url, null, forceFresh);
                nodes.add(new RaceNode("http", config.getRacHttpResult().getUrl()));
                nodes.add(new RaceNode("tcp", config.getRacTcpResult().getUrl()));
                info = BootInfoManager.getInstance().load(config.getRacHttpResult().getUrl());
            } catch (Exception e) {
                // Nodes added before the throw stay in the list: if the boot info load fails, both
                // nodes still reach the callback along with the error.
                Logger2.warn("startRacing failed, url= " + url + ", e= " + e);
                error = new RacingResult.Error(context);
            }
            // The lambda can capture only effectively final locals, so the reassigned info and
            // error are copied first.
            BootInfo result = info;
            RacingResult.Error failure = error;
            ThreadUtils.runOnUiThread(() -> callback.onResult(result, nodes, host, failure));
        });
    }

    public void setUrlEntity(Map<String, String> urlEntity) {
        this.urlEntity = urlEntity;
    }

    public void clearCache() {
        ConnectConfigManager.getInstance().clearConnectConfigCache();
    }
}
