/*
 * Stand-in for Facebook Login (facebook-login SDK, not served here). There is no Facebook
 * sign-in here; sign-in is the FirebaseAuth stand-in's one local user.
 */
package com.facebook.login;

public final class LoginManager {

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }
}
