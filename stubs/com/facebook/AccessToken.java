// Stand-in for a Facebook access token. The Facebook Login stand-in makes it as
// "facebook-token:<email>", which the Firebase Auth stand-in reads.
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
