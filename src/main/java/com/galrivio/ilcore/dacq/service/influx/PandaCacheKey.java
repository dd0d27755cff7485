/*
 * Immutable value type combining system name, component name and level into one key. All three
 * fields are final, and equals and hashCode both use exactly these three, so two keys built from
 * the same values find the same cache entry.
 */
package com.galrivio.ilcore.dacq.service.influx;

import com.galrivio.il.commons.model.global.panda.PandaKey;

import java.util.Objects;

/**
 * Key of the Panda caches in {@link PandaAlarmProcessor}: system, component and level.
 */
public class PandaCacheKey {

    /**
     * Final fields keep the hash fixed once a key is stored in a map; a mutable field here would
     * let an entry become unreachable.
     */
    private final String systemName;
    private final String componentName;
    private final PandaKey level;

    public PandaCacheKey(String systemName, String componentName, PandaKey level) {
        this.systemName = systemName;
        this.componentName = componentName;
        this.level = level;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getComponentName() {
        return componentName;
    }

    public PandaKey getLevel() {
        return level;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null fields, so a key with a null component name still hashes,
        // consistent with the null-tolerant Objects.equals below.
        return Objects.hash(systemName, componentName, level);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison: an instance of a subclass never equals a PandaCacheKey, even
        // with the same three values.
        if (getClass() != obj.getClass())
            return false;
        PandaCacheKey other = (PandaCacheKey) obj;
        // Each field is compared with Objects.equals, so two null system names count as equal and
        // a null never equals a non-null value.
        return Objects.equals(systemName, other.systemName) && Objects.equals(componentName, other.componentName)
                && Objects.equals(level, other.level);
    }

    @Override
    public String toString() {
        return "PandaCacheKey [systemName=" + systemName + ", componentName=" + componentName + ", level=" + level + "]";
    }
}
