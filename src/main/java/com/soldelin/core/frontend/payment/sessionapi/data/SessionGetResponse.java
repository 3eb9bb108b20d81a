/*
 * Immutable view of a fetched session. With no field annotations the JSON keys must match the
 * field names, and a missing key leaves 0 or null; created and updated stay unparsed strings.
 */
package com.soldelin.core.frontend.payment.sessionapi.data;

/**
 * Gson builds this from the body of a get session response: the session as the server keeps it.
 */
public class SessionGetResponse {
    public final int sessionId;

    public final String status;

    public final String productId;

    public final int price;

    public final String currency;

    /**
     * The tests see this null until an update has reached the server, and poll getSession until it
     * appears.
     */
    public final String playerAddress;

    public final String created;

    public final String updated;

    public SessionGetResponse(int sessionId, String status, String productId, int price, String currency, String playerAddress, String created, String updated) {
        this.sessionId = sessionId;
        this.status = status;
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.playerAddress = playerAddress;
        this.created = created;
        this.updated = updated;
    }

    @Override
    public String toString() {
        return "SessionGetResponse{" +
                "sessionId=" + sessionId +
                ", status='" + status + '\'' +
                ", productId='" + productId + '\'' +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                ", playerAddress='" + playerAddress + '\'' +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                '}';
    }
}
