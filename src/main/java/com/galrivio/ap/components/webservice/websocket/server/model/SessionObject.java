package com.galrivio.ap.components.webservice.websocket.server.model;

import java.util.Set;

import org.springframework.web.socket.WebSocketSession;

/**
 * A WebSocket client's session with what it subscribed to: the channels, and the payload resource (a system or
 * device name, or "all").
 */
public class SessionObject {

    private final WebSocketSession session;
    private final Set<String> channels;
    private final String payloadResource;

    public SessionObject(WebSocketSession session, Set<String> channels, String payloadResource) {
        this.session = session;
        this.channels = channels;
        this.payloadResource = payloadResource;
    }

    public WebSocketSession getSession() {
        return session;
    }

    public Set<String> getChannels() {
        return channels;
    }

    public String getPayloadResource() {
        return payloadResource;
    }
}
