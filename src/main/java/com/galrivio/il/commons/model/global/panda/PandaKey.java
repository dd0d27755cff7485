package com.galrivio.il.commons.model.global.panda;

/**
 * Level of a PANDA component whose status is tracked.
 */
public enum PandaKey {
    APPLICATOR
}
