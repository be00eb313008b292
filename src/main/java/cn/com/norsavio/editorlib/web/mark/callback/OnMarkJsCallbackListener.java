package cn.com.norsavio.editorlib.web.mark.callback;

import cn.com.norsavio.editorlib.web.mark.bean.JsUrlBean;
import cn.com.norsavio.editorlib.web.mark.bean.SaveDataBean;
import cn.com.norsavio.editorlib.web.mark.bean.StyleBean;

import java.util.List;

/**
 * Every method is called on the thread that owns the receiver's handler, never on the JavaScript
 * bridge thread.
 */
public interface OnMarkJsCallbackListener {

    /**
     * Called with no arguments, whatever payload accompanies the tag.
     */
    void OnRendererCrash();

    /**
     * 加载插件
     * @param jsUrlBean
     */
    void OnLoadjsed(JsUrlBean jsUrlBean);

    /**
     * 加载状态
     * @param loaded
     */
    void OnLoaded(boolean loaded);

    /**
     * 加载数据
     * @param markData
     */
    void OnMarkData(String markData);

    /**
     * 提取 html
     * @param htmlData
     */
    void OnHtmlData(String htmlData);

    /**
     * 提取 json
     * @param jsonData
     */
    void OnJsonData(String jsonData);

    /**
     * 提取 text
     * @param textData
     */
    void OnTextData(String textData);

    /**
     * 保存
     * @param saveDataBean
     */
    void OnSaveData(SaveDataBean saveDataBean);

    /**
     * 字数
     * @param wordsNumber
     */
    void OnWordsNumber(int wordsNumber);

    /**
     * 正在使用的样式
     * @param styleBeans
     */
    void OnMarkStyles(List<StyleBean> styleBeans);

    /**
     * 图片集
     * @param imgsData
     */
    void OnMarkImgsData(String imgsData);

    /**
     * 获取焦点
     * @param focus
     */
    void OnMarkFocus(boolean focus);

    /**
     * 失去焦点
     * @param blur
     */
    void OnMarkBlur(boolean blur);

}
