/*
 * Runs each request on the given executor. It opens a connection to the request's URL, sets
 * timeouts and the method, and writes the body when there is one. It then passes the status code
 * and response stream to the request's onResponse, and any failure is reported as status 0 with a
 * null stream. The connection is closed only after onResponse returns, so callbacks must read the
 * stream before returning.
 */
package com.solderel.sits.communication;

import android.util.Base64;

import com.solderel.sits.interfaces.IRequest;
import com.solderel.sits.requests.PhotoRequest;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

import javax.net.ssl.HttpsURLConnection;

/**
 * This class is used from the ConnectionManager
 * This class handles the entire connection
 */
class SharedHTTPConnection {
    private final String SESSION = "session";
    /**
     * Timeouts are in milliseconds: 8 seconds to read and 10 seconds to connect.
     */
    private int readTimeout = 8000;
    private int connectTimeout = 10000;
    String basic = null;
    private Executor executor;

    public SharedHTTPConnection(Executor executor) {
        this.executor = executor;

    }

    /**
     * Encodes "user:password" as ASCII in Base64 without line breaks and prefixes "Basic "; if
     * encoding throws, it returns whatever basic already held, which is null on first use.
     */
    public String setBasic() {
        try {
            String user = "USERNAME";
            String password = "PASSWORD";

            String authStringEnc = Base64.encodeToString(String.format(
                    "%s:%s", user, password).getBytes("ASCII"), Base64.NO_WRAP);

            basic = "Basic" + " " + authStringEnc;

        } catch (Exception e) {

            e.printStackTrace();
        }
        return basic;
    }

    public void connect(final IRequest request) {
        executor.execute(new Runnable() {

            @Override
            public void run() {

                HttpURLConnection conn = null;
                try {

                    URL url = new URL(request.getRequestUrl());
                    if (request.getRequestUrl().contains("https://")) {
                        conn = (HttpsURLConnection) url.openConnection();
                    } else {
                        conn = (HttpURLConnection) url.openConnection();
                    }
                    conn = (HttpURLConnection) url.openConnection();

                    conn.setReadTimeout(readTimeout);
                    conn.setConnectTimeout(connectTimeout);

                    // If the Method is GET it should be false
                    if (request.getMethod().equals("GET")) {
                        conn.setDoOutput(false);
                    } else {
                        conn.setDoOutput(true);
                    }

                    conn.setDoInput(true);
                    conn.setRequestProperty("charset", "utf-8");
                    conn.setRequestMethod(request.getMethod());

                    final String body = request.getBody();

                    // A GET request must return a null body, since output is disabled for it and
                    // getOutputStream would then throw, ending in the status 0 path.
                    if (body != null) {
                        BufferedWriter writer = new BufferedWriter(
                                new OutputStreamWriter(conn.getOutputStream()));

                        writer.write(body);
                        writer.flush();
                        writer.close();
                    }

                    // getInputStream throws for error statuses such as 404, so those reach the
                    // catch and are reported as 0 rather than as their real code.
                    int result = conn.getResponseCode();

                    // Only photo requests also receive the content type, through the
                    // three-argument callback.
                    if (request instanceof PhotoRequest) {
                        request.onResponse(result, conn.getInputStream(),
                                conn.getContentType());
                    } else {
                        request.onResponse(result, conn.getInputStream());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // This also runs if onResponse itself throws, so a request can be called back
                    // a second time with 0.
                    request.onResponse(0, null);

                } finally {
                    // Runs after the callback has returned and closes the stream that it was
                    // given.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
