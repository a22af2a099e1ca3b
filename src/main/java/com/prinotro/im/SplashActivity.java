/*
 * Runs the app's launch sequence. initView hands a memory reading to checkLowMemory, which either
 * warns and offers to quit or calls proceedToNextScreen. That method uploads logs, drops
 * connections, clears caches after a reinstall, and then either opens URL settings or calls
 * fetchBootInfo for the saved server URL. The boot info arrives directly or after racing,
 * depending on the saved VPN flag. handleBootInfo checks it, stores it in UserConfig, sets the
 * HTTP base URL and starts node refresh, then opens login or refreshes the token before starting
 * MainActivity. Failures show a popup that can retry the same URL or reset to URL settings.
 */
package com.prinotro.im;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.prinotro.im.databinding.ActivitySplashBinding;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.prinotro.base.activity.BaseActivity;
import com.prinotro.base.http.HttpData;
import com.prinotro.base.http.LoganExtInfoUtil;
import com.prinotro.base.http.api.RefreshTokenApi;
import com.prinotro.base.http.model.LoginModel;
import com.prinotro.base.racing.models.BootInfo;
import com.prinotro.base.view.BootErrorPopup;
import com.prinotro.base.view.custom.CustomRightBluePopup;
import com.prinotro.im.activity.MainActivity;
import com.prinotro.im.chat.pop.QuitTipsPopup;
import com.prinotro.login.activity.LoginActivity;
import com.prinotro.login.activity.UrlSettingActivity;
import com.welnetia.network.entity.RaceOssResultEntity;

import java.util.ArrayList;
import java.util.List;

import app.main.res.R;

import unnamed.Logger2;
import unnamed.PopupBuilder;
import unnamed.RaceNode;
import unnamed.BootInfoCallback;
import unnamed.TokenManager;
import unnamed.ImLogManager;
import unnamed.RacingManager;
import unnamed.HttpHelper;
import unnamed.NetworkUtil;
import unnamed.MemoryMonitor;
import unnamed.BootInfoManager;
import unnamed.AppInitializer;
import unnamed.DefaultHttpListener;
import unnamed.IdNodeCache;
import unnamed.EventDispatcher;
import unnamed.ReinstallChecker;
import unnamed.UrlRouter;
import unnamed.ConnectionEvent;
import unnamed.RacingCallback;
import unnamed.TrackerManager;
import unnamed.UserConfig;
import unnamed.Constants;
import unnamed.RacingResult;
import unnamed.LogoutManager;
import unnamed.ConnectionManager;
import unnamed.JsonCallback;
import unnamed.TokenStore;

/**
 * Splash Activity
 */
public class SplashActivity extends BaseActivity<ActivitySplashBinding> {

    /**
     * Taken from the launching intent in initView and may be null; after a successful token
     * refresh it is copied into the MainActivity intent.
     */
    public Bundle launchExtras;

