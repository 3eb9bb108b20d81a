/*
 * Runs PaymentSessionApi against a local PaymentServer over real HTTP. Because
 * CorporateSystemsNetworkRequest finishes each request on a thread of its own, each callback
 * writes a string to a blocking queue that next() waits on, and responses are kept in volatile
 * fields for the test thread to read. The cases cover a create, update and get round trip, receipt
 * rejection and acceptance, rejection of NONE, failures raised before any request, HTTP error
 * codes and a lost server, and which fields SessionCreationRequest writes to JSON.
 */
package com.soldelin.core.frontend.payment.sessionapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelin.core.frontend.payment.data.PaymentConfig;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentProduct;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.data.PaymentSession;
import com.soldelin.core.frontend.payment.data.PendingPurchase;
import com.soldelin.core.frontend.payment.enums.PaymentEnvironment;
import com.soldelin.core.frontend.payment.network.CorporateSystemsNetworkRequest;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionCreationRequest;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionCreationResponse;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionGetResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import paymentserver.PaymentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PaymentSessionApiTest {

    /**
     * Callbacks run on request threads, so a thread-safe queue carries their results to the test
     * thread in the order they arrived.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * volatile makes a response written on a request thread visible to the test thread's later
     * reads, as in the polling loop.
     */
    private volatile SessionCreationResponse created;
    private volatile SessionGetResponse got;

    private final IPaymentSessionApiCallbacks callbacks = new IPaymentSessionApiCallbacks() {
        @Override
        public void onSessionCreatedSuccess(SessionCreationResponse response, PaymentPurchase purchase) {
            created = response;
            events.add("created");
        }

        @Override
        public void onSessionCreatedFailed(PaymentError error, PaymentPurchase purchase) {
            events.add("create failed: " + error.Message);
        }

        @Override
        public void onProviderReceiptSentSuccess(PaymentPurchase purchase) {
            events.add("receipt sent");
        }

        @Override
        public void onProviderReceiptSentFailed(PaymentError error, PaymentPurchase purchase) {
            events.add("receipt failed: " + error.Message);
        }

        @Override
        public void onGetSessionSuccess(SessionGetResponse response, PendingPurchase purchase) {
            got = response;
            events.add("got");
        }

        @Override
        public void onGetSessionFailed(PaymentError error, PendingPurchase purchase) {
            events.add("get failed: " + error.Message);
        }
    };

    private final PaymentConfig config = new PaymentConfig(PaymentEnvironment.STAGING, 42, "game", "world1", "play", "agent", "phone", 5000);
    private PaymentServer server;
    private PaymentSessionApi api;

    @Before
    public void setUp() throws IOException {
        server = new PaymentServer(0);
        server.start();
        api = new PaymentSessionApi();
        api.setCallbacks(callbacks);
        // STAGING passes setConfig; NONE is rejected in environmentNoneThrows.
        api.setConfig(config);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void pointAt(PaymentServer paymentServer) {
        // Every request from api now goes to this server with 5000 ms connect and read timeouts.
        api.setCorporateSystemsNetworkRequest(new CorporateSystemsNetworkRequest(paymentServer.getBaseUrl(), 5000));
    }

    private String next() throws InterruptedException {
        // Waits up to 10 seconds; a null result means no callback came, which the assert turns
        // into a failure rather than a hang.
        String event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no callback", event);
        return event;
    }

    private static PaymentPurchase purchase(boolean subscription) {
        PaymentPurchase purchase = new PaymentPurchase("gems_100", "sig", "shop", "gems", 100,
                "", "", "crm-7", 0, -3, true, 5, "", "MONTH", 1, 60, 10);
        // The product's price, 499 in EUR, is what the server echoes back as created.price.
        purchase.Product = new PaymentProduct(499, "EUR", subscription);
        return purchase;
    }

    @Test
    public void createsUpdatesAndGetsASession() throws InterruptedException {
        pointAt(server);
        // The id generated here is carried in config, so the server's echo of it can be compared
        // with created.paymentSessionTrackingId.
        String trackingId = config.createPaymentSessionTrackingId();
        PaymentPurchase purchase = purchase(false);

        api.createSession(config, purchase, "google");
        assertEquals("created", next());
        assertTrue(created.sessionId > 0);
        assertNotNull(created.token);
        assertEquals(trackingId, created.paymentSessionTrackingId);
        assertEquals("gems_100", created.productId);
        assertEquals(499, created.price);

        // Without this session, update and get have no id to address or token to send.
        purchase.Session = new PaymentSession(created.sessionId, created.token);
        api.updateSession(purchase, "Main Street 1");
        // the update has no callback: get the session until the update shows
        for (int attempt = 0; got == null || got.playerAddress == null; attempt++) {
            // 100 attempts 50 ms apart give the update about five seconds to show; each attempt
            // waits for its own "got", so one get is in flight at a time.
            assertTrue("update never arrived", attempt < 100);
            Thread.sleep(50);
            api.getSession(purchase);
            assertEquals("got", next());
        }
        assertEquals(created.sessionId, got.sessionId);
        assertEquals("Main Street 1", got.playerAddress);
    }

    @Test
    public void receiptFailsUnpaidAndSucceedsOncePaid() throws Exception {
        pointAt(server);
        api.sendProviderReceipt(purchase(false), "google", "{\"orderId\":\"1\"}");
        // With isPaid not overridden the server answers 402, which reaches
        // onProviderReceiptSentFailed with the code in its message.
        assertTrue(next().startsWith("receipt failed: sending provider receipt failed with response code 402"));

        // A second server whose isPaid accepts every receipt; it is stopped in finally so a failed
        // assert does not leave it running, while server is still stopped by tearDown.
        PaymentServer paidServer = new PaymentServer(0) {
            @Override
            protected boolean isPaid(String provider, String receipt) {
                return true;
            }
        };
        paidServer.start();
        try {
            pointAt(paidServer);
            api.sendProviderReceipt(purchase(false), "google", "{\"orderId\":\"1\"}");
            assertEquals("receipt sent", next());
        } finally {
            paidServer.stop();
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void environmentNoneThrows() {
        // The expected attribute makes the test pass only if setConfig throws.
        api.setConfig(new PaymentConfig(PaymentEnvironment.NONE, 42, "game", "world1", "play", "agent", "phone", 5000));
    }

    @Test
    public void callsWithoutNetworkOrValidSessionFailAtOnce() {
        // No network request was set on this instance, so each call fails with "network request
        // instance null".
        PaymentSessionApi unconfigured = new PaymentSessionApi();
        unconfigured.setCallbacks(callbacks);
        unconfigured.createSession(config, purchase(false), "google");
        unconfigured.sendProviderReceipt(purchase(false), "google", "{}");
        unconfigured.getSession(purchase(false));

        pointAt(server);
        PaymentPurchase withoutToken = purchase(false);
        // A null token makes PaymentSession.isValid false, so getSession fails even though the
        // network is set.
        withoutToken.Session = new PaymentSession(1, null);
        api.getSession(withoutToken);

        // poll does not wait: these failures are expected to be queued by the time the calls
        // return, in call order.
        assertTrue(events.poll().startsWith("create failed: network request instance null"));
        assertTrue(events.poll().startsWith("receipt failed: network request instance null"));
        assertTrue(events.poll().startsWith("get failed: network request instance null"));
        assertEquals("get failed: Session is null, cannot close it on corporate systems", events.poll());
        // Nothing else arrived, e.g. no answer for a request sent with the token-less session.
        assertTrue(events.isEmpty());
    }

    @Test
    public void errorCodesAndIoErrorsReachTheFailureCallbacks() throws InterruptedException {
        pointAt(server);
        PaymentPurchase purchase = purchase(false);
        api.createSession(config, purchase, "google");
        assertEquals("created", next());

        // A real session id with a wrong token is rejected with 401.
        purchase.Session = new PaymentSession(created.sessionId, "wrong-token");
        api.getSession(purchase);
        assertTrue(next().startsWith("get failed: failed to get session with response code 401"));

        // With the server gone the connection fails, so the IOException path reports the failure;
        // tearDown stops the server again, so stop must allow a second call.
        server.stop();
        api.createSession(config, purchase, "google");
        assertTrue(next().startsWith("create failed: session creation failed with io exception"));
    }

    @Test
    public void creationRequestLeavesOutEmptyStringsAndNonPositiveOrNullBonuses() {
        // Generates the tracking id in config before the requests are built from it.
        config.createPaymentSessionTrackingId();
        // Default Gson omits null fields, so a missing key is how the request shows a value it
        // dropped.
        JsonObject oneOff = new Gson().toJsonTree(new SessionCreationRequest(purchase(false), config, "google")).getAsJsonObject();
        JsonObject subscription = new Gson().toJsonTree(new SessionCreationRequest(purchase(true), config, "google")).getAsJsonObject();

        // The purchase holds subscription values, yet a one-off request leaves all four
        // subscription keys out, as well as empty strings and non-positive bonuses.
        for (String absent : new String[] {"payload", "locale", "bonusExpiresAt", "marketingBonusAbsolute",
                "marketingBonusPercental", "subscriptionRuntimeType", "subscriptionRuntimeValue",
                "subscriptionPayoutIntervalInMinutes", "subscriptionIntervalPremiumAmount"}) {
            assertFalse(absent, oneOff.has(absent));
        }
        assertEquals(5, oneOff.get("bonusPremiumAmount").getAsInt());
        assertEquals("crm-7", oneOff.get("crmTargetId").getAsString());
        assertFalse(oneOff.get("isSubscription").getAsBoolean());

        assertTrue(subscription.get("isSubscription").getAsBoolean());
        assertEquals("MONTH", subscription.get("subscriptionRuntimeType").getAsString());
        assertEquals(1, subscription.get("subscriptionRuntimeValue").getAsInt());
        assertEquals(60, subscription.get("subscriptionPayoutIntervalInMinutes").getAsInt());
        assertEquals(10, subscription.get("subscriptionIntervalPremiumAmount").getAsInt());

        // Built directly with null bonuses; null bonus fields are left out like zero or negative
        // ones.
        JsonObject nullBonuses = new Gson().toJsonTree(new SessionCreationRequest("shop", "gems", 100, false, "game", "play", "world1", 42, 499,
                "gems_100", "", null, null, "", "agent", "sig", "", "track", "", true, "EUR", "google", null, "", null, null, null, null, "phone")).getAsJsonObject();
        assertFalse(nullBonuses.has("marketingBonusPercental"));
        assertFalse(nullBonuses.has("marketingBonusAbsolute"));
        assertFalse(nullBonuses.has("bonusPremiumAmount"));
    }
}
