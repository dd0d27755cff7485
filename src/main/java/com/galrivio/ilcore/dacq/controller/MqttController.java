/*
 * Serves a REST API that lists, adds, updates and deletes MQTT live-feed definitions. The feeds
 * are stored as parallel comma-separated list properties in
 * ./lda-properties/dacq_application.properties, where position i in each list belongs to feed i.
 * The exception is the systems, username and password lists, which keep a leading placeholder
 * entry, so feed i sits at i + 1 in them. Each add, update or delete request first runs the
 * license check on the shared DacqMqttClient. It then loads the file through a layout, edits the
 * lists by feed index, writes the whole file back, re-reads every list into typed arrays, and
 * pushes those arrays into the client before connecting or disconnecting the affected index. Every
 * endpoint answers with a JSON string, and caught failures carry the exception text under Message.
 */
package com.galrivio.ilcore.dacq.controller;

import com.galrivio.ilcore.dacq.mqtt.DacqMqttClient;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.PropertiesConfigurationLayout;
import org.apache.commons.configuration2.convert.DefaultListDelimiterHandler;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Keeps no feed state of its own: the properties file is the record of feeds and DacqMqttClient
 * holds the live per-feed arrays, and each endpoint that writes the file then hands the new values
 * to the client so both stay aligned by index.
 */
@RestController
@RequestMapping(value = "/fa/api/v1/mqtt-feed")
public class MqttController {

    private static final Logger LOGGER = LoggerFactory.getLogger(DacqMqttClient.class);

    /**
     * Shared client whose per-feed arrays are replaced wholesale after every file write; connect,
     * disconnect, addConnect and disconnectDelete are all called with a feed index, so that index
     * must match the feed's position in the properties file.
     */
    @Autowired
    DacqMqttClient dacqMqttClient;

    /**
     * Filled from the mqtt-livefeed.protocol.versions property, with Spring converting the
     * comma-separated value into the array; it is only echoed back by getVersions.
     */
    @Value("${mqtt-livefeed.protocol.versions}")
    private Integer[] versions;

    //returns the possible versions of the MQTT protocol used by the feed.
    @GetMapping(value = "/versions")
    @ResponseBody
    public String getVersions() {
        // Wraps the configured versions in an object under the key Versions; for example, a
        // property value of 3,5 gives {"Versions":[3,5]}.
        JSONObject json = new JSONObject();
        JSONArray jsonArr = new JSONArray(versions);
        json.put("Versions", jsonArr);
        return json.toString();
    }

    // returns all mqtt feeds configured
    @GetMapping(value = "/get-all-feeds")
    @ResponseBody
    public String getFeeds() {
        // The file is opened fresh on every call, so changes saved by the other endpoints appear
        // at once; this method only reads and never saves.
        try (FileInputStream in = new FileInputStream("./lda-properties/dacq_application.properties")) {
            PropertiesConfiguration config = new PropertiesConfiguration();
            // The default handler of PropertiesConfiguration does not split values; with ',' a
            // value such as a,b becomes the two-element list [a, b], one element per feed, which
            // is what lets index i pick feed i from each list.
            config.setListDelimiterHandler(new DefaultListDelimiterHandler(','));
            PropertiesConfigurationLayout layout = new PropertiesConfigurationLayout();
            // Loading through the layout fills config and also records the file's comments and
            // ordering, which the other endpoints rely on when they save the file back.
            layout.load(config, new InputStreamReader(in));
            //get current properties from mqtt-livefeed prefix
            List<Object> enabledList = config.getList("mqtt-livefeed.enabled");
            // Each list must hold one entry per feed (one more for systems and username) for the
            // index lookups in the loop below to line up.
            List<Object> urlList = config.getList("mqtt-livefeed.broker.url");
            List<Object> idList = config.getList("mqtt-livefeed.id");
            List<Object> systemsList = config.getList("mqtt-livefeed.systems");
            // No password list is read, so the listed feeds never carry passwords; update keeps
            // the stored password when a request built from this listing omits it.
            List<Object> userList = config.getList("mqtt-livefeed.broker.username");
            List<Object> topicList = config.getList("mqtt-livefeed.message.topic");
            List<Object> contentList = config.getList("mqtt-livefeed.message.content");
            List<Object> qosList = config.getList("mqtt-livefeed.message.qos");
            List<Object> retainList = config.getList("mqtt-livefeed.message.retain");
            List<Object> cleanList = config.getList("mqtt-livefeed.clean");
            List<Object> bufferSizeList = config.getList("mqtt-livefeed.buffer.size");
            List<Object> versionList = config.getList("mqtt-livefeed.version");
            JSONArray response = new JSONArray();

            // An empty first id is the marker deleteConfig writes when the last feed is removed,
            // so an empty array [] is returned rather than one blank feed.
            if (idList.get(0).equals("")) {  //if the id is nothing, then the user did not configure a mqtt feed previously
                return response.toString();
            } else {
                for (int i = 0; i < idList.size(); i++) { //loop through all feeds, adding details to the return Array of JSON Objects
                    JSONObject feed = new JSONObject();
                    // Boolean.valueOf yields true only for the text true (in any letter case); any
                    // other stored text, including an empty string, gives false.
                    feed.put("enabled", (Boolean.valueOf((String) enabledList.get(i))));
                    feed.put("brokerUrl", (String) urlList.get(i));
                    feed.put("id", (String) idList.get(i));
                    // Content is stored colon-joined, so a stored value of temp:speed is returned
                    // as ["temp","speed"].
                    feed.put("content", new JSONArray(((String) contentList.get(i)).split(":")));
                    // Systems and username are read at i + 1 because their lists start with a
                    // placeholder; with two feeds the systems list looks like [., A:B, C], so feed
                    // 1 reads C at index 2.
                    feed.put("systems", new JSONArray(((String) systemsList.get(i + 1)).split(":")));
                    feed.put("username", (String) userList.get(i + 1));
                    feed.put("topic", (String) topicList.get(i));
                    // qos, buffer size and version are stored as text and parsed back to numbers
                    // here, so the JSON carries numbers, not strings.
                    feed.put("qos", (Integer.valueOf((String) qosList.get(i))));
                    feed.put("retain", (Boolean.valueOf((String) retainList.get(i))));
                    feed.put("cleanSession", (Boolean.valueOf((String) cleanList.get(i))));
                    feed.put("bufferSize", (Integer.valueOf((String) bufferSizeList.get(i))));
                    feed.put("version", (Integer.valueOf((String) versionList.get(i))));
                    response.put(feed);
                }
            }
            return response.toString();
        } catch (IOException | JSONException | NullPointerException | ConfigurationException e) { //file manipulation and exception handling
            LOGGER.error("Error getting mqtt feeds:", e);
            JSONObject response = new JSONObject();
            response.put("Message", e.toString());
            return response.toString();
        }

    }

