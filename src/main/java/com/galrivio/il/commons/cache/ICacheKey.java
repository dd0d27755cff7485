package com.galrivio.il.commons.cache;

/**
 * Key of a cached configuration: its kind and its id.
 */
public interface ICacheKey {

    KeyType getType();

    String getId();
}
