package com.galrivio.ap.global.exception;

/**
 * Base of the checked exceptions that the services and controllers throw.
 */
public class BaseException extends Exception {

    private static final long serialVersionUID = 1L;

    public BaseException(String message) {
        super(message);
    }
}
