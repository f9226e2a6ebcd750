/*
 * Mutable holder that keeps a DefaultHttpClient together with an InputStream and a mibCode string,
 * all exposed through plain getters and setters.
 */
package com.ps.utils.network;

import java.io.InputStream;

import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientModel {
    private String mibCode;

    private DefaultHttpClient dc;

    private InputStream stream;

    /**
     * Each new instance starts with an empty mibCode, a null stream and its own fresh client.
     */
    public HttpClientModel() {
        this.mibCode = "";
        this.stream = null;
        this.dc = new DefaultHttpClient();
    }

    public String getMibCode() {
        return mibCode;
    }

    public DefaultHttpClient getDc() {
        return dc;
    }

    public InputStream getStream() {
        return stream;
    }

    public void setMibCode(String mibCode) {
        this.mibCode = mibCode;
    }

    public void setDc(DefaultHttpClient dc) {
        this.dc = dc;
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }
}
