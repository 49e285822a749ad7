/*
 * Stand-in for Firebase Authentication: the answer of FirebaseUser.getIdToken.
 */
package com.google.firebase.auth;

public final class GetTokenResult {

    GetTokenResult() {
    }
}