    @Override
    public void initView() {
        // Launched on top of an already running task: close this duplicate copy.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Runs only on a fresh launch, because the brought-to-front case has already returned.
        AppInitializer.init();

        launchExtras = getIntent().getExtras();

        // The callback to checkLowMemory is the only route from initView to proceedToNextScreen,
        // so every later boot step depends on this check calling back.
        MemoryMonitor.check(this, this::checkLowMemory);

        // cancelAll removes every notification this app has posted; the null check guards against
        // getSystemService returning null.
        cancelNotifications();

        String url = "";
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.open(this, url);
        }
    }

    @Override
    public void onEvent() {

    }

    /**
     * The limit is 1024 * 1024 = 1,048,576: a reading of 1,048,576 shows the quit popup, while
     * 1,048,577 continues the boot.
     */
    private void checkLowMemory(long totalMemory) {
        if (totalMemory <= 1024 * 1024) {
            // 低于1M退出
            QuitTipsPopup confirmPopup = new QuitTipsPopup(this, getString(R.string.app_low_menory_unuse));
            // Confirming does not exit directly: ExitConfirmListener calls callExitApp, which
            // opens a second dialog, and only that dialog's confirm calls AppUtils.exitApp.
            confirmPopup.setOnConfirmClickListener(new ExitConfirmListener(this));
            new PopupBuilder.Builder(this).setContent(confirmPopup).show();
        } else {
            // Both branches go on to proceedToNextScreen; on the first launch the launched flag is
            // also set.
            if (UserConfig.getInstance().hasLaunched()) {
                proceedToNextScreen();
            } else {
                UserConfig.getInstance().setLaunched(true);
                proceedToNextScreen();
            }
        }
    }

    /**
     * Finishes after starting URL settings, so Back does not return to the splash screen.
     */
    private void openUrlSettings() {
        ActivityUtils.startActivity(this, UrlSettingActivity.class);
        finish();
    }

    /**
     * The saved VPN flag, not the live network state, picks the path. The VPN path forwards every
     * result to handleBootInfo, and only the racing path can report an error.
     */
    public final void fetchBootInfo(String url, boolean isShowLoading) {
        // The loading dialog is closed by hideDialog, either in handleBootInfo or in the racing
        // error branch; a retry from the error popup passes true.
        if (isShowLoading) {
            showLoadingDialog(getString(R.string.http_loading), false);
        }

        boolean isVpnEnabled = UserConfig.getInstance().isVpnEnabled();
        // Logs the live VPN and proxy state next to the saved flag that actually chooses the path
        // below.
        Logger2.info("SplashActivity---开始" + "-------isVPNConnected()--- " + NetworkUtil.isVpnConnected() + "------------isUsingProxy()---" + NetworkUtil.isUsingProxy());
        if (isVpnEnabled) {
            // 已连接VPN，直接调用获取启动信息接口
            BootInfoManager.getInstance().fetchBootInfo(getApplicationContext(), url, new BootInfoCallback() {
                @Override
                public void onBootInfo(BootInfo info) {
                    // The URL is recorded as last requested before any check, so this happens even
                    // for results that are later rejected.
                    UserConfig.getInstance().setLastRequestUrl(url);
                    Logger2.info("SplashActivity---结束getBootInfo()" + "-------isVPNConnected()--- " + NetworkUtil.isVpnConnected() + "------------isUsingProxy()---" + NetworkUtil.isUsingProxy());
                    // Passing true means handleBootInfo saves the VPN flag as true, which keeps
                    // the next launch on this direct path.
                    callHandleBootInfo(SplashActivity.this, url, true, info);
                }
            });
        } else {
            // 未连接VPN，进行Racing后获取启动信息
            RacingManager.getInstance().startRacing(getApplicationContext(), url, false, new RacingCallback() {
                @Override
                public void onResult(BootInfo info, List<RaceNode> nodes, String singleHost, RacingResult.Error error) {
                    UserConfig.getInstance().setLastRequestUrl(url);
                    Logger2.info("SplashActivity---结束racing()" + "-------isVPNConnected()--- " + NetworkUtil.isVpnConnected() + "------------isUsingProxy()---" + NetworkUtil.isUsingProxy());
                    if (error != null) {
                        hideDialog();
                        // The message is built from singleHost, and the original url is kept so
                        // that a retry fetches the same address again.
                        callShowBootError(SplashActivity.this, error.getMessage(singleHost), url);
                        return;
                    }
                    // Passing false means the saved VPN flag stays false, so later launches also
                    // race first.
                    callHandleBootInfo(SplashActivity.this, url, false, info);
                }
            });
        }
    }

    /**
     * Used by the fetchBootInfo callbacks to reach the instance method.
     */
    public static void callHandleBootInfo(SplashActivity activity, String url, Boolean vpnStatus, BootInfo info) {
        activity.handleBootInfo(url, vpnStatus, info);
    }

    /**
     * Used by the racing callback to show the error popup.
     */
    public static void callShowBootError(SplashActivity activity, String errorMsg, String errorUrl) {
        activity.showBootError(errorMsg, errorUrl);
    }

    /**
     * Read by the refreshToken success callback to forward the launch extras to MainActivity.
     */
    public static Bundle getLaunchExtras(SplashActivity activity) {
        return activity.launchExtras;
    }

    /**
     * 获取启动信息之后处理逻辑
     */
    public final void handleBootInfo(String url, Boolean vpnStatus, BootInfo info) {
        // Closes the loading dialog that fetchBootInfo may have opened.
        hideDialog();
        LoginModel loginModel = UserConfig.getInstance().getLoginModel();
        // When a user ID is present, the report key becomes url plus "-" plus the user name; for
        // example, url "abc" and user "u1" give "abc-u1".
        String reportImUrl = url;
        if (loginModel != null && !TextUtils.isEmpty(loginModel.getUserUID())) {
            reportImUrl = url + "-" + loginModel.getUserName();
            ImLogManager.getInstance().setUser(loginModel.getUserName(), loginModel.getUserUID());
            TrackerManager.getInstance().getTracker().setUserId(loginModel.getUserUID()).setUserName(loginModel.getUserName());
        }

        // The log report and the tracker's server are set before validation, so they run even when
        // the boot info is rejected below.
        ImLogManager.getInstance().getReporter().report(reportImUrl);
        TrackerManager.getInstance().getTracker().setServer(url, vpnStatus);
        // If the config or the TCP address is missing, the method stops here with an error popup
        // and stores nothing, so the saved server URL and VPN flag keep their earlier values.
        if (info.getConfigInfo() == null) {
            Logger2.warn("handleBootInfo()----------info.getConfigInfo()=null");
            showBootError(getString(R.string.boot_get_config_error), url);
            return;
        }
        if (TextUtils.isEmpty(info.getTcpAddress())) {
            Logger2.warn("handleBootInfo()----------info.getTcpAddress()=null");
            showBootError(getString(R.string.boot_im_connect_error), url);
            return;
        }

        // The VPN flag saved here decides which path fetchBootInfo takes on the next launch.
        UserConfig.getInstance().saveServerUrl(url);
        UserConfig.getInstance().setVpnEnabled(vpnStatus);
        UserConfig.getInstance().setBootInfo(info);
        // The server URL serves as the company code for node caching.
        cacheIpNodes(info, url);
        // The base URL must be set before refreshToken sends its request through HttpHelper.
        HttpHelper.setBaseUrl(this, info.getConfigInfo().getUrl());
        RacingManager.getInstance().setUrlEntity(info.getConfigInfo().getUrlEntity());
        UserConfig.getInstance().setGroupMessageInterval(info.getConfigInfo().getGroupMessageInterval());
        // 初始化Logan扩展信息
        LoganExtInfoUtil.init();
        EventDispatcher.getInstance().post(new ConnectionEvent());
        // Uses the login model read at the top of this method: a missing model or an empty UID
        // goes to login, and anything else refreshes the token.
        if (loginModel == null || TextUtils.isEmpty(loginModel.getUserUID())) {
            // 未登录，启动登录页
            ActivityUtils.startActivity(this, LoginActivity.class);
            finish();
        } else {
            // 已登录，进行token刷新
            refreshToken(loginModel);
        }
    }

    /**
     * 刷新token
     */
    public final void refreshToken(LoginModel data) {
        if (data != null) {
            TrackerManager.getInstance().getTracker().setUserId(data.getUserUID()).setUserName(data.getUserName());
        }

        // The old token is placed under "token" before the request; on success it is replaced by
        // the new one.
        TokenManager.getInstance().put("token", data.getToken());
        HttpHelper.request(this, new RefreshTokenApi().setToken(data.getToken()).setUserId(data.getUserUID()), new JsonCallback<HttpData<String>>(new DefaultHttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                // Any request failure leads to the login screen, not to the boot error popup.
                Logger2.info("refreshToken()----------onFail()" + e.getLocalizedMessage());
                ActivityUtils.startActivity(SplashActivity.this, LoginActivity.class);
                finish();
            }

            @Override
            public void onSucceed(HttpData<String> httpData) {
                // The extra field is saved before the token is checked, so it is stored even when
                // no new token comes back.
                TokenStore.save(SplashActivity.this.getApplicationContext(), httpData.getExtra());
                // An empty token triggers logout through LogoutManager; this branch does not
                // finish the splash itself.
                if (TextUtils.isEmpty(httpData.getData())) {
                    Logger2.info("===============splash refreshToken token is null. 退出登录");
                    LogoutManager.getInstance().getService().logout(SplashActivity.this);
                } else {
                    // The new token is written into the model, persisted in UserConfig and put
                    // into TokenManager before MainActivity starts.
                    data.setToken(httpData.getData());
                    UserConfig.getInstance().setLoginModel(data);
                    TokenManager.getInstance().put("token", data.getToken());
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    // Extras are copied only when the launching intent carried any.
                    if (getLaunchExtras(SplashActivity.this) != null) {
                        intent.putExtras(getLaunchExtras(SplashActivity.this));
                    }
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * 显示启动错误
     */
    public final void showBootError(String errorMsg, String errorUrl) {
        // The popup dismisses itself automatically; Retry reruns fetchBootInfo for the failing URL
        // with a loading dialog, and Reset leaves for URL settings.
        BootErrorPopup bootErrorPopup = new BootErrorPopup(this, errorMsg);
        new PopupBuilder.Builder(this).setAutoDismiss(true).setContent(bootErrorPopup).show();
        bootErrorPopup.setOnButtonClickListener(new BootErrorPopup.OnButtonClickListener() {
            @Override
            public void onRetry() {
                callFetchBootInfo(SplashActivity.this, errorUrl, true);
            }

            @Override
            public void onReset() {
                // Reset clears the racing cache and replaces the splash screen with URL settings.
                RacingManager.getInstance().clearCache();
                startActivity(new Intent(SplashActivity.this, UrlSettingActivity.class));
                finish();
            }
        });
    }

    /**
     * Reached from ExitConfirmListener after the user confirms the low-memory popup.
     */
    public static void callExitApp(SplashActivity activity) {
        activity.showExitDialog();
    }

    /**
     * A second confirmation: only its confirm button ends the app through AppUtils.exitApp.
     */
    public final void showExitDialog() {
        CustomRightBluePopup tipsPopup = new CustomRightBluePopup(this,
                "",
                getString(R.string.common_exist_app),
                getString(R.string.tip),
                getString(R.string.device_storage_too_low),
                true,
                false
        );
        tipsPopup.setOnConfirmClickListener(new CustomRightBluePopup.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                AppUtils.exitApp();
            }
        });
        new PopupBuilder.Builder(this).setContent(tipsPopup).show();
    }

    /**
     * Used by the Retry button in showBootError.
     */
    public static void callFetchBootInfo(SplashActivity activity, String url, boolean isShowLoading) {
        activity.fetchBootInfo(url, isShowLoading);
    }

    public final void proceedToNextScreen() {
        // Logs are uploaded only when auto-upload is on and a server URL is saved; the report key
        // follows the same url-plus-name rule as handleBootInfo.
        if (UserConfig.getInstance().isAutoUploadLog()) {
            // 上传日志（自动上传）
            String url = UserConfig.getInstance().getServerUrl();
            if (!TextUtils.isEmpty(url)) {
                LoginModel loginModel = UserConfig.getInstance().getLoginModel();
                String reportImUrl = url;
                if (loginModel != null && !TextUtils.isEmpty(loginModel.getUserUID())) {
                    reportImUrl = url + "-" + loginModel.getUserName();
                    ImLogManager.getInstance().setUser(loginModel.getUserName(), loginModel.getUserUID());
                }
                ImLogManager.getInstance().getReporter().report(reportImUrl);
                Logger2.warn("splashActivity----启动----自动上报日志");
            }
        }
        // All connections are closed and the mode is reset before any boot info is fetched.
        ConnectionManager.getInstance().disconnectAll();
        UserConfig.getInstance().setMode(Constants.DEFAULT_MODE);

        // After a reinstall, the connection cache is set to empty and the racing cache is cleared.
        boolean isReInstall = ReinstallChecker.isReinstalled(getApplicationContext());
        Logger2.debug("splashActivity----启动----是否是重装----" + isReInstall);
        if (isReInstall) {
            UserConfig.getInstance().setConnectionCache("");
            RacingManager.getInstance().clearCache();
            Logger2.debug("splashActivity----启动----清空连接缓存");
        }
        // With no saved URL, URL settings opens 2000 ms later through a Handler on the current
        // thread's looper; otherwise boot info is fetched with a loading dialog.
        String url = UserConfig.getInstance().getServerUrl();
        if (TextUtils.isEmpty(url)) {
            new Handler().postDelayed(this::openUrlSettings, 2000);
        } else {
            fetchBootInfo(url, true);
        }
    }

    /**
     * 缓存IP节点至IDNodeCache
     */
    public final void cacheIpNodes(BootInfo bootInfo, String companyCode) {
        // 过滤非法的BootInfo解析结果
        if (bootInfo == null || bootInfo.getOssInfo() == null
                || bootInfo.getOssInfo().getEndpoints() == null
                || bootInfo.getOssInfo().getEndpoints().getHttp() == null
                || TextUtils.isEmpty(companyCode)) {
            Logger2.error("IDNodeCache", "开启刷新节点任务失败，失败原因，企业号为空或者BootInfo为空，BootInfo="
                    + bootInfo + "  企业号：" + companyCode);
            return;
        }

        // Only merged OSS info starts a node refresh; otherwise the method returns without
        // logging.
        if (!bootInfo.getOssInfo().isMerge()) {
            return;
        }

        // 获取IP地址DNS地址列表
        List<RaceOssResultEntity.NodeInfo> ips = bootInfo.getOssInfo().getEndpoints().getHttp().getIpList();
        List<RaceOssResultEntity.NodeInfo> dns = bootInfo.getOssInfo().getEndpoints().getHttp().getDnsList();

        // 新建ID节点列表并将IP及DNS地址均添加入该列表
        List<RaceOssResultEntity.NodeInfo> idNodeAll = new ArrayList<>();

        // Null lists are skipped, so two null lists give an empty list; IP nodes come first, then
        // DNS nodes, and duplicates are kept.
        if (ips != null) {
            idNodeAll.addAll(ips);
        }
        if (dns != null) {
            idNodeAll.addAll(dns);
        }

        // 提取节点IP添加到ipInfos中
        List<String> ipInfos = new ArrayList<>();
        // Only each node's IP value is passed on, including for entries taken from the DNS list.
        for (RaceOssResultEntity.NodeInfo node : idNodeAll) {
            ipInfos.add(node.getIp());
        }

        // 调用对外接口，开启刷新节点任务
        IdNodeCache.getInstance().startRefresh(companyCode, ipInfos, bootInfo.getOssInfo().getInterval());
    }

    public void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
