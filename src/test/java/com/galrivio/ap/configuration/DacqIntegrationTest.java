package com.galrivio.ap.configuration;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * Base of the tests that run the whole program as Application.main joins it: the Spring context against the
 * MariaDB on 127.0.0.1:3306, the stand-ins from stubs/ (started here where they are not already running), the
 * start-up steps of ApplicationOnStartup, the TCP intake on {@link #TCP_PORT} and HTTP on a random port.
 */
@SpringBootTest(classes = Application.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"tcp.ports=" + DacqIntegrationTest.TCP_PORT})
public abstract class DacqIntegrationTest {

    protected static final int TCP_PORT = 2131;
    protected static final String API = "/fa/api/v1";

    // Static and shared by every subclass, because JUnit makes a new instance for each test
    // method. The start-up steps run once per JVM.
    private static boolean started;

    static {
        // Port 8095 answers as the Services application and 8086 as InfluxDB. A port that already
        // listens is left alone.
        startStub(8095, "stubs/ServicesStub.java", "8095", "stubs/services-data.json");
        startStub(8086, "stubs/InfluxStub.java", "8086");
    }

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    private ApplicationOnStartup applicationOnStartup;

    @BeforeEach
    void startUp() {
        // The class lock keeps test classes running in parallel from calling init() twice.
        synchronized (DacqIntegrationTest.class) {
            if (!started) {
                applicationOnStartup.init();
                started = true;
            }
        }
    }

    /**
     * Sends one STX/ETX framed telegram to the TCP intake, the way a scanner does.
     */
    protected static void sendTelegram(String telegram) throws IOException {
        try (Socket socket = new Socket("127.0.0.1", TCP_PORT)) {
            OutputStream out = socket.getOutputStream();
            // Bytes 2 and 3 are STX and ETX. The intake takes what lies between them as one
            // telegram.
            out.write(2);
            out.write(telegram.getBytes(StandardCharsets.UTF_8));
            out.write(3);
            out.flush();
        }
    }

    /**
     * Waits until the condition holds, at most 20 seconds.
     */
    protected static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 200 tries with a 100 ms sleep each give the 20 seconds. One last check follows the final
        // sleep.
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    private static boolean listening(int port) {
        // Any accepted connection counts as listening. A refused or unreachable one does not.
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void startStub(int port, String... command) {
        if (listening(port)) {
            return;
        }
        String[] javaCommand = new String[command.length + 1];
        // The stubs are launched from source with the JVM running the tests, so no other java on
        // the PATH is needed.
        javaCommand[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        System.arraycopy(command, 0, javaCommand, 1, command.length);
        try {
            Process process = new ProcessBuilder(javaCommand)
                    .redirectErrorStream(true)
                    .redirectOutput(new File("target", "stub-" + port + ".log"))
                    .start();
            // The stub process ends with the test JVM.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Waits at most 60 seconds (600 × 100 ms). A stub that never listens raises nothing
            // here, and the tests fail later when they connect.
            for (int i = 0; i < 600 && !listening(port); i++) {
                Thread.sleep(100);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start " + command[0], e);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag and stops waiting.
            Thread.currentThread().interrupt();
        }
    }
}
