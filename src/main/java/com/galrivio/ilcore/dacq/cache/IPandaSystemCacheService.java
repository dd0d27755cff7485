package com.galrivio.ilcore.dacq.cache;

import com.galrivio.il.commons.model.global.panda.PandaSystemStatus;

import java.io.IOException;
import java.util.Set;

/**
 * Tracks panda system names and the latest status reported for each panda system.
 */
public interface IPandaSystemCacheService {
	
	/**
	 * Method to get set of all panda system names.
	 * @return Set
	 */
	Set<String> getNames();


	
	/**
	 * Method to add panda system to list.
	 * @throws IOException 
	 * @throws IllegalArgumentException 
	 */
	public void addName(String newName) throws IllegalArgumentException, IOException;
	
	/**
	 * Meant for service startup, to send the stored panda system names to the LDA services again.
	 */
	void notifyLdaServicesOnRestart();

	/**
	 * Method to get a panda system status.
	 * @return status
	 */
	PandaSystemStatus getStatus(String key);

	/**
	 * Method to add panda system status to map.
	 * @throws IOException
	 * @throws IllegalArgumentException 
	 */
	public void addStatus(PandaSystemStatus value) throws IllegalArgumentException, IOException;

}
