/*
 * A style panel that inflates buttons for character styles, heading levels, alignment and
 * indentation, and turns each tap into one method call on an OnDocsListener. PunctuationView finds
 * it in its own layout, keeps it hidden until setTabLine(0), and passes its listener down through
 * setOnDocsListener. Until a listener arrives, every tap is dropped.
 */
package me.wxz.writing.quick.two.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.wxz.writing.quick.two.Listener.OnDocsListener;
import me.wxz.writing.quick.two.R;

/**
 * 字体样式编辑view的封装
 */

public class WordStyleView extends LinearLayout implements View.OnClickListener {
    private View view;
    private ImageButton ibtnBold, ibtnItalic, ibtnUnderline, ibtnStrike, ibtnBackground,
            ibtnLeft, ibtnCenter, ibtnRight,
            ibtnSuojin, ibtnHuitui, ibtnXiacheng;

    private TextView style_title, style_smallTitle, style_zhenwen;
    /**
     * Shared with PunctuationView, which sets it; null until then.
     */
    private OnDocsListener onDocsListener;
    private LayoutParams layoutParams;

    public void setOnDocsListener(OnDocsListener onDocsListener) {
        this.onDocsListener = onDocsListener;
    }

    public WordStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater= LayoutInflater.from(context);
        // Inflated with a null root, so the root loses its XML params and full-size ones are
        // applied before it is added.
        view=inflater.inflate(R.layout.editor_wordstyle,null);
        layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        // Views must be found before setListener attaches this object to them.
        initViews();
        setListener();
        addView(view);
    }

    /**
     * Each lookup assumes the id exists in editor_wordstyle; a missing one leaves the field null
     * and fails in setListener.
     */
    private void initViews() {
        ibtnBold = view.findViewById(R.id.ibtnBold);
        ibtnItalic = view.findViewById(R.id.ibtnItalic);
        ibtnUnderline = view.findViewById(R.id.ibtnUnderline);
        ibtnStrike = view.findViewById(R.id.ibtnStrike);
        ibtnBackground = view.findViewById(R.id.ibtnBackground);
        style_title = view.findViewById(R.id.style_title);
        style_smallTitle = view.findViewById(R.id.style_smallTitle);
        style_zhenwen = view.findViewById(R.id.style_zhenwen);
        ibtnLeft = view.findViewById(R.id.ibtnLeft);
        ibtnCenter = view.findViewById(R.id.ibtnCenter);
        ibtnRight = view.findViewById(R.id.ibtnRight);
        ibtnSuojin = view.findViewById(R.id.ibtnSuojin);
        ibtnHuitui = view.findViewById(R.id.ibtnHuitui);
        ibtnXiacheng = view.findViewById(R.id.ibtnXiacheng);
    }

    /**
     * The three heading texts are plain TextViews, but they share this one click handler with the
     * image buttons.
     */
    private void setListener() {
        ibtnBold.setOnClickListener(this);
        ibtnItalic.setOnClickListener(this);
        ibtnUnderline.setOnClickListener(this);
        ibtnStrike.setOnClickListener(this);
        ibtnBackground.setOnClickListener(this);
        style_title.setOnClickListener(this);
        style_smallTitle.setOnClickListener(this);
        style_zhenwen.setOnClickListener(this);
        ibtnLeft.setOnClickListener(this);
        ibtnCenter.setOnClickListener(this);
        ibtnRight.setOnClickListener(this);
        ibtnSuojin.setOnClickListener(this);
        ibtnHuitui.setOnClickListener(this);
        ibtnXiacheng.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (this.onDocsListener == null) {
            return;
        }
        // Dispatch is by view id and the tapped view is not passed on, so the listener learns the
        // action only from which method is called, unlike the punctuation buttons in
        // PunctuationView.
        switch (v.getId()) {
            case R.id.ibtnBold:
                this.onDocsListener.setIcon_B();//粗体
                break;
            case R.id.ibtnItalic:
                this.onDocsListener.setIcon_I();//斜体
                break;
            case R.id.ibtnUnderline:
                this.onDocsListener.setIcon_U();//下划线
                break;

            case R.id.ibtnStrike:
                this.onDocsListener.setIcon_S();//删除线
                break;
            case R.id.ibtnBackground:
                this.onDocsListener.setIcon_BgColor();//背景色
                break;
            case R.id.style_title:
                this.onDocsListener.setH1();//标题
                break;
            case R.id.style_smallTitle:
                this.onDocsListener.setH2();//小标题
                break;
            case R.id.style_zhenwen:
                this.onDocsListener.setWord();//正文
                break;
            case R.id.ibtnLeft:
                this.onDocsListener.setWord_left();//左对齐
                break;
            case R.id.ibtnCenter:
                this.onDocsListener.setWord_center();//居中
                break;
            case R.id.ibtnRight:
                this.onDocsListener.setWord_right();//右对齐
                break;
            case R.id.ibtnSuojin:
                this.onDocsListener.setIcon_Backward();//缩进
                break;
            case R.id.ibtnHuitui:
                this.onDocsListener.setIcon_Forward();//回退
                break;
        }
    }

}
