// Stand-in for jsbridge's BridgeWebView: a WebView with a two-way message bridge to its page.
// Native code registers handlers by name; the page's script calls
// WebViewJavascriptBridge.callHandler(name, data, callback), which reaches the handler with the
// data and a function whose answer goes back to the page's callback. callHandler does the same in
// the other direction, to handlers the page registered with WebViewJavascriptBridge.registerHandler.
// Messages are JSON: {handlerName, data, callbackId} and {responseId, responseData}. The page sends
// them through the "AndroidBridge" JavaScript interface; native code sends them with
// evaluateJavascript. Messages sent before the first page has loaded wait until it has.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    /**
     * The injected object has only registerHandler, callHandler and the entry point for native
     * messages; the library's script also has init(defaultHandler), so a page that calls
     * WebViewJavascriptBridge.init fails with a TypeError in this stub.
     */
    static final String BRIDGE_JS = "(function() {"
            + "if (window.WebViewJavascriptBridge) return;"
            + "var handlers = {}, callbacks = {}, uid = 0;"
            + "function send(message, responseCallback) {"
            + "  if (responseCallback) { var id = 'cb_' + (uid++) + '_' + new Date().getTime();"
            + "    callbacks[id] = responseCallback; message.callbackId = id; }"
            + "  AndroidBridge.send(JSON.stringify(message));"
            + "}"
            + "window.WebViewJavascriptBridge = {"
            + "  registerHandler: function(name, handler) { handlers[name] = handler; },"
            + "  callHandler: function(name, data, responseCallback) {"
            + "    send({handlerName: name, data: data}, responseCallback); },"
            + "  _handleMessageFromNative: function(message) {"
            + "    if (message.responseId) { var cb = callbacks[message.responseId];"
            + "      if (cb) { delete callbacks[message.responseId]; cb(message.responseData); } return; }"
            + "    var handler = handlers[message.handlerName];"
            + "    var respond = function(data) { if (message.callbackId)"
            + "      send({responseId: message.callbackId, responseData: data}); };"
            + "    if (handler) handler(message.data, respond);"
            + "  }"
            + "};"
            + "var event = document.createEvent('Events'); event.initEvent('WebViewJavascriptBridgeReady');"
            + "event.bridge = window.WebViewJavascriptBridge; document.dispatchEvent(event);"
            + "})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Receiver(), "AndroidBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        dispatch(message);
    }

    void onPageLoaded() {
        evaluateJavascript(BRIDGE_JS, null);
        if (startupMessages != null) {
            List<JSONObject> queued = startupMessages;
            startupMessages = null;
            for (JSONObject message : queued) {
                dispatch(message);
            }
        }
    }

    private void dispatch(final JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
            return;
        }
        // U+2028 and U+2029 are valid in JSON but end a line in older JavaScript.
        final String json = message.toString().replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + json + ");", null);
            }
        });
    }

    private void receive(String json) {
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callBack = responseCallbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(message.isNull("responseData") ? null : message.optString("responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction function = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) return;
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    return;
                }
                dispatch(response);
            }
        };
        // A message whose handler name is not registered is dropped here and its callback is never
        // answered, whereas the library passes it to a default handler.
        BridgeHandler handler = messageHandlers.get(message.optString("handlerName"));
        if (handler != null) {
            handler.handler(message.isNull("data") ? null : message.optString("data"), function);
        }
    }

    /** Called by the page's script, on a bridge thread; the message is handled on the main thread. */
    private class Receiver {
        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receive(json);
                }
            });
        }
    }
}
