/*
 * Collects user and extra key/value info for the IM log and uploads it with the recent log lines.
 * setUser and putExtInfo write into the shared info map. Reporter.report snapshots that map, adds
 * the key and Logger2's kept messages, and POSTs the JSON on HttpHelper's IO pool.
 */
package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM log: its user and extra info, and the reporter that uploads it to the saved server.
 */
public final class ImLogManager {
    public static final ImLogManager INSTANCE = new ImLogManager();

    public final Map<String, String> info = new ConcurrentHashMap<>();
    public final Reporter reporter = new Reporter();

    public static ImLogManager getInstance() {
        return INSTANCE;
    }

    public void setUser(String userName, String userUid) {
        info.put("userName", userName);
        info.put("userUid", userUid);
    }

    public void putExtInfo(String key, String value) {
        // Null is stored as an empty string because ConcurrentHashMap rejects null values.
        info.put(key, value == null ? "" : value);
    }

    public Reporter getReporter() {
        return reporter;
    }

    public class Reporter {

        /**
         * Uploads the log under key, in the background: POST server/api/log/upload.
         */
        public void report(String key) {
            String server = UserConfig.getInstance().getServerUrl();
            // Without a saved server URL the report is dropped, not queued.
            if (TextUtils.isEmpty(server)) {
                return;
            }
            // Copied on the calling thread so later info changes don't alter this upload, and key
            // and log never enter the shared map.
            Map<String, Object> upload = new HashMap<>(info);
            upload.put("key", key);
            upload.put("log", Logger2.recent());
            String body = GsonUtils.toJson(upload);
            HttpHelper.IO.execute(() -> {
                try {
                    HttpHelper.execute("POST", server + "/api/log/upload", body);
                } catch (Exception e) {
                    Logger2.warn("log upload failed: " + e);
                }
            });
        }
    }
}
