package me.wxz.writing.quick.two.Activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.utils.StringUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.wxz.writing.quick.two.R;

public class CustomerActivity extends BaseActivity {


    private ImageButton ibtnBack;
    private TextView navTitle;
    private TextView passBtn;
    private WebView webCustomer;
    /**
     * Taken from the "url" extra; when null or empty, no page is loaded.
     */
    private String url;
    private ProgressBar pbCash;
    private IWXAPI iwxapi;
    private View viewStatus;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_customer);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        viewStatus = findViewById(R.id.viewStatus);
        ibtnBack = findViewById(R.id.ibtnBack);
        navTitle = findViewById(R.id.tvTitle);
        passBtn = findViewById(R.id.passBtn);
        webCustomer = findViewById(R.id.webCustomer);
        pbCash = findViewById(R.id.pbCash);

        passBtn.setVisibility(View.GONE);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void setDatas() {
        setStautsHeight(viewStatus);

        navTitle.setText("客服");
        url = getIntent().getStringExtra("url");

        setWebViewParams();

        // The API object is created before loadUrl, so it is non-null by the time the page can
        // fire the intercepted link.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        if (!StringUtils.isEmpty(url)) {
            webCustomer.loadUrl(url);
        }
    }

    /**
     * Sets up the WebView with JavaScript, DOM storage, database storage and an app cache
     * directory under the app's cache dir.
     */
    private void setWebViewParams() {
        //WebView加载web资源
        WebSettings settings = webCustomer.getSettings();
        //开启JavaScript支持
        settings.setJavaScriptEnabled(true);
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        //4.设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //5.开启数据库存储功能
        settings.setDatabaseEnabled(true);
        //6.设置开启DOMStorage功能
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode lays the page out at its declared width and
        // zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // File access is set explicitly only on API 29 (Q) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            settings.setAllowFileAccess(true);
        }
        settings.setPluginState(WebSettings.PluginState.ON);
        // The progress bar appears when a page starts, tracks 0–100 through onProgressChanged, and
        // hides when the page finishes.
        webCustomer.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbCash.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pbCash.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (!StringUtils.isEmpty(request.getUrl().toString())) {
                    try {
                        if (request.getUrl().toString().startsWith("wxcustomer://details")) {
                            if (iwxapi.isWXAppInstalled()) {
                                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                                req.corpId = "YOUR_CORP_ID";
                                req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                                iwxapi.sendReq(req);
                            } else {
                                ToastUtils.show(CustomerActivity.this, "未安装微信");
                            }
                            return true;
                        }
                    } catch (Exception e) {

                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webCustomer.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);

                pbCash.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        });
    }

    @Override
    public void setListener() {
        ibtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtnBack:
                finish();
                break;
        }
    }
}
