package com.telririx.bklib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telririx.bklib.R;
import com.telririx.bklib.listener.WifiListener;

/**
 * The in-page loading view: a spinning wheel while loading, or a no-network view that loads again
 * through the WifiListener when tapped. It covers the page, so touches do not reach what is below.
 */
public class LoadingView extends FrameLayout {

    private RelativeLayout rlLoading;
    private ImageView ivLoading;
    private LinearLayout llNoWifi;
    private WifiListener wifiListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.loadingview, this, true);
        rlLoading = findViewById(R.id.rlLoading);
        ivLoading = findViewById(R.id.ivLoading);
        llNoWifi = findViewById(R.id.llNoWifi);
        setClickable(true);
        llNoWifi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoading();
                if (wifiListener != null) {
                    wifiListener.Refresh();
                }
            }
        });
        setLoading();
    }

    public void setWifiListener(WifiListener wifiListener) {
        this.wifiListener = wifiListener;
    }

    /** Shows the no-network view in place of the wheel. */
    public void setNoWifi() {
        ivLoading.clearAnimation();
        rlLoading.setVisibility(GONE);
        llNoWifi.setVisibility(VISIBLE);
    }

    private void setLoading() {
        llNoWifi.setVisibility(GONE);
        rlLoading.setVisibility(VISIBLE);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        ivLoading.startAnimation(rotate);
    }
}
