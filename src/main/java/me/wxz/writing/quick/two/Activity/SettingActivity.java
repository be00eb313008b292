/*
 * Runs the settings screen. It links to the user agreement and privacy pages, opens the delete
 * screen, and cancels the signed-in account after two confirmations. A tap on the cancel row sets
 * dialogType to 1 and shows the base dialog. That dialog's confirm handler shows a second popup,
 * whose confirm sends the cancellation request. The reply comes back through onSuccess, which
 * hands the body to the handler; on a zero state code the handler wipes the stored and in-memory
 * login data and jumps to the main screen.
 */
package me.wxz.writing.quick.two.Activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.CommonBean;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;

import me.wxz.writing.quick.two.MainActivity;
import me.wxz.writing.quick.two.R;

import retrofit2.Response;

public class SettingActivity extends BaseActivity {
    private TextView tvProtocol, tvPrivacy;
    private TextView tvWithdraw;
    private TextView navTitle;
    private TextView tvDelete;
    private ImageButton ibtnBack;
    private TextView passBtn;
    private View viewStatus;
    private Message msg;
    private CommonBean commonBean;

    /**
     * Created without a looper argument, so it is bound to the looper of the thread that builds
     * the activity, which is the main thread. The toast and the screen jump therefore run on the
     * UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 2 marks a CommonBean reply; messages left at the default 0 are ignored.
            if (msg.what == 2) {
                commonBean = (CommonBean) msg.obj;

                if (commonBean != null) {
                    // The server message is shown whatever the state code, so a refused
                    // cancellation is still reported to the user.
                    ToastUtils.show(SettingActivity.this, commonBean.getMsg());

                    // Only state code 0 counts as success. The saved user record, the static user
                    // and the static token are all cleared before leaving, so the next screen
                    // finds no login.
                    if (commonBean.getStateCode() == 0) {
                        SharedUtils.setUserInfo(SettingActivity.this, null);

                        UserUtils.userBean = null;
                        UserUtils.token = null;

                        Jump(MainActivity.class);
                    }
                }
            }
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_set);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        tvProtocol = findViewById(R.id.tvProtocol);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        tvWithdraw = findViewById(R.id.tvWithdraw);
        ibtnBack = findViewById(R.id.ibtnBack);
        navTitle = findViewById(R.id.tvTitle);
        passBtn = findViewById(R.id.passBtn);
        passBtn.setVisibility(View.GONE);
        viewStatus = findViewById(R.id.viewStatus);
        tvDelete = findViewById(R.id.tvDelete);
    }

    @Override
    public void initDatas() {
        navTitle.setText("设置");
        setStautsHeight(viewStatus);
    }

    @Override
    public void setListener() {
        ibtnBack.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvProtocol:
                // type 1 keeps the page's own title out of WebPreviewActivity's title.
                intent = new Intent(this, WebPreviewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("type", 1);
                // The app's display name is added to the query string, so the page receives it as
                // the name parameter.
                intent.putExtra("url", "http://static.docs-host.example/m/doc/protocol.html?name="
                        + getString(R.string.app_name) + "&a=a2");
                Jump(intent);
                break;

            case R.id.tvPrivacy:
                intent = new Intent(this, WebPreviewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("type", 1);
                intent.putExtra("url", "http://static.docs-host.example/m/doc/privacy.html?name="
                        + getString(R.string.app_name) + "&a=a2");
                Jump(intent);
                break;

            case R.id.tvDelete:
                Jump(DeleteActivity.class);
                break;

            case R.id.tvWithdraw:
                // dialogType tells onDialogConfirm which action the base dialog was shown for;
                // only 1 is handled in this class.
                dialogType = 1;
                showDialog("注销提醒", "确定要注销当前账户，注销后将清空该账户所有数据，请慎重操作",
                        null, "注销", R.color.themeRed);
                break;

            case R.id.ibtnBack:
                finish();
                break;
        }
    }

    @Override
    protected void onDialogConfirm() {
        super.onDialogConfirm();

        if (dialogType == 1) {
            // A second, popup-based confirmation sits between the base dialog and the request, so
            // the account is only cancelled after two confirms.
            new XPopup.Builder(this)
                    .asConfirm("注销提醒", "您确定要注销当前登录账号？", "取消",
                            "注销", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Flag 0 shows no loading indicator.
                            sendParams(apiAskService.UserZhuXiao(), 0);
                        }
                    }, new OnCancelListener() {
                        // Cancelling just closes the popup and nothing is sent.
                        @Override
                        public void onCancel() {
                        }
                    }, false)
                    .show();
        }
    }

    @Override
    public void onSuccess(Response response, int flag) {
        super.onSuccess(response, flag);

        // A fresh Message is made for each reply, because a Message handed to sendMessage belongs
        // to the queue and must not be reused.
        msg = new Message();

        //注销
        if (response.body() instanceof CommonBean) {
            // Any other body type leaves what at 0, which the handler ignores.
            msg.what = 2;
        }

        // The body is attached whatever its type; the handler casts it only for what 2.
        msg.obj = response.body();

        handler.sendMessage(msg);
    }

    @Override
    public void setDatas() {

    }


}
