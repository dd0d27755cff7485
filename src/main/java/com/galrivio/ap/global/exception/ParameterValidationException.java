package com.galrivio.ap.global.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Thrown when a request parameter is missing or invalid.
 */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class ParameterValidationException extends BaseException {

    private static final long serialVersionUID = 1L;

    public ParameterValidationException(String message) {
        super(message);
    }
}
