/*
 * Manages a set of outgoing MQTT feeds, one per broker URL index, that publish JSON messages
 * through either the Paho v3 or v5 async client. Configuration arrives as parallel arrays indexed
 * by feed. After construction, afterInit checks the license over REST, writes defaults for buffer
 * size, clean session and version back to the properties file, then creates a v3 and a v5 client
 * for every feed and connects the enabled ones. The client and persistence lists are indexed by
 * feed: addConnect appends an entry to each, connect replaces it and disconnectDelete removes it.
 * connectedFeeds counts live connections and is capped by the licensed allowedFeeds, and publish
 * filters each feed by colon-separated system and content lists.
 */
package com.galrivio.ilcore.dacq.mqtt;

import com.galrivio.ap.configuration.DacqProperties;
import com.galrivio.ap.fileutils.APFileUtils;
import com.galrivio.il.commons.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.net.SocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.PropertiesConfigurationLayout;
import org.apache.commons.configuration2.convert.DefaultListDelimiterHandler;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import org.eclipse.paho.mqttv5.client.MqttConnectionOptions;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

/**
 * Client used to actually connect and communicate with MQTT using the paho client.
 */
@Component
public class DacqMqttClient {
    
    /**
     * Compared with version[index]; in addConnect, connect and disconnect any value other than 3
     * selects the v5 client.
     */
    private final int VERSION_3 = 3;
    /**
     * Only deleteV5 compares against this value; elsewhere v5 is the fallback for every non-3
     * version.
     */
    private final int VERSION_5 = 5;
    
    private final String NEWLINE = "\n";
    
    @Autowired
    DacqProperties dacqProperties;
    
    private static final Logger LOGGER = LoggerFactory.getLogger(DacqMqttClient.class);
    
    /**
     * Both a v3 and a v5 client are created for every feed, so both lists hold an entry per feed
     * index even though only the one matching version[index] is ever connected.
     */
    private List<MqttAsyncClient> v3Clients;
    private List<org.eclipse.paho.mqttv5.client.MqttAsyncClient> v5Clients;
    /**
     * File persistence for each client, rooted at ./mqtt3 or ./mqtt5; the entry at an index
     * belongs to the client at the same index.
     */
    private List<MqttDefaultFilePersistence> v3Persistance;
    private List<org.eclipse.paho.mqttv5.client.persist.MqttDefaultFilePersistence> v5Persistance;
    
    private DacqMqttCallback callback;
    
    /**
     * ksPass holds the decrypted keystore password used by getSocketFactory; getSSLProperties may
     * overwrite it with a value re-read from the properties file.
     */
    private String ksPath;
    private String ksPass;
    
    private Boolean reconnect;
    private Integer connectTime;
    
    /**
     * Set by checkLicense. connectedFeeds rises on each successful connect and falls on each
     * forced disconnect, and no new connection is opened once it reaches allowedFeeds.
     */
    private boolean mqttLicenseEnabled;
    private int allowedFeeds;
    private int connectedFeeds;
    /**
     * Per-feed settings indexed by feed number; userName, password and systems are read at index +
     * 1, so they need one more entry than there are broker URLs.
     */
    private Boolean[] mqttPropertyEnabled;
    private String[] mqttBrokerUrl;
    private String[] topic;
    private String[] content;
    private Integer[] qos;
    private Boolean[] retain;
    private String[] clientId;
    private String[] systems;
    private String[] userName;
    private char[][] password;
    private Boolean[] cleanSession;
    private Integer[] bufferSize;
    private Integer[] version;
    
    /**
     * Accepted system names and content types per feed, rebuilt by splitSystems and splitContents;
     * publish forwards a message only when both lists of that feed contain its values.
     */
    private String[][] systemList;
    private String[][] contentList;
    
    /**
     * The one keystore supplies both the key material and the trusted certificates for TLS
     * connections.
     */
    @Autowired
    private KeyStore keyStore;
    
