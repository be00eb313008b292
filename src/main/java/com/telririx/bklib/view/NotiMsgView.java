package com.telririx.bklib.view;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.telririx.bklib.R;

/**
 * A message shown across the top of the screen (BaseActivity.showTopMessage).
 */
public class NotiMsgView extends BasePopupView {

    private final String msg;

    public NotiMsgView(Context context, String msg) {
        super(context);
        this.msg = msg;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.noti_msg_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvMsgContent = findViewById(R.id.tvMsgContent);
        tvMsgContent.setText(msg);
    }
}
