// Stand-in for the AWS Cognito user-pool SDK's MultiFactorAuthenticationContinuation: where the code
// went, and the code the user typed, sent to the stand-in sign-in pool by continueTask().
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;

import java.util.function.Consumer;

public class MultiFactorAuthenticationContinuation {
    private final CognitoUserCodeDeliveryDetails parameters;
    private final Consumer<String> next;
    private String mfaCode;

    public MultiFactorAuthenticationContinuation(CognitoUserCodeDeliveryDetails parameters, Consumer<String> next) {
        this.parameters = parameters;
        this.next = next;
    }

    public CognitoUserCodeDeliveryDetails getParameters() {
        return parameters;
    }

    public void setMfaCode(String mfaCode) {
        this.mfaCode = mfaCode;
    }

    public void continueTask() {
        next.accept(mfaCode);
    }
}
