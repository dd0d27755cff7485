package com.galrivio.ap.dataacquisitionandcontrol.api.parser;

import com.galrivio.ap.components.connection.socket.tcp.server.model.IncomingDataObject;

/**
 * Turns a received message into the object that is stored and processed.
 */
public interface IDataParser {

    Object parse(IncomingDataObject incomingDataObject);
}
