// Stand-in (stubs/java) for Firebase Cloud Messaging's FirebaseMessaging, which needs Google Play services on the
// device: getToken() hands out this installation's token (made once, kept in the app's preferences) through a
// real play-services-tasks Task. Only the members the app calls.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.setResult(installationToken());
        return source.getTask();
    }

    private synchronized String installationToken() {
        if (token != null) return token;
        Application app = ActivityThread.currentApplication();
        SharedPreferences prefs = app == null ? null
                : app.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        token = prefs == null ? null : prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":stub";
            if (prefs != null) prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
