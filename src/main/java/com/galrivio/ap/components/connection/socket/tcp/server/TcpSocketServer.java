/*
 * Accepts TCP clients on one port and cuts each client's byte stream into STX/ETX telegrams,
 * handing each one to the consumer. start binds the port and starts a daemon acceptor thread,
 * which must happen before stop is called. For each accepted socket the acceptor starts a daemon
 * reader thread that runs the framing loop and calls deliver. The clients set is shared by the
 * acceptor, the readers and stop. stop closes the server socket, which ends the accept loop, and
 * closes every client socket, which ends each reader's blocking read. The consumer runs on each
 * client's reader thread, so several connections can call it at the same time.
 */
package com.galrivio.ap.components.connection.socket.tcp.server;

import com.galrivio.ap.components.connection.socket.tcp.server.model.IncomingDataObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens on one TCP port and cuts what each connected client sends into telegrams framed by STX (0x02) and
 * ETX (0x03). Each telegram, without its frame, is handed on as an {@link IncomingDataObject}. Bytes outside a
 * frame are dropped; an STX inside a frame starts the telegram anew. A telegram that grows past
 * {@link #MAX_TELEGRAM_BYTES} is dropped, with what follows it up to the next STX.
 */
public class TcpSocketServer {

    private static final Logger LOGGER = LoggerFactory.getLogger(TcpSocketServer.class);

    private static final int STX = 0x02;
    private static final int ETX = 0x03;
    /**
     * 8 MiB is 8,388,608 bytes. The size is checked after each write, so a telegram of exactly
     * that size is kept and the byte that makes it 8,388,609 drops it. Later bytes up to the next
     * STX are then ignored, because telegram is null.
     */
    private static final int MAX_TELEGRAM_BYTES = 8 * 1024 * 1024;

    private final String host;
    private final int port;
    private final Consumer<IncomingDataObject> consumer;
    /**
     * The acceptor adds to this set, each reader removes from it, and stop iterates over it from
     * another thread, so it needs a concurrent set.
     */
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    /**
     * Assigned only in start, so stop and acceptConnections need start to have run first.
     */
    private ServerSocket serverSocket;

    public TcpSocketServer(String host, int port, Consumer<IncomingDataObject> consumer) {
        this.host = host;
        this.port = port;
        this.consumer = consumer;
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        Thread acceptor = new Thread(this::acceptConnections, "tcp-server-" + port);
        // Daemon threads keep the JVM from being held open by a server that was never stopped.
        acceptor.setDaemon(true);
        acceptor.start();
        LOGGER.info("TCP server listening on {}:{}", host, port);
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            LOGGER.warn("Error while closing TCP server on port {}", port, e);
        }
        for (Socket client : clients) {
            closeQuietly(client);
        }
    }

    private void acceptConnections() {
        // After stop closes the socket, accept throws. The catch sees the socket is closed and
        // logs nothing, and the loop then exits.
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                clients.add(client);
                Thread reader = new Thread(() -> readTelegrams(client),
                        "tcp-client-" + port + "-" + client.getInetAddress().getHostAddress() + ":" + client.getPort());
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    LOGGER.error("Error while accepting a connection on port {}", port, e);
                }
            }
        }
        LOGGER.info("TCP server on port {} stopped", port);
    }

    private void readTelegrams(Socket client) {
        String ipAddress = client.getInetAddress().getHostAddress();
        LOGGER.info("Client {}:{} connected on port {}", ipAddress, client.getPort(), port);
        try (InputStream in = new BufferedInputStream(client.getInputStream())) {
            ByteArrayOutputStream telegram = null;
            int b;
            // Reads one byte at a time; the BufferedInputStream serves these reads from its buffer
            // instead of reading the socket for each byte.
            while ((b = in.read()) != -1) {
                if (b == STX) {
                    if (telegram != null) {
                        LOGGER.warn("Dropped unterminated telegram of {} bytes from {} on port {}", telegram.size(),
                                ipAddress, port);
                    }
                    telegram = new ByteArrayOutputStream();
                } else if (b == ETX) {
                    if (telegram != null) {
                        // Bytes are decoded as UTF-8 only once the whole frame is in, so a
                        // multibyte character split across reads stays intact. For example, 02 41
                        // 42 03 delivers "AB", and an ETX with no open telegram is ignored.
                        deliver(new String(telegram.toByteArray(), StandardCharsets.UTF_8), ipAddress);
                        telegram = null;
                    }
                } else if (telegram != null) {
                    telegram.write(b);
                    if (telegram.size() > MAX_TELEGRAM_BYTES) {
                        LOGGER.warn("Dropped telegram of more than {} bytes from {} on port {}", MAX_TELEGRAM_BYTES,
                                ipAddress, port);
                        telegram = null;
                    }
                }
            }
        } catch (IOException e) {
            // When stop closes the socket, the blocking read throws. That exception is not logged
            // as an error.
            if (!client.isClosed()) {
                LOGGER.error("Error while reading from {} on port {}", ipAddress, port, e);
            }
        } finally {
            // Runs on end of stream, on a read error and on close, so the client set never keeps a
            // dead socket.
            clients.remove(client);
            closeQuietly(client);
            LOGGER.info("Client {}:{} disconnected from port {}", ipAddress, client.getPort(), port);
        }
    }

    private void deliver(String data, String ipAddress) {
        LOGGER.info("Received telegram of {} characters from {} on port {}", data.length(), ipAddress, port);
        try {
            consumer.accept(new IncomingDataObject(data, ipAddress, port));
        } catch (RuntimeException e) {
            LOGGER.error("Error while handing on telegram from {} on port {}", ipAddress, port, e);
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            LOGGER.trace(e.getMessage(), e);
        }
    }
}
