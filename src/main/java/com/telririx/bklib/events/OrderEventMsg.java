package com.telririx.bklib.events;

/**
 * An EventBus message that BaseEventActivity tells apart by its type alone.
 */
public class OrderEventMsg {
}
