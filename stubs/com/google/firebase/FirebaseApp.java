// Stand-in for Firebase (Google's service, not here): the database stand-in needs no setup.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    /**
     * Unlike Firebase, this returns no app.
     */
    public static void initializeApp(Context context) {
    }
}
