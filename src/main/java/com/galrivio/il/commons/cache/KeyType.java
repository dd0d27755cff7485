package com.galrivio.il.commons.cache;

/**
 * Kind of configuration a cache entry holds.
 */
public enum KeyType {
    SYSTEM,
    GROUP
}
