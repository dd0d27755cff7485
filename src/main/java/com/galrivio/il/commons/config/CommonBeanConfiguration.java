package com.galrivio.il.commons.config;

import com.galrivio.il.commons.util.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestOperations;

/**
 * Beans shared by the LDA modules.
 */
@Configuration
public class CommonBeanConfiguration {
    private static final Logger LOGGER = LoggerFactory.getLogger(CommonBeanConfiguration.class);

    /**
     * Client for the REST calls to the Services application, with the JSON settings of the application.
     */
    @Bean
    public RestOperations restOperations(RestTemplateBuilder restTemplateBuilder) {
        return restTemplateBuilder.build();
    }

    /**
     * Jackson 1 mapper that data is serialized with before it is published over WebSocket.
     */
    @Bean
    public ObjectMapper codehausObjectMapper() {
        return new ObjectMapper();
    }

    /**
     * The PKCS12 keystore at keystore.path (password keystore.pass, RSA-encrypted or plain) that SSL connections
     * use; an empty keystore where none is configured.
     */
    @Bean
    public KeyStore keyStore(@Value("${keystore.path:}") String keystorePath,
                             @Value("${keystore.pass:}") String keystorePass) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        if (!StringUtils.hasText(keystorePath)) {
            keyStore.load(null, null);
            return keyStore;
        }
        String password = StringUtils.hasLength(keystorePass) ? CommonUtils.rsaDecrypt(keystorePass.trim()) : "";
        try (InputStream in = Files.newInputStream(Paths.get(keystorePath.trim()))) {
            keyStore.load(in, password.toCharArray());
        }
        return keyStore;
    }

    /**
     * Whether the certificates in the configured keystore are valid now. False where it holds no certificate
     * (as where no keystore is configured) or one of its certificates is expired or not yet valid.
     */
    @Bean(name = "isCertificateValid")
    public boolean isCertificateValid(KeyStore keyStore) {
        try {
            boolean found = false;
            for (String alias : Collections.list(keyStore.aliases())) {
                Certificate certificate = keyStore.getCertificate(alias);
                if (certificate instanceof X509Certificate) {
                    ((X509Certificate) certificate).checkValidity();
                    found = true;
                }
            }
            if (!found) {
                LOGGER.info("The keystore (keystore.path) holds no certificate: no valid certificate");
            }
            return found;
        } catch (CertificateExpiredException | CertificateNotYetValidException e) {
            LOGGER.error("A certificate in the keystore is not valid now: {}", e.getMessage());
        } catch (KeyStoreException e) {
            LOGGER.error("The keystore could not be read: {}", e.getMessage());
        }
        return false;
    }
}
