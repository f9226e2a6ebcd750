/*
 * Defines the status codes the library reports for a request, and maps each to a short message
 * text filled in once by the static initializer. SUCCESS and FAILURE reuse the numbers of HTTP 200
 * and 404, while the other codes stand for connection and parsing outcomes.
 */
package com.ps.library;

import java.util.HashMap;

public class StatusCode {

    public static final int SUCCESS = 200;
    public static final int FAILURE = 404;
    public static final int NETWORK_FAILURE = 201;
    public static final int NO_NETWORK = 205;
    public static final int SERVER_NOT_AVAILABLE = 202;
    public static final int CONNECTION_TIMEOUT = 203;
    public static final int PARSING_FAILURE = 204;

    private static HashMap<Integer, String> statusMessges = new HashMap<Integer, String>();

    static {
        statusMessges.put(StatusCode.SUCCESS,"Success");
        statusMessges.put(StatusCode.NETWORK_FAILURE,"Establishing connection failed");
        statusMessges.put(StatusCode.NO_NETWORK,"No network connection found");
        statusMessges.put(StatusCode.SERVER_NOT_AVAILABLE,"Could not find server");
        statusMessges.put(StatusCode.CONNECTION_TIMEOUT,"Connection Timeout");
        statusMessges.put(StatusCode.PARSING_FAILURE,"Parsing exception");
        statusMessges.put(StatusCode.FAILURE,"Failed");
    }

    /**
     * HashMap.get returns null for any code not listed above, so callers must handle a missing
     * message.
     */
    public static String getStatusMessage(int statusCode) {
        return statusMessges.get(statusCode);

    }
}
