/*
 * Holds one Objectdata and one HeartbeatData side by side through plain getters and setters, with
 * no checks, so either may be null.
 */
package com.galrivio.ilcore.dacq.model;

public class OPSObjectData {

	private Objectdata objectData;
	private HeartbeatData heartbeatData;
	
	public Objectdata getObjectdata() {
		return objectData;
	}
	public void setObjectdata(Objectdata objectData) {
		this.objectData = objectData;
	}
	public HeartbeatData getHeartbeatData() {
		return heartbeatData;
	}
	public void setHeartbeatData(HeartbeatData heartbeatData) {
		this.heartbeatData = heartbeatData;
	}
	@Override
	public String toString() {
		// String concatenation prints a null field as "null" rather than throwing.
		return "OPSObjectData [objectData=" + objectData + ", heartbeatData="
				+ heartbeatData + "]";
	}
	
	

}
