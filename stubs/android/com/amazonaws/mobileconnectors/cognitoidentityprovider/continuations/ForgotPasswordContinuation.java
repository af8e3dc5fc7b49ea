// Stand-in for the AWS Cognito user-pool SDK's ForgotPasswordContinuation: where the reset code went, and
// the code and new password sent to the stand-in sign-in pool by continueTask().
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;

import java.util.function.BiConsumer;

public class ForgotPasswordContinuation {
    private final CognitoUserCodeDeliveryDetails parameters;
    private final BiConsumer<String, String> next;
    private String password;
    private String verificationCode;

    public ForgotPasswordContinuation(CognitoUserCodeDeliveryDetails parameters, BiConsumer<String, String> next) {
        this.parameters = parameters;
        this.next = next;
    }

    public CognitoUserCodeDeliveryDetails getParameters() {
        return parameters;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    /** Sends (code, new password). */
    public void continueTask() {
        next.accept(verificationCode, password);
    }
}
