package com.telririx.bklib.events;

/**
 * An EventBus message with no fields, the parameter of BaseEventActivity.hanldeUnreadMsg.
 */
public class UnreadEventMsg {
}
