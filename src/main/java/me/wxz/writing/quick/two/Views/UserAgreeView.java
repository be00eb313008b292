/*
 * A centered XPopup dialog showing a title and four tappable texts, each of which forwards one
 * call to an OnUserAgreeListener. The views are looked up in onCreate from the layout named by
 * getImplLayoutId; with no listener set, taps are ignored.
 */
package me.wxz.writing.quick.two.Views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

import me.wxz.writing.quick.two.Listener.OnUserAgreeListener;
import me.wxz.writing.quick.two.R;

public class UserAgreeView extends CenterPopupView implements View.OnClickListener{

    private OnUserAgreeListener onUserAgreeListener;

    private TextView tvTitle;
    private TextView tvProtocol;
    private TextView tvPrivacy;
    private TextView tvAgreement;
    private TextView tvAgreeNo;

    public void setOnUserAgreeListener(OnUserAgreeListener onUserAgreeListener) {
        this.onUserAgreeListener = onUserAgreeListener;
    }

    public UserAgreeView(Context context) {
        super(context);
    }

    /**
     * XPopup inflates this layout as the dialog's content.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.user_agree_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvTitle = findViewById(R.id.tvTitle);
        tvProtocol = findViewById(R.id.tvProtocol);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        tvAgreement = findViewById(R.id.tvAgreement);
        tvAgreeNo = findViewById(R.id.tvAgreeNo);

        // Fake bold thickens the title through its paint rather than changing the typeface.
        tvTitle.getPaint().setFakeBoldText(true);
        tvProtocol.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvAgreeNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Nothing here dismisses the popup; each branch only notifies the listener.
        if (onUserAgreeListener == null) return;
        switch (view.getId()) {
            case R.id.tvProtocol:
                onUserAgreeListener.onProtocol();
                break;
            case R.id.tvPrivacy:
                onUserAgreeListener.onPrivacy();
                break;
            case R.id.tvAgreeNo:
                onUserAgreeListener.onAgreeNo();
                break;
            case R.id.tvAgreement:
                onUserAgreeListener.onAgree();
                break;
        }
    }
}
