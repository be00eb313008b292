/*
 * Lets the user type a mobile number and send it to the server to bind it to the account. The bind
 * button rejects empty input or a number that fails isMobile, then sends a single "mobile"
 * parameter through sendParams. The reply reaches onSuccess and is passed to the handler as a
 * message. When the state code is 0, the handler stores the number in the cached user's binding,
 * saves that user as JSON and finishes the screen. The input accepts digits only and is capped at
 * 11 characters. The skip button appears only when fromLogin is 1.
 */
package me.wxz.writing.quick.two.Activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.CommonBean;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.bklib.utils.ValidateUtils;
import com.telririx.bklib.view.ClearEditText;

import java.util.HashMap;

import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.utils.StringUtils;

import retrofit2.Response;

/**
 * 绑定手机
 */

public class BindPhoneActivity extends BaseActivity {

    private View viewStatus;
    private ImageButton ibtnBack;
    private TextView navTitle;
    private TextView passBtn;
    private ClearEditText etContent;
    private Button btnBinding;
    //------------------------------参数-------------------------------------
    private String mobile;
    /**
     * Set from the intent in initDatas. Only the value 1 keeps the skip button visible.
     */
    private int fromLogin = 0 ; // 1从登录页过来
    //----------------------------------------------------------------------
    private CommonBean commonBean;
    private Message msg;
    /**
     * Built with the activity, so messages are handled on that thread's looper. Only what 1, set
     * by onSuccess for a CommonBean body, is acted on.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                commonBean = (CommonBean) msg.obj;
                if(commonBean != null){
                    ToastUtils.show(BindPhoneActivity.this,commonBean.getMsg());
                    // Non-zero state codes only show the server's message, so the user stays on
                    // the screen and can try again.
                    if(commonBean.getStateCode() == 0){
                        if(UserUtils.userBean != null){
                            // The number is taken from the field when the reply is handled, not
                            // from the request parameters.
                            UserUtils.userBean.getUserBinding().setMobile(etContent.getText().toString());
                            SharedUtils.setUserInfo(BindPhoneActivity.this,new Gson().toJson(UserUtils.userBean));
                        }
                        finish();
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBinding:
                // An empty field gets its own prompt before the format check runs, and no request
                // is made.
                if(StringUtils.isEmpty(etContent.getText().toString())){
                    ToastUtils.show(this,"请输入手机号");
                    return;
                }
                // A new map per tap keeps parameters from an earlier attempt from being sent
                // again.
                params = new HashMap<>();
                if(!ValidateUtils.isMobile(etContent.getText().toString())){
                    ToastUtils.show(BindPhoneActivity.this,"手机号格式错误");
                    return;
                }else {
                    params.put("mobile",etContent.getText().toString());
                }
                // Flag 0 shows no loading indicator.
                sendParams(apiAskService.BingingUserInfo(params),0);
                break;
            case R.id.ibtnBack:
                finish();
                break;
            case R.id.passBtn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_bind);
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
        etContent = findViewById(R.id.etContent);
        btnBinding = findViewById(R.id.btnBinding);
    }

    @Override
    public void initDatas() {
        setStautsHeight(viewStatus);
        // A missing extra gives 0, which hides the skip button.
        fromLogin = getIntent().getIntExtra("fromLogin",0);
        mobile = getIntent().getStringExtra("mobile");
        setEditText();

        if(fromLogin != 1){
            passBtn.setVisibility(View.GONE);
        }

        // Prefill happens only for a non-empty number from the intent.
        if(!StringUtils.isEmpty(mobile)){
            etContent.setText(mobile);
            // Places the cursor after the prefilled digits. For an 11-digit number it lands at
            // index 11.
            etContent.setSelection(mobile.length());
        }
    }

    private void setEditText(){
        navTitle.setText("绑定手机");
        Drawable drawable =   ContextCompat.getDrawable(this,R.mipmap.icon_phone);
        etContent.setHint("绑定手机");
        // A number-class input makes the keyboard show digits only.
        etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Limits typed input to 11 characters.
        etContent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
        // The icon needs bounds to be drawn by setCompoundDrawables, so it takes its own minimum
        // width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        etContent.setCompoundDrawables(drawable,null,null,null);
    }

    @Override
    public void setDatas() {
        etContent.requestFocus();
    }

    @Override
    public void setListener() {
        btnBinding.setOnClickListener(this);
        passBtn.setOnClickListener(this);
        ibtnBack.setOnClickListener(this);
    }

    @Override
    public void onSuccess(Response response, int flag) {
        super.onSuccess(response, flag);
        msg = new Message();
        // A body of any other type leaves what at 0 and is ignored by the handler.
        if(response.body() instanceof CommonBean){
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
