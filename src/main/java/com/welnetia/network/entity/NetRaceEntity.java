/*
 * Holds one candidate in a network race, made of a URL, a node kind from the NodeType constants, a
 * sort value, and a trace ID built at construction from MetricsFormatter's prefix plus the current
 * time in milliseconds.
 */
package com.welnetia.network.entity;

import unnamed.MetricsFormatter;

public class NetRaceEntity {
    @NodeType
    private String nodeType;
    private int sort;
    private String traceId;
    private String url;

    /**
     * Leaves sort at its default of zero, so use the three-argument constructor or setSort to give
     * an order.
     */
    public NetRaceEntity(String url, @NodeType String nodeType) {
        this.url = url;
        this.nodeType = nodeType;
        this.traceId = MetricsFormatter.getTraceIdPrefix() + System.currentTimeMillis();
    }

    public String getNodeType() {
        return this.nodeType;
    }

    public int getSort() {
        return this.sort;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public String getUrl() {
        return this.url;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "NetRaceEntity{url='" + this.url + "', traceId='" + this.traceId + "', nodeType='" + this.nodeType + "', sort=" + this.sort + '}';
    }

    public NetRaceEntity(String url, @NodeType String nodeType, int sort) {
        this.url = url;
        this.nodeType = nodeType;
        this.sort = sort;
        // After construction, setTraceId is the only way to change the trace ID.
        this.traceId = MetricsFormatter.getTraceIdPrefix() + System.currentTimeMillis();
    }

    /**
     * Marks String parameters and fields meant to hold one of these values, but the compiler does
     * not check this, so setNodeType accepts any string.
     */
    public @interface NodeType {
        public static final String DNS = "dns";
        public static final String IP = "ip";
        public static final String UNSPECIFIED = "unspecified";
    }
}
