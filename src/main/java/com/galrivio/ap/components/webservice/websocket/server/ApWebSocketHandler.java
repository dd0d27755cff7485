/*
 * Turns each text message from a client into a subscription entry in the shared map, keyed by
 * WebSocket session id, and drops the entry when the connection closes. The first valid
 * subscription wraps the session in a ConcurrentWebSocketSessionDecorator, and later ones reuse
 * that wrapper while replacing the channels and payload resource outright. A session that never
 * sends a valid subscription never enters the map, and opening a connection only logs it.
 */
package com.galrivio.ap.components.webservice.websocket.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrivio.ap.components.webservice.websocket.server.model.SessionObject;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.ConcurrentWebSocketSessionDecorator;
import org.springframework.web.socket.handler.TextWebSocketHandler;

/**
 * WebSocket endpoint. A client subscribes by sending {"channels":["objectdata","heartbeatdata","rawdata"],
 * "payload":"all"}: the channels it wants, and the payload resource (a system or device name, or "all", the
 * default). A later subscription message replaces the earlier one.
 */
public class ApWebSocketHandler extends TextWebSocketHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(ApWebSocketHandler.class);

    private static final String ALL_PAYLOAD_RESOURCES = "all";
    /**
     * Limits handed to the decorator: a send may block for up to 10000 ms, and up to 1024 * 1024 =
     * 1048576 bytes may be buffered for a slow client.
     */
    private static final int SEND_TIME_LIMIT_MS = 10000;
    private static final int BUFFER_SIZE_LIMIT = 1024 * 1024;

    private final ObjectMapper mapper = new ObjectMapper();
    private final ConcurrentMap<String, SessionObject> sessionMap;

    public ApWebSocketHandler(ConcurrentMap<String, SessionObject> sessionMap) {
        this.sessionMap = sessionMap;
    }

    @Override
    public void afterConnectionEstablished(WebSocketSession session) {
        LOGGER.info("Websocket session {} opened from {}", session.getId(), session.getRemoteAddress());
    }

    @Override
    protected void handleTextMessage(WebSocketSession session, TextMessage message) {
        JsonNode subscription;
        try {
            subscription = mapper.readTree(message.getPayload());
        } catch (JsonProcessingException e) {
            LOGGER.warn("Ignoring message that is not JSON from websocket session {}: {}", session.getId(),
                    message.getPayload());
            return;
        }
        // A message that parses but is not an object with a channels array, such as [1] or
        // {"channels":"rawdata"}, is ignored and leaves any earlier subscription in place.
        JsonNode channelsNode = subscription.path("channels");
        if (!channelsNode.isArray()) {
            LOGGER.warn("Ignoring message without channels from websocket session {}: {}", session.getId(),
                    message.getPayload());
            return;
        }
        // Keeps the order given and drops repeats, so ["rawdata","rawdata"] becomes one channel; a
        // number such as 5 is stored as its text "5".
        Set<String> channels = new LinkedHashSet<>();
        channelsNode.forEach(channel -> channels.add(channel.asText()));
        String payloadResource = subscription.path("payload").asText(ALL_PAYLOAD_RESOURCES);

        // Reusing the existing wrapper keeps a single decorator per session across
        // resubscriptions.
        SessionObject current = sessionMap.get(session.getId());
        WebSocketSession target = current != null ? current.getSession()
                : new ConcurrentWebSocketSessionDecorator(session, SEND_TIME_LIMIT_MS, BUFFER_SIZE_LIMIT);
        sessionMap.put(session.getId(), new SessionObject(target, channels, payloadResource));
        LOGGER.info("Websocket session {} subscribed to {} for {}", session.getId(), channels, payloadResource);
    }

    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus status) {
        sessionMap.remove(session.getId());
        LOGGER.info("Websocket session {} closed: {}", session.getId(), status);
    }
}
