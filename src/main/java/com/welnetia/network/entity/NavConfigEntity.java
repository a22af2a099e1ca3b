package com.welnetia.network.entity;

import java.util.List;

/**
 * A company's nav config: where its OSS config can be fetched.
 */
public class NavConfigEntity {
    private List<String> ossUrls;

    public List<String> getOssUrls() {
        return ossUrls;
    }
}
