// Stand-in for Firebase Crashlytics' StaticSessionData (not served): the fixed data a session begins with.
package com.google.firebase.crashlytics.internal.model;

public class StaticSessionData {
}
