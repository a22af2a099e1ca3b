/*
 * Looks up the nav config for an id over HTTP and reports each failure through the connect-error
 * entity instead of throwing. Network errors, non-2xx answers, unparsable JSON and configs without
 * OSS URLs all end in the catch, which adds a failure and returns null.
 */
package unnamed;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.welnetia.network.entity.ConnectErrorEntity;
import com.welnetia.network.entity.NavConfigEntity;
import com.welnetia.network.race.base.RaceFailure;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.main.res.R;

/**
 * The nav config over HTTP: GET nav_http_url?id=..., answered with the config's JSON.
 */
public class NavHttpConfigManager {
    public static final NavHttpConfigManager INSTANCE = new NavHttpConfigManager();

    public static NavHttpConfigManager getInstance() {
        return INSTANCE;
    }

    public NavConfigEntity getNavConfig(String id, ConnectErrorEntity connectErrorEntity) {
        // URL-encoding the id keeps characters such as '&' or spaces from breaking the query.
        String url = Utils.getApp().getString(R.string.nav_http_url) + "?id=" + URLEncoder.encode(id, StandardCharsets.UTF_8);
        try {
            NavConfigEntity config = GsonUtils.fromJson(HttpHelper.execute("GET", url, null), NavConfigEntity.class);
            // A blank body makes Gson return null, which is handled here like a config missing its
            // OSS URLs.
            if (config == null || config.getOssUrls() == null) {
                throw new IllegalStateException("no http nav config for " + id);
            }
            return config;
        } catch (Exception e) {
            connectErrorEntity.getOssFailure().add(new RaceFailure("NetWork->NavHttpConfigManager", e));
            return null;
        }
    }
}
