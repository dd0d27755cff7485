/*
 * Checks the /mqtt-feed endpoints and DacqMqttClient when the license does not enable MQTT. Add,
 * update, delete and delete-system must each answer Configured=false and leave the settings file
 * byte-for-byte unchanged. A feed written into that file by hand must be listed without its
 * password. A client built by hand for an enabled feed to a local broker must stay unconnected.
 * Tests that change the settings file, or create local files, put things back in a finally block.
 */
package com.galrivio.ilcore.dacq.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrivio.ap.configuration.DacqIntegrationTest;
import com.galrivio.ap.configuration.DacqProperties;
import com.galrivio.ilcore.dacq.mqtt.DacqMqttClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.util.ReflectionTestUtils;

class MqttFeedApiTest extends DacqIntegrationTest {

    /**
     * A path relative to the working directory. The tests expect the running application to read
     * this file when the list of feeds is requested.
     */
    private static final Path SETTINGS = Paths.get("lda-properties/dacq_application.properties");
    /**
     * A complete version 3 feed for Line1 with empty credentials, used as the body of add and
     * update.
     */
    private static final String FEED = "{\"enabled\":true,\"brokerUrl\":\"tcp://127.0.0.1:1883\",\"id\":\"test-feed\","
            + "\"systems\":[\"Line1\"],\"username\":\"\",\"password\":\"\",\"topic\":\"dacq/test\","
            + "\"content\":[\"objectdata\"],\"qos\":1,\"retain\":false,\"cleanSession\":true,\"bufferSize\":10,"
            + "\"version\":3}";

    @Autowired
    private DacqProperties dacqProperties;

    @Test
    void withoutLicenceTheFeedIsNotConfiguredAndTheSettingsStayAsTheyWere() throws IOException {
        // Snapshot of the settings, compared at the end to show that no refused call wrote to
        // them.
        byte[] before = Files.readAllBytes(SETTINGS);
        // The supported feed versions are 3 and 5.
        assertEquals("[3,5]", new JSONObject(rest.getForObject(API + "/mqtt-feed/versions", String.class))
                .getJSONArray("Versions").toString());
        // At the start no feed is configured.
        assertEquals(0, new JSONArray(rest.getForObject(API + "/mqtt-feed/get-all-feeds", String.class)).length());

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Each row is the HTTP method, the endpoint and the body. delete-system takes a plain
        // system name as its body.
        String[][] calls = {{"POST", "add", FEED}, {"POST", "update", FEED}, {"DELETE", "delete", "{\"id\":\"test-feed\"}"},
                {"DELETE", "delete-system", "Line1"}};
        for (String[] call : calls) {
            JSONObject answer = new JSONObject(rest.exchange(API + "/mqtt-feed/" + call[1], HttpMethod.valueOf(call[0]),
                    new HttpEntity<>(call[2], headers), String.class).getBody());
            // call[1] names the endpoint in the failure message.
            assertFalse(answer.getBoolean("Configured"), call[1]);
            assertEquals("MQTT not enabled in license", answer.getString("Message"));
        }
        assertArrayEquals(before, Files.readAllBytes(SETTINGS));
    }

    @Test
    void theListOfFeedsShowsAConfiguredFeedWithoutItsPassword() throws IOException {
        byte[] before = Files.readAllBytes(SETTINGS);
        // Pairs of key suffix and value, written in the form the settings file stores them.
        String[][] feed = {{"enabled", "false"}, {"broker.url", "tcp://127.0.0.1:1883"}, {"id", "test-feed"},
            {"systems", ".,Line1"}, {"broker.username", ".,dacq"}, {"broker.password", ".,Secret1"},
            {"message.topic", "dacq/test"}, {"message.content", "objectdata"}, {"message.qos", "1"},
            {"message.retain", "false"}, {"clean", "true"}, {"buffer.size", "10"}, {"version", "3"}};
        String settings = new String(before, StandardCharsets.UTF_8);
        for (String[] entry : feed) {
            // With (?m), ^ and $ match at line ends, so only a line holding the key with an empty
            // value is filled in. The dots in the key are escaped so they match literally.
            settings = settings.replaceFirst("(?m)^mqtt-livefeed\\." + entry[0].replace(".", "\\.") + "=$",
                    "mqtt-livefeed." + entry[0] + "=" + entry[1]);
        }
        // Proves the template had an empty password line, so the feed below really contains a
        // password.
        assertTrue(settings.contains("mqtt-livefeed.broker.password=.,Secret1"));
        try {
            // Restoring the original bytes in finally keeps the file as it was, even when an
            // assertion fails.
            Files.write(SETTINGS, settings.getBytes(StandardCharsets.UTF_8));
            String answer = rest.getForObject(API + "/mqtt-feed/get-all-feeds", String.class);
            JSONObject listed = new JSONArray(answer).getJSONObject(0);
            assertEquals("test-feed", listed.getString("id"));
            assertEquals("dacq", listed.getString("username"));
            // The password key is missing from the listed feed, and the secret appears nowhere in
            // the raw response.
            assertFalse(listed.has("password"));
            assertFalse(answer.contains("Secret1"));
        } finally {
            Files.write(SETTINGS, before);
        }
    }

    @Test
    void anEnabledFeedToARunningBrokerIsNotConnectedWithoutLicence() throws MqttException, IOException {
        String clientId = "dacq-test-" + System.nanoTime();
        // Each array describes one feed at index 0, pointing at a broker on the local host.
        DacqMqttClient client = new DacqMqttClient(new Boolean[] {true}, new String[] {"tcp://127.0.0.1:1883"},
                new String[] {"dacq/test"}, new String[] {"objectdata"}, new Integer[] {1}, new Boolean[] {false},
                new String[] {clientId}, new String[] {"", "Line1"}, new String[] {"", ""}, new char[][] {{}, {}}, "", "",
                false, 5, new Boolean[] {true}, new Integer[] {10}, new Integer[] {3});
        // The client is built by hand, so the dacqProperties that Spring would inject are set
        // through reflection.
        ReflectionTestUtils.setField(client, "dacqProperties", dacqProperties);
        try {
            // The license is checked before connecting, and the result must leave MQTT disabled.
            client.checkLicense();
            client.addConnect(0);
            assertFalse(client.getMqttEnabled());
            @SuppressWarnings("unchecked")
            List<MqttAsyncClient> clients = (List<MqttAsyncClient>) ReflectionTestUtils.getField(client, "v3Clients");
            // The feed still gets one client object, but it is not connected.
            assertEquals(1, clients.size());
            assertFalse(clients.get(0).isConnected());
        } finally {
            // Removes feed 0 and the mqtt3 and mqtt5 paths in the working directory, if they
            // exist.
            client.disconnectDelete(0);
            Files.deleteIfExists(Paths.get("mqtt3"));
            Files.deleteIfExists(Paths.get("mqtt5"));
        }
    }
}