    // adds a mqtt feed to the config
    @PostMapping(value = "/add")
    @ResponseBody
    public String setMqttConfig(@RequestBody String body) {
        // The license is checked on each request, before getLicenseEnabled is read; when MQTT is
        // not licensed, the file is neither read nor written and Configured is false.
        dacqMqttClient.checkLicense();
        if (!dacqMqttClient.getLicenseEnabled()) {
            JSONObject response = new JSONObject();
            response.put("Configured", false);
            response.put("Message", "MQTT not enabled in license");
            return response.toString();
        } else {
            // The current lists are loaded so the new feed can be appended after the existing
            // ones; the input stream stays open until the try block ends, after the rewrite.
            try (FileInputStream in = new FileInputStream("./lda-properties/dacq_application.properties")) {
                PropertiesConfiguration config = new PropertiesConfiguration();
                config.setListDelimiterHandler(new DefaultListDelimiterHandler(','));
                PropertiesConfigurationLayout layout = new PropertiesConfigurationLayout();
                layout.load(config, new InputStreamReader(in));
                //get current properties from mqtt-livefeed prefix
                List<Object> enabledList = config.getList("mqtt-livefeed.enabled");
                List<Object> urlList = config.getList("mqtt-livefeed.broker.url");
                List<Object> idList = config.getList("mqtt-livefeed.id");
                List<Object> systemsList = config.getList("mqtt-livefeed.systems");
                List<Object> userList = config.getList("mqtt-livefeed.broker.username");
                // Unlike getFeeds, the password list is read here because every list, passwords
                // included, is written back with the new entry appended.
                List<Object> passList = config.getList("mqtt-livefeed.broker.password");
                List<Object> topicList = config.getList("mqtt-livefeed.message.topic");
                List<Object> contentList = config.getList("mqtt-livefeed.message.content");
                List<Object> qosList = config.getList("mqtt-livefeed.message.qos");
                List<Object> retainList = config.getList("mqtt-livefeed.message.retain");
                List<Object> cleanList = config.getList("mqtt-livefeed.clean");
                List<Object> bufferSizeList = config.getList("mqtt-livefeed.buffer.size");
                List<Object> versionList = config.getList("mqtt-livefeed.version");

                // A missing required key (enabled, brokerUrl, username, password, topic, content,
                // systems, qos or retain) makes the org.json getter throw JSONException, which the
                // catch below reports as Configured false.
                JSONObject postBody = new JSONObject(body);
                String enabled = String.valueOf(postBody.getBoolean("enabled")); //enabled status of the feed
                String url = postBody.getString("brokerUrl"); //broker url
                // Constructing a Paho client checks the broker URL's form and throws on one it
                // cannot use, so a bad URL fails here, before anything is written; this client is
                // never connected.
                MqttClient check = new MqttClient(url, "1"); //check if the mqtt client will be able to work, using provided details.
                check = null; //get rid of our mqtt client before using another for the feed
                String username = postBody.getString("username"); //username of the broker
                String password = postBody.getString("password"); //password to connect to broker
                String topic = postBody.getString("topic"); //topic assigned to the feed
                // Optional keys fall back to defaults when absent: cleanSession false, bufferSize
                // 1 and version 3. A key that is present but of the wrong type still throws.
                String clean = "false";
                if (postBody.has("cleanSession")) {
                    clean = String.valueOf(postBody.getBoolean("cleanSession"));  //clean session status of the feed
                }

                String bufferSize = "1";
                if (postBody.has("bufferSize")) {
                    bufferSize = String.valueOf(postBody.getInt("bufferSize"));
                }

                String version = "3";
                if (postBody.has("version")) {
                    version = String.valueOf(postBody.getInt("version"));
                }

                // An empty topic is rejected with a plain Exception, which the catch reports like
                // every other error, with Configured false.
                if (topic.length() == 0) { //topic has to be provided to create the feed
                    throw new Exception("Topic cannot be empty");
                }

                JSONArray contentArray = postBody.getJSONArray("content"); //the content selected by the user to send in the feed
                if (contentArray.length() == 0) { //make sure there is at least one item to be selected
                    throw new Exception("Content parameter cannot be empty");
                }
                String content = "";
                // For ["temp","speed"] this builds temp:speed:, and chop below drops the final
                // colon to give temp:speed; an item that itself contains a colon would be read
                // back by getFeeds as two items.
                for (int i = 0; i < contentArray.length(); i++) {  //make the json array for content into colon delimeted string
                    content += contentArray.getString(i) + ":";
                }
                content = StringUtils.chop(content);
                JSONArray systemsArray = postBody.getJSONArray("systems");
                if (systemsArray.length() == 0) { //Systems is an array of possible systems the user would like to send information about
                    throw new Exception("Systems parameter cannot be empty");
                }
                String systems = "";
                // Systems are joined the same way, and deleteSystemConfig later splits this string
                // on the colon to remove a single system.
                for (int i = 0; i < systemsArray.length(); i++) {  //change the json array for systems into a colon delimilited string
                    systems += systemsArray.getString(i) + ":";
                }
                systems = StringUtils.chop(systems);
                // qos is turned into text before the range check, and each getInt call parses the
                // key again; for example, qos 3 skips to the else branch, which throws the
                // out-of-range error.
                String qos = String.valueOf(postBody.getInt("qos"));  //qos of the feed
                if (postBody.getInt("qos") >= 0 && postBody.getInt("qos") <= 2) { //possible qos is 0, 1, or 2 with no other options
                    String retain = String.valueOf(postBody.getBoolean("retain")); //retain status of the feed

                    // When the file holds only the empty marker, getList gives one-element lists
                    // containing "", so those lists are replaced by fresh ones to avoid keeping a
                    // blank feed 0. Systems, username and password are left alone because their
                    // first element is the placeholder that must stay ahead of feed 0.
                    if (idList.get(0).equals("")) { //sets the arrays to be array lists so that they can grow rather than fixed.
                        enabledList = new ArrayList<>();
                        idList = new ArrayList<>();
                        contentList = new ArrayList<>();
                        urlList = new ArrayList<>();
                        topicList = new ArrayList<>();
                        qosList = new ArrayList<>();
                        retainList = new ArrayList<>();
                        cleanList = new ArrayList<>();
                        bufferSizeList = new ArrayList<>();
                        versionList = new ArrayList<>();
                    }
                    enabledList.add(enabled); //adds all the extracted user values into the arrays are lists to be re-added into the config file
                    urlList.add(url);
                    // A random UUID becomes the feed's id; update and delete find a feed by this
                    // id rather than by its position.
                    String uniqueID = UUID.randomUUID().toString(); //creates a random id for a feed
                    idList.add(uniqueID);
                    // Appending keeps all lists aligned: with two feeds already present, the new
                    // feed lands at id index 2 and at systems, username and password index 3, just
                    // after the placeholder and the two existing entries.
                    systemsList.add(systems);
                    userList.add(username);
                    passList.add(password);
                    topicList.add(topic);
                    contentList.add(content);
                    qosList.add(qos);
                    retainList.add(retain);
                    cleanList.add(clean);
                    bufferSizeList.add(bufferSize);
                    versionList.add(version);
                    // setProperty with a list replaces all of the key's values with the list's
                    // elements, and when saved the layout keeps each key's position and comments.
                    config.setProperty("mqtt-livefeed.enabled", enabledList); //sets the properties and saves them to the file
                    config.setProperty("mqtt-livefeed.id", idList);
                    config.setProperty("mqtt-livefeed.systems", systemsList);
                    config.setProperty("mqtt-livefeed.broker.url", urlList);
                    config.setProperty("mqtt-livefeed.broker.username", userList);
                    config.setProperty("mqtt-livefeed.broker.password", passList);
                    config.setProperty("mqtt-livefeed.message.topic", topicList);
                    config.setProperty("mqtt-livefeed.message.content", contentList);
                    config.setProperty("mqtt-livefeed.message.qos", qosList);
                    config.setProperty("mqtt-livefeed.message.retain", retainList);
                    config.setProperty("mqtt-livefeed.clean", cleanList);
                    config.setProperty("mqtt-livefeed.buffer.size", bufferSizeList);
                    config.setProperty("mqtt-livefeed.version", versionList);
                    // Opening with append false truncates the file before the layout writes the
                    // complete configuration back. If this write throws, the client is left
                    // untouched, because the refresh below comes after it.
                    try (FileWriter out = new FileWriter("./lda-properties/dacq_application.properties", false)) {
                        layout.save(config, out);
                    }

                    //new feed created, so getting all new values from dacq_application.properties
                    String[] enabledString = config.getStringArray("mqtt-livefeed.enabled");
                    Boolean[] enabledArr = new Boolean[enabledString.length];
                    for (int i = 0; i < enabledString.length; i++) {
                        enabledArr[i] = Boolean.valueOf(enabledString[i]);
                    }

                    String[] cleanString = config.getStringArray("mqtt-livefeed.clean");
                    Boolean[] cleanArr = new Boolean[enabledString.length];
                    for (int i = 0; i < cleanString.length; i++) {
                        cleanArr[i] = Boolean.valueOf(cleanString[i]);
                    }

                    String[] urlString = config.getStringArray("mqtt-livefeed.broker.url");

                    String[] userString = config.getStringArray("mqtt-livefeed.broker.username");

                    String[] idString = config.getStringArray("mqtt-livefeed.id");

                    String[] systemsString = config.getStringArray("mqtt-livefeed.systems");

                    String[] passString = config.getStringArray("mqtt-livefeed.broker.password");
                    // Passwords are handed to the client as char arrays, one per stored entry,
                    // with the placeholder at index 0.
                    char[][] passArr = new char[passString.length][];

                    for (int i = 0; i < passString.length; i++) {
                        passArr[i] = passString[i].toCharArray();
                    }

                    String[] topicString = config.getStringArray("mqtt-livefeed.message.topic");

                    String[] contentString = config.getStringArray("mqtt-livefeed.message.content");

                    // qos, buffer size and version are parsed back from their stored text into
                    // Integer arrays for the client setters.
                    String[] qosString = config.getStringArray("mqtt-livefeed.message.qos");
                    Integer[] qosArr = new Integer[qosString.length];
                    for (int i = 0; i < qosString.length; i++) {
                        qosArr[i] = Integer.valueOf(qosString[i]);
                    }

                    String[] bufferSizeString = config.getStringArray("mqtt-livefeed.buffer.size");
                    Integer[] bufferArr = new Integer[bufferSizeString.length];
                    for (int i = 0; i < bufferSizeString.length; i++) {
                        bufferArr[i] = Integer.valueOf(bufferSizeString[i]);
                    }

                    String[] versionString = config.getStringArray("mqtt-livefeed.version");
                    Integer[] versionArr = new Integer[versionString.length];
                    for (int i = 0; i < versionString.length; i++) {
                        versionArr[i] = Integer.valueOf(versionString[i]);
                    }

                    String[] retainString = config.getStringArray("mqtt-livefeed.message.retain");
                    Boolean[] retainArr = new Boolean[retainString.length];
                    for (int i = 0; i < retainString.length; i++) {
                        retainArr[i] = Boolean.valueOf(retainString[i]);
                    }

                    //sets all mqtt clients to use the added feed
                    dacqMqttClient.setMqttBrokerUrl(urlString);
                    dacqMqttClient.setMqttPropertyEnabled(enabledArr);
                    dacqMqttClient.setPassword(passArr);
                    dacqMqttClient.setQos(qosArr);
                    dacqMqttClient.setRetain(retainArr);
                    dacqMqttClient.setTopic(topicString);
                    dacqMqttClient.setContent(contentString);
                    dacqMqttClient.setUserName(userString);
                    dacqMqttClient.setId(idString);
                    dacqMqttClient.setSystems(systemsString);
                    dacqMqttClient.setCleanSession(cleanArr);
                    dacqMqttClient.setBufferSize(bufferArr);
                    dacqMqttClient.setVersion(versionArr);
                    // The new feed is always the last entry, so its index is the URL count minus
                    // one; with three feeds after the add, this calls addConnect(2).
                    dacqMqttClient.addConnect(urlString.length - 1); //adds the last item to connect to broker
                    JSONObject response = new JSONObject();
                    response.put("Configured", true);
                    response.put("Message", "MQTT Feed Successfully Created");
                    return response.toString();
                } else {
                    // Reached for a qos outside 0 to 2; the save sits inside the if branch, so the
                    // file is not changed.
                    throw new Exception("Qos is not of value 0, 1, or 2");
                }


            } catch (Exception e) { //values from body issues, file manipulation and exception handling
                LOGGER.error("Error adding mqtt feed:", e);
                JSONObject response = new JSONObject();
                response.put("Configured", false);
                response.put("Message", e.toString());
                return response.toString();
            }
        }
    }

