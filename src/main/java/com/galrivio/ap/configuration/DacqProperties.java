/*
 * Holds the data-acquisition switches and endpoint settings read from the property files, with
 * runtime setters for the two raw-data switches. The store and publish switches are kept as Y/N
 * strings and read back as booleans. The services and AAP URL getters choose between the http and
 * https values by their enabled flags. After injection, init copies the TCP port list and thread
 * pool size into PropertyLoader. Only the store switch is written back to its property file, so it
 * alone survives a restart.
 */
package com.galrivio.ap.configuration;

import com.galrivio.ap.dataacquisitionandcontrol.api.core.properties.PropertyLoader;
import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.global.exception.DataStoreException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class DacqProperties {
    private static final Logger LOGGER = LoggerFactory.getLogger(DacqProperties.class);

    @Value("${dataacqandctrl.performance.store.rawdata}")
    private String saveRawdataSwitch;

    @Value("${dataacqandctrl.wspublisher.publish.rawdata}")
    private String publishRawdataSwitch;

    @Value("${http.services.url}")
    private String httpServiceUrl;
    @Value("${https.services.url}")
    private String httpsServiceUrl;
    @Value("${http.aap.url}")
    private String httpAapUrl;
    @Value("${https.aap.url}")
    private String httpsAapUrl;
    @Value("${https.services.enabled}")
    private boolean servicesHttpsEnabled;
    @Value("${https.aap.enabled}")
    private boolean aapHttpsEnabled;
    @Value("${tcp.ports}")
    private String tcpPorts;

    @Autowired
    @Qualifier("isCertificateValid")
    private boolean isCertificateValid;

    @Value("${tcp.threadpoolsize.maxthreads}")
    private Integer tcpPoolSize;

    @Value("${data.use.scantime}")
    private boolean useScanTime;

    /**
     * Only Y, in either case, reads as true; N or any other text reads as false.
     */
    public boolean isSaveRawDataEnabled() {
        return "Y".equalsIgnoreCase(saveRawdataSwitch);
    }

    public boolean isPublishRawDataWebSocketEnabled() {
        return "Y".equalsIgnoreCase(publishRawdataSwitch);
    }

    public boolean isUseScanTime() {
        return useScanTime;
    }

    /**
     * Rejects anything but Y or N in any case, null included, with an IllegalArgumentException
     * before the field changes. The value is then stored upper-cased and saved to
     * dacq_raw_data.properties, the file Application loads at startup.
     */
    public void setSaveRawdataSwitch(String saveRawdataSwitch) throws BaseException {
        Assert.isTrue("Y".equalsIgnoreCase(saveRawdataSwitch) || "N".equalsIgnoreCase(saveRawdataSwitch), "Invalid input. Y or N are the only valid inputs");
        this.saveRawdataSwitch = saveRawdataSwitch.toUpperCase();
        saveinFile("lda-properties/dacq_raw_data.properties", "dataacqandctrl.performance.store.rawdata", this.saveRawdataSwitch);
    }

    /**
     * Same check as the store switch, but the value lives in memory only and goes back to the
     * property file value on restart.
     */
    public void setPublishRawdataSwitch(String publishRawdataSwitch) {
        Assert.isTrue("Y".equalsIgnoreCase(publishRawdataSwitch) || "N".equalsIgnoreCase(publishRawdataSwitch), "Invalid input. Y or N are the only valid inputs");
        this.publishRawdataSwitch = publishRawdataSwitch.toUpperCase();
    }

    /**
     * Example: with https.services.enabled=true the https URL is returned, otherwise the http URL.
     */
    public String getServicesUrl() {
        return servicesHttpsEnabled ? httpsServiceUrl : httpServiceUrl;
    }

    public String getAapUrl() {
        return aapHttpsEnabled ? httpsAapUrl : httpAapUrl;
    }

    @PostConstruct
    public void init() {
        PropertyLoader.getDataAcquisitionAndControlProperties().setMaxThreadPoolSizeForTCP(tcpPoolSize);
        PropertyLoader.getConnectionProperties().setTcpServerPorts(tcpPorts);
    }

    /**
     * The path is relative to the working directory, matching the file: source declared in
     * Application.
     */
    private static void saveinFile(String file, String key, String value) throws BaseException {
        Properties props = new Properties();
        try {
            // The file is read completely before it is reopened for writing
            try (FileInputStream in = new FileInputStream(file)) {
                props.load(in);
            }
            // Only this key changes; other keys are written back with their values, but
            // Properties.store drops the file's comments and may reorder entries.
            props.setProperty(key, value);
            try (FileOutputStream out = new FileOutputStream(file)) {
                props.store(out, null);
            }
        } catch (IOException e) {
            LOGGER.trace(e.getMessage(), e);
            // The caller has already updated its field, so after this exception the running value
            // and the file differ.
            throw new DataStoreException(e.getLocalizedMessage());
        }
    }
}
