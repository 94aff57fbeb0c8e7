package com.solderel.sits.requests;

import com.solderel.sits.interfaces.IConnectionListener;

/**
 * Asks the server for the catalog content; the answer is a JSON object in SitsJsonParser's format.
 */
public class GetContentRequest extends GetIBeaconsRequest {
    public GetContentRequest(IConnectionListener listener) {
        super(listener, "get_content", GET_METHOD, null);
    }
}
