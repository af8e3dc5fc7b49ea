// Stand-in for the AWS Cognito user-pool SDK's ChallengeContinuation: a challenge named by the stand-in
// sign-in pool, its parameters, and the answers sent back by continueTask().
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class ChallengeContinuation {
    private final String challengeName;
    private final Map<String, String> parameters;
    private final Consumer<Map<String, String>> next;
    final Map<String, String> responses = new HashMap<>();

    public ChallengeContinuation(String challengeName, Map<String, String> parameters, Consumer<Map<String, String>> next) {
        this.challengeName = challengeName;
        this.parameters = parameters;
        this.next = next;
    }

    public String getChallengeName() {
        return challengeName;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setChallengeResponse(String name, String value) {
        responses.put(name, value);
    }

    public void continueTask() {
        next.accept(new HashMap<>(responses));
    }
}
