// Stand-in for the Instabug SDK's invocation events (see com.instabug.library.Instabug).
package com.instabug.library.invocation;

public enum InstabugInvocationEvent {
    SCREENSHOT
}
