// Stand-in for the AWS Cognito user-pool SDK's AuthenticationDetails: a user id with either a password
// (password sign-in) or authentication parameters (custom-challenge sign-in).
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import java.util.Map;

public class AuthenticationDetails {
    private final String userId;
    private final String password;
    private final Map<String, String> authenticationParameters;

    public AuthenticationDetails(String userId, String password, Map<String, String> validationData) {
        this.userId = userId;
        this.password = password;
        this.authenticationParameters = null;
    }

    public AuthenticationDetails(String userId, Map<String, String> authenticationParameters, Map<String, String> validationData) {
        this.userId = userId;
        this.password = null;
        this.authenticationParameters = authenticationParameters;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    public Map<String, String> getAuthenticationParameters() {
        return authenticationParameters;
    }
}
