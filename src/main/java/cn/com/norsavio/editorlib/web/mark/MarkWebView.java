/*
 * Drives a web-based rich-text editor from Java by turning each editor command into one JavaScript
 * statement. Every statement goes through exec, which runs it at once or holds it until the base
 * page reports it has finished. The pending queue and its pageReady flag are the only state the
 * commands share: the page-load callback drains the queue in arrival order, and destroy drops
 * whatever is still waiting. Results come back the other way through the registered JavaScript
 * interface, including script-load reports and a renderer-crash notice raised from the
 * WebViewClient.
 */
package cn.com.norsavio.editorlib.web.mark;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.norsavio.editorlib.web.mark.callback.MarkJsCallbackReceiver;
import cn.com.norsavio.editorlib.web.mark.callback.OnMarkListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's WebView. It loads the plain base page assets/editor/index.html (a contenteditable
 * body), injects the downloaded editor script with loadScript, and turns each OnMarkListener
 * command into a call on the script's global object: {@code mark.<method>(args)}, strings quoted
 * as JSON string literals. The page answers through the JavaScript interface {@value #JS_NAME}
 * ({@link MarkJsCallbackReceiver#executeCallback}); the script loader here reports LOADJSED
 * {tag, loaded} itself once the script element loads or fails. Commands given before the base page
 * has finished loading are queued and sent in order when it has.
 */
public class MarkWebView extends WebView implements OnMarkListener {

    /**
     * The generated script loader calls the receiver by this name, so the registration and the
     * loader's code must change together.
     */
    public static final String JS_NAME = "MarkJsCallback";
    public static final String BASE_URL = "file:///android_asset/editor/index.html";

    /**
     * Set only by onPageFinished and never cleared here, so a later page reload does not bring
     * queueing back.
     */
    private boolean pageReady = false;
    /**
     * Statements waiting for the first page finish, kept in the order the commands were given.
     */
    private final List<String> pending = new ArrayList<>();

    public MarkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        // Needed both for the injected editor script and for anything sent through
        // evaluateJavascript.
        settings.setJavaScriptEnabled(true);
        // the downloaded script is a local file
        settings.setAllowFileAccess(true);
        // Registered before loadUrl, because an added interface is visible only to pages loaded
        // after the call.
        addJavascriptInterface(MarkJsCallbackReceiver.create(), JS_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageReady = true;
                // Sends queued statements first-in first-out, so a create given before a setHTML
                // still runs first.
                for (String js : pending) {
                    evaluateJavascript(js, null);
                }
                // Cleared after the loop rather than inside it, so the list is not changed while
                // it is being iterated.
                pending.clear();
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Reports the crash through the same receiver the page uses, with an empty
                // payload.
                MarkJsCallbackReceiver.create().executeCallback(MarkJsCallbackReceiver.RENDERERCRASH, "");
                // Returning true tells the system the app has handled the lost renderer, so the
                // process keeps running. This WebView cannot be used again afterwards.
                return true;
            }
        });
        loadUrl(BASE_URL);
    }

    public void setDebug(boolean debug) {
        // This switch is static: it turns remote debugging on or off for every WebView in the app,
        // not only this one.
        WebView.setWebContentsDebuggingEnabled(debug);
    }

    private void exec(String js) {
        // Before the first onPageFinished the statement is stored instead of run, because the
        // editor script cannot exist yet.
        if (pageReady) {
            evaluateJavascript(js, null);
        } else {
            pending.add(js);
        }
    }

    private void call(String method, Object... args) {
        // Builds one statement. For example, call("insertTable", 3, 4) gives
        // mark.insertTable(3,4); and call("undo") gives mark.undo();
        StringBuilder js = new StringBuilder("mark.").append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) js.append(',');
            // Strings and nulls go through JSONObject.quote, so quotes, backslashes and line
            // breaks stay inside the literal. Numbers are appended by their toString, unquoted.
            js.append(args[i] instanceof String || args[i] == null ? JSONObject.quote((String) args[i]) : args[i]);
        }
        exec(js.append(");").toString());
    }

    @Override
    public void create(String content, String placeholder, String jsonSat, String highlightSt) {
        call("create", content, placeholder, jsonSat, highlightSt);
    }

    /**
     * jsUrl is a local file path (the downloaded script under LocalConfig.jsPath) or a URL.
     */
    @Override
    public void loadScript(String jsUrl) {
        loadJs(jsUrl, jsUrl.startsWith("/") ? "file://" + jsUrl : jsUrl);
    }

    @Override
    public void loadJs(String jsName, String url) {
        // Shared prefix of both callbacks. With true})) appended it reads
        // MarkJsCallback.executeCallback('LOADJSED',JSON.stringify({tag:"x",loaded:true})).
        String done = JS_NAME + ".executeCallback('LOADJSED',JSON.stringify({tag:" + JSONObject.quote(jsName) + ",loaded:";
        // Wrapped in an immediately-invoked function so the script element stays out of page
        // globals. Like any command, the statement waits in the queue if the page is not ready.
        exec("(function(){var s=document.createElement('script');s.src=" + JSONObject.quote(url) + ";"
                + "s.onload=function(){" + done + "true}))};"
                + "s.onerror=function(){" + done + "false}))};"
                + "document.head.appendChild(s);})();");
    }

    @Override
    public void setHTML(String value, int keepTitle) {
        // keepTitle goes into the call as a bare number, since only Strings and null are quoted.
        call("setHTML", value, keepTitle);
    }

    @Override
    public void setMarkdown(String value, int keepTitle) {
        call("setMarkdown", value, keepTitle);
    }

    @Override
    public void getMarkdown() {
        call("getMarkdown");
    }

    @Override
    public void getHTML() {
        call("getHTML");
    }

    @Override
    public void getJSON() {
        call("getJSON");
    }

    @Override
    public void getTEXT() {
        call("getTEXT");
    }

    @Override
    public void getIMGS() {
        call("getIMGS");
    }

    @Override
    public void undo() {
        call("undo");
    }

    @Override
    public void redo() {
        call("redo");
    }

    @Override
    public void setBold() {
        call("setBold");
    }

    @Override
    public void setItalic() {
        call("setItalic");
    }

    @Override
    public void setUnderline() {
        call("setUnderline");
    }

    @Override
    public void setStrike() {
        call("setStrike");
    }

    @Override
    public void setCode() {
        call("setCode");
    }

    @Override
    public void setLink(String text, String url) {
        call("setLink", text, url);
    }

    @Override
    public void insertImage(String url, String alt) {
        call("insertImage", url, alt);
    }

    @Override
    public void insertTable(int rows, int cols) {
        call("insertTable", rows, cols);
    }

    @Override
    public void insertText(String txt) {
        call("insertText", txt);
    }

    @Override
    public void setFontColor(String textColor) {
        call("setFontColor", textColor);
    }

    @Override
    public void setBackgroundColor(String bgColor) {
        call("setBackgroundColor", bgColor);
    }

    @Override
    public void setFontSize(int textSize) {
        call("setFontSize", textSize);
    }

    @Override
    public void setJustify(String type) {
        call("setJustify", type);
    }

    @Override
    public void setBlockQuote() {
        call("setBlockQuote");
    }

    @Override
    public void setCodeBlock() {
        call("setCodeBlock");
    }

    @Override
    public void setOrderedList() {
        call("setOrderedList");
    }

    @Override
    public void setUnorderedList() {
        call("setUnorderedList");
    }

    @Override
    public void setTaskList() {
        call("setTaskList");
    }

    @Override
    public void setIndent() {
        call("setIndent");
    }

    @Override
    public void setOutdent() {
        call("setOutdent");
    }

    @Override
    public void setLine() {
        call("setLine");
    }

    @Override
    public void setPlaceholder(String text) {
        call("setPlaceholder", text);
    }

    @Override
    public void setHeight(int value) {
        call("setHeight", value);
    }

    @Override
    public void focus() {
        call("focus");
    }

    @Override
    public void blur() {
        call("blur");
    }

    @Override
    public void save(String contentType, String category, String file) {
        call("save", contentType, category, file);
    }

    @Override
    public void destroy() {
        // Drops queued statements before the WebView is torn down, so none is evaluated
        // afterwards.
        pending.clear();
        super.destroy();
    }
}
