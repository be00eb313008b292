/*
 * Builds the strip above the keyboard: a row of punctuation buttons, a keyboard-hide button, and a
 * style button that opens a hidden menu holding a WordStyleView. Every tap goes to one
 * OnDocsListener, which is also handed down to the WordStyleView, and without a listener taps do
 * nothing. The style button's view tag carries its toggle state between UNSET and SETTING; initSet
 * and setTabLine write it and onClick reads it. After each tap the style button is disabled for
 * half a second to absorb repeated presses.
 */
package me.wxz.writing.quick.two.Views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import me.wxz.writing.quick.two.Listener.OnDocsListener;
import me.wxz.writing.quick.two.R;

/**
 * 键盘上方标点按钮 view的封装
 */


public class PunctuationView extends LinearLayout implements View.OnClickListener{
    /**
     * Tag values for the style button; UNSET also equals the 0 passed to setKeyBoard when hiding
     * the keyboard.
     */
    public final static int UNSET = 0;
    public final static int SETTING = 1;
    private View view;
    private LinearLayout llMenu;

    private ImageButton wordStyle;// 字体样式
    /**
     * Child panel found in the inflated layout; it starts hidden and is shown only by
     * setTabLine(0).
     */
    private WordStyleView wordStyleView;
    private ImageButton hide_keyboard;// 隐藏键盘
    private ImageButton dyh, dh, ch, gth, smh, hg, bl, mh, doller, xy, dy, dkh,slh,
            syh, syh_1, jh, smh_1, dkh_1, rmb,at, zxg, xjh;// 标点
    private OnDocsListener onDocsListener;
    private LinearLayout.LayoutParams layoutParams;

    /**
     * The listener is forwarded to the style panel too, so both views report to the same receiver.
     */
    public void setOnDocsListener(OnDocsListener onDocsListener) {
        this.onDocsListener = onDocsListener;
        if(wordStyleView!=null){
            wordStyleView.setOnDocsListener(onDocsListener);
        }
    }

