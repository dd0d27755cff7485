/*
 * When the ready event fires, reads the ports and pool size from PropertyLoader, builds the thread
 * pool, then starts one TcpSocketServer per port with handle as its callback. The pool is created
 * before any server starts, so handle always finds it. Each received message gets a task and
 * parser from the Spring providers and runs on the pool; on shutdown, stop closes the servers and
 * shuts the pool down.
 */
package com.galrivio.ap.dataacquisitionandcontrol.configuration;

import com.galrivio.ap.components.connection.socket.tcp.server.TcpSocketServer;
import com.galrivio.ap.components.connection.socket.tcp.server.model.IncomingDataObject;
import com.galrivio.ap.dacq.core.DataParseAndStoreThread;
import com.galrivio.ap.dacq.core.RawDataParser;
import com.galrivio.ap.dataacquisitionandcontrol.api.core.properties.PropertyLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;
import org.springframework.stereotype.Component;

/**
 * Once the application is up, listens on each configured TCP port (tcp.ports) on 127.0.0.1 and hands every
 * received telegram to a {@link DataParseAndStoreThread} with a {@link RawDataParser}, run on a pool of
 * tcp.threadpoolsize.maxthreads threads.
 */
@Component
public class TcpDataAcquisitionServer {

    private static final Logger LOGGER = LoggerFactory.getLogger(TcpDataAcquisitionServer.class);

    private static final String HOST = "127.0.0.1";

    @Autowired
    private ObjectProvider<DataParseAndStoreThread> dataParseAndStoreThreads;

    @Autowired
    private ObjectProvider<RawDataParser> rawDataParsers;

    private final List<TcpSocketServer> servers = new ArrayList<>();

    private ExecutorService executor;

    @EventListener(ApplicationReadyEvent.class)
    public void start() {
        String ports = PropertyLoader.getConnectionProperties().getTcpServerPorts();
        Integer poolSize = PropertyLoader.getDataAcquisitionAndControlProperties().getMaxThreadPoolSizeForTCP();
        // With either setting missing, no pool is created and nothing listens; stop then skips the
        // null executor.
        if (ports == null || poolSize == null) {
            LOGGER.warn("TCP ports or thread pool size not set; not listening for data");
            return;
        }
        executor = Executors.newFixedThreadPool(poolSize, new CustomizableThreadFactory("tcp-data-"));
        // "5000, 5001" splits into "5000" and " 5001", trimmed to ports 5000 and 5001; a part that
        // is not a number throws NumberFormatException out of start, so later ports are not
        // opened.
        for (String port : ports.split(",")) {
            TcpSocketServer server = new TcpSocketServer(HOST, Integer.parseInt(port.trim()), this::handle);
            try {
                server.start();
                // Only servers whose start succeeded are kept, so stop touches just those.
                servers.add(server);
            } catch (IOException e) {
                LOGGER.error("Cannot listen on {}:{}", HOST, port.trim(), e);
            }
        }
    }

    private void handle(IncomingDataObject data) {
        DataParseAndStoreThread task = dataParseAndStoreThreads.getObject(rawDataParsers.getObject());
        task.setIncomingDataObject(data);
        // The fixed pool queues tasks without bound, so a burst of messages waits for a free
        // thread.
        executor.execute(task);
    }

    @PreDestroy
    public void stop() {
        servers.forEach(TcpSocketServer::stop);
        servers.clear();
        if (executor != null) {
            executor.shutdown();
        }
    }
}
