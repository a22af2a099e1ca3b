/*
 * Mutable holder for a company's resolved connect config: the OSS config, the winning HTTP node,
 * the winning TCP node and an error-code builder. Each has a plain getter and setter and is null
 * until set.
 */
package com.welnetia.network.entity;

/**
 * A company's resolved connect config: its OSS config, fastest HTTP node and fastest TCP node.
 */
public class ConnectConfigEntity {
    private RaceOssResultEntity raceOssResult;
    private RaceHttpResultEntity racHttpResult;
    private RaceTcpResultEntity racTcpResult;
    /**
     * Same type as ConnectErrorEntity's builder, holding a main code and an OSS code.
     */
    private ConnectErrorEntity.ErrorCodeBuilder errorCodeBuilder;

    public RaceOssResultEntity getRaceOssResult() {
        return raceOssResult;
    }

    public void setRaceOssResult(RaceOssResultEntity raceOssResult) {
        this.raceOssResult = raceOssResult;
    }

    public RaceHttpResultEntity getRacHttpResult() {
        return racHttpResult;
    }

    public void setRacHttpResult(RaceHttpResultEntity racHttpResult) {
        this.racHttpResult = racHttpResult;
    }

    public RaceTcpResultEntity getRacTcpResult() {
        return racTcpResult;
    }

    public void setRacTcpResult(RaceTcpResultEntity racTcpResult) {
        this.racTcpResult = racTcpResult;
    }

    public ConnectErrorEntity.ErrorCodeBuilder getErrorCodeBuilder() {
        return errorCodeBuilder;
    }

    public void setErrorCodeBuilder(ConnectErrorEntity.ErrorCodeBuilder errorCodeBuilder) {
        this.errorCodeBuilder = errorCodeBuilder;
    }
}
