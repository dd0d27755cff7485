/*
 * Builds InfluxDB clients from injected endpoint, port, organization and token settings, creating
 * one new client per call for the given bucket. It also exposes the configured organization to
 * callers.
 */
package com.galrivio.ilcore.dacq.util;

import com.influxdb.client.InfluxDBClient;
import com.influxdb.client.InfluxDBClientFactory;
import com.galrivio.ilcore.dacq.service.hibernate.NorcaSummaryAPIService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class InfluxUtilsService {

    /**
     * The logger is registered under NorcaSummaryAPIService, so its output appears under that
     * class name.
     */
    private static final Logger LOG = LoggerFactory
            .getLogger(NorcaSummaryAPIService.class);

    private static final String HTTP_PROTOCOL = "http://";

    private static final String COLON = ":";

    @Value("${influxdb.endpoint}")
    private String influxdbEndpoint;

    @Value("${influxdb.port}")
    private String influxdbPort;

    @Value("${influxdb.org}")
    private String influxdbOrg;

    @Value("${influxdb.token}")
    private String influxdbToken;

    public InfluxDBClient getInfluxClient(String bucket) {
        // The URL is always plain http, built from the endpoint, a colon and the port.
        StringBuffer host = new StringBuffer(HTTP_PROTOCOL).append(influxdbEndpoint).append(COLON).append(influxdbPort);
        // Each call returns a new client that the caller owns and should close. The token is
        // handed over as a char array, as the factory takes it.
        return InfluxDBClientFactory.create(host.toString(), influxdbToken.toCharArray(), influxdbOrg, bucket);
    }

    public String getInfluxdbOrg() {
        return this.influxdbOrg;
    }
}
