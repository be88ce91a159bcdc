package com.google.firebase.iid;

/**
 * Stand-in for the Firebase Instance ID class com.google.firebase.iid.FirebaseInstanceId: there is
 * no server to ask for a token, so getToken() returns null (as the real one does before a token
 * has been issued).
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
