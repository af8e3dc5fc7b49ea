// Stand-in for Google Analytics' Tracker (shut down): a type only; the app only declares a field of it.
package com.google.android.gms.analytics;

public class Tracker {
}
