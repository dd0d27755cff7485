package com.galrivio.ap.components.mediaserver.services;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * Logs in to media servers (POST {url}1.0/login with the user name and password as JSON) and keeps the session
 * cookie they set, by media server URL.
 */
@Service
public class MediaServerCookieService implements IMediaServerCookieService {

    private static final Logger LOGGER = LoggerFactory.getLogger(MediaServerCookieService.class);

    private static final String LOGIN_PATH = "1.0/login";

    private final RestTemplate restTemplate = new RestTemplate();

    private final Map<String, String> cookies = new ConcurrentHashMap<>();
    private final Map<String, String[]> credentials = new ConcurrentHashMap<>();

    @Override
    public String getMediaServerCookie(String mediaServerUrl, String user, String password, boolean https) {
        // Credentials are overwritten on every call, even when a cached cookie is returned, so a
        // later refresh uses the most recent ones.
        credentials.put(mediaServerUrl, new String[] {user, password});
        String cookie = cookies.get(mediaServerUrl);
        if (cookie == null) {
            LOGGER.info("Logging in to media server {} over {}", mediaServerUrl, https ? "HTTPS" : "HTTP");
            cookie = login(mediaServerUrl, user, password);
        }
        return cookie;
    }

    @Override
    public String refreshMediaServerCookie(String mediaServerUrl) {
        // The cookie is removed before logging in. If login then throws, no cookie is cached and
        // the next getMediaServerCookie call logs in again.
        cookies.remove(mediaServerUrl);
        // getMediaServerCookie must have been called for this URL first; otherwise the array is
        // null and the next line throws a NullPointerException.
        String[] userAndPassword = credentials.get(mediaServerUrl);
        LOGGER.info("Logging in to media server {} again", mediaServerUrl);
        return login(mediaServerUrl, userAndPassword[0], userAndPassword[1]);
    }

    private String login(String mediaServerUrl, String user, String password) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        Map<String, String> body = new HashMap<>();
        body.put("username", user);
        body.put("password", password);
        // RestTemplate's default error handler throws on a 4xx or 5xx reply, so a failed login
        // caches nothing.
        ResponseEntity<String> response = restTemplate.postForEntity(mediaServerUrl + LOGIN_PATH,
                new HttpEntity<>(body, headers), String.class);
        List<String> setCookies = response.getHeaders().getOrEmpty(HttpHeaders.SET_COOKIE);
        // Keeps only the name=value part of each Set-Cookie header. For example, "SID=abc; Path=/"
        // and "lang=en; HttpOnly" give "SID=abc; lang=en". With no Set-Cookie header the result is
        // "", and that empty string is cached and returned.
        String cookie = setCookies.stream().map(c -> c.split(";", 2)[0].trim()).collect(Collectors.joining("; "));
        cookies.put(mediaServerUrl, cookie);
        return cookie;
    }
}
