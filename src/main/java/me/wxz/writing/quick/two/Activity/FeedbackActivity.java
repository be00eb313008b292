/*
 * Collects a contact handle and feedback text, requires both to be non-empty, and sends them as a
 * form map through the base class's request helper. The response arrives in onSuccess, which
 * forwards the body to a Handler. The Handler toasts the server's message and closes the screen
 * when the state code is 0; otherwise the screen stays open.
 */
package me.wxz.writing.quick.two.Activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.CommonBean;
import com.telririx.bklib.utils.ToastUtils;

import java.util.HashMap;

import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.utils.StringUtils;

import retrofit2.Response;

public class FeedbackActivity extends BaseActivity {

    private View viewStatus;
    private TextView navTitle;
    private ImageButton ibtnBack;
    private EditText etContact;
    private EditText etContent;
    private Button btnSubmit;
    private TextView passBtn;

    private CommonBean commonBean;

    private Message msg;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the activity. It acts only on what == 1 with a non-null CommonBean.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    commonBean = (CommonBean) msg.obj;
                    if (commonBean != null) {
                        ToastUtils.show(FeedbackActivity.this, commonBean.getMsg());
                        if (commonBean.getStateCode() == 0) {
                            finish();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_feedback);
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
        // The title bar's right-hand button is hidden; submitting goes through btnSubmit instead.
        passBtn.setVisibility(View.GONE);
        etContact = findViewById(R.id.etContact);
        etContent = findViewById(R.id.etContent);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    @Override
    public void initDatas() {
        navTitle.setText("意见反馈");
        setStautsHeight(viewStatus);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        ibtnBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtnBack) {
            finish();
        } else {
            if (StringUtils.isEmpty(etContact.getText().toString())) {
                ToastUtils.show(FeedbackActivity.this, "请输入微信/QQ");
            } else if (StringUtils.isEmpty(etContent.getText().toString())) {
                ToastUtils.show(FeedbackActivity.this, "请输入反馈内容");
            } else {
                params = new HashMap<>();
                params.put("contactUs", etContact.getText().toString());
                params.put("description", etContent.getText().toString());
                // Flag 0 shows no loading indicator.
                sendParams(apiAskService.feedback(params), 0);
            }
        }
    }

    @Override
    public void onSuccess(Response mResponse, int flagCode) {
        super.onSuccess(mResponse, flagCode);
        msg = new Message();
        // what is set to 1 only for a CommonBean body; any other body leaves it 0, which the
        // handler ignores.
        if (mResponse.body() instanceof CommonBean) {
            msg.what = 1;
        }
        msg.obj = mResponse.body();
        handler.sendMessage(msg);
    }

}
