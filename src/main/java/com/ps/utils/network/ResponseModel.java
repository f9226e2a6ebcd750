/*
 * Carries a StatusCode value and the raw body text of an HTTP call, and can turn that body into an
 * object of a given class by parsing it as JSON with Gson.
 */
package com.ps.utils.network;

import com.google.gson.Gson;

/**
 * Parses the HTTP Response and converts the response into java Pojo.
 */
public class ResponseModel {

    int statusCode;
    String response;

    public ResponseModel(int statusCode, String response) {
        this.statusCode = statusCode;
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponse() {
        return response;
    }


    /**
     * Gson returns null for a null or empty body, so an error result with an empty body yields
     * null instead of throwing; malformed JSON throws JsonSyntaxException.
     */
    public <T> T convertResponseToModel(Class<T> classType) {
        Gson gson = new Gson();
        return gson.fromJson(this.response, classType);
    }

    @Override
    public String toString() {
        return "ResponseModel{" +
                "statusCode=" + statusCode +
                ", response='" + response + '\'' +
                '}';
    }
}
