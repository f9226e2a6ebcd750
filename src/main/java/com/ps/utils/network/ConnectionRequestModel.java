package com.ps.utils.network;

import java.util.HashMap;

/**
 * What a POST or GET through ConnectionManagerApi sends: the URL, a cookie, headers and a JSON body.
 */
public class ConnectionRequestModel {

    private String url;
    private String cookie;
    private HashMap<String, String> header = new HashMap<String, String>();
    private String jsonParams;

    public ConnectionRequestModel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public String getJsonParams() {
        return jsonParams;
    }

    public void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }
}
