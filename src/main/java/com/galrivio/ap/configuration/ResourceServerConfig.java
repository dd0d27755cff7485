/*
 * Turns the app into an OAuth2 resource server whose HTTP rules permit every path without
 * authentication, with CORS on and CSRF protection off.
 */
package com.galrivio.ap.configuration;

import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableResourceServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;

@EnableResourceServer
@Configuration
public class ResourceServerConfig extends ResourceServerConfigurerAdapter {
	@Override
	public void configure(HttpSecurity http) throws Exception {
		http.cors()
				.and().csrf().disable().authorizeRequests()
				.antMatchers("/**").permitAll();
	}
}
