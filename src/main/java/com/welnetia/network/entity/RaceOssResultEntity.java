package com.welnetia.network.entity;

import java.util.List;

/**
 * A company's OSS config: its HTTP and TCP nodes, whether the node lists are merged for caching,
 * and the interval of the node refresh.
 */
public class RaceOssResultEntity {
    private Endpoints endpoints;
    private boolean merge;
    private long interval;

    public Endpoints getEndpoints() {
        return endpoints;
    }

    public boolean isMerge() {
        return merge;
    }

    public long getInterval() {
        return interval;
    }

    public static class Endpoints {
        private NodeGroup http;
        private NodeGroup tcp;

        public NodeGroup getHttp() {
            return http;
        }

        public NodeGroup getTcp() {
            return tcp;
        }
    }

    /**
     * Nodes given by IP address and by DNS name, each as host:port.
     */
    public static class NodeGroup {
        private List<NodeInfo> ipList;
        private List<NodeInfo> dnsList;

        public List<NodeInfo> getIpList() {
            return ipList;
        }

        public List<NodeInfo> getDnsList() {
            return dnsList;
        }
    }

    public static class NodeInfo {
        private String ip;

        public String getIp() {
            return ip;
        }
    }
}
