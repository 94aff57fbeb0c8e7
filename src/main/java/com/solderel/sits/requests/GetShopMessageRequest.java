package com.solderel.sits.requests;

import com.solderel.sits.interfaces.IConnectionListener;

/**
 * Asks the server for the message of a shop.
 */
public class GetShopMessageRequest extends GetIBeaconsRequest {
    public GetShopMessageRequest(int shopId, IConnectionListener listener) {
        super(listener, "get_shop_message/" + shopId, GET_METHOD, null);
    }
}
