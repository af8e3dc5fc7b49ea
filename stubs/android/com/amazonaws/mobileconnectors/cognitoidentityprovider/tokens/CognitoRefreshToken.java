// Stand-in for the AWS Cognito user-pool SDK's CognitoRefreshToken: the refresh token the stand-in sign-in pool issued.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens;

public class CognitoRefreshToken {
    private final String token;

    public CognitoRefreshToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
