package com.solderel.sits.requests;

import com.solderel.sits.interfaces.IConnectionListener;

/**
 * Registers this device's push notification id with the server.
 */
public class SendPushNotificationId extends GetIBeaconsRequest {
    public SendPushNotificationId(String pushId, IConnectionListener listener) {
        super(listener, "send_push_id", "POST", pushId);
    }
}
