/*
 * Publishes the session map as a bean and registers ApWebSocketHandler on /fa/ws with it,
 * accepting any origin.
 */
package com.galrivio.ap.dataacquisitionandcontrol.configuration;

import com.galrivio.ap.components.webservice.websocket.server.ApWebSocketHandler;
import com.galrivio.ap.components.webservice.websocket.server.model.SessionObject;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;

/**
 * The WebSocket endpoint /fa/ws and the map of its subscribed sessions, by session id.
 */
@Configuration
@EnableWebSocket
public class WebSocketServerConfiguration implements WebSocketConfigurer {

    public static final String WEBSOCKET_PATH = "/fa/ws";

    @Bean
    public ConcurrentMap<String, SessionObject> sessionMap() {
        return new ConcurrentHashMap<>();
    }

    @Override
    public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
        // Calling sessionMap() here goes through the configuration class's bean proxy, so the
        // handler gets the same singleton map that is injected elsewhere, not a fresh one; with
        // bean method proxying turned off, the handler would get a separate map.
        registry.addHandler(new ApWebSocketHandler(sessionMap()), WEBSOCKET_PATH).setAllowedOriginPatterns("*");
    }
}
