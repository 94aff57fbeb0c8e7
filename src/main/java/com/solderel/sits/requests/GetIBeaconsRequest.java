package com.solderel.sits.requests;

import android.net.Uri;

import com.solderel.sits.interfaces.IConnectionListener;
import com.solderel.sits.interfaces.IRequest;
import com.solderel.sits.utils.Consts;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks the server for the catalog (beacons, shops, furniture and the rest) of this device. A JSON
 * object answer goes to onResponseOK(JSONObject), anything else to onResponseError. The other
 * server requests differ only in their path, method and body.
 */
public class GetIBeaconsRequest implements IRequest {
    private final IConnectionListener listener;
    private final String path;
    private final String method;
    private final String body;

    public GetIBeaconsRequest(IConnectionListener listener) {
        this(listener, "get_ibeacons", GET_METHOD, null);
    }

    protected GetIBeaconsRequest(IConnectionListener listener, String path, String method, String body) {
        this.listener = listener;
        this.path = path;
        this.method = method;
        this.body = body;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String getRequestUrl() {
        return Uri.parse(Consts.SERWER_ADDRESS + path).buildUpon()
                .appendQueryParameter("mobile_id", Consts.device_id).build().toString();
    }

    @Override
    public void onResponse(int code, InputStream is, String contentEncoding) {
        onResponse(code, is);
    }

    @Override
    public void onResponse(int code, InputStream result) {
        JSONObject answer = null;
        if (result != null) {
            try {
                answer = new JSONObject(readAll(result));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        if (answer != null) {
            listener.onResponseOK(answer);
        } else {
            listener.onResponseError(code);
        }
    }

    private static String readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(is, out);
        return out.toString("UTF-8");
    }

    /** Copies the whole stream to out; PhotoRequest saves pictures with it too. */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
