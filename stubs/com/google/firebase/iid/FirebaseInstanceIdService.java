package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Firebase Instance ID class com.google.firebase.iid.FirebaseInstanceIdService:
 * a plain android Service that nothing binds to. There is no Firebase server, so the token never
 * changes and onTokenRefresh() is never called by the stand-in.
 */
public class FirebaseInstanceIdService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called when the instance ID token changes; subclasses override it. */
    public void onTokenRefresh() {
    }
}
