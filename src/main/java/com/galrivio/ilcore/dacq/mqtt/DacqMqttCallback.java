/*
 * Implements the Paho v3 callback so that arriving messages, completed deliveries and lost
 * connections are only written to the debug log; none of them changes any state.
 */
package com.galrivio.ilcore.dacq.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Our drop in callback used to give back info from the MQTT logger
 */
@Component
public class DacqMqttCallback implements MqttCallback {

    private static final Logger LOG = LoggerFactory.getLogger(DacqMqttCallback.class);

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        LOG.debug("Message {} arrived for topic {} ", message, topic);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        try {
            // Reading the message from a delivery token can throw MqttException, so it is caught
            // here and logged at debug level rather than passed back to the Paho client.
            LOG.debug("Message sent: {}", token.getMessage());
        } catch(MqttException e) {
            LOG.debug(e.toString());
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        // Only the cause's text is logged; reconnecting is not attempted from here.
        LOG.debug(cause.toString());

    }

}
