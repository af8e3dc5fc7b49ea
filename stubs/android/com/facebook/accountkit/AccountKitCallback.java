// Stand-in for Facebook AccountKit's callback (discontinued SDK).
package com.facebook.accountkit;

public interface AccountKitCallback<RESULT> {
    void onSuccess(RESULT result);

    void onError(AccountKitError error);
}
