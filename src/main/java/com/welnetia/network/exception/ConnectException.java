package com.welnetia.network.exception;

import com.welnetia.network.entity.ConnectErrorEntity;

/**
 * No connect config could be found; the entity tells which stages failed and why.
 */
public class ConnectException extends RuntimeException {
    public final ConnectErrorEntity errorEntity;

    public ConnectException(String message, ConnectErrorEntity errorEntity) {
        super(message);
        this.errorEntity = errorEntity;
    }

    public ConnectErrorEntity getErrorEntity() {
        return errorEntity;
    }
}
