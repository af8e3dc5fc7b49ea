// Stand-in for the AWS Cognito user-pool SDK's CognitoDevice: a device key the stand-in sign-in pool
// gave this install at sign-in; remembering it lets later sign-ins from it skip MFA.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;

import org.json.JSONObject;

public class CognitoDevice {
    private final String deviceKey;
    private final CognitoUser user;

    CognitoDevice(String deviceKey, CognitoUser user) {
        this.deviceKey = deviceKey;
        this.user = user;
    }

    public void rememberThisDeviceInBackground(GenericHandler handler) {
        CognitoUserPool.background(() -> {
            try {
                JSONObject body = new JSONObject().put("accessToken", user.validSession().getAccessToken().getJWTToken())
                        .put("deviceKey", deviceKey).put("deviceRememberedStatus", "remembered");
                CognitoUserPool.post("UpdateDeviceStatus", body);
                CognitoUserPool.main(handler::onSuccess);
            } catch (Exception e) {
                CognitoUserPool.main(() -> handler.onFailure(e));
            }
        });
    }
}
