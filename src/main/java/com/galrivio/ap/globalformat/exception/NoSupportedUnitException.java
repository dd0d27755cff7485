package com.galrivio.ap.globalformat.exception;

/**
 * Thrown when a value is to be converted from or to a unit that is not supported.
 */
public class NoSupportedUnitException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NoSupportedUnitException(String message) {
        super(message);
    }
}
