package cn.com.norsavio.editorlib.web.mark.callback;

/**
 * Commands sent to the editor. The get* methods are void, so content can only come back
 * asynchronously through the matching OnMarkJsCallbackListener methods, such as OnHtmlData or
 * OnMarkImgsData. Callers must register that listener before calling them.
 */
public interface OnMarkListener {

    /**
     * 命令解析
     * @param content  待编辑内容
     * @param placeholder 刚开富文本框里面的提示内容
     * @param jsonSat json编辑的主题
     * @param highlightSt 代码块的主题
     */
    void create(String content, String placeholder, String jsonSat, String highlightSt);

    /**
     * 载入 js 地址，添加对应脚本，分别调用相关命令
     * @param jsUrl
     */
    void loadScript(String jsUrl);

    /**
     * 载入 js 地址，添加对应脚本，分别调用相关命令
     * @param jsName
     * @param url
     */
    void loadJs(String jsName, String url); // 加载js

    /**
     * html  数据
     * @param value
     * @param keepTitle
     */
    void setHTML(String value, int keepTitle);
    /**
     * markdown  数据
     * @param value
     * @param keepTitle
     */
    void setMarkdown(String value, int keepTitle);

    /**
     * 获取 md 编辑器中的所有内容
     */
    void getMarkdown();

    /**
     * 获取 html
     */
    void getHTML();

    /**
     * 获取 json
     */
    void getJSON();

    /**
     * 获取 text
     */
    void getTEXT();

    /**
     * 提取图片集
     */
    void getIMGS();

    /**
     * 撤回
     */
    void undo();

    /**
     * 重做
     */
    void redo();

    /**
     * 字体设置加粗
     */
    void setBold();

    /**
     * 字体设置斜体
     */
    void setItalic();

    /**
     * 下划线
     */
    void setUnderline();

    /**
     * 字体设置删除线
     */
    void setStrike(); // 字体设置删除线

    /**
     * 行内代码
     */
    void setCode(); // 行内代码

    /**
     * 设置链接
     * @param text
     * @param url
     */
    void setLink(String text, String url); // 设置链接

    /**
     * 插入图片
     * @param url
     * @param alt
     */
    void insertImage(String url, String alt); // 插入图片

    /**
     * 插入表格
     * @param rows
     * @param cols
     */
    void insertTable(int rows, int cols); // 插入表格

    /**
     * 插入普通文本
     * @param txt
     */
    void insertText(String txt); // 插入普通文本

    /**
     * 字体颜色
     * @param textColor
     */
    void setFontColor(String textColor); // 字体颜色

    /**
     * 背景颜色
     * @param bgColor
     */
    void setBackgroundColor(String bgColor); // 背景颜色

    /**
     * 字体大小
     * @param textSize
     */
    void setFontSize(int textSize); // 字体大小

    /**
     * 水平对齐 id:align 值"": left center right全对齐
     * @param type
     */
    void setJustify(String type); // 水平对齐 id:align 值"": left center right全对齐

    /**
     * 引用
     */
    void setBlockQuote();

    /**
     * 代码块
     */
    void setCodeBlock(); // 代码块

    /**
     * 有序列表
     */
    void setOrderedList();

    /**
     * 无序列表
     */
    void setUnorderedList();

    /**
     * 	任务列表
     */
    void setTaskList();

    /**
     * 缩进
     */
    void setIndent();

    /**
     * 减小缩进
     */
    void setOutdent();

    /**
     * 分割线 id:line
     */
    void setLine(); // 分割线 id:line

    /**
     * 占位符
     * @param text
     */
    void setPlaceholder(String text);

    /**
     * 编辑器的高度
     * @param value
     */
    void setHeight(int value);

    /**
     *  聚焦状态 id:focus
     */
    void focus();
    /**
     *  失去焦点
     */
    void blur();

    /**
     * 保存
     * @param contentType 格式
     * @param category
     * @param file
     */
    void save(String contentType, String category, String file);

    /**
     * 销毁
     */
    void destroy();
}
