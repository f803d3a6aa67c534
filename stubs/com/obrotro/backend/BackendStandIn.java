// Stands in for the app's REST backend (the server behind retrofit/Links at R.string.base_url),
// which can't be had here: a small HTTP server on this machine's loopback address. Its catalogue
// (app version, countries with cities and plan prices, packages and languages, consultants) is read
// from a JSON file at start (stubs/backend-catalogue.json); what the app sends (devices, push
// registrations, ad impressions, verified users, orders with their plan images and payments) is kept
// in memory and answered from.
// Run: java -cp <gson jar> stubs/com/obrotro/backend/BackendStandIn.java [port, 0 = free] [catalogue]
package com.obrotro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStandIn {
    public static final String DEFAULT_CATALOGUE = "stubs/backend-catalogue.json";

    private final HttpServer server;
    private final JsonObject catalogue;
    /** devices, pushRegistrations (by device id), impressions, verifiedUsers, orders (by order number). */
    private final JsonObject store = new JsonObject();

    private BackendStandIn(int port, File catalogueFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(catalogueFile.toPath(), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        store.add("devices", new JsonObject());
        store.add("pushRegistrations", new JsonObject());
        store.add("impressions", new JsonArray());
        store.add("verifiedUsers", new JsonArray());
        store.add("orders", new JsonObject());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the loopback port (0 = a free one) with the catalogue in stubs/. */
    public static BackendStandIn start(int port) throws IOException {
        return start(port, new File(DEFAULT_CATALOGUE));
    }

    public static BackendStandIn start(int port, File catalogue) throws IOException {
        return new BackendStandIn(port, catalogue);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app (ends in "/"). */
    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A copy of everything the server has been sent and keeps (see the store field). */
    public synchronized JsonObject stored() {
        return store.deepCopy();
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : DEFAULT_CATALOGUE));
        System.out.println("Backend stand-in listening on " + backend.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        boolean post = exchange.getRequestMethod().equals("POST");
        byte[] body = exchange.getRequestBody().readAllBytes();
        JsonObject reply;
        int code = 200;
        try {
            synchronized (this) {
                reply = post ? answerPost(endpoint, exchange.getRequestHeaders().getFirst("Content-Type"), body)
                        : answerGet(endpoint);
            }
        } catch (RuntimeException e) { // a missing or malformed field
            code = 400;
            reply = status(0, "Bad request: " + e.getMessage());
        }
        if (reply == null) {
            code = 404;
            reply = status(0, "No such endpoint: " + exchange.getRequestMethod() + " " + endpoint);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answerGet(String endpoint) {
        JsonObject reply = status(1, "");
        switch (endpoint) {
            case "appDetails":
                catalogue.getAsJsonObject("appDetails").entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
                return reply;
            case "countryList":
                return copy(reply, "countryDetails");
            case "packagesList":
                return copy(copy(reply, "packages"), "languages");
            case "consultantLists":
                return copy(reply, "consultant");
            default:
                return null;
        }
    }

    private JsonObject answerPost(String endpoint, String contentType, byte[] body) {
        if (endpoint.equals("uploadPlansImages")) return uploadImage(multipart(body, contentType));
        Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
        switch (endpoint) {
            case "deviceDetails": {
                store.getAsJsonObject("devices").add(field(form, "device_id"),
                        record(form, "device_id", "device_name", "device_email"));
                return status(1, "Device details saved");
            }
            case "advImpression": {
                JsonObject impression = record(form, "deviceId");
                impression.addProperty("advertisementId", Integer.parseInt(field(form, "advertisementId")));
                store.getAsJsonArray("impressions").add(impression);
                return status(1, "Impression saved");
            }
            case "pushnotifyregister": {
                JsonObject registration = record(form, "device_id", "device_type", "device_name", "gcm_key");
                registration.addProperty("customer_code", Integer.parseInt(field(form, "customer_code")));
                store.getAsJsonObject("pushRegistrations").add(field(form, "device_id"), registration);
                return status(1, "Registered for notifications");
            }
            case "mobileNoVerified":
                store.getAsJsonArray("verifiedUsers").add(Integer.parseInt(field(form, "user_id")));
                return status(1, "Mobile number verified");
            case "uploadPlansDetails":
            case "uploadPlansDetails_v2":
                return newOrder(JsonParser.parseString(field(form, "orderDetails")).getAsJsonObject());
            case "orderSummary":
                return orderSummary(Integer.parseInt(field(form, "customer_id")));
            case "paymentUpdate": {
                JsonObject order = store.getAsJsonObject("orders").getAsJsonObject(field(form, "order_no"));
                if (order == null || order.get("customer_code").getAsInt() != Integer.parseInt(field(form, "customer_id"))) {
                    return status(0, "Order not found");
                }
                order.addProperty("paymentSatus", "Paid");
                order.addProperty("paymentType", field(form, "payment_type"));
                return status(1, "Payment received for order " + field(form, "order_no"));
            }
            default:
                return null;
        }
    }

    /** Keeps the order with the names of its plans (package ids in planPricesCode) and returns its new number. */
    private JsonObject newOrder(JsonObject details) {
        StringBuilder plans = new StringBuilder();
        for (String id : details.get("planPricesCode").getAsString().split(",")) {
            String name = null;
            for (JsonElement p : catalogue.getAsJsonArray("packages")) {
                if (p.getAsJsonObject().get("package_id").getAsString().equals(id.trim())) {
                    name = p.getAsJsonObject().get("plan_package").getAsString();
                }
            }
            if (name == null) return status(0, "Unknown plan: " + id);
            plans.append(plans.length() == 0 ? "" : ",").append(name);
        }
        JsonObject orders = store.getAsJsonObject("orders");
        int orderNo = 1001 + orders.size();
        JsonObject order = details.deepCopy();
        order.addProperty("OrderNumber", orderNo);
        order.addProperty("plans", plans.toString());
        order.addProperty("orderStatus", "Awaiting plans");
        order.addProperty("paymentSatus", "Unpaid");
        order.addProperty("paymentType", "");
        order.add("images", new JsonArray());
        orders.add(String.valueOf(orderNo), order);
        JsonObject reply = status(1, "Order placed");
        reply.addProperty("orderNo", orderNo);
        return reply;
    }

    private JsonObject orderSummary(int customer) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : store.getAsJsonObject("orders").entrySet()) {
            JsonObject order = e.getValue().getAsJsonObject();
            if (order.get("customer_code").getAsInt() != customer) continue;
            JsonObject item = new JsonObject();
            for (String key : new String[]{"OrderNumber", "plans", "orderValue", "orderStatus", "paymentSatus",
                    "paymentType", "plan_type"}) {
                item.add(key, order.get(key));
            }
            list.add(item);
        }
        JsonObject reply = status(1, list.size() == 0 ? "No orders yet" : "");
        reply.add("orders", list);
        return reply;
    }

    private JsonObject uploadImage(Map<String, JsonObject> parts) {
        JsonObject file = parts.get("planimages");
        JsonObject order = store.getAsJsonObject("orders").getAsJsonObject(text(parts, "orderNo"));
        if (order == null) return status(0, "Order not found");
        if (file == null) return status(0, "No plan image received");
        file.addProperty("imageName", text(parts, "imageName"));
        file.addProperty("imageFormat", text(parts, "imageFormat"));
        order.getAsJsonArray("images").add(file);
        order.addProperty("orderStatus", "Plans received");
        return status(1, "Your plans are uploaded");
    }

    private JsonObject copy(JsonObject reply, String key) {
        reply.add(key, catalogue.get(key).deepCopy());
        return reply;
    }

    private static JsonObject status(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject record(Map<String, String> form, String... keys) {
        JsonObject record = new JsonObject();
        for (String key : keys) record.addProperty(key, field(form, key));
        return record;
    }

    private static String field(Map<String, String> form, String key) {
        String value = form.get(key);
        if (value == null) throw new IllegalArgumentException("missing field " + key);
        return value;
    }

    private static String text(Map<String, JsonObject> parts, String name) {
        JsonObject part = parts.get(name);
        return part == null ? null : part.get("text").getAsString();
    }

    /** Decodes an application/x-www-form-urlencoded body. */
    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Splits a multipart/form-data body into its parts by name: text, and for files fileName, contentType, size, data (base64). */
    private static Map<String, JsonObject> multipart(byte[] body, String contentType) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) throw new IllegalArgumentException("not multipart/form-data");
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        Map<String, JsonObject> parts = new HashMap<>();
        for (int at = indexOf(data, delimiter, 0); at >= 0; ) {
            int start = at + delimiter.length + 2;
            int next = indexOf(data, delimiter, start);
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headersEnd + 4, next);
            JsonObject part = new JsonObject();
            String fileName = header(headers, "filename=\"([^\"]*)\"");
            if (fileName != null) {
                part.addProperty("fileName", fileName);
                part.addProperty("contentType", header(headers, "(?i)Content-Type:\\s*(\\S+)"));
                part.addProperty("size", content.length);
                part.addProperty("data", Base64.getEncoder().encodeToString(content));
            } else {
                part.addProperty("text", new String(content, StandardCharsets.UTF_8));
            }
            parts.put(header(headers, "[;\\s]name=\"([^\"]*)\""), part);
            at = next;
        }
        return parts;
    }

    private static String header(String headers, String regex) {
        Matcher m = Pattern.compile(regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
