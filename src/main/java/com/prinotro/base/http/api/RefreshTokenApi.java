package com.prinotro.base.http.api;

import unnamed.BaseApi;

/**
 * Asks the server for a new token in exchange for the user's current one.
 */
public class RefreshTokenApi implements BaseApi {
    private String token;
    private String userId;

    @Override
    public String getApi() {
        return "/api/token/refresh";
    }

    public RefreshTokenApi setToken(String token) {
        this.token = token;
        return this;
    }

    public RefreshTokenApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
