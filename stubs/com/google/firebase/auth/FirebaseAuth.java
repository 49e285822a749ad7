/*
 * Stand-in for Firebase Authentication, which is not served here: one local user is signed in
 * (not anonymous), so the code that waits for a user runs.
 */
package com.google.firebase.auth;

public final class FirebaseAuth {

    private static FirebaseAuth instance;

    private final FirebaseUser currentUser = new FirebaseUser("usuario@localhost");

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
