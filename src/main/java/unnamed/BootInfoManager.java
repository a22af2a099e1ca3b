/*
 * Singleton that fetches boot info with GET url + "/boot" and parses it with Gson. load runs on
 * the calling thread and throws on network failure. fetchBootInfo runs load on HttpHelper.IO and
 * hands the result to the callback on the UI thread.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.JsonSyntaxException;
import com.prinotro.base.racing.models.BootInfo;

import java.io.IOException;

/**
 * Fetches boot info from a server: GET url/boot.
 */
public final class BootInfoManager {
    public static final BootInfoManager INSTANCE = new BootInfoManager();

    public static BootInfoManager getInstance() {
        return INSTANCE;
    }

    public BootInfo load(String url) throws IOException {
        BootInfo info = GsonUtils.fromJson(HttpHelper.execute("GET", url + "/boot", null), BootInfo.class);
        // A null parse result becomes an empty BootInfo, so load never returns null.
        return info == null ? new BootInfo() : info;
    }

    /**
     * Answers on the main thread; a failed fetch answers empty boot info.
     */
    public void fetchBootInfo(Context context, String url, BootInfoCallback callback) {
        HttpHelper.IO.execute(() -> {
            BootInfo info;
            try {
                info = load(url);
            } catch (IOException | JsonSyntaxException e) {
                Logger2.warn("fetchBootInfo failed, url= " + url + ", e= " + e);
                info = new BootInfo();
            }
            BootInfo result = info;
            ThreadUtils.runOnUiThread(() -> callback.onBootInfo(result));
        });
    }
}
