/*
 * Receives events from JavaScript in a WebView through the single bridge method executeCallback,
 * which takes a tag and a string payload. Each call is re-posted to a Handler. The upper-cased tag
 * then picks a branch that turns the payload (plain text, boolean text, integer, JSON object or
 * JSON array) into the argument of one OnMarkJsCallbackListener method. A listener must be set
 * first: calls with an empty tag, or made while no listener is set, are dropped. create hands out
 * one shared instance.
 */
package cn.com.norsavio.editorlib.web.mark.callback;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.com.norsavio.editorlib.web.mark.bean.JsUrlBean;
import cn.com.norsavio.editorlib.web.mark.bean.SaveDataBean;
import cn.com.norsavio.editorlib.web.mark.bean.StyleBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarkJsCallbackReceiver {

    /**
     * Public, unlike the other tags; it is the only tag whose branch ignores the payload.
     */
    public static final String RENDERERCRASH = "RENDERERCRASH"; // 异常

    /**
     * Incoming tags are upper-cased before matching, so "loadjsed" from JavaScript also matches;
     * each constant must stay upper case or its branch becomes unreachable.
     */
    private static final String LOADJSED = "LOADJSED"; // 加载插件
    private static final String LOADED = "LOADED"; // 全部
    private static final String MARKDATA = "MARKDATA"; // 数据
    private static final String HTMLDATA = "HTMLDATA"; // HTML
    private static final String JSONDATA = "JSONDATA"; // JSON
    private static final String TEXTDATA = "TEXTDATA"; // TEXT
    private static final String SAVEDATA = "SAVEDATA"; // 保存
    private static final String MARKIMGSDATA = "MARKIMGSDATA"; // 图片集
    private static final String MARKSTYLES = "MARKSTYLES"; // 正在使用的样式
    private static final String WORDSNUMBER = "WORDSNUMBER"; // 字数
    private static final String MARKFOCUS = "MARKFOCUS"; // 获取焦点
    private static final String MARKBLUR = "MARKBLUR"; // 失去焦点

    /**
     * Set on the first create call and returned by every later one.
     */
    private static MarkJsCallbackReceiver markJsCallbackReceiver;

    /**
     * Bound to the looper of the thread that constructs the receiver, so the first create call
     * needs a thread with a looper; posted events run on that thread, not on the JavaScript bridge
     * thread.
     */
    private Handler handler = new Handler();

    private OnMarkJsCallbackListener onMarkJsCallbackListener;

    /**
     * The field is read again when the posted task runs, so a listener set between the post and
     * the run receives that event.
     */
    public void setOnMarkJsCallbackListener(OnMarkJsCallbackListener onMarkJsCallbackListener) {
        this.onMarkJsCallbackListener = onMarkJsCallbackListener;
    }

    public static MarkJsCallbackReceiver create() {
        if (markJsCallbackReceiver == null) {
            markJsCallbackReceiver = new MarkJsCallbackReceiver();
        }
        return markJsCallbackReceiver;
    }

    @JavascriptInterface
    public void executeCallback(String tag, final String params) {
        // Only the tag and listener are checked here; the payload may still be null or empty and
        // each branch handles that itself.
        if (!TextUtils.isEmpty(tag) && onMarkJsCallbackListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Any exception from parsing or from a listener method is caught and
                    // discarded, so a malformed payload makes its event vanish with no callback.
                    try {
                        switch (tag.toUpperCase()) {

                            case LOADJSED:
                                // The payload is a JSON object; a missing "tag" or "loaded" key
                                // leaves that bean field unset, and an empty payload sends no
                                // callback.
                                if (!TextUtils.isEmpty(params)) {
                                    JSONObject jsonObject = new JSONObject(params);
                                    JsUrlBean jsUrlBean = new JsUrlBean();
                                    if (jsonObject.has("tag")) {
                                        jsUrlBean.setTag(jsonObject.getString("tag"));
                                    }
                                    if (jsonObject.has("loaded")) {
                                        jsUrlBean.setLoaded(jsonObject.getBoolean("loaded"));
                                    }
                                    onMarkJsCallbackListener.OnLoadjsed(jsUrlBean);
                                }
                                break;

                            case LOADED:
                                // Only the text "true", in any case, reports true; null, empty or
                                // other text such as "1" reports false.
                                if (!TextUtils.isEmpty(params) && params.toLowerCase().equals("true")) {
                                    onMarkJsCallbackListener.OnLoaded(true);
                                } else {
                                    onMarkJsCallbackListener.OnLoaded(false);
                                }
                                break;
                            case MARKDATA:
                                // A null or empty payload arrives as "", so these four text
                                // callbacks never receive null.
                                onMarkJsCallbackListener.OnMarkData(TextUtils.isEmpty(params) ? "" : params);
                                break;
                            case HTMLDATA:
                                onMarkJsCallbackListener.OnHtmlData(TextUtils.isEmpty(params) ? "" : params);
                                break;
                            case JSONDATA:
                                onMarkJsCallbackListener.OnJsonData(TextUtils.isEmpty(params) ? "" : params);
                                break;
                            case TEXTDATA:
                                onMarkJsCallbackListener.OnTextData(TextUtils.isEmpty(params) ? "" : params);
                                break;
                            case SAVEDATA:
                                // For {"contentType":"md","value":"x"} both bean fields are set;
                                // an empty payload calls OnSaveData(null), so the listener must
                                // accept null.
                                if (!TextUtils.isEmpty(params)) {
                                    JSONObject jsonObject = new JSONObject(params);
                                    SaveDataBean saveDataBean = new SaveDataBean();
                                    if (jsonObject.has("contentType")) {
                                        saveDataBean.setContentType(jsonObject.getString("contentType"));
                                    }
                                    if (jsonObject.has("value")) {
                                        saveDataBean.setValue(jsonObject.getString("value"));
                                    }
                                    onMarkJsCallbackListener.OnSaveData(saveDataBean);
                                } else {
                                    onMarkJsCallbackListener.OnSaveData(null);
                                }

                                break;
                            case MARKIMGSDATA:
                                // The payload is passed through as is, so unlike the text
                                // callbacks above it may be null or empty.
                                onMarkJsCallbackListener.OnMarkImgsData(params);
                                break;
                            case MARKSTYLES:
                                // The payload is a JSON array of objects with optional "name" and
                                // "value" keys; [{"name":"bold","value":"true"}] yields a one-item
                                // list, "[]" an empty list, and an empty payload null.
                                if (!TextUtils.isEmpty(params)) {
                                    List<StyleBean> styleBeans = new ArrayList<>();
                                    JSONArray array = new JSONArray(params);
                                    if (array.length() > 0) {
                                        for (int i = 0, len = array.length(); i < len; i++) {
                                            // An element that is not an object makes getJSONObject
                                            // throw; the outer catch then drops the whole event
                                            // and no styles callback is made.
                                            JSONObject jsonObject = array.getJSONObject(i);
                                            if (jsonObject == null) continue;
                                            StyleBean styleBean = new StyleBean();

                                            if (jsonObject.has("name")) {
                                                styleBean.setName(jsonObject.getString("name"));
                                            }
                                            if (jsonObject.has("value")) {
                                                styleBean.setValue(jsonObject.getString("value"));
                                            }

                                            styleBeans.add(styleBean);
                                        }
                                    }
                                    onMarkJsCallbackListener.OnMarkStyles(styleBeans);
                                } else {
                                    onMarkJsCallbackListener.OnMarkStyles(null);
                                }
                                break;
                            case WORDSNUMBER:
                                if (!TextUtils.isEmpty(params)) {
                                    // parseInt throws on text like "12.5" or "abc", which drops
                                    // the event; an empty payload sends nothing.
                                    onMarkJsCallbackListener.OnWordsNumber(Integer.parseInt(params));
                                }
                                break;
                            case MARKFOCUS:
                                // Only the text "true" triggers this, and always with true; any
                                // other payload sends nothing, unlike LOADED, which reports false.
                                if (!TextUtils.isEmpty(params) && params.toLowerCase().equals("true")) {
                                    onMarkJsCallbackListener.OnMarkFocus(true);
                                }
                                break;
                            case MARKBLUR:
                                if (!TextUtils.isEmpty(params) && params.toLowerCase().equals("true")) {
                                    onMarkJsCallbackListener.OnMarkBlur(true);
                                }
                                break;
                            case RENDERERCRASH:
                                onMarkJsCallbackListener.OnRendererCrash();
                                break;

                            default:
                                break;
                        }
                    } catch (Exception e) {
                    }
                }
            });

        }
    }

}
