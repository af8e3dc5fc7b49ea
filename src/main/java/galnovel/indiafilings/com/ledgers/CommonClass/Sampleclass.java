/*
 * Restores the signed-in Cognito user's session. findCurrent takes the current user from
 * AppHelper's pool and records its id. It then asks Cognito for that user's session in the
 * background, handing over the shared static handler. When the handler succeeds, it stores the
 * session and device through AppHelper for later token reads.
 */
package galnovel.indiafilings.com.ledgers.CommonClass;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;

import java.util.Locale;

public class Sampleclass {
    /**
     * A single static handler is shared by every findCurrent call. onSuccess is the only callback
     * that saves anything, and getAuthenticationDetails only sets the default locale.
     */
    public static AuthenticationHandler authenticationHandler = new AuthenticationHandler() {
        @Override
        public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
            AppHelper.setCurrSession(userSession);
            AppHelper.newDevice(newDevice);
        }

        @Override
        public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String UserId) {
            Locale.setDefault(Locale.US);

        }

        @Override
        public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {

        }

        @Override
        public void authenticationChallenge(ChallengeContinuation continuation) {

        }


        @Override
        public void onFailure(Exception e) {

        }
    };

    public static void findCurrent() {

        try {
            CognitoUser user = AppHelper.getPool().getCurrentUser();
            String username = user.getUserId();
            // A null id means no user is cached in the pool, so no session is requested and no
            // refresh runs.
            if (username != null) {
                AppHelper.setUser(username);
                // getSessionInBackground returns before the session arrives, so refreshWithSync on
                // the next line does not wait for onSuccess to store it.
                user.getSessionInBackground(authenticationHandler);
                AppHelper.refreshWithSync();

            }
        } catch (Exception e) {
            // Any exception, for example from the pool or from reading the user, is only printed,
            // and findCurrent returns normally.
            e.printStackTrace();
        }
    }
}
