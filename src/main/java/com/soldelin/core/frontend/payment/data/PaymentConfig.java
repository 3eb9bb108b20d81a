/*
 * Immutable settings for one payment setup (environment, player, game, world, market, user agent,
 * referrer, device, timeout), plus one mutable session tracking id. The public constructors all
 * delegate to the ten-argument one; by default the referrer is empty and subscriptions are
 * requested. Call createPaymentSessionTrackingId when the shop opens. getPaymentSessionTrackingId
 * falls back to creating an id itself and logs a warning. equals and hashCode cover the ten final
 * fields but not the tracking id.
 */
package com.soldelin.core.frontend.payment.data;

import com.soldelin.core.frontend.payment.enums.PaymentEnvironment;
import com.soldelin.core.frontend.payment.log.Logger;
import com.soldelin.core.frontend.payment.log.LoggerTag;

import java.util.Arrays;

public class PaymentConfig {
    public final PaymentEnvironment Environment;
    public final int PlayerId;
    public final String GameName;
    public final String WorldId;
    public final String Market;
    public final String UserAgent;
    public final String MarketReferrer;
    public final boolean ShouldRequestSubscriptions;
    public final String Device;
    public final int TimeoutInMs;
    private String paymentSessionTrackingId;

    /**
     * Package-private placeholder: environment NONE, player -1, empty strings and a timeout of 60
     * * 1000 = 60000 ms. It goes through the eight-argument constructor, so the referrer is "" and
     * subscriptions are requested.
     */
    PaymentConfig() {
        this(PaymentEnvironment.NONE, -1, "", "", "", "", "", 60 * 1000);
    }

    /**
     * Defaults marketReferrer to "" and shouldRequestSubscriptions to true.
     */
    public PaymentConfig(
        PaymentEnvironment environment, int playerId, String gameName, String world, String market, String userAgent,
        String device, int timeoutInMs) {
        this(environment, playerId, gameName, world, market, userAgent, "", true, device, timeoutInMs);
    }

    public PaymentConfig(
        PaymentEnvironment environment, int playerId, String gameName, String world, String market, String userAgent,
        String marketReferrer, String device, int timeoutInMs) {
        this(environment, playerId, gameName, world, market, userAgent, marketReferrer, true, device, timeoutInMs);
    }

    /**
     * Defaults marketReferrer to "" but lets the caller choose whether subscriptions are
     * requested.
     */
    public PaymentConfig(
        PaymentEnvironment environment, int playerId, String gameName, String world, String market, String userAgent,
        boolean shouldRequestSubscriptions, String device, int timeoutInMs) {
        this(environment, playerId, gameName, world, market, userAgent, "", shouldRequestSubscriptions, device,
            timeoutInMs);
    }

    /**
     * Stores the arguments without checks. equals calls equals on this instance's string fields,
     * so they are expected to be non-null.
     */
    public PaymentConfig(
        PaymentEnvironment environment, int playerId, String gameName, String world, String market, String userAgent,
        String marketReferrer, boolean shouldRequestSubscriptions, String device, int timeoutInMs) {
        this.Environment = environment;
        this.PlayerId = playerId;
        this.GameName = gameName;
        this.WorldId = world;
        this.Market = market;
        this.UserAgent = userAgent;
        this.MarketReferrer = marketReferrer;
        this.ShouldRequestSubscriptions = shouldRequestSubscriptions;
        this.Device = device;
        this.TimeoutInMs = timeoutInMs;
    }

    public String getPaymentSessionTrackingId() {
        String id = paymentSessionTrackingId;
        if (id == null) {
            Logger.warning(LoggerTag.Tracking,
                "PaymentConfig::getPaymentSessionTrackingId - Fallback: creating new session tracking id. Did you call createPaymentSessionTrackingId when you opened your shop? If not, your tracking data will be wrong!");
            // The fallback stores the new id in the field, so only the first call made before any
            // create logs the warning; later calls return that id.
            id = createPaymentSessionTrackingId();
        }
        return id;
    }

    /**
     * Creates and stores a new payment session id. Call this when the user opens the shop.
     *
     * @return the new payment session id
     */
    public String createPaymentSessionTrackingId() {
        // Each call overwrites the previous id. Example: GameName "demo", Market "store", PlayerId
        // 42 and a clock of 1234567890 ms give "demo-store-42_1234567". Integer division drops the
        // milliseconds, so two calls in the same second produce the same id.
        paymentSessionTrackingId = GameName + "-" + Market + "-" + PlayerId + "_" + System.currentTimeMillis() / 1000;
        return paymentSessionTrackingId;
    }

    @Override
    public String toString() {
        return "PaymentConfig{" +
            "Environment=" + Environment +
            ", PlayerId='" + PlayerId + '\'' +
            ", GameName='" + GameName + '\'' +
            ", World='" + WorldId + '\'' +
            ", Market='" + Market + '\'' +
            ", UserAgent='" + UserAgent + '\'' +
            ", MarketReferrer='" + MarketReferrer + '\'' +
            ", ShouldRequestSubscriptions='" + ShouldRequestSubscriptions + '\'' +
            ", Device='" + Device + '\'' +
            ", TimeoutInMs='" + TimeoutInMs + '\'' +
            '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so an instance of a subclass never equals a plain PaymentConfig.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PaymentConfig that = (PaymentConfig) o;

        // The tracking id is not compared, so two configs from different shop sessions can still
        // be equal.
        if (PlayerId != that.PlayerId) {
            return false;
        }
        if (!GameName.equals(that.GameName)) {
            return false;
        }
        if (!WorldId.equals(that.WorldId)) {
            return false;
        }
        if (!Market.equals(that.Market)) {
            return false;
        }
        if (!UserAgent.equals(that.UserAgent)) {
            return false;
        }
        if (!MarketReferrer.equals(that.MarketReferrer)) {
            return false;
        }
        if (Environment != that.Environment) {
            return false;
        }
        if (ShouldRequestSubscriptions != that.ShouldRequestSubscriptions) {
            return false;
        }
        if (!Device.equals(that.Device)) {
            return false;
        }
        return TimeoutInMs == that.TimeoutInMs;
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal configs get equal hashes; the
        // int and boolean fields are autoboxed into the array.
        return Arrays.hashCode(
            new Object[] {PlayerId, GameName, WorldId, Market, UserAgent, MarketReferrer, Environment,
                ShouldRequestSubscriptions, Device, TimeoutInMs});
    }
}