    // Update a feed already configured
    @PostMapping(value = "/update")
    @ResponseBody
    public String updateConfig(@RequestBody String body) {
        dacqMqttClient.checkLicense();
        if (!dacqMqttClient.getLicenseEnabled()) {
            JSONObject response = new JSONObject();
            response.put("Configured", false);
            response.put("Message", "MQTT not enabled in license");
            return response.toString();
        } else {
            // Unlike add, the body is validated before the lists are read, and the feed is located
            // by its id instead of being appended.
            try (FileInputStream in = new FileInputStream("./lda-properties/dacq_application.properties")) {
                PropertiesConfiguration config = new PropertiesConfiguration();
                config.setListDelimiterHandler(new DefaultListDelimiterHandler(','));
                PropertiesConfigurationLayout layout = new PropertiesConfigurationLayout();
                layout.load(config, new InputStreamReader(in));

                JSONObject postBody = new JSONObject(body);
                String enabled = String.valueOf(postBody.getBoolean("enabled")); //enabled status of the feed
                String url = postBody.getString("brokerUrl"); //broker url
                MqttClient check = new MqttClient(url, "1"); //check if the mqtt client will be able to work, using provided details.
                check = null; //get rid of our mqtt client before using another for the feed
                String username = postBody.getString("username"); //username of the broker
                String password = postBody.optString("password", null); //password to connect to broker, none keeps the stored one (the list of feeds does not show it)
                String topic = postBody.getString("topic"); //topic assigned to the feed
                // cleanSession here, and bufferSize, version and id below, are required on update
                // and have no defaults as in add; a missing one throws JSONException before
                // anything is written.
                String clean = String.valueOf(postBody.getBoolean("cleanSession"));  //clean session status of the feed

                if (topic.length() == 0) { //topic has to be provided to create the feed
                    throw new Exception("Topic cannot be empty");
                }

                JSONArray contentArray = postBody.getJSONArray("content"); //the content selected by the user to send in the feed
                if (contentArray.length() == 0) { //make sure there is at least one item to be selected
                    throw new Exception("Content parameter cannot be empty");
                }
                String content = "";
                for (int i = 0; i < contentArray.length(); i++) { //make the json array for content into colon delimeted string
                    content += contentArray.getString(i) + ":";

                }
                // The content and systems selections are joined with colons the same way as in
                // add, so [a,b] is stored as a:b.
                content = StringUtils.chop(content);
                JSONArray systemsArray = postBody.getJSONArray("systems");
                if (systemsArray.length() == 0) { //Systems is an array of possible systems the user would like to send information about
                    throw new Exception("Systems parameter cannot be empty");
                }
                String systems = "";
                for (int i = 0; i < systemsArray.length(); i++) { //change the json array for systems into a colon delimilited string
                    systems += systemsArray.getString(i) + ":";
                }
                systems = StringUtils.chop(systems);
                String qos = String.valueOf(postBody.getInt("qos")); //qos of the feed
                // An out-of-range qos jumps to the else branch before any list is read.
                if (postBody.getInt("qos") >= 0 && postBody.getInt("qos") <= 2) { //possible qos is 0, 1, or 2 with no other options
                    String bufferSize = String.valueOf(postBody.getInt("bufferSize"));
                    String version = String.valueOf(postBody.getInt("version"));
                    String retain = String.valueOf(postBody.getBoolean("retain")); //retain status of the feed
                    String id = postBody.getString("id");

                    //get current properties from mqtt-livefeed prefix
                    List<Object> enabledList = config.getList("mqtt-livefeed.enabled");
                    List<Object> urlList = config.getList("mqtt-livefeed.broker.url");
                    List<Object> idList = config.getList("mqtt-livefeed.id");
                    List<Object> systemsList = config.getList("mqtt-livefeed.systems");
                    List<Object> userList = config.getList("mqtt-livefeed.broker.username");
                    List<Object> passList = config.getList("mqtt-livefeed.broker.password");
                    List<Object> topicList = config.getList("mqtt-livefeed.message.topic");
                    List<Object> contentList = config.getList("mqtt-livefeed.message.content");
                    List<Object> qosList = config.getList("mqtt-livefeed.message.qos");
                    List<Object> retainList = config.getList("mqtt-livefeed.message.retain");
                    List<Object> cleanList = config.getList("mqtt-livefeed.clean");
                    List<Object> bufferSizeList = config.getList("mqtt-livefeed.buffer.size");
                    List<Object> versionList = config.getList("mqtt-livefeed.version");
                    // Because an unknown id is rejected here, the loop below always finds a match,
                    // and the success reply is only sent after a feed has been changed.
                    if (!idList.contains(id)) {
                        throw new Exception("No MQTT feed with id " + id);
                    }
                    for (int i = 0; i < idList.size(); i++) {

                        // The id's position i is the feed index; systems, username and password
                        // are updated at i + 1 because of their placeholder. For example, updating
                        // the second feed sets topic index 1 and username index 2.
                        if (idList.get(i).equals(id)) {
                            enabledList.set(i, enabled); //enabled
                            urlList.set(i, url); // brokerUrl
                            systemsList.set(i + 1, systems);
                            userList.set(i + 1, username);
                            passList.set(i + 1, password == null ? passList.get(i + 1) : password);
                            topicList.set(i, topic);
                            contentList.set(i, content);
                            qosList.set(i, qos);
                            retainList.set(i, retain);
                            cleanList.set(i, clean);
                            bufferSizeList.set(i, bufferSize);
                            versionList.set(i, version);
                            // The id list is not written back, since a feed keeps its id across
                            // updates.
                            config.setProperty("mqtt-livefeed.enabled", enabledList); //sets the properties and saves them to the file
                            config.setProperty("mqtt-livefeed.broker.url", urlList);
                            config.setProperty("mqtt-livefeed.systems", systemsList);
                            config.setProperty("mqtt-livefeed.broker.username", userList);
                            config.setProperty("mqtt-livefeed.broker.password", passList);
                            config.setProperty("mqtt-livefeed.message.topic", topicList);
                            config.setProperty("mqtt-livefeed.message.content", contentList);
                            config.setProperty("mqtt-livefeed.message.qos", qosList);
                            config.setProperty("mqtt-livefeed.message.retain", retainList);
                            config.setProperty("mqtt-livefeed.clean", cleanList);
                            config.setProperty("mqtt-livefeed.buffer.size", bufferSizeList);
                            config.setProperty("mqtt-livefeed.version", versionList);
                            // The save, the refresh and the reconnect all run inside the loop for
                            // the matched index only.
                            try (FileWriter out = new FileWriter("./lda-properties/dacq_application.properties", false)) {
                                layout.save(config, out);
                            }

                            //mqtt feed has been updated, getting all new information from dacq_application property file
                            String[] enabledString = config.getStringArray("mqtt-livefeed.enabled");
                            Boolean[] enabledArr = new Boolean[enabledString.length];
                            for (int j = 0; j < enabledString.length; j++) {
                                enabledArr[j] = Boolean.valueOf(enabledString[j]);
                            }

                            String[] cleanString = config.getStringArray("mqtt-livefeed.clean");
                            Boolean[] cleanArr = new Boolean[enabledString.length];
                            for (int j = 0; j < cleanString.length; j++) {
                                cleanArr[j] = Boolean.valueOf(cleanString[j]);
                            }

                            String[] urlString = config.getStringArray("mqtt-livefeed.broker.url");

                            String[] userString = config.getStringArray("mqtt-livefeed.broker.username");

                            String[] systemsString = config.getStringArray("mqtt-livefeed.systems");

                            String[] passString = config.getStringArray("mqtt-livefeed.broker.password");
                            char[][] passArr = new char[passString.length][];
                            for (int j = 0; j < passString.length; j++) {
                                passArr[j] = passString[j].toCharArray();
                            }

                            String[] topicString = config.getStringArray("mqtt-livefeed.message.topic");

                            String[] contentString = config.getStringArray("mqtt-livefeed.message.content");

                            String[] qosString = config.getStringArray("mqtt-livefeed.message.qos");
                            Integer[] qosArr = new Integer[qosString.length];
                            for (int j = 0; j < qosString.length; j++) {
                                qosArr[j] = Integer.valueOf(qosString[j]);
                            }

                            String[] bufferSizeString = config.getStringArray("mqtt-livefeed.buffer.size");
                            Integer[] bufferArr = new Integer[bufferSizeString.length];
                            for (int j = 0; j < bufferSizeString.length; j++) {
                                bufferArr[j] = Integer.valueOf(bufferSizeString[j]);
                            }

                            String[] versionString = config.getStringArray("mqtt-livefeed.version");
                            Integer[] versionArr = new Integer[versionString.length];
                            for (int j = 0; j < versionString.length; j++) {
                                versionArr[j] = Integer.valueOf(versionString[j]);
                            }

                            String[] retainString = config.getStringArray("mqtt-livefeed.message.retain");
                            Boolean[] retainArr = new Boolean[retainString.length];
                            for (int j = 0; j < retainString.length; j++) {
                                retainArr[j] = Boolean.valueOf(retainString[j]);
                            }

                            //set the updated values to all mqtt clients, disconnecting the previous configuration
                            dacqMqttClient.disconnect(i);
                            dacqMqttClient.setMqttBrokerUrl(urlString);
                            dacqMqttClient.setMqttPropertyEnabled(enabledArr);
                            dacqMqttClient.setPassword(passArr);
                            dacqMqttClient.setQos(qosArr);
                            dacqMqttClient.setRetain(retainArr);
                            dacqMqttClient.setTopic(topicString);
                            dacqMqttClient.setContent(contentString);
                            dacqMqttClient.setSystems(systemsString);
                            dacqMqttClient.setUserName(userString);
                            dacqMqttClient.setCleanSession(cleanArr);
                            dacqMqttClient.setBufferSize(bufferArr);
                            dacqMqttClient.setVersion(versionArr);
                            dacqMqttClient.connect(i);
                            // Ids are random UUIDs, so the first match ends the search.
                            break;
                        }

                    }

                    JSONObject response = new JSONObject();
                    response.put("Configured", true);
                    response.put("Message", "MQTT Feed Successfully Updated");
                    return response.toString();
                } else {
                    throw new Exception("Qos is not of value 0, 1, or 2");
                }

            } catch (Exception e) { //values from body issues, file manipulation and exception handling
                LOGGER.error("Error updating mqtt feed:", e);
                JSONObject response = new JSONObject();
                response.put("Configured", false);
                response.put("Message", e.toString());
                return response.toString();
            }
        }
    }


