/*
 * Declares inserting a set of user-defined field rows and reading those of one object on a given
 * year and day.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectUserDefinedField;

import java.util.List;
import java.util.Set;
import java.util.UUID;

public interface ISystemObjectUserDefinedFieldDao {
    void insertObjectUdf(Set<SystemObjectUserDefinedField> udfs);

    List<SystemObjectUserDefinedField> getUdfsByObjectId(int year, int dayOfYear, UUID objectId);
}
