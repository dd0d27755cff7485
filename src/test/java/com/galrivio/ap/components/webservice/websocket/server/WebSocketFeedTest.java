/*
 * Integration tests of the WebSocket feed served at /fa/ws. A client connects with Spring's
 * standard WebSocket client and subscribes by sending JSON with its channels and payload.
 * Telegrams then sent to the TCP intake must come back as JSON frames that carry channel,
 * payloadResource and the payload as a string. The received frames are collected in a queue that
 * the client handler fills, and every test closes its session in a finally block. The third test
 * drives AsyncWSDataPublisher directly with two mocked sessions to check that a failed send is
 * repeated only for the session that failed.
 */
package com.galrivio.ap.components.webservice.websocket.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrivio.ap.components.webservice.websocket.server.model.SessionObject;
import com.galrivio.ap.configuration.DacqIntegrationTest;
import com.galrivio.ap.dataacquisitionandcontrol.api.wsserver.message.ApWebSocketMessage;
import com.galrivio.ilcore.dacq.wsserver.publisher.AsyncWSDataPublisher;

import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.TextWebSocketHandler;

class WebSocketFeedTest extends DacqIntegrationTest {

    @LocalServerPort
    private int port;

    /**
     * The server's map of subscribed sessions. It is polled until the subscription shows up,
     * because a telegram sent before that could be published while the session is not yet
     * subscribed.
     */
    @Autowired
    private ConcurrentMap<String, SessionObject> sessionMap;

