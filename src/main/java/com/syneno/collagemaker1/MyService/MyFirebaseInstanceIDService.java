package com.syneno.collagemaker1.MyService;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/* 获取ID 以及token
* */

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseMessagingServ";
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG,"onCreate: id服务已经启动");
    }

    /**
     * Called when the instance ID token changes. The log line leaves out the token value itself.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "Refreshed token received");

        // TODO: Implement this method to send any registration to your app's servers.
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
    }
}