    // deleting mqtt feed
    @DeleteMapping(value = "/delete")
    @ResponseBody
    public String deleteConfig(@RequestBody String body) {
        dacqMqttClient.checkLicense();
        if (!dacqMqttClient.getLicenseEnabled()) {
            JSONObject response = new JSONObject();
            response.put("Configured", false);
            response.put("Message", "MQTT not enabled in license");
            return response.toString();
        } else {
            try (FileInputStream in = new FileInputStream("./lda-properties/dacq_application.properties")) {
                PropertiesConfiguration config = new PropertiesConfiguration();
                config.setListDelimiterHandler(new DefaultListDelimiterHandler(','));
                PropertiesConfigurationLayout layout = new PropertiesConfigurationLayout();
                layout.load(config, new InputStreamReader(in));

                // The body must be JSON holding the id of the feed to remove, as returned by
                // getFeeds.
                JSONObject postBody = new JSONObject(body);
                String id = postBody.getString("id"); //id of the feed that will be removed from the file

                //get current properties from mqtt-livefeed prefix
                List<Object> enabledList = config.getList("mqtt-livefeed.enabled");
                List<Object> urlList = config.getList("mqtt-livefeed.broker.url");
                List<Object> idList = config.getList("mqtt-livefeed.id");
                List<Object> systemsList = config.getList("mqtt-livefeed.systems");
                List<Object> userList = config.getList("mqtt-livefeed.broker.username");
                List<Object> passList = config.getList("mqtt-livefeed.broker.password");
                List<Object> topicList = config.getList("mqtt-livefeed.message.topic");
                List<Object> contentList = config.getList("mqtt-livefeed.message.content");
                List<Object> qosList = config.getList("mqtt-livefeed.message.qos");
                List<Object> retainList = config.getList("mqtt-livefeed.message.retain");
                List<Object> cleanList = config.getList("mqtt-livefeed.clean");
                List<Object> bufferSizeList = config.getList("mqtt-livefeed.buffer.size");
                List<Object> versionList = config.getList("mqtt-livefeed.version");
                // An unknown id is thrown as ConfigurationException, one of the two types this
                // method's catch handles, which yields a reply with Deleted false.
                if (!idList.contains(id)) {
                    throw new ConfigurationException("No MQTT feed with id " + id);
                }
                for (int i = 0; i < idList.size(); i++) {

                    if (idList.get(i).equals(id)) {
                        // When other feeds remain, the entry is removed from each list, and later
                        // feeds shift down one index; for example, deleting feed 1 of three moves
                        // feed 2 to index 1.
                        if (idList.size() > 1) {
                            //remove the values stored in the lists in order to remove the feed.
                            enabledList.remove(i);
                            idList.remove(i);
                            // Using i + 1 skips the placeholder, so deleting feed 0 removes
                            // element 1 and keeps the placeholder at index 0.
                            systemsList.remove(i + 1);
                            urlList.remove(i);
                            userList.remove(i + 1);
                            passList.remove(i + 1);
                            topicList.remove(i);
                            contentList.remove(i);
                            qosList.remove(i);
                            retainList.remove(i);
                            cleanList.remove(i);
                            bufferSizeList.remove(i);
                            versionList.remove(i);

                            // The shortened lists replace the old values, including the id list,
                            // so positions in the file match the shifted feed indexes.
                            config.setProperty("mqtt-livefeed.enabled", enabledList);
                            config.setProperty("mqtt-livefeed.broker.url", urlList);
                            config.setProperty("mqtt-livefeed.id", idList);
                            config.setProperty("mqtt-livefeed.systems", systemsList);
                            config.setProperty("mqtt-livefeed.broker.username", userList);
                            config.setProperty("mqtt-livefeed.broker.password", passList);
                            config.setProperty("mqtt-livefeed.message.topic", topicList);
                            config.setProperty("mqtt-livefeed.message.content", contentList);
                            config.setProperty("mqtt-livefeed.message.qos", qosList);
                            config.setProperty("mqtt-livefeed.message.retain", retainList);
                            config.setProperty("mqtt-livefeed.clean", cleanList);
                            config.setProperty("mqtt-livefeed.buffer.size", bufferSizeList);
                            config.setProperty("mqtt-livefeed.version", versionList);
                            try (FileWriter out = new FileWriter("./lda-properties/dacq_application.properties", false)) {
                                layout.save(config, out);
                            }

                            //feed has been deleted, getting all new information from dacq_application property file
                            String[] enabledString = config.getStringArray("mqtt-livefeed.enabled");
                            Boolean[] enabledArr = new Boolean[enabledString.length];
                            for (int j = 0; j < enabledString.length; j++) {
                                enabledArr[j] = Boolean.valueOf(enabledString[j]);
                            }

                            String[] cleanString = config.getStringArray("mqtt-livefeed.clean");
                            Boolean[] cleanArr = new Boolean[enabledString.length];
                            for (int j = 0; j < cleanString.length; j++) {
                                cleanArr[j] = Boolean.valueOf(cleanString[j]);
                            }

                            String[] urlString = config.getStringArray("mqtt-livefeed.broker.url");

                            String[] userString = config.getStringArray("mqtt-livefeed.broker.username");

                            String[] idString = config.getStringArray("mqtt-livefeed.id");

                            String[] systemsString = config.getStringArray("mqtt-livefeed.systems");

                            String[] passString = config.getStringArray("mqtt-livefeed.broker.password");
                            char[][] passArr = new char[passString.length][];
                            for (int j = 0; j < passString.length; j++) {
                                passArr[j] = passString[j].toCharArray();
                            }

                            String[] topicString = config.getStringArray("mqtt-livefeed.message.topic");

                            String[] contentString = config.getStringArray("mqtt-livefeed.message.content");

                            String[] qosString = config.getStringArray("mqtt-livefeed.message.qos");
                            Integer[] qosArr = new Integer[qosString.length];
                            for (int j = 0; j < qosString.length; j++) {
                                qosArr[j] = Integer.valueOf(qosString[j]);
                            }

                            String[] bufferSizeString = config.getStringArray("mqtt-livefeed.buffer.size");
                            Integer[] bufferArr = new Integer[bufferSizeString.length];
                            for (int j = 0; j < bufferSizeString.length; j++) {
                                bufferArr[j] = Integer.valueOf(bufferSizeString[j]);
                            }

                            String[] retainString = config.getStringArray("mqtt-livefeed.message.retain");
                            Boolean[] retainArr = new Boolean[retainString.length];
                            for (int j = 0; j < retainString.length; j++) {
                                retainArr[j] = Boolean.valueOf(retainString[j]);
                            }

                            String[] versionString = config.getStringArray("mqtt-livefeed.version");
                            Integer[] versionArr = new Integer[versionString.length];
                            for (int j = 0; j < versionString.length; j++) {
                                versionArr[j] = Integer.valueOf(versionString[j]);
                            }
                            //set the updated values to all mqtt clients, disconnecting the deleted feed
                            dacqMqttClient.disconnectDelete(i);
                            dacqMqttClient.setMqttBrokerUrl(urlString);
                            dacqMqttClient.setMqttPropertyEnabled(enabledArr);
                            dacqMqttClient.setPassword(passArr);
                            dacqMqttClient.setQos(qosArr);
                            dacqMqttClient.setRetain(retainArr);
                            dacqMqttClient.setTopic(topicString);
                            dacqMqttClient.setContent(contentString);
                            dacqMqttClient.setId(idString);
                            dacqMqttClient.setSystems(systemsString);
                            dacqMqttClient.setUserName(userString);
                            dacqMqttClient.setCleanSession(cleanArr);
                            dacqMqttClient.setBufferSize(bufferArr);
                            dacqMqttClient.setVersion(versionArr);

                        } else {
                            // Deleting the only feed writes markers instead of removing keys. The
                            // per-feed keys get "", which getFeeds and add treat as no feeds.
                            // Systems, username and password get ".", which becomes the lone
                            // placeholder that a later add appends after.
                            config.setProperty("mqtt-livefeed.enabled", "");
                            config.setProperty("mqtt-livefeed.broker.url", "");
                            config.setProperty("mqtt-livefeed.id", "");
                            config.setProperty("mqtt-livefeed.systems", ".");
                            config.setProperty("mqtt-livefeed.broker.username", ".");
                            config.setProperty("mqtt-livefeed.broker.password", ".");
                            config.setProperty("mqtt-livefeed.message.topic", "");
                            config.setProperty("mqtt-livefeed.message.content", "");
                            config.setProperty("mqtt-livefeed.message.qos", "");
                            config.setProperty("mqtt-livefeed.message.retain", "");
                            config.setProperty("mqtt-livefeed.clean", "");
                            config.setProperty("mqtt-livefeed.buffer.size", "");
                            config.setProperty("mqtt-livefeed.version", "");
                            try (FileWriter out = new FileWriter("./lda-properties/dacq_application.properties", false)) {
                                layout.save(config, out);
                            }
                            // On this path only the disconnect runs; the client's arrays are left
                            // as they were.
                            dacqMqttClient.disconnectDelete(i);
                        }
                        break;
                    }

                }

                // Reached only after the matching feed was removed, since an unknown id throws
                // above.
                JSONObject response = new JSONObject();
                response.put("Configured", true);
                response.put("Message", "MQTT Feed Successfully Deleted");
                return response.toString();

            } catch (IOException | ConfigurationException e) { //file manipulation and exception handling
                LOGGER.error("Error deleting mqtt feed:", e);
                JSONObject response = new JSONObject();
                response.put("Deleted", false);
                response.put("Message", e.toString());
                return response.toString();
            }
        }
    }

