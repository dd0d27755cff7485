/*
 * Fetches user-defined field data for an object by system, source, UUID and partition key.
 */
package com.galrivio.ilcore.dacq.service;

import com.galrivio.il.commons.objects.dto.ObjectUdfDataDACDTO;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.UUID;

/**
 * With one abstract method it can be implemented by a lambda.
 */
@FunctionalInterface
public interface IObjectUdfService {
    public List<ObjectUdfDataDACDTO> getUdfsByObjectId(String systemId, String sourceId, UUID objectId, ZonedDateTime partitionKey);
}
