/*
 * Sends requests of any kind through one shared connection object whose work runs on a cached
 * thread pool created once for the process. The single instance is built eagerly when the class
 * loads and is reached through getConnectionManager. Each send method hands its request straight
 * to connect, which returns at once. Results arrive later through the request's own onResponse on
 * a pool thread, not on the caller's thread.
 */
package com.solderel.sits.communication;

import com.solderel.sits.interfaces.IRequest;
import com.solderel.sits.requests.AddStatisticsRequest;
import com.solderel.sits.requests.GetContentRequest;
import com.solderel.sits.requests.GetIBeaconsRequest;
import com.solderel.sits.requests.GetShopMessageRequest;
import com.solderel.sits.requests.SendPushNotificationId;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Makes it able to send all different kinds of request
 */
public class ConnectionManager {

    private final Executor executor;
    private SharedHTTPConnection sharedHTTPConnection;

    private ConnectionManager() {
        // A cached pool starts threads on demand and reuses idle ones, so concurrent requests do
        // not queue behind each other.
        executor = Executors.newCachedThreadPool();
        sharedHTTPConnection = new SharedHTTPConnection(executor);
    }

    private final static ConnectionManager connectionManager = new ConnectionManager();

    public static ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public void sendRequest(IRequest request) {
        sharedHTTPConnection.connect(request);
    }

    /**
     * The typed send methods take the same path as sendRequest and differ only in their parameter
     * type.
     */
    public void sendContentRequest(GetContentRequest getContentRequest) {
        sharedHTTPConnection.connect(getContentRequest);
    }

    public void sendAddStatisticRequest(AddStatisticsRequest addStatisticsRequest) {
        sharedHTTPConnection.connect(addStatisticsRequest);
    }

    public void sendGetShopMessageRequest(GetShopMessageRequest getShopMessageRequest) {
        sharedHTTPConnection.connect(getShopMessageRequest);
    }

    public void sendGetIBeaconsRequest(GetIBeaconsRequest getShopIBeaconsRequest) {
        sharedHTTPConnection.connect(getShopIBeaconsRequest);
    }

    public void sendPushNotificationId(SendPushNotificationId sendPushNotificationId) {
        sharedHTTPConnection.connect(sendPushNotificationId);
    }

}