    /**
     * Replaces the menu's layout params with full width and the given height in pixels, so it can
     * only be called after construction, once llMenu exists.
     */
    public void setPumMenuHeight(int value) {
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, value);
        llMenu.setLayoutParams(layoutParams);
    }

    public PunctuationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater= LayoutInflater.from(context);
        // Inflating with a null root drops the layout's own root params, so full-size params are
        // set explicitly before adding; initViews must run before setListener because setListener
        // uses the fields that initViews fills.
        view=inflater.inflate(R.layout.editor_punctuation,null);
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        initViews();
        setListener();
        addView(view);
    }

    /**
     * Must run before the first tap on the style button unless setTabLine(0) already ran, since
     * onClick unboxes the tag as an int.
     */
    public void initSet() {
        wordStyle.setTag(UNSET);
    }

    private void initViews() {
        wordStyle = view.findViewById(R.id.wordStyle);
        hide_keyboard = view.findViewById(R.id.hide_keyboard);
        dyh = view.findViewById(R.id.dyh);
        dh = view.findViewById(R.id.dh);
        hg = view.findViewById(R.id.hg);
        bl = view.findViewById(R.id.bl);
        mh = view.findViewById(R.id.mh);
        syh = view.findViewById(R.id.syh);
        syh_1 = view.findViewById(R.id.syh_1);
        jh = view.findViewById(R.id.jh);
        gth = view.findViewById(R.id.gth);
        xy = view.findViewById(R.id.xy);
        dy = view.findViewById(R.id.dy);
        ch = view.findViewById(R.id.ch);
        dkh = view.findViewById(R.id.dkh);
        dkh_1 = view.findViewById(R.id.dkh_1);
        zxg = view.findViewById(R.id.zxg);
        smh = view.findViewById(R.id.smh);
        smh_1 = view.findViewById(R.id.smh_1);
        at = view.findViewById(R.id.at);
        slh = view.findViewById(R.id.slh);
        xjh = view.findViewById(R.id.xjh);
        rmb = view.findViewById(R.id.rmb);
        doller = view.findViewById(R.id.doller);
        llMenu = view.findViewById(R.id.llMenu);
        wordStyleView= view.findViewById(R.id.wordStyleView);
        // Both the menu and the style panel start hidden; setTabLine(0) reveals them.
        wordStyleView.setVisibility(GONE);
        llMenu.setVisibility(GONE);
    }

    private void setListener() {
        wordStyle.setOnClickListener(this);
        hide_keyboard.setOnClickListener(this);

        dyh.setOnClickListener(this);
        dh.setOnClickListener(this);
        hg.setOnClickListener(this);
        bl.setOnClickListener(this);
        mh.setOnClickListener(this);
        syh.setOnClickListener(this);
        syh_1.setOnClickListener(this);
        jh.setOnClickListener(this);
        gth.setOnClickListener(this);
        xy.setOnClickListener(this);
        dy.setOnClickListener(this);
        ch.setOnClickListener(this);
        dkh.setOnClickListener(this);
        dkh_1.setOnClickListener(this);
        zxg.setOnClickListener(this);
        smh.setOnClickListener(this);
        smh_1.setOnClickListener(this);
        at.setOnClickListener(this);
        slh.setOnClickListener(this);
        xjh.setOnClickListener(this);
        rmb.setOnClickListener(this);
        doller.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, even the style toggle is skipped, so its tag and the menu stay
        // unchanged.
        if (this.onDocsListener == null) {
            return;
        }
        if (v.getId() == R.id.wordStyle) {//编辑功能区
            setBtnEnabled(wordStyle);
            // Flips the tag: SETTING yields UNSET, anything else yields SETTING. For example,
            // after initSet the tag is 0, so state becomes 1; setTabLine(0) then stores SETTING
            // and opens the menu, and the listener gets 1. The next tap reads 1 and sends 0. Only
            // initSet puts the tag back to UNSET.
            int state = (int) wordStyle.getTag() == SETTING ? UNSET : SETTING;//state标签
            if (state == SETTING) {//显示标签
                setTabLine(0);
            }
            this.onDocsListener.setKeyBoard(state);

        } else if (v.getId() == R.id.hide_keyboard) {//隐藏键盘
            this.onDocsListener.setKeyBoard(0);
        }else if (v.getId() == R.id.dyh) {
            // Each punctuation button passes the tapped view itself, so the listener tells them
            // apart by the view rather than through separate methods.
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.dh) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.hg) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.bl) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.mh) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.syh) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.syh_1) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.jh) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.gth) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.xy) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.dy) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.ch) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.dkh) {
            this.onDocsListener.setPunctuationView(v);
        }else if (v.getId() == R.id.dkh_1) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.zxg) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.smh) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.smh_1) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.at) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.slh) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.xjh) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.rmb) {
            this.onDocsListener.setPunctuationView(v);
        } else if (v.getId() == R.id.doller) {
            this.onDocsListener.setPunctuationView(v);
        }
    }

    public void setTabLine(int position) {
        // Position -1 is a no-op while the menu is showing; when the menu is hidden, -1 falls
        // through and only hides the style panel.
        if (position == -1 && llMenu.getVisibility() == VISIBLE) {
            return;
        }
        // The panel is hidden first; only position 0 shows it again, together with the menu, and
        // marks the button as SETTING. Any other position leaves llMenu as it was.
        wordStyleView.setVisibility(GONE);
        if (position == 0) {
            wordStyle.setTag(SETTING);
            llMenu.setVisibility(VISIBLE);
            wordStyleView.setVisibility(VISIBLE);
        }
    }

    /** 使按钮暂时失效，防止多次点击 */
    private void setBtnEnabled(final ImageButton ibtn) {
        // Re-enables the same button 500 ms later through the view's handler; a null button is
        // ignored.
        if (ibtn != null) {
            ibtn.setEnabled(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ibtn.setEnabled(true);
                }
            }, 500);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view. Its
     * handleMessage is empty because the handler only runs posted Runnables.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

}
