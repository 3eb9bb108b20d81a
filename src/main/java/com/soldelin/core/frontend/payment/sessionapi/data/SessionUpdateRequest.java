package com.soldelin.core.frontend.payment.sessionapi.data;

/**
 * This is the request body for a session update, serialized by Gson.
 */
public class SessionUpdateRequest {

    public final String playerAddress;

    public SessionUpdateRequest(String playerAddress) {
        this.playerAddress = playerAddress;
    }

    @Override
    public String toString() {
        return "SessionUpdateRequest{" +
                "playerAddress='" + playerAddress + '\'' +
                '}';
    }
}
