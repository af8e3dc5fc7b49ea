// Stand-in for the AWS Cognito user-pool SDK's CognitoUser: sign-in (password, custom challenge, new
// password, MFA), details, forgot password and sign-out against the stand-in server's sign-in pool
// ({ledgers.server}/cognito/<Action>, see CognitoUserPool). Tokens are cached per user in SharedPreferences.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.SharedPreferences;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChooseMfaContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.NewPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoAccessToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoIdToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoRefreshToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CognitoUser {
    private final CognitoUserPool pool;
    private final String userId;

    CognitoUser(CognitoUserPool pool, String userId) {
        this.pool = pool;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /** Cached valid session, else one refreshed with the cached refresh token, else asks the handler to sign in. */
    public void getSessionInBackground(AuthenticationHandler handler) {
        CognitoUserPool.background(() -> {
            try {
                CognitoUserSession session = validSession();
                CognitoUserPool.main(() -> handler.onSuccess(session, null));
            } catch (Exception notSignedIn) {
                CognitoUserPool.main(() -> handler.getAuthenticationDetails(
                        new AuthenticationContinuation(details -> signIn(details, handler)), userId));
            }
        });
    }

    public void getDetailsInBackground(GetDetailsHandler handler) {
        CognitoUserPool.background(() -> {
            try {
                JSONObject answer = CognitoUserPool.post("GetUser",
                        new JSONObject().put("accessToken", validSession().getAccessToken().getJWTToken()));
                CognitoUserDetails details = new CognitoUserDetails(new CognitoUserAttributes(toMap(answer.optJSONObject("attributes"))));
                CognitoUserPool.main(() -> handler.onSuccess(details));
            } catch (Exception e) {
                CognitoUserPool.main(() -> handler.onFailure(e));
            }
        });
    }

    public void forgotPasswordInBackground(ForgotPasswordHandler handler) {
        CognitoUserPool.background(() -> {
            try {
                JSONObject answer = CognitoUserPool.post("ForgotPassword", new JSONObject().put("username", userId));
                CognitoUserCodeDeliveryDetails where = new CognitoUserCodeDeliveryDetails(
                        answer.optString("destination"), answer.optString("deliveryMedium"));
                CognitoUserPool.main(() -> handler.getResetCode(new ForgotPasswordContinuation(where,
                        (code, password) -> CognitoUserPool.background(() -> {
                            try {
                                CognitoUserPool.post("ConfirmForgotPassword", new JSONObject().put("username", userId)
                                        .put("confirmationCode", code).put("password", password));
                                CognitoUserPool.main(handler::onSuccess);
                            } catch (Exception e) {
                                CognitoUserPool.main(() -> handler.onFailure(e));
                            }
                        }))));
            } catch (Exception e) {
                CognitoUserPool.main(() -> handler.onFailure(e));
            }
        });
    }

    /** Forgets this user's tokens on this device (the device key stays). */
    public void signOut() {
        if (userId == null) return;
        SharedPreferences.Editor e = pool.prefs.edit()
                .remove(userId + ".idToken").remove(userId + ".accessToken").remove(userId + ".refreshToken");
        if (userId.equals(pool.prefs.getString("lastAuthUser", null))) e.remove("lastAuthUser");
        e.apply();
    }

    /** Runs on a background thread. */
    CognitoUserSession validSession() throws Exception {
        String id = pool.prefs.getString(userId + ".idToken", null);
        String refresh = pool.prefs.getString(userId + ".refreshToken", null);
        if (userId == null || id == null || refresh == null) throw new Exception("User is not authenticated");
        CognitoUserSession session = new CognitoUserSession(new CognitoIdToken(id),
                new CognitoAccessToken(pool.prefs.getString(userId + ".accessToken", "")), new CognitoRefreshToken(refresh));
        if (session.isValid()) return session;
        JSONObject answer = CognitoUserPool.post("InitiateAuth", new JSONObject().put("authFlow", "REFRESH_TOKEN_AUTH")
                .put("username", userId).put("refreshToken", refresh));
        return store(answer);
    }

    private void signIn(AuthenticationDetails details, AuthenticationHandler handler) {
        CognitoUserPool.background(() -> {
            try {
                String name = details.getUserId() != null ? details.getUserId().trim().toLowerCase(Locale.ROOT) : userId;
                JSONObject body = new JSONObject().put("username", name).put("deviceKey", pool.prefs.getString(name + ".deviceKey", null));
                if (details.getPassword() != null) {
                    body.put("authFlow", "USER_PASSWORD_AUTH").put("password", details.getPassword());
                } else {
                    body.put("authFlow", "CUSTOM_AUTH").put("authParameters", new JSONObject(details.getAuthenticationParameters()));
                }
                next(name, CognitoUserPool.post("InitiateAuth", body), handler);
            } catch (Exception e) {
                CognitoUserPool.main(() -> handler.onFailure(e));
            }
        });
    }

    private void respond(String name, String challenge, String session, Map<String, String> responses, AuthenticationHandler handler) {
        CognitoUserPool.background(() -> {
            try {
                if (!responses.containsKey("USERNAME")) responses.put("USERNAME", name);
                JSONObject body = new JSONObject().put("challengeName", challenge).put("session", session)
                        .put("responses", new JSONObject(responses)).put("deviceKey", pool.prefs.getString(name + ".deviceKey", null));
                next(name, CognitoUserPool.post("RespondToAuthChallenge", body), handler);
            } catch (Exception e) {
                CognitoUserPool.main(() -> handler.onFailure(e));
            }
        });
    }

    /** Hands a sign-in answer on: tokens -> onSuccess, a challenge -> the matching continuation. */
    private void next(String name, JSONObject answer, AuthenticationHandler handler) throws Exception {
        if (answer.has("idToken")) {
            CognitoUserSession session = store(answer);
            String key = answer.optString("newDeviceKey", "");
            String user = answer.getString("username");
            CognitoDevice device = null;
            if (!key.isEmpty()) {
                pool.prefs.edit().putString(user + ".deviceKey", key).apply();
                device = new CognitoDevice(key, new CognitoUser(pool, user));
            }
            CognitoDevice newDevice = device;
            CognitoUserPool.main(() -> handler.onSuccess(session, newDevice));
            return;
        }
        String challenge = answer.getString("challengeName");
        String session = answer.optString("session");
        Map<String, String> params = toMap(answer.optJSONObject("parameters"));
        switch (challenge) {
            case "SMS_MFA":
            case "SOFTWARE_TOKEN_MFA":
                CognitoUserCodeDeliveryDetails where = new CognitoUserCodeDeliveryDetails(
                        params.get("CODE_DELIVERY_DESTINATION"), params.get("CODE_DELIVERY_DELIVERY_MEDIUM"));
                Map<String, String> answerKey = new HashMap<>();
                CognitoUserPool.main(() -> handler.getMFACode(new MultiFactorAuthenticationContinuation(where, code -> {
                    answerKey.put(challenge + "_CODE", code);
                    respond(name, challenge, session, answerKey, handler);
                })));
                break;
            case "NEW_PASSWORD_REQUIRED":
                Map<String, String> current = toMap(answer.optJSONObject("userAttributes"));
                List<String> required = toList(answer.optJSONArray("requiredAttributes"));
                CognitoUserPool.main(() -> handler.authenticationChallenge(new NewPasswordContinuation(params, current, required,
                        r -> respond(name, challenge, session, r, handler))));
                break;
            case "SELECT_MFA_TYPE":
                List<String> options = toList(new JSONArray(params.get("MFAS_CAN_CHOOSE")));
                CognitoUserPool.main(() -> handler.authenticationChallenge(new ChooseMfaContinuation(params, options,
                        r -> respond(name, challenge, session, r, handler))));
                break;
            default:
                CognitoUserPool.main(() -> handler.authenticationChallenge(new ChallengeContinuation(challenge, params,
                        r -> respond(name, challenge, session, r, handler))));
        }
    }

    private CognitoUserSession store(JSONObject answer) throws Exception {
        String user = answer.getString("username");
        pool.prefs.edit().putString(user + ".idToken", answer.getString("idToken"))
                .putString(user + ".accessToken", answer.getString("accessToken"))
                .putString(user + ".refreshToken", answer.getString("refreshToken"))
                .putString("lastAuthUser", user).apply();
        return new CognitoUserSession(new CognitoIdToken(answer.getString("idToken")),
                new CognitoAccessToken(answer.getString("accessToken")), new CognitoRefreshToken(answer.getString("refreshToken")));
    }

    private static Map<String, String> toMap(JSONObject o) {
        Map<String, String> m = new HashMap<>();
        if (o != null) {
            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                String key = k.next();
                m.put(key, o.optString(key));
            }
        }
        return m;
    }

    private static List<String> toList(JSONArray a) {
        List<String> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optString(i));
        return l;
    }
}
