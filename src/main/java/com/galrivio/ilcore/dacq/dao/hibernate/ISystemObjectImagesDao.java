/*
 * Declares inserting a set of object images and reading the images of one object on a given year
 * and day.
 */
package com.galrivio.ilcore.dacq.dao.hibernate;

import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectImages;

import java.util.List;
import java.util.Set;
import java.util.UUID;

public interface ISystemObjectImagesDao {
    void insertObjectImages(Set<SystemObjectImages> images);

    List<SystemObjectImages> getImagesByObjectId(int year, int dayOfYear, UUID objectId);
}
