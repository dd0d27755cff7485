package com.galrivio.ap.dataacquisitionandcontrol.api.core.properties;

/**
 * Connection settings: the TCP ports the server listens on, comma separated.
 */
public class ConnectionProperties {

    private String tcpServerPorts;

    public String getTcpServerPorts() {
        return tcpServerPorts;
    }

    public void setTcpServerPorts(String tcpServerPorts) {
        this.tcpServerPorts = tcpServerPorts;
    }
}
