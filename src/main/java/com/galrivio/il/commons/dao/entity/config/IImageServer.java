/*
 * Declares no members, so implementers share only the type itself.
 */
package com.galrivio.il.commons.dao.entity.config;

public interface IImageServer {
}
