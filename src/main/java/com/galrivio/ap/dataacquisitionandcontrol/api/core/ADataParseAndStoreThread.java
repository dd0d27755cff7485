/*
 * Runnable base whose parser is fixed at construction and exposed through getDataParser, while the
 * message is set afterwards and passed to the subclass's processIncomingDataObject when run
 * executes. setIncomingDataObject must be called before run, or processIncomingDataObject receives
 * null.
 */
package com.galrivio.ap.dataacquisitionandcontrol.api.core;

import com.galrivio.ap.components.connection.socket.tcp.server.model.IncomingDataObject;
import com.galrivio.ap.dataacquisitionandcontrol.api.parser.IDataParser;

/**
 * Task that parses and stores one received message with its data parser.
 */
public abstract class ADataParseAndStoreThread implements Runnable {

    private final IDataParser dataParser;

    private IncomingDataObject incomingDataObject;

    protected ADataParseAndStoreThread(IDataParser dataParser) {
        this.dataParser = dataParser;
    }

    public IDataParser getDataParser() {
        return dataParser;
    }

    public void setIncomingDataObject(IncomingDataObject incomingDataObject) {
        this.incomingDataObject = incomingDataObject;
    }

    @Override
    public void run() {
        processIncomingDataObject(incomingDataObject);
    }

    public abstract void processIncomingDataObject(IncomingDataObject data);
}
