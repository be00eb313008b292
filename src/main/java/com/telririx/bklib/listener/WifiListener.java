package com.telririx.bklib.listener;

/**
 * Called by LoadingView when the user taps its no-network view, to load the page again.
 */
public interface WifiListener {

    void Refresh();
}
