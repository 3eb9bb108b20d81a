package com.soldelin.core.frontend.payment.data;

/**
 * The session that corporate systems created for a purchase. Its token goes into the TOKEN header.
 */
public class PaymentSession {
    public final int SessionId;
    public final String Token;

    public PaymentSession(int sessionId, String token) {
        this.SessionId = sessionId;
        this.Token = token;
    }

    /**
     * A session is valid when it and its token are not null.
     */
    public static boolean isValid(PaymentSession session) {
        return session != null && session.Token != null;
    }

    @Override
    public String toString() {
        return "PaymentSession{" +
            "SessionId=" + SessionId +
            ", Token='" + Token + '\'' +
            '}';
    }
}
