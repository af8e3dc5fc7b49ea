// Stand-in for the AWS Cognito user-pool SDK's ChooseMfaContinuation (challenge SELECT_MFA_TYPE).
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class ChooseMfaContinuation extends ChallengeContinuation {
    private final List<String> mfaOptions;

    public ChooseMfaContinuation(Map<String, String> parameters, List<String> mfaOptions, Consumer<Map<String, String>> next) {
        super("SELECT_MFA_TYPE", parameters, next);
        this.mfaOptions = mfaOptions;
    }

    public List<String> getMfaOptions() {
        return mfaOptions;
    }

    public void setMfaOption(String option) {
        responses.put("ANSWER", option);
    }
}
