// Stand-in for the Crashlytics kit: it only names itself to Fabric.
package com.crashlytics.android;

public class Crashlytics {
    @Override
    public String toString() {
        return "Crashlytics";
    }
}
