// Stand-in for the AWS Cognito user-pool SDK's CognitoUserAttributes: the user's attributes as the
// stand-in sign-in pool returned them (email, name, phone_number, sub, ...).
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import java.util.Map;

public class CognitoUserAttributes {
    private final Map<String, String> attributes;

    public CognitoUserAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
