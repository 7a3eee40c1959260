// Stand-in for Facebook's SDK exception, the type FacebookCallback.onError takes.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