    @Test
    void subscriberReceivesTheObjectsOfItsChannelAndSystem() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        WebSocketSession session = connect(received);
        try {
            // Subscribes to the objectdata channel for system Line1 only, so the stored session's
            // payloadResource must become Line1.
            session.sendMessage(new TextMessage("{\"channels\":[\"objectdata\"],\"payload\":\"Line1\"}"));
            assertTrue(waitFor(() -> sessionMap.values().stream().anyMatch(s -> "Line1".equals(s.getPayloadResource()))));

            // A unique host message lets the test pick its own frame out of anything else the feed
            // sends.
            String hostMessage = "WS" + System.nanoTime();
            String time = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
            // A minimal objectdata telegram with object number 7 (the on attribute) and one valid
            // barcode whose value is the host message. The test expects the published objectId to
            // be 7, taken from that attribute.
            sendTelegram("<objectdata version=\"1.0\"><devicename>Line1</devicename><tokenid>" + hostMessage
                    + "</tokenid><timestamp>" + time + "</timestamp><condition>ok</condition><hostmessage>" + hostMessage
                    + "</hostmessage><general on=\"7\" oi=\"1\"><timestamp>" + time + "</timestamp></general>"
                    + "<barcode cc=\"1\" vcc=\"1\"><codevalid id=\"j\"><bc>" + hostMessage + "</bc></codevalid></barcode>"
                    + "</objectdata>");

            JsonNode message = null;
            // Polls one second at a time for up to 20 seconds and skips frames that do not carry
            // the marker.
            long end = System.currentTimeMillis() + 20000;
            while (message == null && System.currentTimeMillis() < end) {
                String text = received.poll(1, TimeUnit.SECONDS);
                if (text != null && text.contains(hostMessage)) {
                    message = new ObjectMapper().readTree(text);
                }
            }
            assertTrue(message != null, "no object message received");
            assertEquals("objectdata", message.get("channel").asText());
            assertEquals("Line1", message.get("payloadResource").asText());
            // The payload is itself a JSON string, so it is parsed a second time to reach the
            // object's fields.
            JsonNode object = new ObjectMapper().readTree(message.get("payload").asText());
            assertEquals(hostMessage, object.get("objectHostMessage").asText());
            assertEquals(7, object.get("objectId").asInt());
            // Only the frames still queued are checked here, because polled ones were removed.
            // They must all be on objectdata, since the subscription names no other channel.
            assertTrue(received.stream().allMatch(text -> text.contains("\"channel\":\"objectdata\"")));
        } finally {
            session.close();
        }
    }

    @Test
    void rawDataChannelCarriesJsonAndTextMessagesAsTheyCame() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        WebSocketSession session = connect(received);
        try {
            session.sendMessage(new TextMessage("{\"channels\":[\"rawdata\"],\"payload\":\"all\"}"));
            // Waits until some session lists the rawdata channel.
            assertTrue(waitFor(() -> sessionMap.values().stream().anyMatch(s -> s.getChannels().contains("rawdata"))));
            String marker = "RAW" + System.nanoTime();
            String time = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
            // A JSON telegram and a plain text telegram share the marker. The raw feed is expected
            // to label them OBJECTDATA and OTHERS in payloadResource.
            String json = "{\"objectdata\":{\"version\":\"1.0\",\"devicename\":\"Line1\",\"tokenid\":\"" + marker
                    + "\",\"timestamp\":\"" + time + "\",\"general\":{\"on\":3,\"oi\":1,\"timestamp\":\"" + time + "\"}}}";
            sendTelegram(json);
            sendTelegram("TEXT " + marker);

            // Keyed by payloadResource, so the loop ends once both kinds have arrived. A second
            // frame of the same kind overwrites the first.
            Map<String, String> payloads = new HashMap<>();
            long end = System.currentTimeMillis() + 15000;
            while (payloads.size() < 2 && System.currentTimeMillis() < end) {
                String text = received.poll(1, TimeUnit.SECONDS);
                if (text != null && text.contains(marker)) {
                    JsonNode message = new ObjectMapper().readTree(text);
                    payloads.put(message.get("payloadResource").asText(), message.get("payload").asText());
                }
            }
            // The JSON telegram must come back exactly as sent, while the text telegram comes back
            // as a JSON string literal wrapped in quotes.
            assertEquals(json, payloads.get("OBJECTDATA"));
            assertEquals("\"TEXT " + marker + "\"", payloads.get("OTHERS"));
        } finally {
            session.close();
        }
    }

    @Test
    void failedSendIsRetriedToThatSessionOnly() throws Exception {
        WebSocketSession failing = mock(WebSocketSession.class);
        WebSocketSession healthy = mock(WebSocketSession.class);
        when(failing.isOpen()).thenReturn(true);
        when(healthy.isOpen()).thenReturn(true);
        // The first send to the failing session throws IOException and every later send succeeds,
        // so a single repeat is enough to deliver.
        doThrow(new IOException("broken pipe")).doNothing().when(failing).sendMessage(any());
        ConcurrentMap<String, SessionObject> sessions = new ConcurrentHashMap<>();
        sessions.put("failing", new SessionObject(failing, Set.of("objectdata"), "all"));
        sessions.put("healthy", new SessionObject(healthy, Set.of("objectdata"), "all"));
        AsyncWSDataPublisher publisher = new AsyncWSDataPublisher();
        // The publisher is built outside Spring, so its session map is injected by reflection.
        ReflectionTestUtils.setField(publisher, "sessionMap", sessions);
        ApWebSocketMessage message = new ApWebSocketMessage();
        message.setChannel("objectdata");
        message.setPayloadResource("Line1");
        message.setPayload("{}");

        // Calls the private sendMessage with 3 as its second argument. The failing session must
        // then see two sends (one failure, one success) and the healthy session only one, which
        // shows the repeat does not resend to a session that already got the message.
        ReflectionTestUtils.invokeMethod(publisher, "sendMessage", message, 3);

        verify(failing, times(2)).sendMessage(any());
        verify(healthy, times(1)).sendMessage(any());
    }

    private WebSocketSession connect(BlockingQueue<String> received) throws Exception {
        // The handler pushes every text frame's payload into the queue. The handshake is awaited
        // for up to 10 seconds.
        return new StandardWebSocketClient().doHandshake(new TextWebSocketHandler() {
            @Override
            protected void handleTextMessage(WebSocketSession s, TextMessage message) {
                received.add(message.getPayload());
            }
        }, "ws://127.0.0.1:" + port + "/fa/ws").get(10, TimeUnit.SECONDS);
    }
}
