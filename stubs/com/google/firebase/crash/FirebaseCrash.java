// Stand-in for Firebase Crash reporting, which no registry here serves: only the members the app
// calls, and each message or report goes to android.util.Log instead of a crash service.
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {

    public static void log(String message) {
        Log.i("FirebaseCrash", message);
    }

    public static void report(Throwable error) {
        Log.e("FirebaseCrash", "report", error);
    }
}
