package com.galrivio.il.commons.exception;

/**
 * Thrown when a search cannot be run with the given parameters.
 */
public class SearchParamException extends Exception {

    private static final long serialVersionUID = 1L;

    public SearchParamException(String message) {
        super(message);
    }

    public SearchParamException(String message, Throwable cause) {
        super(message, cause);
    }
}
