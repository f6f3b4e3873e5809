/*
 * Replaces the WebView's text selection menu with one item per string in actionList. Choosing an
 * item makes readSelection run a script that reads the page's selected text and calls the
 * JSInterface bridge with the item's title and that text. The bridge then posts the pair to
 * actionSelectListener on the main thread. addJsBridge has to be called before a choice can report
 * back, since it enables JavaScript and registers the object the script calls.
 */
package cn.zenrerix.lixin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;

import cn.zenrerix.lixin.common.webview.APIWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView whose text selection menu holds the given actions. Choosing one reads the selected text
 * from the page and hands the action and the text to the listener.
 */
public class CustomActionWebView extends APIWebView {

    private static final String JS_NAME = "JSInterface";

    /**
     * Empty by default; because resolveActionMode clears the menu, the selection menu shows no
     * items until setActionList is called.
     */
    private List<String> actionList = new ArrayList<>();
    private StringPairCallback actionSelectListener;
    /**
     * The menu that is currently shown, kept so releaseAction can close it after a choice.
     */
    private ActionMode actionMode;

    public CustomActionWebView(Context context) {
        super(context);
    }

    public CustomActionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomActionWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Long presses must reach the WebView, since they start the text selection.
     */
    @Override
    public boolean getOnLongClick() {
        return false;
    }

    public void setActionList(List<String> actionList) {
        this.actionList = actionList;
    }

    public void setActionSelectListener(StringPairCallback actionSelectListener) {
        this.actionSelectListener = actionSelectListener;
    }

    public void addJsBridge() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new ActionSelectInterface(), JS_NAME);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Both overloads go through resolveActionMode, so the menu is rewritten whichever one the
        // system calls.
        return resolveActionMode(super.startActionMode(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return resolveActionMode(super.startActionMode(callback, type));
    }

    private ActionMode resolveActionMode(ActionMode mode) {
        if (mode != null) {
            Menu menu = mode.getMenu();
            // Removes the system's own selection items before the actions are added.
            menu.clear();
            for (String action : actionList) {
                menu.add(action).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The item's title is the action string, so the listener learns which
                        // action was chosen.
                        readSelection(item.getTitle().toString());
                        // Closes the menu once the script that reads the selection has been
                        // queued.
                        releaseAction();
                        return true;
                    }
                });
            }
        }
        // Stored even when null, which drops the reference to any earlier mode.
        actionMode = mode;
        return mode;
    }

    private void releaseAction() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    /**
     * The page passes the selection back through the JS interface with the action's title.
     */
    private void readSelection(String title) {
        String js = "(function(){var txt='';"
                + "if(window.getSelection){txt=window.getSelection().toString();}"
                + "else if(document.selection){txt=document.selection.createRange().text;}"
                + JS_NAME + ".callback(" + org.json.JSONObject.quote(title) + ",txt);})()";
        // No result callback is given, because the text comes back through the bridge and not
        // through the return value.
        evaluateJavascript(js, null);
    }

    private class ActionSelectInterface {
        @JavascriptInterface
        public void callback(final String title, final String text) {
            // Called on the JS thread; the listener runs on the main thread.
            post(new Runnable() {
                @Override
                public void run() {
                    if (actionSelectListener != null) {
                        // The listener is read when the runnable runs on the main thread, so a
                        // listener cleared in the meantime is not called.
                        actionSelectListener.onResult(title, text);
                    }
                }
            });
        }
    }
}
