/*
 * Callbacks reporting a request's outcome: success with nothing, a Bitmap or a JSONObject, or an
 * integer error code.
 */
package com.solderel.sits.interfaces;

import android.graphics.Bitmap;

import org.json.JSONObject;

public interface IConnectionListener
{
    void onResponseOK();
    void onResponseOK(Bitmap bitmap);
    void onResponseOK(JSONObject jsonObject);
    void onResponseError(int code);
}
