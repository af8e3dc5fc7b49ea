// Stand-in for the AWS Cognito user-pool SDK's AuthenticationContinuation: takes the sign-in details and
// sends them to the stand-in sign-in pool when continueTask() is called.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import java.util.function.Consumer;

public class AuthenticationContinuation {
    private final Consumer<AuthenticationDetails> next;
    private AuthenticationDetails details;

    public AuthenticationContinuation(Consumer<AuthenticationDetails> next) {
        this.next = next;
    }

    public void setAuthenticationDetails(AuthenticationDetails details) {
        this.details = details;
    }

    public void continueTask() {
        next.accept(details);
    }
}
