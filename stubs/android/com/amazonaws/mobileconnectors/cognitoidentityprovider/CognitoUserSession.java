// Stand-in for the AWS Cognito user-pool SDK's CognitoUserSession: the id, access and refresh tokens the
// stand-in sign-in pool issued; valid while the id and access tokens' "exp" claims lie in the future.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.util.Base64;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoAccessToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoIdToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoRefreshToken;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class CognitoUserSession {
    private final CognitoIdToken idToken;
    private final CognitoAccessToken accessToken;
    private final CognitoRefreshToken refreshToken;

    public CognitoUserSession(CognitoIdToken idToken, CognitoAccessToken accessToken, CognitoRefreshToken refreshToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public CognitoIdToken getIdToken() {
        return idToken;
    }

    public CognitoAccessToken getAccessToken() {
        return accessToken;
    }

    public CognitoRefreshToken getRefreshToken() {
        return refreshToken;
    }

    public boolean isValid() {
        long now = System.currentTimeMillis() / 1000;
        return expiry(idToken.getJWTToken()) > now && expiry(accessToken.getJWTToken()) > now;
    }

    private static long expiry(String jwt) {
        try {
            byte[] payload = Base64.decode(jwt.split("\\.")[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return new JSONObject(new String(payload, StandardCharsets.UTF_8)).optLong("exp", 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
