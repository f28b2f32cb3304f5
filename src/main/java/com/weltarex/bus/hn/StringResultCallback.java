/*
 * Callback through which a single string result is handed back.
 */
package com.weltarex.bus.hn;

public interface StringResultCallback {
    public void onResult(String data);
}
