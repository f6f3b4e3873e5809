// Stand-in for jsbridge's BridgeHandler: native code that a page calls by name, with its data and
// a function for the answer.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
