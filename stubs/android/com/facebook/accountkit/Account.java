// Stand-in for Facebook AccountKit's Account (discontinued SDK): no instance is ever made, as there is no current account.
package com.facebook.accountkit;

public final class Account {
    private Account() {
    }

    public String getPhoneNumber() {
        return null;
    }
}
