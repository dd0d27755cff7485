package com.galrivio.ilcore.dacq.parser;

/**
 * Parser to convert the Object data string from IDDs
 *
 * @param <T> type for the parse result
 */
@FunctionalInterface
public interface IParser<T> {
    /**
     * Convert the data message into T object
     *
     * @param data Data channel message
     * @return the Parsed result
     */
    T parse(String data);
}
