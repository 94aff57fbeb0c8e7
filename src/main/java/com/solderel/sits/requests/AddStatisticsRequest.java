package com.solderel.sits.requests;

import com.solderel.sits.interfaces.IConnectionListener;

import org.json.JSONObject;

/**
 * Sends usage statistics of this device to the server, which acknowledges them.
 */
public class AddStatisticsRequest extends GetIBeaconsRequest {
    public AddStatisticsRequest(JSONObject statistics, IConnectionListener listener) {
        super(listener, "add_statistics", "POST", statistics.toString());
    }
}
