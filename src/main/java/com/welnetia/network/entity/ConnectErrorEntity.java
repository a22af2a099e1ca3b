/*
 * Collects what went wrong while resolving a connect config: an error-code builder holding a main
 * code and an OSS code, and one RaceFailure list per stage (OSS, HTTP, TCP). All four fields are
 * final and created here, so none is null. The getters return the lists themselves, so items
 * callers add land in this entity.
 */
package com.welnetia.network.entity;

import com.welnetia.network.race.base.RaceFailure;

import java.util.ArrayList;
import java.util.List;

/**
 * What went wrong while resolving a connect config: error codes and the failures of each stage.
 */
public class ConnectErrorEntity {
    private final ErrorCodeBuilder errorCodeBuilder = new ErrorCodeBuilder();
    private final List<RaceFailure> ossFailure = new ArrayList<>();
    private final List<RaceFailure> httpFailure = new ArrayList<>();
    private final List<RaceFailure> tcpFailure = new ArrayList<>();

    public ErrorCodeBuilder getErrorCodeBuilder() {
        return errorCodeBuilder;
    }

    public List<RaceFailure> getOssFailure() {
        return ossFailure;
    }

    public List<RaceFailure> getHttpFailure() {
        return httpFailure;
    }

    public List<RaceFailure> getTcpFailure() {
        return tcpFailure;
    }

    /**
     * Mutable pair of codes; both are null until set.
     */
    public static class ErrorCodeBuilder {
        private String mainCode;
        private String ossCode;

        public String getMainCode() {
            return mainCode;
        }

        public void setMainCode(String mainCode) {
            this.mainCode = mainCode;
        }

        public String getOssCode() {
            return ossCode;
        }

        public void setOssCode(String ossCode) {
            this.ossCode = ossCode;
        }
    }
}
