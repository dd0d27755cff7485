package com.galrivio.as.models.common.v1.search;

/**
 * An error returned with a search result.
 */
public class SearchErrorDTO {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