    // deleting a system from all possible feeds
    @DeleteMapping(value = "/delete-system")
    @ResponseBody
    public String deleteSystemConfig(@RequestBody String system) {
        dacqMqttClient.checkLicense();
        if (!dacqMqttClient.getLicenseEnabled()) {
            JSONObject response = new JSONObject();
            response.put("Configured", false);
            response.put("Message", "MQTT not enabled in license");
            return response.toString();
        } else {
            // The request body is the raw system name, not JSON, and it is compared exactly with
            // each colon-separated entry.
            try (FileInputStream in = new FileInputStream("./lda-properties/dacq_application.properties")) {
                PropertiesConfiguration config = new PropertiesConfiguration();
                config.setListDelimiterHandler(new DefaultListDelimiterHandler(','));
                PropertiesConfigurationLayout layout = new PropertiesConfigurationLayout();
                layout.load(config, new InputStreamReader(in));
                //get current properties from mqtt-livefeed prefix
                String[] systemsString = config.getStringArray("mqtt-livefeed.systems");
                String[] idString = config.getStringArray("mqtt-livefeed.id");
                List<String> emptiedIds = new ArrayList<>();
                //loop through all the systems in the array
                for (int i = 1; i < systemsString.length; i++) { //starts at index 1 as index 0 is a dummy value to be able to do .split(":") as opposed to .split(".:")
                    String[] iSystems = systemsString[i].split(":"); //split each string in the array on the the colon
                    // removeElement drops only the first equal entry and returns a new array,
                    // unchanged if the system is absent; for example, A:B:C without B gives [A,
                    // C], which is re-joined as A:C.
                    iSystems = ArrayUtils.removeElement(iSystems, system); //remove the system that needs to be deleted
                    //if the array is now empty it means the system provided was the only system in the feed, so the whole feed must be deleted (after the loop)
                    if (iSystems.length == 0) {
                        // An emptied feed keeps its old systems string in the array, so the lists
                        // stay aligned until deleteConfig removes the whole feed.
                        emptiedIds.add(idString[i - 1]);
                    } else {
                        systemsString[i] = String.join(":", iSystems);
                    }
                }
                // The edited systems are saved before any feed is deleted because deleteConfig
                // reloads the file from disk; without this save, those reloads would bring the
                // removed system back.
                config.setProperty("mqtt-livefeed.systems", systemsString);
                try (FileWriter out = new FileWriter("./lda-properties/dacq_application.properties", false)) {
                    layout.save(config, out);
                }
                // The client receives the systems array in the file's layout, with the placeholder
                // at index 0.
                dacqMqttClient.setSystems(systemsString);
                for (String id : emptiedIds) { //delete the feeds that had only this system
                    // Each emptied feed is deleted by id, and deleteConfig reloads the file every
                    // time, so index shifts from earlier deletions do not matter. A UUID holds
                    // only hex digits and hyphens, so building the JSON by concatenation needs no
                    // escaping.
                    String deleted = deleteConfig("{\"id\":\"" + id + "\"}");
                    // optBoolean returns false when Configured is missing, as in deleteConfig's
                    // Deleted failure reply, so any failure stops the loop and that reply is
                    // returned. Earlier deletions and the saved system edit stay in place.
                    if (!new JSONObject(deleted).optBoolean("Configured")) {
                        return deleted;
                    }
                }

                JSONObject response = new JSONObject();
                response.put("Configured", true);
                response.put("Message", "System Successfully Deleted from MQTT Feed");
                return response.toString();


            } catch (IOException | ConfigurationException e) { //file manipulation and exception handling
                LOGGER.error("Error deleting system from mqtt feed:", e);
                JSONObject response = new JSONObject();
                response.put("System Deleted", false);
                response.put("Message", e.toString());
                return response.toString();
            }
        }
    }
}
