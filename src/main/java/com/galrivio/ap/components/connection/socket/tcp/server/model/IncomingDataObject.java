package com.galrivio.ap.components.connection.socket.tcp.server.model;

/**
 * One message received over TCP: its text, the IP address of the sender and the port it came in on.
 */
public class IncomingDataObject {

    private final String dataString;
    private final String ipAddress;
    private final int port;

    public IncomingDataObject(String dataString, String ipAddress, int port) {
        this.dataString = dataString;
        this.ipAddress = ipAddress;
        this.port = port;
    }

    public String getDataString() {
        return dataString;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }
}
