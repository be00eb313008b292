/*
 * Shows a centered consent popup whose text carries three tappable titles (service agreement,
 * privacy policy, minors' policy), each reported to an OnAgreeListener. When initPopupContent
 * runs, the views are looked up, the two buttons are wired to onClick, and then the styled text is
 * built. Agreeing reports onAgreeYes and dismisses the popup. Declining only reports onAgreeNo and
 * leaves the popup open, so closing it is up to the listener.
 */
package me.wxz.writing.quick.two.Views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

import me.wxz.writing.quick.two.Listener.OnAgreeListener;
import me.wxz.writing.quick.two.R;

public class AgreementView extends CenterPopupView implements View.OnClickListener {
    // 查看详情
    private TextView tvDetail;
    private TextView tvDetailNum;
    private TextView tvAgreeNo;
    private TextView tvAgreeYes;

    private OnAgreeListener onAgreeListener;

    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }

    public AgreementView(Context context) {
        super(context);
    }

    @Override
    public void onClick(final View v) {
        // With no listener set, both buttons do nothing, so the popup cannot be closed from here.
        if (onAgreeListener == null)
            return;
        switch (v.getId()) {
            case R.id.tvAgreeNo:
                onAgreeListener.onAgreeNo();
                break;
            case R.id.tvAgreeYes:
                onAgreeListener.onAgreeYes();
                // 销毁自己
                dismiss();
                break;
        }
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // Order matters: setListener and setTextData write to the fields that loadUI fills.
        loadUI();
        setListener();
        setTextData();
    }

    private void loadUI() {
        tvDetail = findViewById(R.id.tvDetail);
        tvDetailNum = findViewById(R.id.tvDetailNum);
        tvAgreeYes = findViewById(R.id.tvAgreeYes);
        tvAgreeNo = findViewById(R.id.tvAgreeNo);
    }

    private void setListener() {
        tvAgreeYes.setOnClickListener(this);
        tvAgreeNo.setOnClickListener(this);
    }

    private void setTextData() {
        // Falls back to a fixed name when the app name resource is empty; the name's length feeds
        // the third span's end below.
        String appName = getContext().getString(R.string.app_name);
        if (TextUtils.isEmpty(appName)) {
            appName = "本软件";
        }
        String result1 = "我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，" +
                "在您使用我们的产品前，请您仔细阅读《服务协议》与《隐私政策》" +
                "的各项内容，并确认完全了解我们对您的个人信息收集处理规则，以及第三方SDK使用目的、方式、范围。" +
                "如您是未满18周岁的未成年人，请您在监护人陪同下共同阅读《" + appName +
                "未成年人隐私保护政策》。在使用我们的产品，个人信息保护前，特向您说明如下：";
        // Span bounds are hard-coded character offsets into result1: 49 to 55 covers 《服务协议》 and 56
        // to 62 covers 《隐私政策》, so any edit to the text before them must move these numbers.
        SpannableString ss = new SpannableString(result1);
        ss.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                onAgreeListener.onSeeAgreement();
            }

        }, 49, 49 + 6, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0075FF")), 49, 49 + 6, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                onAgreeListener.onSeePolicies();
            }

        }, 49 + 7, 49 + 7 + 6, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0075FF")), 49 + 7, 49 + 7 + 6, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        // Start 138 is the 《 before the app name; the end adds 12 for that 《 plus the 11
        // characters 未成年人隐私保护政策》. With a 4-character app name the span runs from 138 to 154.
        ss.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                onAgreeListener.onChild();
            }

        }, 89 + 49, 89 + 49 + 12 + appName.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0075FF")), 89 + 49, 89 + 49 + 12 + appName.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        tvDetail.setText(ss);
        // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the blue
        // text would not respond.
        tvDetail.setMovementMethod(LinkMovementMethod.getInstance());
        String result2 = "1.为了向您提供更好的文档使用体验，我们使用腾讯Bugly SDK，收集您的手机设备信息（包含IMEI、MAC地址、系统版本、型号、Android ID），获取运行中进程信息，Crash环境（Crash信息及线程堆栈、ROM/RAM/SD卡容量、网络/语言等状态） 用于统计分析产品使用过程中的问题与安全风险，优化产品。\n" +
                "2.在您识别文字时，我们会申请您的系统相册/相机权限，用于选择相册或拍照扫描，进行文字识别。\n" +
                "3.在您分享文档时，我们会获取您的软件安装列表，以实现分享文档到其他应用的服务。\n" +
                "4.在您导出文档时，我们会使用FileDownloader SDK获取运行中进程信息，判断当前所属进程名，以保障导出文档完整性。\n" +
                "5.在您注册或登录账号时，我们会获取到您的头像、昵称、unionid、及绑定手机信息（第三方快捷登录同此），用于完善用户信息。";
        tvDetailNum.setText(result2);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.agreementview;
    }
}
