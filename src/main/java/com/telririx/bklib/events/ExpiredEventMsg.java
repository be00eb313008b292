package com.telririx.bklib.events;

/**
 * Posted with type 4444 when the server reports an expired token (60004).
 */
public class ExpiredEventMsg {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
