// Stand-in for Facebook AccountKit's error (discontinued SDK).
package com.facebook.accountkit;

public class AccountKitError {
    private final String message;

    public AccountKitError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AccountKitError: " + message;
    }
}
