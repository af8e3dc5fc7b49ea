// Stand-in for the AWS Cognito user-pool SDK's CognitoIdToken: holds the JWT the stand-in sign-in pool issued.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens;

public class CognitoIdToken {
    private final String jwt;

    public CognitoIdToken(String jwt) {
        this.jwt = jwt;
    }

    public String getJWTToken() {
        return jwt;
    }
}
