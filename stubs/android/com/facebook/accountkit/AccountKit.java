// Stand-in for Facebook AccountKit (discontinued SDK): there is never a current access token or account.
package com.facebook.accountkit;

import android.os.Handler;
import android.os.Looper;

public final class AccountKit {
    /** An AccountKit sign-in token; none exists here. */
    public static final class AccessToken {
        private AccessToken() {
        }
    }

    private AccountKit() {
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(new AccountKitError("No current account: AccountKit is discontinued")));
    }
}
