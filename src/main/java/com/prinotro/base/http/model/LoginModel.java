/*
 * Holds the logged-in user's id, name and session token; id and name are fixed by the constructor,
 * while setToken replaces the token in place on the same object.
 */
package com.prinotro.base.http.model;

/**
 * The logged-in user: id, name and session token.
 */
public class LoginModel {
    private String userUID;
    private String userName;
    private String token;

    public LoginModel(String userUID, String userName, String token) {
        this.userUID = userUID;
        this.userName = userName;
        this.token = token;
    }

    public String getUserUID() {
        return userUID;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
