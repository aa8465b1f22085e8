/*
 * STAND-IN for the lab's API server, which the app talks to and which can't be had here. A small
 * working replacement on the JDK's com.sun.net.httpserver, keeping everything in memory: users
 * sign up, verify their phone by OTP, log in and reset their password; each user's orders and the
 * report PDFs are its input (loadData, addOrder, addReport), standing in for the lab's records;
 * booked visits and sent prescriptions are kept for a reader. OTPs are printed, standing in for
 * the SMS. Tests start it in-process; alone:
 *   mvn -B test-compile exec:java -Dexec.mainClass=apiserver.ApiServer -Dexec.classpathScope=test -Dexec.args="8080 DATA_DIR"
 * where DATA_DIR (optional) holds orders.json ({"phone": [order, ...]}) and reports/NAME.pdf,
 * served at /reports/NAME.pdf.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer {
    public static class User {
        String id, fullname, phone, email, password;
        boolean verified;
    }

    public static class Prescription {
        public final String name, phone;
        public final byte[] image;

        Prescription(String name, String phone, byte[] image) {
            this.name = name;
            this.phone = phone;
            this.image = image;
        }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, String> otpByPhone = new HashMap<>();
    private final Map<String, String> authCodes = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, JsonArray> ordersByPhone = new HashMap<>();
    private final Map<String, byte[]> reports = new HashMap<>();
    public final List<JsonObject> leads = new ArrayList<>();
    public final List<Prescription> prescriptions = new ArrayList<>();

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1)
            apiServer.loadData(new File(args[1]));
        apiServer.start();
        System.out.println("API stand-in listening on port " + apiServer.server.getAddress().getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public void loadData(File dir) throws IOException {
        File orders = new File(dir, "orders.json");
        if (orders.exists()) {
            JsonObject byPhone = JsonParser.parseString(new String(Files.readAllBytes(orders.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : byPhone.entrySet())
                for (JsonElement order : entry.getValue().getAsJsonArray())
                    addOrder(entry.getKey(), order.toString());
        }
        File[] reportFiles = new File(dir, "reports").listFiles();
        if (reportFiles != null)
            for (File report : reportFiles)
                addReport("/reports/" + report.getName(), Files.readAllBytes(report.toPath()));
    }

    public synchronized void addOrder(String phone, String orderJson) {
        ordersByPhone.computeIfAbsent(phone, p -> new JsonArray()).add(JsonParser.parseString(orderJson));
    }

    public synchronized void addReport(String link, byte[] pdf) {
        reports.put(link, pdf);
    }

    /** The last OTP "sent by SMS" to this phone. */
    public synchronized String lastOtp(String phone) {
        return otpByPhone.get(phone);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        JsonObject reply;
        switch (path) {
            case "/ajax/signup": reply = signup(json(body)); break;
            case "/ajax/verifyPhone": reply = verifyPhone(json(body)); break;
            case "/ajax/login": reply = login(json(body)); break;
            case "/ajax/profile": reply = profile(exchange.getRequestHeaders().getFirst("auth_code")); break;
            case "/ajax/orderLead": reply = orderLead(json(body)); break;
            case "/ajax/uploadPrescription": reply = uploadPrescription(exchange, body); break;
            case "/ajax/requestOTP": reply = requestOTP(json(body)); break;
            case "/ajax/verifyOTP": reply = verifyOTP(json(body)); break;
            case "/ajax/setPassword": reply = setPassword(json(body)); break;
            default:
                byte[] report = reports.get(path);
                if (report == null)
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                else
                    send(exchange, 200, "application/pdf", report);
                return;
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject signup(JsonObject request) {
        String phone = text(request, "phone");
        if (phone.isEmpty() || text(request, "fullname").isEmpty() || text(request, "password").isEmpty())
            return refuse("Full name, phone and password are required");
        if (usersByPhone.containsKey(phone))
            return refuse("This phone number is already registered");
        User user = new User();
        user.id = String.valueOf(usersById.size() + 1);
        user.fullname = text(request, "fullname");
        user.phone = phone;
        user.email = text(request, "email");
        user.password = text(request, "password");
        usersByPhone.put(phone, user);
        usersById.put(user.id, user);
        return sendOtp(user);
    }

    private JsonObject verifyPhone(JsonObject request) {
        User user = usersById.get(text(request, "userId"));
        if (user == null || !checkOtp(user, request))
            return refuse("Invalid OTP");
        user.verified = true;
        return issueCode(authCodes, user);
    }

    private JsonObject login(JsonObject request) {
        User user = usersByPhone.get(text(request, "username"));
        if (user == null || !user.password.equals(text(request, "password")))
            return refuse("Invalid phone number or password");
        if (!user.verified)
            return refuse("Please verify your phone number first");
        return issueCode(authCodes, user);
    }

    private JsonObject profile(String authCode) {
        User user = authCode == null ? null : usersById.get(authCodes.get(authCode));
        if (user == null)
            return refuse("Please log in again");
        JsonObject reply = success();
        JsonObject userJson = new JsonObject();
        userJson.addProperty("fullname", user.fullname);
        userJson.addProperty("phone", user.phone);
        reply.add("user", userJson);
        reply.add("orders", ordersByPhone.getOrDefault(user.phone, new JsonArray()));
        return reply;
    }

    private JsonObject orderLead(JsonObject request) {
        JsonObject lead = new JsonObject();
        lead.addProperty("id", String.valueOf(leads.size() + 1));
        for (String key : new String[]{"name", "phone", "address"})
            lead.addProperty(key, text(request, key));
        leads.add(lead);
        JsonObject reply = success();
        reply.addProperty("id", lead.get("id").getAsString());
        return reply;
    }

    private JsonObject uploadPrescription(HttpExchange exchange, byte[] body) {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"uploadfile\"");
        if (part < 0)
            return refuse("No prescription image was sent");
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n--" + boundary, start);
        prescriptions.add(new Prescription(exchange.getRequestHeaders().getFirst("name"),
                exchange.getRequestHeaders().getFirst("phone"), Arrays.copyOfRange(body, start, end)));
        return success();
    }

    private JsonObject requestOTP(JsonObject request) {
        User user = usersByPhone.get(text(request, "phone"));
        if (user == null)
            return refuse("No account is registered with this phone number");
        return sendOtp(user);
    }

    private JsonObject verifyOTP(JsonObject request) {
        User user = usersById.get(text(request, "userId"));
        if (user == null || !checkOtp(user, request))
            return refuse("Invalid OTP");
        return issueCode(resetCodes, user);
    }

    private JsonObject setPassword(JsonObject request) {
        String userId = text(request, "userId");
        if (!userId.equals(resetCodes.get(text(request, "tempCode"))))
            return refuse("Please verify the OTP again");
        if (text(request, "password").isEmpty())
            return refuse("Please choose a password");
        resetCodes.remove(text(request, "tempCode"));
        usersById.get(userId).password = text(request, "password");
        return success();
    }

    private JsonObject sendOtp(User user) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otpByPhone.put(user.phone, otp);
        System.out.println("SMS to " + user.phone + ": your OTP is " + otp);
        JsonObject reply = success();
        reply.addProperty("user_id", user.id);
        return reply;
    }

    /** An OTP is good once. */
    private boolean checkOtp(User user, JsonObject request) {
        String otp = otpByPhone.get(user.phone);
        if (otp == null || !otp.equals(text(request, "otp")))
            return false;
        otpByPhone.remove(user.phone);
        return true;
    }

    private static JsonObject success() {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "success");
        return reply;
    }

    /** A new code for the user, kept in codes and sent back as "auth_code". */
    private static JsonObject issueCode(Map<String, String> codes, User user) {
        String code = UUID.randomUUID().toString();
        codes.put(code, user.id);
        JsonObject reply = success();
        reply.addProperty("auth_code", code);
        return reply;
    }

    private static JsonObject refuse(String reason) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "failure");
        reply.addProperty("reason", reason);
        return reply;
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0)
            out.write(buffer, 0, read);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
