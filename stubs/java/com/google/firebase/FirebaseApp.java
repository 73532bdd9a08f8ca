// Stand-in for Firebase (com.google.firebase:firebase-common, not served): the default app; n(context) initializes it.
package com.google.firebase;

import android.content.Context;

/**
 * Unlike Firebase, initialization here needs no options from resources and never returns null.
 */
public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) { this.context = context; }

    public static synchronized FirebaseApp n(Context context) {
        if (instance == null) instance = new FirebaseApp(context.getApplicationContext() == null ? context : context.getApplicationContext());
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        return instance;
    }

    public Context getApplicationContext() { return context; }
}
