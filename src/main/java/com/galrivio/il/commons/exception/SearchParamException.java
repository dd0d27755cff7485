package com.galrivio.il.commons.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Thrown when a search cannot be run with the given parameters.
 */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class SearchParamException extends Exception {

    private static final long serialVersionUID = 1L;

    public SearchParamException(String message) {
        super(message);
    }

    public SearchParamException(String message, Throwable cause) {
        super(message, cause);
    }
}
