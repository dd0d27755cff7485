/*
 * Maps null to null in both directions; toEpochMilli drops anything below a millisecond, so an
 * Instant 1.5 ms after the epoch is stored as 1 and read back as 1 ms.
 */
package com.galrivio.ap.global.hibernate.attributeconverters;

import java.time.Instant;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Stores an {@link Instant} as milliseconds since the epoch.
 */
@Converter
public class InstantToEpochMilliConvertor implements AttributeConverter<Instant, Long> {

    @Override
    public Long convertToDatabaseColumn(Instant attribute) {
        return attribute == null ? null : attribute.toEpochMilli();
    }

    @Override
    public Instant convertToEntityAttribute(Long dbData) {
        return dbData == null ? null : Instant.ofEpochMilli(dbData);
    }
}
