// Stand-in for the AWS Cognito user-pool SDK's NewPasswordContinuation (challenge NEW_PASSWORD_REQUIRED):
// the user's current attributes, the attributes still required, and the new password to send.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class NewPasswordContinuation extends ChallengeContinuation {
    private final Map<String, String> currentUserAttributes;
    private final List<String> requiredAttributes;

    public NewPasswordContinuation(Map<String, String> parameters, Map<String, String> currentUserAttributes,
                                   List<String> requiredAttributes, Consumer<Map<String, String>> next) {
        super("NEW_PASSWORD_REQUIRED", parameters, next);
        this.currentUserAttributes = currentUserAttributes;
        this.requiredAttributes = requiredAttributes;
    }

    public Map<String, String> getCurrentUserAttributes() {
        return currentUserAttributes;
    }

    public List<String> getRequiredAttributes() {
        return requiredAttributes;
    }

    public void setPassword(String password) {
        responses.put("NEW_PASSWORD", password);
    }

    public void setUserAttribute(String name, String value) {
        responses.put("userAttributes." + name, value);
    }
}
