package com.https.url.net.entry;

/**
 * Raw answer of an HTTP request: status code, body text and the okhttp response.
 */
public class Response {

    public int code;
    public String body;
    public okhttp3.Response response;
}
