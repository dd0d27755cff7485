package com.galrivio.ap.components.mediaserver.services;

/**
 * Gives the log-in cookie for a media server.
 */
public interface IMediaServerCookieService {

    /**
     * @param mediaServerUrl base URL of the media server, ending with "/"
     * @param user           user to log in with
     * @param password       password to log in with
     * @param https          whether the media server is reached over HTTPS
     * @return the cookie to send with requests to the media server; logs in when there is none yet
     */
    String getMediaServerCookie(String mediaServerUrl, String user, String password, boolean https);

    /**
     * Logs in to the media server again with the credentials last given for it, replacing its cookie.
     *
     * @param mediaServerUrl base URL of the media server, ending with "/"
     * @return the new cookie
     */
    String refreshMediaServerCookie(String mediaServerUrl);
}
