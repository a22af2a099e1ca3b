/*
 * Reads and writes settings in the "user_config" SharedPreferences of the app returned by
 * Utils.getApp(). The preferences are fetched again on every call, so Utils must be initialised
 * before any method runs. Each setter uses apply(), which updates the in-memory values at once and
 * writes to disk in the background, so a read right after a write sees the new value. The login
 * model and boot info are stored as Gson JSON strings.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.prinotro.base.http.model.LoginModel;
import com.prinotro.base.racing.models.BootInfo;

/**
 * The app's persisted settings.
 */
public final class UserConfig {
    public static final UserConfig INSTANCE = new UserConfig();

    public static UserConfig getInstance() {
        return INSTANCE;
    }

    public SharedPreferences prefs() {
        // Not cached in a field, so the preferences always come from whichever application Utils
        // currently holds.
        return Utils.getApp().getSharedPreferences("user_config", Context.MODE_PRIVATE);
    }

    public boolean hasLaunched() {
        return prefs().getBoolean("launched", false);
    }

    public void setLaunched(boolean launched) {
        prefs().edit().putBoolean("launched", launched).apply();
    }

    public boolean isVpnEnabled() {
        return prefs().getBoolean("vpn_enabled", false);
    }

    public void setVpnEnabled(boolean vpnEnabled) {
        prefs().edit().putBoolean("vpn_enabled", vpnEnabled).apply();
    }

    public String getServerUrl() {
        // With no URL saved this is "", which the splash tests rely on when the setting screen
        // saves empty input.
        return prefs().getString("server_url", "");
    }

    public void saveServerUrl(String url) {
        prefs().edit().putString("server_url", url).apply();
    }

    public void setLastRequestUrl(String url) {
        prefs().edit().putString("last_request_url", url).apply();
    }

    public LoginModel getLoginModel() {
        // Parsing the empty default gives null, so getLoginModel returns null when no login is
        // saved or after setLoginModel(null).
        return GsonUtils.fromJson(prefs().getString("login_model", ""), LoginModel.class);
    }

    public void setLoginModel(LoginModel loginModel) {
        // A null login is saved as "" rather than as JSON, so it reads back as null.
        prefs().edit().putString("login_model", loginModel == null ? "" : GsonUtils.toJson(loginModel)).apply();
    }

    public BootInfo getBootInfo() {
        return GsonUtils.fromJson(prefs().getString("boot_info", ""), BootInfo.class);
    }

    public void setBootInfo(BootInfo bootInfo) {
        prefs().edit().putString("boot_info", GsonUtils.toJson(bootInfo)).apply();
    }

    public void setGroupMessageInterval(long interval) {
        prefs().edit().putLong("group_message_interval", interval).apply();
    }

    public boolean isAutoUploadLog() {
        return prefs().getBoolean("auto_upload_log", false);
    }

    public void setAutoUploadLog(boolean autoUploadLog) {
        prefs().edit().putBoolean("auto_upload_log", autoUploadLog).apply();
    }

    public void setMode(int mode) {
        prefs().edit().putInt("mode", mode).apply();
    }

    public void setConnectionCache(String cache) {
        prefs().edit().putString("connection_cache", cache).apply();
    }
}
