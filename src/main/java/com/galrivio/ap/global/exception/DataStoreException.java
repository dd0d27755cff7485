/*
 * A checked BaseException; the ResponseStatus annotation makes Spring MVC answer with 500 when it
 * escapes a handler method.
 */
package com.galrivio.ap.global.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Thrown when data could not be stored.
 */
@ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
public class DataStoreException extends BaseException {

    private static final long serialVersionUID = 1L;

    public DataStoreException(String message) {
        super(message);
    }
}
