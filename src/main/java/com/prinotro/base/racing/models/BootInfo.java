package com.prinotro.base.racing.models;

import com.welnetia.network.entity.RaceOssResultEntity;

import java.util.Map;

/**
 * What the server gives the app at start-up: its config, the IM (TCP) address and its OSS info.
 */
public class BootInfo {
    private ConfigInfo configInfo;
    private String tcpAddress;
    private RaceOssResultEntity ossInfo;

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public String getTcpAddress() {
        return tcpAddress;
    }

    public RaceOssResultEntity getOssInfo() {
        return ossInfo;
    }

    /**
     * The API base URL, the URLs of the other services by name, and how often group messages are
     * fetched.
     */
    public static class ConfigInfo {
        private String url;
        private Map<String, String> urlEntity;
        private long groupMessageInterval;

        public String getUrl() {
            return url;
        }

        public Map<String, String> getUrlEntity() {
            return urlEntity;
        }

        public long getGroupMessageInterval() {
            return groupMessageInterval;
        }
    }
}
