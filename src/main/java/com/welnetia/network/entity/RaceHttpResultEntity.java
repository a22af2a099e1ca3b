package com.welnetia.network.entity;

/**
 * The HTTP node that won the race.
 */
public class RaceHttpResultEntity {
    private String url;

    public RaceHttpResultEntity(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
