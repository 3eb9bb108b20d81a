/*
 * Stand-in for the payment server of corporate systems, a billing service that can't be had here.
 * It serves the paths of CorporateSystemsNetworkRequest on loopback and keeps the sessions in
 * memory. It answers every receipt as unpaid; only a subclass among the tests may say otherwise.
 * Run it on its own with: java paymentserver.PaymentServer [port]
 */
package paymentserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PaymentServer
{
    private static final String SESSIONS_PATH = "/sessions";
    private static final String RECEIPTS_PATH = "/receipts/";

    private final HttpServer server;
    private final Map<Integer, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<Integer, String> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger lastSessionId = new AtomicInteger();

    /**
     * @param port the loopback port, or 0 for a free one
     */
    public PaymentServer(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(SESSIONS_PATH, new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                handleSession(exchange);
            }
        });
        server.createContext(RECEIPTS_PATH, new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                handleReceipt(exchange);
            }
        });
    }

    public static void main(String[] args) throws IOException
    {
        PaymentServer paymentServer = new PaymentServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        paymentServer.start();
        System.out.println("Payment server stand-in listening on " + paymentServer.getBaseUrl());
    }

    public void start()
    {
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }

    public String getBaseUrl()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Whether a receipt counts as paid. This server never takes a payment.
     */
    protected boolean isPaid(String provider, String receipt)
    {
        return false;
    }

    private void handleSession(HttpExchange exchange) throws IOException
    {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        if (path.equals(SESSIONS_PATH) && method.equals("POST"))
        {
            createSession(exchange, body);
            return;
        }

        JsonObject session = null;
        int sessionId = 0;
        try
        {
            sessionId = Integer.parseInt(path.substring(SESSIONS_PATH.length() + 1));
            session = sessions.get(sessionId);
        }
        catch (RuntimeException e)
        {
            // not a session path
        }
        if (session == null)
        {
            respond(exchange, 404, error("unknown session " + path));
        }
        else if (!tokens.get(sessionId).equals(exchange.getRequestHeaders().getFirst("TOKEN")))
        {
            respond(exchange, 401, error("invalid token for session " + sessionId));
        }
        else if (method.equals("GET"))
        {
            respond(exchange, 200, session.toString());
        }
        else if (method.equals("PUT"))
        {
            JsonObject update = parse(body);
            if (update == null)
            {
                respond(exchange, 400, error("body is no JSON object"));
                return;
            }
            for (Map.Entry<String, JsonElement> field : update.entrySet())
            {
                session.add(field.getKey(), field.getValue());
            }
            session.addProperty("updated", now());
            respond(exchange, 200, session.toString());
        }
        else
        {
            respond(exchange, 405, error("method not allowed: " + method));
        }
    }

    private void createSession(HttpExchange exchange, String body) throws IOException
    {
        JsonObject session = parse(body);
        if (session == null)
        {
            respond(exchange, 400, error("body is no JSON object"));
            return;
        }
        int sessionId = lastSessionId.incrementAndGet();
        String token = UUID.randomUUID().toString();
        session.addProperty("sessionId", sessionId);
        session.addProperty("status", "created");
        session.addProperty("created", now());
        session.addProperty("updated", now());
        sessions.put(sessionId, session);
        tokens.put(sessionId, token);

        JsonObject response = session.deepCopy();
        response.addProperty("token", token);
        respond(exchange, 201, response.toString());
    }

    private void handleReceipt(HttpExchange exchange) throws IOException
    {
        String provider = exchange.getRequestURI().getPath().substring(RECEIPTS_PATH.length());
        String receipt = read(exchange.getRequestBody());
        if (isPaid(provider, receipt))
        {
            JsonObject response = new JsonObject();
            response.addProperty("status", "paid");
            response.addProperty("provider", provider);
            respond(exchange, 200, response.toString());
        }
        else
        {
            respond(exchange, 402, error("receipt of provider " + provider + " is not paid"));
        }
    }

    private static JsonObject parse(String body)
    {
        try
        {
            return JsonParser.parseString(body).getAsJsonObject();
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    private static String error(String message)
    {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error.toString();
    }

    private static String now()
    {
        return java.time.Instant.now().toString();
    }

    private static String read(InputStream inputStream) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = inputStream.read(buffer)) != -1)
        {
            bytes.write(buffer, 0, count);
        }
        return bytes.toString("UTF-8");
    }

    private static void respond(HttpExchange exchange, int code, String body) throws IOException
    {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream outputStream = exchange.getResponseBody();
        outputStream.write(bytes);
        outputStream.close();
    }
}
