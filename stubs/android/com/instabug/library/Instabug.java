// Stand-in for the Instabug bug-reporting SDK (com.instabug.library.Instabug). The real SDK reports to
// its outside service at start, which no run here may reach: this one only remembers that it was built
// and shows no reporting screen.
package com.instabug.library;

import android.app.Application;

import com.instabug.library.invocation.InstabugInvocationEvent;

public class Instabug {
    private static boolean built;

    public static boolean isBuilt() {
        return built;
    }

    public static void show() {
    }

    public static class Builder {
        public Builder(Application application, String token) {
        }

        public Builder setInvocationEvents(InstabugInvocationEvent... events) {
            return this;
        }

        public void build() {
            built = true;
        }
    }
}
