// Stand-in for the AWS Cognito user-pool SDK's CognitoUserPool. It does not reach AWS: every call is an
// HTTP POST of JSON to {ledgers.server}/cognito/<Action> (the stand-in server's sign-in pool). Signed-in
// users' tokens and the last signed-in user are kept in SharedPreferences, so a signed-in user is resumed.
// Network work runs on a background thread; callbacks are posted to the main looper.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.regions.Regions;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class CognitoUserPool {
    final SharedPreferences prefs;

    public CognitoUserPool(Context context, String userPoolId, String clientId, String clientSecret, Regions region) {
        prefs = context.getApplicationContext().getSharedPreferences("CognitoStandIn." + clientId, Context.MODE_PRIVATE);
    }

    public CognitoUser getUser(String userId) {
        return new CognitoUser(this, userId == null ? null : userId.trim().toLowerCase(Locale.ROOT));
    }

    /** The last user who signed in and has not signed out; its user id is null when there is none. */
    public CognitoUser getCurrentUser() {
        return new CognitoUser(this, prefs.getString("lastAuthUser", null));
    }

    static void background(Runnable task) {
        Thread t = new Thread(task, "cognito-stand-in");
        t.setDaemon(true);
        t.start();
    }

    static void main(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** POSTs body to the sign-in pool; an error answer {"__type","message"} becomes an Exception with that message. */
    static JSONObject post(String action, JSONObject body) throws Exception {
        String server = System.getProperty("ledgers.server");
        if (server == null || server.isEmpty()) {
            throw new Exception("Sign-in service unavailable: ledgers.server is not set");
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/cognito/" + action).openConnection();
        try {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    byte[] b = new byte[4096];
                    for (int n; (n = is.read(b)) > 0; ) buf.write(b, 0, n);
                }
            }
            String text = buf.toString("UTF-8").trim();
            JSONObject answer = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            if (code >= 400) {
                throw new Exception(answer.optString("message", "Sign-in service error " + code));
            }
            return answer;
        } finally {
            c.disconnect();
        }
    }
}
