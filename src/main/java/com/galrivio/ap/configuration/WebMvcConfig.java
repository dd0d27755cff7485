/*
 * Sets Spring MVC content negotiation so that responses default to JSON whatever type the client
 * asks for.
 */
package com.galrivio.ap.configuration;

import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.web.servlet.config.annotation.ContentNegotiationConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * General Web Configurations implemented here
 */
@Configuration
public class WebMvcConfig implements WebMvcConfigurer {

    @Override
    public void configureContentNegotiation(ContentNegotiationConfigurer configurer) {
        configurer.defaultContentType(MediaType.APPLICATION_JSON);
        // Without this, a client's Accept header could pick another type over the JSON default.
        configurer.ignoreAcceptHeader(true);
    }
}
