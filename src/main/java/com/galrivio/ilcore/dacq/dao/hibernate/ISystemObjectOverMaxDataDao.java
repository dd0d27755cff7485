/*
 * Declares a single insert for one SystemObjectOverMaxData record.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectOverMaxData;

public interface ISystemObjectOverMaxDataDao {
    void insertOverMaxData(SystemObjectOverMaxData maxData);
}
