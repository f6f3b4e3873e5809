// Stand-in for jsbridge's CallBackFunction: hands an answer back to the other side of the bridge.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
