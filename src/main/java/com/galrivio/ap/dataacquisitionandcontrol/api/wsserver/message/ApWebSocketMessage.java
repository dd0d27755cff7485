package com.galrivio.ap.dataacquisitionandcontrol.api.wsserver.message;

/**
 * Message sent to WebSocket clients: the channel, the payload resource it concerns and the payload as JSON text.
 */
public class ApWebSocketMessage {

    private String channel;
    private String payloadResource;
    private String payload;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPayloadResource() {
        return payloadResource;
    }

    public void setPayloadResource(String payloadResource) {
        this.payloadResource = payloadResource;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
