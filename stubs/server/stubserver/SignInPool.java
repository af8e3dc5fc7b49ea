// Stand-in for the sign-in service (an AWS Cognito user pool): the in-memory user pool behind
// POST /cognito/<Action>, which the app's Cognito stand-in (stubs/android/com/amazonaws/...) calls.
// Users {email, password, attributes, forceNewPassword, mfa}, reset/MFA codes, sessions, devices and
// JWT-shaped tokens base64url(header).base64url({"email","sub","exp"}).base64url(random) live here.
// Errors answer HTTP 400 {"__type": "<Name>Exception", "message": "..."}.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SignInPool implements HttpHandler {
    static final long TOKEN_SECONDS = 3600;

    private static final class User {
        final String email;
        final Map<String, String> attributes = new LinkedHashMap<>();
        final List<String> mfa = new ArrayList<>();
        final Set<String> devices = new HashSet<>();
        final Set<String> remembered = new HashSet<>();
        String password;
        boolean forceNewPassword;

        User(String email) {
            this.email = email;
        }
    }

    /** A challenge waiting for its answer: whose, which, and the code sent for it (MFA). */
    private static final class Pending {
        final String email, challenge, code;

        Pending(String email, String challenge, String code) {
            this.email = email;
            this.challenge = challenge;
            this.code = code;
        }
    }

    private static final class Fail extends RuntimeException {
        final String type;

        Fail(String type, String message) {
            super(message);
            this.type = type;
        }
    }

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, Pending> sessions = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> resetCodes = new HashMap<>();
    private static final Map<String, String> refreshTokens = new HashMap<>();
    private static final Map<String, Object[]> tokens = new HashMap<>();
    private static final Set<String> googleTokens = new HashSet<>();

    public SignInPool() {
    }

    // ---- hooks for the server, seed data and tests ----

    /** Adds (or replaces) a user. A null password: the user sets one through forgot password (sign-up path). */
    public static synchronized void addUser(String email, String password, String name, String phone) {
        User u = new User(key(email));
        u.password = password;
        u.attributes.put("sub", UUID.randomUUID().toString());
        u.attributes.put("email", u.email);
        u.attributes.put("email_verified", "true");
        if (name != null) u.attributes.put("name", name);
        if (phone != null) u.attributes.put("phone_number", phone);
        users.put(u.email, u);
    }

    public static synchronized boolean hasUser(String email) {
        return users.containsKey(key(email));
    }

    /** Next sign-in of this user must set a new password (challenge NEW_PASSWORD_REQUIRED). */
    public static synchronized void requireNewPassword(String email) {
        user(email).forceNewPassword = true;
    }

    /** Sign-ins of this user need an MFA code: "SMS_MFA" and/or "SOFTWARE_TOKEN_MFA" (two = SELECT_MFA_TYPE first). */
    public static synchronized void requireMfa(String email, String... types) {
        User u = user(email);
        u.mfa.clear();
        u.mfa.addAll(List.of(types));
    }

    /** The last code sent to this user (forgot-password reset code or MFA code); null if none. */
    public static synchronized String codeFor(String email) {
        return codes.get(key(email));
    }

    /** True once this user has remembered any device. */
    public static synchronized boolean deviceRemembered(String email) {
        return !user(email).remembered.isEmpty();
    }

    /** Issues a Google-style ID token (payload email, name) that the pool accepts as CUSTOM_CHALLENGE answer for that email. */
    public static synchronized String googleToken(String email, String name) {
        JsonObject claims = new JsonObject();
        claims.addProperty("email", key(email));
        claims.addProperty("name", name);
        claims.addProperty("exp", now() + TOKEN_SECONDS);
        String t = jwt(claims);
        googleTokens.add(t);
        return t;
    }

    /** The email of an unexpired id or access token this pool issued; null if unknown. */
    public static synchronized String emailForToken(String jwt) {
        Object[] t = jwt == null ? null : tokens.get(jwt.trim());
        return t != null && (Long) t[1] > now() ? (String) t[0] : null;
    }

    public static synchronized void reset() {
        users.clear();
        sessions.clear();
        codes.clear();
        resetCodes.clear();
        refreshTokens.clear();
        tokens.clear();
        googleTokens.clear();
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject out;
        try {
            if (!"POST".equals(ex.getRequestMethod())) throw new Fail("InvalidRequestException", "POST expected");
            String path = ex.getRequestURI().getPath();
            String action = path.substring(path.lastIndexOf('/') + 1);
            JsonObject in;
            try (InputStream is = ex.getRequestBody()) {
                in = GSON.fromJson(new String(is.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            }
            out = answer(action, in == null ? new JsonObject() : in);
        } catch (Fail f) {
            status = 400;
            out = new JsonObject();
            out.addProperty("__type", f.type);
            out.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            out = new JsonObject();
            out.addProperty("__type", "InvalidParameterException");
            out.addProperty("message", "Invalid request: " + e.getMessage());
        }
        byte[] body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static synchronized JsonObject answer(String action, JsonObject in) {
        switch (action) {
            case "InitiateAuth":
                return initiateAuth(in);
            case "RespondToAuthChallenge":
                return respond(in);
            case "ForgotPassword": {
                User u = users.get(key(str(in, "username")));
                if (u == null) throw new Fail("UserNotFoundException", "Username/client id combination not found.");
                String code = newCode(u.email);
                resetCodes.put(u.email, code);
                JsonObject r = new JsonObject();
                r.addProperty("destination", u.email.charAt(0) + "***@" + u.email.charAt(u.email.indexOf('@') + 1) + "***");
                r.addProperty("deliveryMedium", "EMAIL");
                r.addProperty("attributeName", "email");
                return r;
            }
            case "ConfirmForgotPassword": {
                User u = users.get(key(str(in, "username")));
                if (u == null) throw new Fail("UserNotFoundException", "Username/client id combination not found.");
                String code = resetCodes.get(u.email);
                if (code == null || !code.equals(str(in, "confirmationCode"))) {
                    throw new Fail("CodeMismatchException", "Invalid verification code provided, please try again.");
                }
                u.password = password(str(in, "password"));
                u.forceNewPassword = false;
                resetCodes.remove(u.email);
                return new JsonObject();
            }
            case "GetUser": {
                User u = signedIn(in);
                JsonObject r = new JsonObject();
                r.addProperty("username", u.email);
                r.add("attributes", GSON.toJsonTree(u.attributes));
                return r;
            }
            case "UpdateDeviceStatus": {
                User u = signedIn(in);
                String device = str(in, "deviceKey");
                if (!u.devices.contains(device)) throw new Fail("ResourceNotFoundException", "Device does not exist.");
                if ("remembered".equals(str(in, "deviceRememberedStatus"))) u.remembered.add(device);
                else u.remembered.remove(device);
                return new JsonObject();
            }
            default:
                throw new Fail("InvalidActionException", "Unknown action " + action);
        }
    }

    private static JsonObject initiateAuth(JsonObject in) {
        String flow = str(in, "authFlow");
        if ("REFRESH_TOKEN_AUTH".equals(flow)) {
            String email = refreshTokens.get(str(in, "refreshToken"));
            if (email == null || !users.containsKey(email)) throw new Fail("NotAuthorizedException", "Invalid Refresh Token");
            return tokensFor(users.get(email), str(in, "refreshToken"), null);
        }
        User u = users.get(key(str(in, "username")));
        if (u == null) throw new Fail("UserNotFoundException", "User does not exist.");
        if ("CUSTOM_AUTH".equals(flow)) {
            JsonObject p = new JsonObject();
            p.addProperty("email", u.email);
            return challenge(u, "CUSTOM_CHALLENGE", p, null);
        }
        if (!"USER_PASSWORD_AUTH".equals(flow)) throw new Fail("InvalidParameterException", "Unsupported authFlow " + flow);
        if (u.password == null || !u.password.equals(str(in, "password"))) {
            throw new Fail("NotAuthorizedException", "Incorrect username or password.");
        }
        return afterPassword(u, str(in, "deviceKey"));
    }

    private static JsonObject respond(JsonObject in) {
        Pending p = sessions.remove(str(in, "session"));
        if (p == null || !p.challenge.equals(str(in, "challengeName")) || !users.containsKey(p.email)) {
            throw new Fail("NotAuthorizedException", "Invalid session for the user, session is expired.");
        }
        User u = users.get(p.email);
        JsonObject r = in.has("responses") && in.get("responses").isJsonObject() ? in.getAsJsonObject("responses") : new JsonObject();
        String device = str(in, "deviceKey");
        switch (p.challenge) {
            case "NEW_PASSWORD_REQUIRED": {
                String pw = password(str(r, "NEW_PASSWORD"));
                for (String a : required(u)) {
                    String v = str(r, "userAttributes." + a);
                    if (v == null || v.trim().isEmpty()) throw new Fail("InvalidParameterException", "Missing required attribute " + a);
                }
                for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                    if (e.getKey().startsWith("userAttributes.") && !e.getValue().isJsonNull()) {
                        u.attributes.put(e.getKey().substring("userAttributes.".length()), e.getValue().getAsString());
                    }
                }
                u.password = pw;
                u.forceNewPassword = false;
                return afterPassword(u, device);
            }
            case "SELECT_MFA_TYPE": {
                String choice = str(r, "ANSWER");
                if (!u.mfa.contains(choice)) throw new Fail("InvalidParameterException", "Invalid MFA type " + choice);
                return mfaChallenge(u, choice);
            }
            case "SMS_MFA":
            case "SOFTWARE_TOKEN_MFA":
                if (!p.code.equals(str(r, p.challenge + "_CODE"))) {
                    throw new Fail("CodeMismatchException", "Invalid code or auth state for the user.");
                }
                return tokensFor(u, null, device);
            default: {
                String answer = str(r, "ANSWER");
                String email = answer == null ? null : claimEmail(answer);
                if (!googleTokens.contains(answer) || !u.email.equals(email)) {
                    throw new Fail("NotAuthorizedException", "Incorrect username or password.");
                }
                return tokensFor(u, null, device);
            }
        }
    }

    /** Password accepted: new password still owed, then MFA unless this device is remembered, then tokens. */
    private static JsonObject afterPassword(User u, String device) {
        if (u.forceNewPassword) {
            JsonObject r = challenge(u, "NEW_PASSWORD_REQUIRED", new JsonObject(), null);
            r.add("userAttributes", GSON.toJsonTree(u.attributes));
            r.add("requiredAttributes", GSON.toJsonTree(required(u)));
            return r;
        }
        if (!u.mfa.isEmpty() && (device == null || !u.remembered.contains(device))) {
            if (u.mfa.size() == 1) return mfaChallenge(u, u.mfa.get(0));
            JsonObject p = new JsonObject();
            p.addProperty("MFAS_CAN_CHOOSE", GSON.toJson(u.mfa));
            return challenge(u, "SELECT_MFA_TYPE", p, null);
        }
        return tokensFor(u, null, device);
    }

    private static JsonObject mfaChallenge(User u, String type) {
        JsonObject p = new JsonObject();
        String phone = u.attributes.getOrDefault("phone_number", "");
        boolean sms = "SMS_MFA".equals(type);
        p.addProperty("CODE_DELIVERY_DESTINATION", sms && phone.length() > 4 ? "+*******" + phone.substring(phone.length() - 4) : "");
        p.addProperty("CODE_DELIVERY_DELIVERY_MEDIUM", sms ? "SMS" : "SOFTWARE_TOKEN");
        return challenge(u, type, p, newCode(u.email));
    }

    private static JsonObject challenge(User u, String name, JsonObject parameters, String code) {
        String session = random(32);
        sessions.put(session, new Pending(u.email, name, code));
        JsonObject r = new JsonObject();
        r.addProperty("challengeName", name);
        r.addProperty("session", session);
        r.add("parameters", parameters);
        return r;
    }

    /** Issues id and access tokens; a new refresh token unless one is given; a new device key for an unknown device. */
    private static JsonObject tokensFor(User u, String refresh, String device) {
        long exp = now() + TOKEN_SECONDS;
        JsonObject r = new JsonObject();
        r.addProperty("username", u.email);
        for (String kind : new String[]{"idToken", "accessToken"}) {
            JsonObject claims = new JsonObject();
            claims.addProperty("email", u.email);
            claims.addProperty("sub", u.attributes.get("sub"));
            claims.addProperty("exp", exp);
            String t = jwt(claims);
            tokens.put(t, new Object[]{u.email, exp});
            r.addProperty(kind, t);
        }
        if (refresh == null) {
            refresh = random(48);
            refreshTokens.put(refresh, u.email);
            if (device == null || !u.devices.contains(device)) {
                String key = "device-" + UUID.randomUUID();
                u.devices.add(key);
                r.addProperty("newDeviceKey", key);
            }
        }
        r.addProperty("refreshToken", refresh);
        return r;
    }

    private static User signedIn(JsonObject in) {
        String email = emailForToken(str(in, "accessToken"));
        if (email == null || !users.containsKey(email)) throw new Fail("NotAuthorizedException", "Invalid Access Token");
        return users.get(email);
    }

    private static List<String> required(User u) {
        List<String> l = new ArrayList<>();
        if (!u.attributes.containsKey("name")) l.add("name");
        return l;
    }

    private static String password(String pw) {
        if (pw == null || pw.isEmpty()) throw new Fail("InvalidPasswordException", "Password does not conform to policy: Password not long enough");
        return pw;
    }

    private static User user(String email) {
        User u = users.get(key(email));
        if (u == null) throw new IllegalArgumentException("No such user " + email);
        return u;
    }

    private static String newCode(String email) {
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
        codes.put(email, code);
        return code;
    }

    private static String jwt(JsonObject claims) {
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        return b.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b.encodeToString(GSON.toJson(claims).getBytes(StandardCharsets.UTF_8)) + "." + random(32);
    }

    private static String claimEmail(String jwt) {
        try {
            String payload = new String(Base64.getUrlDecoder().decode(jwt.split("\\.")[1]), StandardCharsets.UTF_8);
            return str(GSON.fromJson(payload, JsonObject.class), "email");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String key(String email) {
        return email == null ? null : email.trim().toLowerCase(Locale.ROOT);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
