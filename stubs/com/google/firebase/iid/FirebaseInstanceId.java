// Stand-in for Firebase's FirebaseInstanceId: the real one needs Google Play services and merged
// library manifests, which can't run here. No token is ever issued: getToken() gives null.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Always null: no token has been issued. */
    public String getToken() {
        return null;
    }
}
