/*
 * Shows a web page whose address and title come from the launching intent, with a progress bar and
 * a back button. The WebViewClient shows and hides the progress bar at page start and finish. It
 * also catches links to the QQ chat page and turns them into an intent for the installed QQ
 * client. The WebChromeClient feeds load progress to the bar and may copy the page's title to the
 * activity. initDatas reads the extras and configures the view before loading; setDatas fills the
 * bar title and creates the SDK handles that the link handler relies on.
 */
package me.wxz.writing.quick.two.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.telririx.bklib.utils.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.utils.StringUtils;

public class WebPreviewActivity extends BaseActivity {
    private WebView webPreview;
    private ProgressBar pbCash;
    private ImageButton ibtnBack;
    private TextView navTitle, passBtn;
    private View viewStatus;
    private String url, title;
    /**
     * Created in setDatas and asked by the link handler whether the QQ client is installed, so it
     * must exist before such a link is tapped.
     */
    public Tencent mTencent;
    /**
     * Used to build the chat link. Each intercepted link that carries a uin value replaces it;
     * otherwise the last value stays.
     */
    private String onlineQQ = "123456789";
    private IWXAPI iwxapi;
    /**
     * With type 0 the page's own title becomes the activity's title. Any other value keeps the
     * passed-in one. The bar shows the title extra either way.
     */
    private int type = 0;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_customer);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        viewStatus = findViewById(R.id.viewStatus);
        ibtnBack = findViewById(R.id.ibtnBack);
        navTitle = findViewById(R.id.tvTitle);
        passBtn = findViewById(R.id.passBtn);
        passBtn.setVisibility(View.GONE);
        webPreview = findViewById(R.id.webCustomer);
        pbCash = findViewById(R.id.pbCash);
    }

    @Override
    public void initDatas() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);

        // An empty or missing title leaves the activity title as it was.
        if (!StringUtils.isEmpty(title)) {
            setTitle(title);
        }

        setWebViewParams();

        // With no url extra nothing is loaded and the view stays blank.
        if (!StringUtils.isEmpty(url)) {
            webPreview.loadUrl(url);
        }
    }

    private void setWebViewParams() {
        // JavaScript, DOM storage and the database are turned on for loaded pages. Wide viewport
        // with overview mode scales a page to fit the screen width.
        webPreview.getSettings().setJavaScriptEnabled(true);
        webPreview.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webPreview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webPreview.getSettings().setDatabaseEnabled(true);
        webPreview.getSettings().setDomStorageEnabled(true);
        webPreview.getSettings().setUseWideViewPort(true);
        webPreview.getSettings().setLoadWithOverviewMode(true);

        // File access is set explicitly only on Android 10 and newer; older versions keep the
        // WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webPreview.getSettings().setAllowFileAccess(true);
        }

        webPreview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webPreview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                pbCash.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Shown on every navigation, including redirects, and hidden again in
                // onPageFinished.
                pbCash.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (!StringUtils.isEmpty(request.getUrl().toString())) {
                    try {
                        if (request.getUrl().toString().startsWith("http://wpa.qq.com")) {
                            int id_start = request.getUrl().toString().indexOf("uin=");

                            if (id_start > -1) {
                                onlineQQ = request.getUrl().toString().substring(id_start + 4);
                            }

                            if (mTencent.isQQInstalled(WebPreviewActivity.this)) { // 已安装QQ客户端
                                // This local url shadows the field; it holds the deep link into
                                // the QQ chat.
                                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + onlineQQ;
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } else {
                                ToastUtils.show(WebPreviewActivity.this, "未安装QQ");
                            }

                            // Returning true stops the WebView from loading the link itself,
                            // whether or not QQ opened.
                            return true;
                        }
                    } catch (Exception e) { }
                }

                // Other links, and any case where the block above threw, go to the default
                // handling, which lets the WebView load them.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webPreview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // newProgress runs from 0 to 100, which matches the bar's default maximum.
                pbCash.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                if (!StringUtils.isEmpty(title)) {
                    if (type == 0) {
                        setTitle(title);
                    }
                }
            }
        });
    }

    @Override
    public void setDatas() {
        // A missing title extra leaves the bar empty.
        navTitle.setText(title);

        setStautsHeight(viewStatus);

        // 注册到微信
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // 注册到QQ
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }

    @Override
    public void setListener() {
        ibtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtnBack) {
            finish();
        }
    }


}
