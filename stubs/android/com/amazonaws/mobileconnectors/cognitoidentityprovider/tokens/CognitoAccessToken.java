// Stand-in for the AWS Cognito user-pool SDK's CognitoAccessToken: holds the JWT the stand-in sign-in pool issued.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens;

public class CognitoAccessToken {
    private final String jwt;

    public CognitoAccessToken(String jwt) {
        this.jwt = jwt;
    }

    public String getJWTToken() {
        return jwt;
    }
}
