/*
 * Drives SplashActivity under Robolectric against a local test server, whose recorded requests the
 * tests inspect. Most scenarios save a server URL and VPN flag in UserConfig, launch the splash,
 * then wait for the next started activity or the latest popup. Racing and boot work run off the
 * main thread and post back to it, so waitFor keeps idling the main looper until a condition
 * holds. setUp registers enough free storage for the splash to carry on and clears the shared
 * connect config cache so one test's races do not feed the next.
 */
package com.prinotro.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.prinotro.base.http.model.LoginModel;
import com.prinotro.im.activity.DeepLinkActivity;
import com.prinotro.im.activity.MainActivity;
import com.prinotro.imsdk.db.greendao.GroupEntity;
import com.prinotro.login.activity.LoginActivity;
import com.prinotro.login.activity.UrlSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.main.res.R;
import standin.CompanyServer;
import standin.TestServers;
import unnamed.ConnectConfigManager;
import unnamed.ConnectionManager;
import unnamed.ConversationManager;
import unnamed.GroupDbManager;
import unnamed.HttpHelper;
import unnamed.IdNodeCache;
import unnamed.RacingManager;
import unnamed.TokenManager;
import unnamed.UserConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Base URL of the test server; the other ports used below each lead to a different boot
     * outcome, as their assertions show.
     */
    static final String URL = "http://127.0.0.1:18611";

    Application app = RuntimeEnvironment.getApplication();
    UserConfig config = UserConfig.getInstance();
    CompanyServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServers.company();
        Utils.init(app);
        // 1000 blocks, all free and available; lowStorageAsksToExit registers only 256 to reach
        // the low-storage popup.
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);
        // The manager is a singleton that outlives one test, so its cache is cleared by hand.
        ConnectConfigManager.getInstance().clearConnectConfigCache();
    }

    SplashActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume, so its launch logic has run
        // on return.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    SplashActivity launchWith(String url, boolean vpn) {
        config.saveServerUrl(url);
        config.setVpnEnabled(vpn);
        return launch(new Intent(app, SplashActivity.class));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 25 ms, about ten seconds, each idling the main looper so results
        // posted from background threads run.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Asserting after the loop makes a timeout fail the test rather than pass silently.
        assertTrue(condition.getAsBoolean());
    }

    Intent nextScreen() throws InterruptedException {
        // peek leaves the intent queued and the get below removes it, so the next call sees only a
        // later start.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    static String popupText() {
        // Reads the message view of the newest dialog, which must be a popup that has one.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_message)).getText().toString();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void withoutUrlTheUrlSettingOpensAndSavesTheUrl() throws Exception {
        SplashActivity splash = launch(new Intent(app, SplashActivity.class));
        assertFalse(splash.isFinishing());
        // Advances the main looper clock by two seconds so delayed posts from the splash get to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(UrlSettingActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        UrlSettingActivity setting = Robolectric.setupActivity(UrlSettingActivity.class);
        // Saving with empty input must leave the stored URL at "".
        setting.findViewById(R.id.url_save).performClick();
        assertEquals("", config.getServerUrl());
        ((EditText) setting.findViewById(R.id.url_input)).setText(URL);
        setting.findViewById(R.id.url_save).performClick();
        assertEquals(URL, config.getServerUrl());
        assertEquals(SplashActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void racingBootsAndOpensLogin() throws Exception {
        SplashActivity splash = launchWith(URL, false);
        assertTrue(splash.loadingDialog.isShowing());
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The splash drops its loading dialog field once the dialog is closed.
        assertNull(splash.loadingDialog);
        assertFalse(config.isVpnEnabled());
        assertEquals("127.0.0.1:18621", config.getBootInfo().getTcpAddress());
        assertEquals(URL, HttpHelper.baseUrl);
        assertEquals(URL + "/upload", RacingManager.getInstance().urlEntity.get("upload"));
        // Both addresses of the server are cached for the URL, in this order.
        assertEquals(Arrays.asList("127.0.0.1:18611", "localhost:18611"), IdNodeCache.getInstance().nodes.get(URL));
        assertTrue(server.requests.contains("tcp-nav " + URL));
        // The log upload runs in the background and is keyed by the server URL.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST /api/log/upload {") && r.contains("\"key\":\"" + URL + "\"")));
        waitFor(() -> !ConnectionManager.getInstance().connections.isEmpty());
    }

    @Test
    public void vpnFetchesBootInfoStraightFromTheUrl() throws Exception {
        launchWith(URL, true);
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(config.isVpnEnabled());
        // With VPN on, no nav request reaches the server; the boot info comes from GET /boot on
        // the URL.
        assertFalse(server.requests.stream().anyMatch(r -> r.contains("nav")));
        assertTrue(server.requests.contains("GET /boot"));
    }

    @Test
    public void loggedInUserRefreshesTheToken() throws Exception {
        config.setLoginModel(new LoginModel("u1", "tom", "token-1"));
        // The "chat" extra must reach MainActivity unchanged.
        Intent launchIntent = new Intent(app, SplashActivity.class).putExtra("chat", "g1");
        config.saveServerUrl(URL);
        config.setVpnEnabled(true);
        launch(launchIntent);
        Intent main = nextScreen();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("g1", main.getStringExtra("chat"));
        assertEquals("token-2", config.getLoginModel().getToken());
        assertEquals("token-2", TokenManager.getInstance().getTokens().get("token"));
        // The refresh body carries the old token and user id; the server answers with token-2 and
        // the extra saved in the token store.
        assertTrue(server.requests.contains("POST /api/token/refresh {\"token\":\"token-1\",\"userId\":\"u1\"}"));
        assertEquals("extra-1", app.getSharedPreferences("token_store", Context.MODE_PRIVATE).getString("extra", null));

        // With this server the stored login is dropped and login opens in a cleared task.
        launchWith("http://127.0.0.1:18612", true);
        Intent login = nextScreen();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(config.getLoginModel());

        config.setLoginModel(new LoginModel("u1", "tom", "token-1"));
        // Here the splash still ends at login but keeps the stored token.
        SplashActivity failed = launchWith("http://127.0.0.1:18615", true);
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(failed.isFinishing());
        assertEquals("token-1", config.getLoginModel().getToken());
    }

    @Test
    public void bootErrorsOfferRetryAndReset() throws Exception {
        SplashActivity splash = launchWith("nohttp", false);
        // Waits for a dialog other than the loading one, which is the error popup.
        waitFor(() -> ShadowDialog.getLatestDialog() != splash.loadingDialog && ShadowDialog.getLatestDialog().isShowing());
        // "nohttp" has no host, so the raw string appears in the message.
        assertEquals(app.getString(R.string.race_failed, "nohttp"), popupText());
        assertNull(splash.loadingDialog);

        launchWith("http://127.0.0.1:18613", true);
        waitFor(() -> popupText().equals(app.getString(R.string.boot_get_config_error)));
        SplashActivity noTcp = launchWith("http://127.0.0.1:18614", true);
        waitFor(() -> popupText().equals(app.getString(R.string.boot_im_connect_error)));
        // A failed boot saves no boot info.
        assertNull(config.getBootInfo());

        // Clearing the log lets the wait below see the retry's own GET /boot.
        server.requests.clear();
        // Confirm retries the boot: the loading dialog shows again, and the retry fails the same
        // way.
        click(ShadowDialog.getLatestDialog(), R.id.popup_confirm);
        assertTrue(noTcp.loadingDialog.isShowing());
        waitFor(() -> noTcp.loadingDialog == null && server.requests.contains("GET /boot"));
        assertEquals(app.getString(R.string.boot_im_connect_error), popupText());

        // Fills the cache so the cancel below can be seen to clear it.
        ConnectConfigManager.getInstance().getConnectConfig(URL, null, false);
        // Cancel resets: the connect config cache is dropped and the URL setting screen opens.
        click(ShadowDialog.getLatestDialog(), R.id.popup_cancel);
        assertNull(ConnectConfigManager.getInstance().getConnectConfigCache(URL));
        assertEquals(UrlSettingActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(noTcp.isFinishing());
    }

    @Test
    public void theServersKickOfAMemberReachesTheGroup() throws Exception {
        config.setLoginModel(new LoginModel("u1", "tom", "token-1"));
        GroupDbManager.getInstance().database = null;
        GroupDbManager.getInstance().saveGroup(new GroupEntity("g1", "Hikers", "/a.png", true));
        // Member u2 is seeded so the kick that arrives from this server can be seen to remove it.
        ConversationManager.getInstance().members.put("g1", new HashMap<>(Map.of("u2", "Bob here")));
        launchWith("http://127.0.0.1:18616", true);
        waitFor(() -> !shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertFalse(ConversationManager.getInstance().members.get("g1").containsKey("u2"));
        // The kick message also moves the group's conversation to message id s9.
        assertEquals("s9", ConversationManager.getInstance().conversations.get("g1").sMsgId);
    }

    @Test
    public void lowStorageAsksToExit() throws Exception {
        // 256 free blocks out of 1000 are enough to trigger the low-storage popup.
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 256, 256);
        config.saveServerUrl(URL);
        SplashActivity splash = launch(new Intent(app, SplashActivity.class));
        assertEquals(app.getString(R.string.app_low_menory_unuse), popupText());
        click(ShadowDialog.getLatestDialog(), R.id.popup_confirm);
        assertEquals(app.getString(R.string.device_storage_too_low), popupText());
        SecurityManager previous = System.getSecurityManager();
        // System.exit would end the test JVM, so checkExit throws instead; checkPermission allows
        // everything else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(ShadowDialog.getLatestDialog(), R.id.popup_confirm);
            // Reached only when the click did not call System.exit.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restores the previous manager even when the assertion fails.
            System.setSecurityManager(previous);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(splash.loadingDialog);
    }

    @Test
    public void startUpHousekeeping() throws Exception {
        // A launch brought to front finishes at once and does not mark the app as launched.
        SplashActivity copy = launch(new Intent(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(copy.isFinishing());
        assertFalse(config.hasLaunched());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(1, new Notification.Builder(app, "im").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        config.setAutoUploadLog(true);
        config.setLoginModel(new LoginModel("u1", "tom", "token-1"));
        config.setConnectionCache("cached");
        ConnectConfigManager.getInstance().getConnectConfig(URL, null, false);
        // The first normal launch saves install time 1; the cached connection survives because no
        // time was saved before.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = 1;
        launchWith("http://127.0.0.1:18612", false);
        assertTrue(config.hasLaunched());
        // Existing notifications are cancelled at start.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // With auto upload on, the log key joins the server URL and the user name.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("\"key\":\"http://127.0.0.1:18612-tom\"")));
        assertEquals("cached", config.prefs().getString("connection_cache", null));

        // Install time 2 differs from the saved 1, so ReinstallChecker reports a reinstall and the
        // connection and config caches are cleared.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = 2;
        launchWith("http://127.0.0.1:18612", false);
        assertEquals("", config.prefs().getString("connection_cache", null));
        assertNull(ConnectConfigManager.getInstance().getConnectConfigCache(URL));
    }

    @Test
    public void deepLinkOpensTheSplashOnlyWithData() throws Exception {
        ActivityController<DeepLinkActivity> empty = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW)).setup();
        // A VIEW intent without data leaves the activity open.
        assertFalse(empty.get().isFinishing());
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("prinotro://chat/g1"))).setup().get();
        assertTrue(link.isFinishing());
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The link data is not passed on to the splash.
        assertNull(splash.getData());
    }
}
