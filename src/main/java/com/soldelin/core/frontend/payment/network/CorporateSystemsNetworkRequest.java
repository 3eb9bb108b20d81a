/*
 * Sends the four session API calls as HTTP requests to baseUrl plus a fixed path. Each public
 * method picks the HTTP method and path and delegates to request, which opens the connection on a
 * new thread, sets the headers and any UTF-8 body, then reports one outcome: the body of a 2xx
 * response, the code and error text for other codes, or an IOException's message. The connection
 * is disconnected in every case.
 */
package com.soldelin.core.frontend.payment.network;

import com.soldelin.core.frontend.payment.log.Logger;
import com.soldelin.core.frontend.payment.log.LoggerTag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP requests to corporate systems. Each request runs on its own thread, so the caller does not
 * block; the callback is called on that thread.
 */
public class CorporateSystemsNetworkRequest implements ICorporateSystemsNetworkRequest {

    private static final String SESSIONS_PATH = "/sessions";
    /**
     * The trailing slash lets the provider name be appended directly, e.g. "google" gives
     * "/receipts/google"; SESSIONS_PATH has none, so a "/" is added before the session id, giving
     * "/sessions/17" for id 17.
     */
    private static final String RECEIPTS_PATH = "/receipts/";
    private static final String CHARSET = "UTF-8";

    private final String baseUrl;
    /**
     * Used for both connect and read timeouts; HttpURLConnection treats 0 as no timeout.
     */
    private final int timeoutInMs;

    public CorporateSystemsNetworkRequest(String baseUrl, int timeoutInMs) {
        this.baseUrl = baseUrl;
        this.timeoutInMs = timeoutInMs;
    }

    @Override
    public void createSession(String payloadJson, Map<String, String> requestHeaderValues, ICorporateSystemsNetworkRequestCallback callback) {
        request("POST", SESSIONS_PATH, payloadJson, requestHeaderValues, callback);
    }

    @Override
    public void updateSession(String payloadJson, Map<String, String> requestHeaderValues, int sessionId, ICorporateSystemsNetworkRequestCallback callback) {
        request("PUT", SESSIONS_PATH + "/" + sessionId, payloadJson, requestHeaderValues, callback);
    }

    @Override
    public void sendProviderReceipt(String receipt, Map<String, String> requestHeaderValues, String provider, ICorporateSystemsNetworkRequestCallback callback) {
        request("POST", RECEIPTS_PATH + provider, receipt, requestHeaderValues, callback);
    }

    @Override
    public void getSession(Map<String, String> requestHeaderValues, int sessionId, ICorporateSystemsNetworkRequestCallback callback) {
        // A null body means no output stream is opened and the GET goes without a body.
        request("GET", SESSIONS_PATH + "/" + sessionId, null, requestHeaderValues, callback);
    }

    private void request(final String method, final String path, final String body, final Map<String, String> requestHeaderValues,
                         final ICorporateSystemsNetworkRequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.debug(LoggerTag.CorporateSystems, "CorporateSystemsNetworkRequest::request - " + method + " " + baseUrl + path);
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(timeoutInMs);
                    connection.setReadTimeout(timeoutInMs);
                    // requestHeaderValues must not be null, as it is iterated; no headers such as
                    // Content-Type are added here beyond those it holds.
                    for (Map.Entry<String, String> header : requestHeaderValues.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    // Headers are set before getOutputStream because HttpURLConnection connects
                    // there and refuses request properties afterwards.
                    if (body != null) {
                        connection.setDoOutput(true);
                        OutputStream outputStream = connection.getOutputStream();
                        outputStream.write(body.getBytes(CHARSET));
                        outputStream.close();
                    }

                    // getResponseCode sends the request if it has not gone yet and reads the
                    // status; 4xx and 5xx codes do not throw here but fall to the else branch.
                    int responseCode = connection.getResponseCode();
                    if (responseCode >= 200 && responseCode < 300) {
                        // An IOException while reading a 2xx body goes to onIoException instead of
                        // execute.
                        callback.execute(read(connection.getInputStream()));
                    } else {
                        InputStream errorStream = connection.getErrorStream();
                        // The error body is preferred; when the server sends none, the status line
                        // text is passed, which may be null.
                        callback.onUnexpectedResponseCode(responseCode, errorStream != null ? read(errorStream) : connection.getResponseMessage());
                    }
                } catch (IOException e) {
                    // Only IOException is caught, which includes timeouts and refused connections;
                    // the callback gets just the message text.
                    callback.onIoException(e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Reads the stream to its end in 4096-byte chunks and closes it even on error; decoding as
     * UTF-8 only after all bytes are collected keeps multi-byte characters split across chunks
     * intact.
     */
    private static String read(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        try {
            while ((count = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
        } finally {
            inputStream.close();
        }
        return bytes.toString(CHARSET);
    }
}
