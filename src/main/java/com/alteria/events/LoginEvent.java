package com.alteria.events;

/**
 * Phone sign-in state posted on the bus: 3 invalid number, 4 code auto-retrieved (with the code),
 * 5 invalid code.
 */
public class LoginEvent {

    private final int state;
    private final String smsCode;

    public LoginEvent(int state) {
        this(state, null);
    }

    public LoginEvent(int state, String smsCode) {
        this.state = state;
        this.smsCode = smsCode;
    }

    public int getState() {
        return state;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
