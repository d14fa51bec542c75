// A plain stand-in of an obfuscated vendor (ND) library for building and running here. The app
// calls a(userId) when the signed-in user's info arrives and b() after logout; the stand-in keeps
// and logs that user and sends nothing anywhere.
package com.nd.a;

import android.util.Log;

public class a_2 {
    private static String userId;

    public static void a(String id) {
        userId = id;
        Log.d("a_2", "user " + id);
    }

    public static void b() {
        Log.d("a_2", "user " + userId + " cleared");
        userId = null;
    }
}
