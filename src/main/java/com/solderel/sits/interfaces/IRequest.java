/*
 * Describes an HTTP request by method, body and URL, and receives back the status code with a
 * response stream.
 */
package com.solderel.sits.interfaces;

import java.io.InputStream;
import java.net.MalformedURLException;

public interface IRequest
{
    public static final String GET_METHOD = "GET";
    String getMethod();
    String getBody();
    void onResponse(int code,InputStream is, String contentEncoding);
    void onResponse(int code, InputStream result);
    String getRequestUrl() throws MalformedURLException;
}
