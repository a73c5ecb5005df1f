// Stand-in for the poetry SDK's error (jinrishici SDK JinrishiciRuntimeException): a failed fetch or parse.
package com.jinrishici.sdk.android.model;

public class JinrishiciRuntimeException extends RuntimeException {

    public JinrishiciRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
