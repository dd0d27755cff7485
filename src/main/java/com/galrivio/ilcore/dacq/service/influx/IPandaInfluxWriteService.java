package com.galrivio.ilcore.dacq.service.influx;

import com.galrivio.il.commons.model.global.panda.PandaSystemStatus;
import com.galrivio.il.commons.objects.dto.ObjectDataDTO;

import java.io.IOException;

/**
 * Method Interface to enable users to save or push data to influx database
 *
 */
public interface IPandaInfluxWriteService {

    /**
     * API to save {@link ObjectDataDTO} into {@code INFLUXDB }
     *
     * @param dto : {@link ObjectDataDTO}
     *
     */

    public void savePandaData(ObjectDataDTO dto);

    /**
     * Method to persist the panda status
     *
     * @param pandaSystemStatus : {@link PandaSystemStatus}
     * @throws IOException
     * @throws IllegalArgumentException
     *
     */

    public void savePandaStatus(PandaSystemStatus pandaSystemStatus) throws IllegalArgumentException, IOException;

	/**
	 * Returns the cached status of the given system.
	 */
	public PandaSystemStatus getCachedStatus(String systemName);

}
