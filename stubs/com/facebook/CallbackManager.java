// Stand-in for Facebook's callback manager: onActivityResult hands the result to the handler
// that LoginManager.registerCallback set.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    private Handler handler;

    /** Set by LoginManager.registerCallback. */
    public interface Handler {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** True if the result was a login result (and went to the registered callback). */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return handler != null && handler.onActivityResult(requestCode, resultCode, data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
