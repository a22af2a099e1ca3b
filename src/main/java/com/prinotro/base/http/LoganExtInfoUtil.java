package com.prinotro.base.http;

import android.os.Build;

import com.prinotro.base.racing.models.BootInfo;

import unnamed.ImLogManager;
import unnamed.UserConfig;

/**
 * Puts the server, its IM address and the device into the extra info of the uploaded log.
 */
public final class LoganExtInfoUtil {

    public static void init() {
        BootInfo bootInfo = UserConfig.getInstance().getBootInfo();
        ImLogManager.getInstance().putExtInfo("server", UserConfig.getInstance().getServerUrl());
        ImLogManager.getInstance().putExtInfo("tcpAddress", bootInfo == null ? null : bootInfo.getTcpAddress());
        ImLogManager.getInstance().putExtInfo("device", Build.MANUFACTURER + " " + Build.MODEL + " API " + Build.VERSION.SDK_INT);
    }
}
