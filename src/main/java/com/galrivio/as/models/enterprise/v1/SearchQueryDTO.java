/*
 * Holds one search request as a mutable bean whose setters store the given strings, map and lists
 * by reference, without checks or copies.
 */
package com.galrivio.as.models.enterprise.v1;

import java.util.List;
import java.util.Map;

/**
 * Search request: the search type, its parameter values and the object and barcode level conditions to match.
 */
public class SearchQueryDTO {

    private String type;
    /**
     * Stored as given, so later changes by the caller show through getValues.
     */
    private Map<String, String> values;
    /**
     * Kept as a free string; nothing here restricts it to known operators.
     */
    private String operator;
    /**
     * Object level and barcode level conditions are kept in separate lists, either of which may be
     * null or empty.
     */
    private List<String> packageConditions;
    private List<String> barcodeConditions;
    /**
     * A plain string with no check against a fixed set of sources.
     */
    private String searchSource;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public List<String> getPackageConditions() {
        return packageConditions;
    }

    public void setPackageConditions(List<String> packageConditions) {
        this.packageConditions = packageConditions;
    }

    public List<String> getBarcodeConditions() {
        return barcodeConditions;
    }

    public void setBarcodeConditions(List<String> barcodeConditions) {
        this.barcodeConditions = barcodeConditions;
    }

    public String getSearchSource() {
        return searchSource;
    }

    public void setSearchSource(String searchSource) {
        this.searchSource = searchSource;
    }
}
