package com.welnetia.network.entity;

/**
 * The TCP node (host:port) that won the race.
 */
public class RaceTcpResultEntity {
    private String url;

    public RaceTcpResultEntity(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
