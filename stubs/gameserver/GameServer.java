package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game's server: the JDK's HttpServer on 127.0.0.1 answering the SDK's endpoints
 * with {code, message, data}. Accounts, SMS codes, real names and orders live in memory; ids are
 * made here. It prints each SMS code it "sends", each completed order and each game event.
 */
public class GameServer {
    /** Product id -> {price in fen, HK$ price}. */
    private static final Map<String, Object[]> PRODUCTS = Map.of("test001", new Object[]{100, "1"},
            "10006", new Object[]{600, "7"}, "10007", new Object[]{3000, "33"}, "10099", new Object[]{1800, "20"});

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(10000);
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** "loginType:openId" that a code or a token proved, and their accounts. */
    private final Set<String> verified = ConcurrentHashMap.newKeySet();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> identities = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer.add("data", answer(exchange.getRequestURI().getPath(), JsonParser.parseString(body).getAsJsonObject()));
            answer.addProperty("code", 0);
        } catch (Refusal refusal) {
            answer.addProperty("code", refusal.code);
            answer.addProperty("message", refusal.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        if (value == null || value.isJsonNull() || value.getAsString().isBlank()) {
            throw new Refusal(400, key + " is required");
        }
        return value.getAsString();
    }

    private static <T> T known(T value, int code, String what) {
        if (value == null) {
            throw new Refusal(code, "unknown " + what);
        }
        return value;
    }

    private static JsonObject data(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return new Gson().toJsonTree(map).getAsJsonObject();
    }

    private String account(JsonObject request) {
        String accountId = text(request, "accountId");
        return known(accounts.containsValue(accountId) ? accountId : null, 1005, "account " + accountId);
    }

    private JsonElement answer(String path, JsonObject request) {
        switch (path) {
            case "/sms/code": {
                String phone = text(request, "phone");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("[server] SMS code for " + phone + ": " + code);
                return null;
            }
            case "/login/phone": {
                String phone = text(request, "phone");
                if (!text(request, "code").equals(smsCodes.get(phone))) {
                    throw new Refusal(1002, "wrong code");
                }
                smsCodes.remove(phone);
                verified.add("1:" + phone);
                return data("openId", phone);
            }
            case "/login/third": {
                String openId = text(request, "openId");
                text(request, "token");
                verified.add(text(request, "loginType") + ":" + openId);
                return data("openId", openId);
            }
            case "/account/login": {
                String key = text(request, "loginType") + ":" + text(request, "openId");
                known(verified.contains(key) ? key : null, 1004, "login " + key);
                return data("accountId", accounts.computeIfAbsent(key, k -> String.valueOf(ids.incrementAndGet())));
            }
            case "/realname/query": {
                String identity = identities.get(account(request));
                return data("realName", identity != null, "age", identity == null ? 0 : Period.between(
                        LocalDate.parse(identity.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears());
            }
            case "/realname/update": {
                String accountId = account(request);
                text(request, "name");
                if (!text(request, "identity").matches("\\d{17}[\\dXx]")) {
                    throw new Refusal(1006, "invalid identity number");
                }
                identities.put(accountId, text(request, "identity"));
                return null;
            }
            case "/pay/preorder":
            case "/pay/order": {
                String productId = text(request, "productId");
                Object[] product = known(PRODUCTS.get(productId), 2001, "product " + productId);
                if (path.equals("/pay/preorder")) {
                    return data("productId", productId, "price", product[0], "hkPrice", product[1]);
                }
                String orderId = "O" + ids.incrementAndGet();
                JsonObject order = data("productId", productId, "price", product[0], "hkPrice", product[1], "orderId", orderId,
                        "payWay", text(request, "payWay"), "partnerId", "P" + ids.incrementAndGet(), "prepayId", "W" + orderId,
                        "packageValue", "Sign=WXPay", "nonceStr", Long.toHexString(random.nextLong()),
                        "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Long.toHexString(random.nextLong()),
                        "orderInfo", "out_trade_no=" + orderId + "&total_amount=" + product[0], "gameInfo", request.get("gameInfo"));
                orders.put(orderId, order);
                return order;
            }
            case "/pay/complete": {
                JsonObject order = known(orders.get(text(request, "orderId")), 2002, "order");
                order.addProperty("completed", true);
                System.out.println("[server] order complete: " + order);
                return null;
            }
            case "/callback/google/checkpay.php": {
                JsonObject order = known(orders.get(text(request, "orderId")), 2002, "order");
                if (!order.get("productId").getAsString().equals(text(request, "productId"))) {
                    throw new Refusal(2003, "purchase does not match the order");
                }
                order.addProperty("purchaseToken", text(request, "purchaseToken"));
                return null;
            }
            case "/game/event": {
                String event = text(request, "event") + " " + request.get("data");
                events.add(event);
                System.out.println("[server] game event: " + event);
                return null;
            }
            default:
                throw new Refusal(404, "no endpoint " + path);
        }
    }
}