    /**
     * Properties are bound as comma-separated lists, one value per feed; an empty default gives an
     * empty array, which fillDefaults checks for buffer size, clean session and version.
     */
    @Autowired
    public DacqMqttClient(
            @Value("${mqtt-livefeed.enabled:[false]}") Boolean[] mqttEnabled,
            @Value("${mqtt-livefeed.broker.url:}") String[] mqttBrokerUrl,
            @Value("${mqtt-livefeed.message.topic:}") String[] topic,
            @Value("${mqtt-livefeed.message.content:}") String[] content,
            @Value("${mqtt-livefeed.message.qos:}") Integer[] qos,
            @Value("${mqtt-livefeed.message.retain:}") Boolean[] retain,
            @Value("${mqtt-livefeed.id:}") String[] clientId,
            @Value("${mqtt-livefeed.systems:}") String[] systems,
            @Value("${mqtt-livefeed.broker.username:}") String[] userName,
            @Value("${mqtt-livefeed.broker.password:}") char[][] password,
            @Value("${keystore.path:}") String ksPath,
            @Value("${keystore.pass:}") String ksPass,
            @Value("${mqtt-livefeed.reconnect:}") Boolean reconnect,
            @Value("${mqtt-livefeed.connect-wait:}") Integer connectTime,
            @Value("${mqtt-livefeed.clean:}") Boolean[] cleanSession,
            @Value("${mqtt-livefeed.buffer.size:}") Integer[] bufferSize,
            @Value("${mqtt-livefeed.version:}") Integer[] version
            ) throws MqttException {
        super();
        
        this.mqttPropertyEnabled = mqttEnabled;
        this.topic = topic;
        this.content = content;
        this.qos = qos;
        this.retain = retain;
        this.userName = userName;
        this.password = password;
        this.mqttBrokerUrl = mqttBrokerUrl;
        this.clientId = clientId;
        this.systems = systems;
        
        this.v3Clients = new ArrayList<MqttAsyncClient>();
        this.v3Persistance = new ArrayList<MqttDefaultFilePersistence>();
        
        this.v5Clients = new ArrayList<org.eclipse.paho.mqttv5.client.MqttAsyncClient>();
        this.v5Persistance = new ArrayList<org.eclipse.paho.mqttv5.client.persist.MqttDefaultFilePersistence>();
        
        this.allowedFeeds = 0;
        this.connectedFeeds = 0;
        
        // The configured password is RSA-encrypted; with an empty property ksPass stays null.
        if (StringUtils.hasLength(ksPass)) {
            this.ksPass = CommonUtils.rsaDecrypt(ksPass); //Decrypt if it exists
        }
        
        this.ksPath = ksPath;
        
        //Configurable properties:
        this.reconnect = reconnect;
        this.connectTime = connectTime;
        this.cleanSession = cleanSession;
        this.bufferSize = bufferSize;
        this.version = version;
    }  
    
    /**
     * Getter and setter methods for all used properties
     */
    public Boolean[] getMqttPropertyEnabled() {
        return mqttPropertyEnabled;
    }

    public void setMqttPropertyEnabled(Boolean[] mqttPropertyEnabled) {
        this.mqttPropertyEnabled = mqttPropertyEnabled;
    }

    public String[] getMqttBrokerUrl() {
        return mqttBrokerUrl;
    }

    public void setMqttBrokerUrl(String[] mqttBrokerUrl) {
        this.mqttBrokerUrl = mqttBrokerUrl;
    }

    public String[] getTopic() {
        return topic;
    }

    public void setTopic(String[] topic) {
        this.topic = topic;
    }

    public String[] getContent() {
        return content;
    }

    public void setContent(String[] content) {
        this.content = content;
        // Re-splitting right away makes publish filter on the new content types without
        // reconnecting.
        splitContents();
    }

    public Integer[] getQos() {
        return qos;
    }

    public void setQos(Integer[] qos) {
        this.qos = qos;
    }

    public Boolean[] getRetain() {
        return retain;
    }

    public void setRetain(Boolean[] retain) {
        this.retain = retain;
    }

    public String[] getUserName() {
        return userName;
    }
    
    public void setUserName(String[] userName) {
        this.userName = userName;
    }

    public char[][] getPassword() {
        return password;
    }

    public void setPassword(char[][] password) {
        this.password = password;
    }

    public String[] getId() {
        return clientId;
    }

    public void setId(String[] id) {
        this.clientId = id;
    }
    
    public String[] getSystems() {
        return systems;
    }
    
    public void setSystems(String[] systems) {
        this.systems =  systems;
        // Re-splitting right away makes publish filter on the new system names without
        // reconnecting.
        splitSystems();
    }
    
    public boolean getLicenseEnabled() {
        // Returns the cached flag without querying Services; getMqttEnabled re-queries while the
        // flag is false.
        return mqttLicenseEnabled;
    }
    
