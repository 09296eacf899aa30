// Stand-in for the Crashlytics crash reporter, which no registry here serves: a kit that
// Fabric.with takes and that reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
