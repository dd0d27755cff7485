package com.galrivio.ap.dataacquisitionandcontrol.api.wsserver.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrivio.ap.components.webservice.websocket.server.model.SessionObject;
import com.galrivio.ap.dataacquisitionandcontrol.api.wsserver.message.ApWebSocketMessage;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

/**
 * Sends entities to the WebSocket clients subscribed to their channel.
 */
public final class WSDataPublisher {

    private static final Logger LOGGER = LoggerFactory.getLogger(WSDataPublisher.class);

    private static final String ALL_PAYLOAD_RESOURCES = "all";
    private static final String TYPE_SUFFIX = "_type";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private WSDataPublisher() {
    }

    /**
     * Gives the channel that a data type is published on: the data type in lower case without a "_TYPE" suffix
     * and without underscores (OBJECTDATA and OBJECT_DATA_TYPE go to "objectdata", HEARTBEATDATA and
     * HEARTBEAT_DATA_TYPE to "heartbeatdata", RAW_DATA to "rawdata", OTHERS to "others").
     */
    public static String validateDataType(String dataType, String payloadResource) {
        String channel = dataType.toLowerCase(Locale.ROOT);
        if (channel.endsWith(TYPE_SUFFIX)) {
            channel = channel.substring(0, channel.length() - TYPE_SUFFIX.length());
        }
        channel = channel.replace("_", "");
        LOGGER.debug("Data type {} of {} goes to channel {}", dataType, payloadResource, channel);
        return channel;
    }

    /**
     * Sends the entity, as JSON text in an {@link ApWebSocketMessage}, to each open session subscribed to the
     * channel of the data type and to the payload resource (or to all payload resources).
     */
    public static void publishEntity(JsonNode entity, String dataType, String payloadResource,
            Map<String, SessionObject> sessionMap) throws JsonProcessingException {
        ApWebSocketMessage message = new ApWebSocketMessage();
        message.setChannel(validateDataType(dataType, payloadResource));
        message.setPayloadResource(payloadResource);
        message.setPayload(entity.toString());
        TextMessage textMessage = new TextMessage(MAPPER.writeValueAsString(message));

        for (SessionObject sessionObject : sessionMap.values()) {
            WebSocketSession session = sessionObject.getSession();
            if (session.isOpen() && isSubscribed(sessionObject, message)) {
                try {
                    session.sendMessage(textMessage);
                } catch (IOException e) {
                    LOGGER.error("Error while sending {} to websocket session {}", message.getChannel(),
                            session.getId(), e);
                }
            }
        }
    }

    private static boolean isSubscribed(SessionObject sessionObject, ApWebSocketMessage message) {
        boolean resourceMatches = ALL_PAYLOAD_RESOURCES.equals(sessionObject.getPayloadResource())
                || sessionObject.getPayloadResource().equals(message.getPayloadResource());
        return resourceMatches
                && sessionObject.getChannels().stream().anyMatch(c -> c.equalsIgnoreCase(message.getChannel()));
    }
}