    public void setCleanSession(Boolean[] cleanSession) {
        this.cleanSession = cleanSession;
    }
    
    public Boolean[] getCleanSession() {
        return this.cleanSession;
    }
    
    public void setBufferSize(Integer[] bufferSize) {
        this.bufferSize = bufferSize;
    }
    
    public Integer[] getBufferSize() {
        return this.bufferSize;
    }
    
    public void setVersion(Integer[] version) {
        this.version = version;
    }
    
    public Integer[] getVersion() {
        return this.version;
    }
    
    /**
     * Built lazily on the first SSL connection and then shared by every SSL feed; if building
     * fails it stays null and the next call tries again.
     */
    private SocketFactory socketFactory = null;
    
    //Helper method to initialize the SocketFactory stored above
    private SocketFactory getSocketFactory() {
        //Creating socketfactory...
        if (socketFactory == null) {  
            try {

                KeyManagerFactory kmf = 
                        KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                // The injected keystore is unlocked with the decrypted ksPass and used for both
                // client keys and trusted certificates.
                kmf.init(keyStore,ksPass.toCharArray());
                
                TrustManagerFactory tmf = 
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keyStore);
                
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(kmf.getKeyManagers(),tmf.getTrustManagers(), new SecureRandom());
                        
                socketFactory = sslContext.getSocketFactory();
            } catch (Exception e) {
                LOGGER.error("Error while building SocketFacoty for Mqtt Feed", e);
            }
        }
        return socketFactory;
    }
      
    @PostConstruct
    public void afterInit() {
        // Order matters: checkLicense sets allowedFeeds before any connection attempt, and
        // fillDefaults must fill bufferSize, cleanSession and version before setLists reaches
        // addConnect, which indexes those arrays.
        checkLicense();
        fillDefaults();
        setLists();
    }
    
    public void fillDefaults() {
        // Runs only when at least one broker URL is configured, which also guarantees each default
        // string built below is non-empty before its trailing comma is removed.
        if (mqttBrokerUrl.length != 0) {
            File file = new File("./lda-properties/dacq_application.properties");
            try (FileWriter out = new FileWriter(file, true);
                    FileInputStream in = new FileInputStream("./lda-properties/dacq_application.properties")) {
                PropertiesConfiguration config = new PropertiesConfiguration();
                config.setListDelimiterHandler(new DefaultListDelimiterHandler(','));
                PropertiesConfigurationLayout layout = new PropertiesConfigurationLayout();

                layout.load(config, new InputStreamReader(in));

                // Keys missing from the file are appended with empty values before the layout is
                // reloaded, so the layout has an entry for each key it later sets.
                if (config.getString("mqtt-livefeed.buffer.size") == null) {
                    out.append("\nmqtt-livefeed.buffer.size=");
                }
                
                if (config.getString("mqtt-livefeed.clean") == null) {
                    out.append("\nmqtt-livefeed.clean=");
                }
                
                if (config.getString("mqtt-livefeed.version") == null) {
                    out.append("\nmqtt-livefeed.version=");
                }
                out.close();

                layout.load(config, new InputStreamReader(in));

                // Example with two broker URLs and no buffer size configured: the loop builds
                // "1,1,", dropping the trailing comma gives "1,1" for the file, and bufferSize
                // becomes {1, 1}.
                if (this.bufferSize.length == 0) {
                    StringBuilder buffer = new StringBuilder();
                    ArrayList<Integer> bufferSizeList = new ArrayList<Integer>();

                    for (int i = 0; i < mqttBrokerUrl.length; i++) {
                        buffer.append("1,");
                        bufferSizeList.add(1);
                    }  
                    buffer.deleteCharAt(buffer.length() - 1);
                    config.setProperty("mqtt-livefeed.buffer.size", buffer.toString());  
                    // The existing array passed to toArray has length zero, so it only supplies
                    // the element type and a new array of the list's size is returned.
                    this.bufferSize = bufferSizeList.toArray(bufferSize);
                }
                
                // Defaults every feed to a persistent session, writing "false" once per broker
                // URL.
                if (this.cleanSession.length == 0) {
                    StringBuilder clean = new StringBuilder();
                    ArrayList<Boolean> cleanList = new ArrayList<Boolean>();

                    for (int i = 0; i < mqttBrokerUrl.length; i++) {
                        clean.append("false,");
                        cleanList.add(false);  
                    } 
                    clean.deleteCharAt(clean.length() - 1);
                    config.setProperty("mqtt-livefeed.clean", clean.toString());
                    this.cleanSession = cleanList.toArray(cleanSession);
                }

                // Defaults every feed to protocol version 3, so the v3 client is used unless the
                // file says otherwise.
                if (this.version.length == 0) {
                        StringBuilder version = new StringBuilder();
                    ArrayList<Integer> versionList = new ArrayList<Integer>();

                    for (int i = 0; i < mqttBrokerUrl.length; i++) {
                        version.append("3,");
                        versionList.add(3);
                    }  
                    version.deleteCharAt(version.length() - 1);
                    config.setProperty("mqtt-livefeed.version", version.toString());
                    this.version = versionList.toArray(this.version); 
                }

                // The whole file is rewritten from the layout, which keeps the comments and
                // ordering it loaded while storing the new values.
                try (FileWriter save = new FileWriter("./lda-properties/dacq_application.properties", false)) {
                    layout.save(config, save);
                }
            } catch(Exception e) {
                // A failure is only logged; arrays not yet filled stay empty.
                LOGGER.error("Exception occured when attempting to fill default values: ", e);
            }
        }
    }
    
    /**
     * Method used to create connection to the MQTT Broker using the properties that this class was initialized with.
     */
      
    private void v3Connect(int index) {
        // Builds options for feed index and connects its v3 client; success increments
        // connectedFeeds, and a failure is only logged, leaving the count unchanged.
        try {
            MqttConnectOptions login = new MqttConnectOptions();
            
            // Messages published while disconnected are buffered and persisted up to
            // bufferSize[index]; once full, the oldest are dropped rather than new ones being
            // rejected.
            DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
            disconnectedBufferOptions.setBufferEnabled(true);
            disconnectedBufferOptions.setBufferSize(bufferSize[index]);
            disconnectedBufferOptions.setPersistBuffer(true);
            disconnectedBufferOptions.setDeleteOldestMessages(true);
            
            /* Setup ssl connection if url starts with "ssl" */
            if(mqttBrokerUrl[index].split(":")[0].equals("ssl")) {
                login.setSocketFactory(getSocketFactory());
            }
            
            //Configurable connection properties below:
            login.setAutomaticReconnect(reconnect);
            // reconnect and connectTime apply to every feed; Paho takes the connection timeout in
            // seconds.
            login.setConnectionTimeout(connectTime);
            login.setMaxInflight(65000); //Raises the in-flight message limit
            // The clean-session flag is per feed; false keeps subscriptions and queued messages on
            // the broker across reconnects.
            login.setCleanSession(cleanSession[index]);
            
            //Optional use of username and password, (only done if both are defined)
            if(!userName[index+1].equals("") && password[index+1] != null) {
                // Credentials for feed index come from position index + 1 of both arrays and are
                // set only when the name is non-empty and a password exists.
                login.setUserName(userName[index+1]);
                login.setPassword(password[index+1]);
            }
            
            v3Clients.get(index).setBufferOpts(disconnectedBufferOptions);
            // The async connect returns a token without waiting, so reaching the next lines counts
            // the feed as connected before the broker has accepted it.
            v3Clients.get(index).connect(login);          
            callback = new DacqMqttCallback();
            
            LOGGER.info("MQTT Client Connected");
            connectedFeeds++;
        } catch(IllegalArgumentException | MqttException e) {
            LOGGER.error("Exception occured when attempting to connect to MQTT:", e);
        }
    }
    
    /**
     * Uses the v5 API with the same settings as v3Connect: cleanStart replaces cleanSession,
     * receiveMaximum replaces the in-flight limit, and the password is passed as UTF-8 bytes.
     */
    private void v5Connect(int index) {
        try {
            MqttConnectionOptions login = new MqttConnectionOptions();
            
            org.eclipse.paho.mqttv5.client.DisconnectedBufferOptions disconnectedBufferOptions = new org.eclipse.paho.mqttv5.client.DisconnectedBufferOptions();
            disconnectedBufferOptions.setBufferEnabled(true);
            disconnectedBufferOptions.setBufferSize(bufferSize[index]);
            disconnectedBufferOptions.setPersistBuffer(true);
            disconnectedBufferOptions.setDeleteOldestMessages(true);       
            
            if(mqttBrokerUrl[index].split(":")[0].equals("ssl")) {
                login.setSocketFactory(getSocketFactory());
            }
            
            //Configurable connection properties below:
            login.setAutomaticReconnect(reconnect);
            login.setConnectionTimeout(connectTime);
            login.setCleanStart(cleanSession[index]);
            login.setReceiveMaximum(65000); //Raises the in-flight message limit
           
            //Optional use of username and password, (only done if both are defined)
            if(!userName[index+1].equals("") && password[index+1] != null) {
                login.setUserName(userName[index+1]);
                // The v5 options take the password as bytes, so the char array is converted
                // through a String encoded as UTF-8.
                login.setPassword((new String(password[index+1])).getBytes(StandardCharsets.UTF_8));
            }
            
            v5Clients.get(index).setBufferOpts(disconnectedBufferOptions);
            v5Clients.get(index).connect(login);        
            callback = new DacqMqttCallback();
            
            LOGGER.info("MQTT Client Connected");
            connectedFeeds++;
            
        } catch(org.eclipse.paho.mqttv5.common.MqttException e) {
            LOGGER.error("Exception occured when attempting to connect to MQTT:", e);
        }
    }

    /**
     * Method to create SSL properties from the keystore settings
     * @return returns properties describing the keystore and truststore.
     */
    //Helper to create SSL Properties
    private Properties getSSLProperties() {
        // Builds IBM-style SSL properties where the keystore file serves as both keystore and
        // truststore.
        Properties sslProperties = new Properties();
        sslProperties.put("com.ibm.ssl.keyStore", ksPath);
        try {
            // Re-reads keystore.pass from the properties file so a changed password is picked up;
            // on a read error or an empty value the earlier ksPass is kept.
            String ksPass = APFileUtils.readPropertyFromFile("dacq_application.properties", "keystore.pass");
            if(StringUtils.hasLength(ksPass)) {
                this.ksPass = CommonUtils.rsaDecrypt(ksPass.trim()); //Decrypt if it exists
            }
      
        } catch(IOException e) {
            LOGGER.error("Error while reading dacq properties {}", e);
        }
        // Outside the try block ksPass refers to the field, which the lines above may have just
        // updated.
        sslProperties.put("com.ibm.ssl.keyStorePassword", ksPass);
        sslProperties.put("com.ibm.ssl.keyStoreType", "PKCS12");
        sslProperties.put("com.ibm.ssl.trustStore", ksPath);
        sslProperties.put("com.ibm.ssl.trustStorePassword", ksPass);
        sslProperties.put("com.ibm.ssl.trustStoreType", "PKCS12");

        return sslProperties;
    }
    
    /**
     * Creates the clients for the feed at the given index and connects them if the feed is enabled and licensed.
     */
    public void addConnect(int index) {  
        // Appends one persistence and one client per version for this feed, so index must equal
        // the number of feeds already added, as setLists ensures by counting up from 0; get(index)
        // would otherwise return another feed's persistence.
        try {
            // Splitting rebuilds the lists for all feeds, so systems and content must cover every
            // configured URL before the first feed is added.
            splitSystems();
            splitContents();
            
            v3Persistance.add(new MqttDefaultFilePersistence("./mqtt3"));
            v3Clients.add(new MqttAsyncClient(mqttBrokerUrl[index], clientId[index], v3Persistance.get(index)));
            
            v5Persistance.add(new org.eclipse.paho.mqttv5.client.persist.MqttDefaultFilePersistence("./mqtt5"));
            v5Clients.add(new org.eclipse.paho.mqttv5.client.MqttAsyncClient(mqttBrokerUrl[index], clientId[index], v5Persistance.get(index)));
        } catch(MqttException | org.eclipse.paho.mqttv5.common.MqttException e1) {
            LOGGER.error("Exception occured when attempting to initialize MQTT connection:", e1);
        }

        // Connects only when the license allows MQTT, this feed is enabled and fewer feeds are
        // connected than licensed; with allowedFeeds 2 and three enabled feeds that all connect,
        // the third is created but stays unconnected.
        if(getMqttEnabled() && mqttPropertyEnabled[index] && connectedFeeds < allowedFeeds) {
            if(version[index] == VERSION_3) {
                v3Connect(index);
            } else {
                v5Connect(index);
            }
        }
    }
    
    public void connect(int index) {  
        // Replaces the clients at an index that addConnect already created with fresh ones, then
        // connects the one matching the feed's version.
        if(getMqttEnabled() && mqttPropertyEnabled[index] && connectedFeeds < allowedFeeds) {
            try {
                splitSystems();
                splitContents();
                
                v3Persistance.set(index, new MqttDefaultFilePersistence("./mqtt3"));
                v3Clients.set(index, new MqttAsyncClient(mqttBrokerUrl[index], clientId[index], v3Persistance.get(index)));
                
                v5Persistance.set(index, new org.eclipse.paho.mqttv5.client.persist.MqttDefaultFilePersistence("./mqtt5"));
                v5Clients.set(index, new org.eclipse.paho.mqttv5.client.MqttAsyncClient(mqttBrokerUrl[index], clientId[index], v5Persistance.get(index)));
            } catch(MqttException | org.eclipse.paho.mqttv5.common.MqttException e1) {
                LOGGER.error("Exception occured when attempting to initialize MQTT connection:", e1);
            }

            if(version[index] == VERSION_3) {
                v3Connect(index);
            } else {
                v5Connect(index);
            }
        }
    }

    /**
     * Disconnects without waiting (zero quiesce and disconnect timeouts, no disconnect packet
     * sent) and decrements connectedFeeds only when the client reported itself connected.
     */
    private void disconnectV3(int index) {
        if (v3Clients.get(index).isConnected()) {
            try {
                v3Clients.get(index).disconnectForcibly(0, 0, false);
                connectedFeeds--;
            } catch(MqttException | NullPointerException e) {
                LOGGER.error("Unable to disconnect properly:", e);
            }          
        }
    }
    
    private void disconnectV5(int index) {
        if (v5Clients.get(index).isConnected()) {
            try {
                v5Clients.get(index).disconnectForcibly(0, 0, false);
                connectedFeeds--;
            } catch(NullPointerException | org.eclipse.paho.mqttv5.common.MqttException e) {
                LOGGER.error("Unable to disconnect properly:", e);
            }         
        }  
    }

    public void disconnect(int index) {  
        // Version 3 selects the v3 client; any other value selects v5.
        if (version[index] == VERSION_3) {
            disconnectV3(index);
        } else {
            disconnectV5(index);
        }         
    }
    
    private void deleteV3(int index) {
        // Clears and closes this feed's persistence and client only when it uses v3, but removes
        // the index from both v3 lists either way, shifting every later entry down by one.
        if (version[index] == VERSION_3) {
            try {
                v3Persistance.get(index).clear();
                v3Persistance.get(index).close();
                v3Clients.get(index).close();
            } catch(Exception e) {
                LOGGER.info("Clearing redundent persistance folder");
            }
        }
        v3Persistance.remove(index);
        v3Clients.remove(index);
    }

    private void deleteV5(int index) {
        // Same steps as deleteV3 for v5 feeds; the v5 entries are removed whatever the feed's
        // version.
        if (version[index] == VERSION_5) {
            try {
                v5Persistance.get(index).clear();
                v5Persistance.get(index).close();
                v5Clients.get(index).close();
            } catch(Exception e) {
                LOGGER.info("Clearing redundent persistance folder");
            }
        }
        v5Persistance.remove(index);
        v5Clients.remove(index);
    }
    
    public void disconnectDelete(int index) {  
        // Both clients exist for every feed, so both are disconnected and removed; each delete
        // step closes only the one matching the feed's version.
        disconnectV3(index);
        disconnectV5(index);
        
        deleteV3(index);
        deleteV5(index);
    }

    /**
     * Takes in a message and publishes it onto the topic of every enabled feed that accepts its system and content type.
     * 
     * @param message the message to be published
     * @param contentType the content type of the message
     */    
    public void publish(JSONObject message, String contentType) {      
        String devicename;
        
        // Each feed is checked in turn; the device name comes from devicename when present,
        // otherwise from systemName.
        for (int i = 0; i < mqttBrokerUrl.length; i++) {
            if (mqttPropertyEnabled[i]) {
                try {
                    if(message.has("devicename")) {
                        devicename = message.getString("devicename");
                    } else {
                        devicename = message.getString("systemName");
                    } 
                } catch(JSONException e) {
                    //do not process incorrect messages
                    LOGGER.error("Message does not conform to expected format: ", e);
                    // A message lacking both fields ends the whole loop, so no later feed receives
                    // it either.
                    return;
                }
                                                       
                // Example: with systems entry "pumpA:pumpB" and content "status", a message from
                // pumpB with content type "status" is published, while one with type "alarm" is
                // skipped.
                if(Arrays.asList(systemList[i]).contains(devicename)
                        && Arrays.asList(contentList[i]).contains(contentType)) {       
                    try {
                        if(version[i] == VERSION_3) {
                            // The JSON text is encoded with the platform default charset; qos and
                            // retain come from this feed's settings.
                            MqttMessage mqttMessage = new MqttMessage(message.toString().getBytes());
                            mqttMessage.setQos(qos[i]);
                            mqttMessage.setRetained(retain[i]);
                            v3Clients.get(i).publish(topic[i], mqttMessage); 
                        } else {
                            org.eclipse.paho.mqttv5.common.MqttMessage mqttMessage = new org.eclipse.paho.mqttv5.common.MqttMessage(message.toString().getBytes());
                            mqttMessage.setQos(qos[i]);
                            mqttMessage.setRetained(retain[i]);
                            v5Clients.get(i).publish(topic[i], mqttMessage); 
                        }
                    } catch(Exception e) {
                        // A failure on one feed is logged and the loop moves on to the next.
                        LOGGER.error("Error when attempting to publish message:", e);
                    }
                
                } 
            }    
        }       
    }
    
    /**
     * This method checks both the web app property but also the licensed properties to see if it is in fact enabled
     * @return true if at least one feed is enabled and the license allows the MQTT feed
     */
    public boolean getMqttEnabled() {
        // While any feed is enabled and the cached flag is false, each call queries Services over
        // HTTP again.
        boolean atLeastOneEnabled = false;
        
        for (int i = 0; i < mqttPropertyEnabled.length; i++) {
            if (mqttPropertyEnabled[i]) {
                atLeastOneEnabled = true;
                break;
            }
        }
        
        if (atLeastOneEnabled && !mqttLicenseEnabled) {
            checkLicense();
        }
        return mqttLicenseEnabled && atLeastOneEnabled;
    }
    
    /**
     * Sets the license state and the number of allowed feeds from the license information returned by Services.
     */
    public void checkLicense() {
        // Reads type.features.MQTT_DATA_FEED from the Services license info: ENABLED sets the flag
        // and MAXIMUM_FEEDS_ALLOWED sets the cap on connected feeds.
        String servicesUri = dacqProperties.getServicesUrl() + "/config/license/info";
        RestTemplate restTemplate = new RestTemplate();
        try {
            String result = restTemplate.getForObject(servicesUri, String.class);
            JSONObject licenseObj = new JSONObject(result);
            
            try { //to test for a valid MQTT license
                this.mqttLicenseEnabled = licenseObj.getJSONObject("type").getJSONObject("features").getJSONObject("MQTT_DATA_FEED").getBoolean("ENABLED");
                this.allowedFeeds = licenseObj.getJSONObject("type").getJSONObject("features").getJSONObject("MQTT_DATA_FEED").getInt("MAXIMUM_FEEDS_ALLOWED");

            } catch(JSONException e) {
                // If any key on the path is missing the feed counts as unlicensed, even if ENABLED
                // was already read as true; allowedFeeds keeps its earlier value.
                this.mqttLicenseEnabled = false;
                LOGGER.info("MQTT feed is disabled by license");
            }  
        } catch(Exception e) {
            // Network or parse failures leave both the flag and the cap unchanged.
            LOGGER.error("Error accessing license information from Services: {}", servicesUri);
        }

    }
    
    //Helpers to split strings by their delimiters 
    
    public void splitSystems() {    
        systemList = new String[mqttBrokerUrl.length][];
        for (int i = 0; i < mqttBrokerUrl.length; i++) {
            // Each feed's systems come from systems[i + 1], one position past the feed index, as a
            // colon-separated list, so "a:b" gives {"a", "b"}.
            systemList[i] = systems[i+1].split(":"); 
        }
    }
    
    public void splitContents() {
        contentList = new String[mqttBrokerUrl.length][];
        for (int i = 0; i < mqttBrokerUrl.length; i++) {
            // Unlike systems, content is read at the feed's own index, again split on colons.
            contentList[i] = content[i].split(":"); 
        }
    }
    
    public void setLists() {
        for (int i = 0; i < mqttBrokerUrl.length; i++) {
            // Adds feeds in index order starting from 0, which keeps each feed index matched to
            // the list positions addConnect appends.
            addConnect(i);
        }
    }
}
