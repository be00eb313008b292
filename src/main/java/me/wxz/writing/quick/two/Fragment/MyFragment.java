/*
 * Builds the profile tab. It shows writing statistics from DaoManager and the user's avatar and
 * nickname from UserUtils.userBean, and routes taps to settings, profile, feedback,
 * customer-service and about screens. setDatas and ResumeDatas fill the same views, with
 * ResumeDatas calling setLoginUser first. Sign-out runs as a chain: the button opens a confirm
 * dialog, onDialogConfirm sends the request, onSuccess forwards the response body to the handler,
 * and the handler clears the login state when the state code is 0. Actions that need an account
 * send logged-out users to LoginViewActivity instead.
 */
package me.wxz.writing.quick.two.Fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.telririx.bklib.bean.CommonBean;
import com.telririx.bklib.fragment.BaseFragment;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

import me.wxz.writing.quick.two.Activity.CustomerActivity;
import me.wxz.writing.quick.two.Activity.FeedbackActivity;
import me.wxz.writing.quick.two.Activity.LoginViewActivity;
import me.wxz.writing.quick.two.Activity.PersonalInfoActivity;
import me.wxz.writing.quick.two.Activity.SettingActivity;
import me.wxz.writing.quick.two.Activity.WebPreviewActivity;
import me.wxz.writing.quick.two.MainActivity;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.DaoManager;

import retrofit2.Response;

public class MyFragment extends BaseFragment {

    private View viewStatus;
    private ImageButton ibtnSet;
    private ImageView headerImg;
    private TextView userName, editBtn, workDayTV, workNumTV,
            wordNumTV, accountTV, coustomerTV, feedbackTV, aboutTV,
            setTV, tvSignOut;
    private DaoManager daoManager;
    private Message msg;

    @Override
    public void onClick(View v) {
        // userHeader is registered in setListener but has no case here, and the three statistic
        // views have empty cases, so tapping any of them does nothing.
        switch (v.getId()) {
            case R.id.ibtnSet:
                Jump(SettingActivity.class);
                break;
            case R.id.setTV:
                Jump(SettingActivity.class);
                break;
            // Tapping the name acts only when logged out; a logged-in user stays on this screen.
            case R.id.userNameTV:
                if (UserUtils.userBean == null) {
                    loginIn();
                    return;
                }
                break;
            case R.id.editInfoTV:
                // Here and in the account and feedback cases, setLoginUser is called before the
                // login check. With no user, the login screen opens and the target screen does
                // not.
                setLoginUser();
                if (UserUtils.userBean == null) {
                    loginIn();
                    return;
                }
                Jump(PersonalInfoActivity.class);
                break;
            case R.id.workDayTV:
                break;
            case R.id.workNumTV:
                break;
            case R.id.wordNumTV:
                break;
            case R.id.accountTV:
                setLoginUser();
                if (UserUtils.userBean == null) {
                    loginIn();
                    return;
                }
                Jump(PersonalInfoActivity.class);
                break;
            case R.id.coustomerTV: {
                Intent intent = new Intent(getActivity(), CustomerActivity.class);
                // The customer-service page is passed to CustomerActivity through the url extra.
                intent.putExtra("url", "http://app.example/pages/customer/customer");
                Jump(intent);
                break;
            }
            case R.id.feedbackTV:
                setLoginUser();
                if (UserUtils.userBean == null) {
                    loginIn();
                    return;
                }
                Jump(FeedbackActivity.class);
                break;
            case R.id.aboutTV: {
                // The app name, description, version and logo URL are serialised with Gson and
                // appended as the appInfo query parameter, so the about page reads them from its
                // URL. The title and type 1 are passed as extras.
                params = new HashMap<>();
                params.put("name", getString(R.string.app_name));
                params.put("desc", "文档创建编辑管理工具");
                params.put("version", "v " + UserUtils.appVer);
                params.put("iconUrl", SharedUtils.getLogoUrl(getActivity()));
                String appInfo = new Gson().toJson(params);
                Intent intent = new Intent(getActivity(), WebPreviewActivity.class);
                intent.putExtra("url", "http://app.example/pages/about/about?appInfo=" + appInfo);
                intent.putExtra("title", "关于我们");
                intent.putExtra("type", 1);
                Jump(intent);
                break;
            }
            case R.id.tvSignOut:
                // dialogType 1 marks this dialog as the sign-out confirmation, so onDialogConfirm
                // knows which action to take.
                dialogType = 1;
                showDialog("退出提醒", "确定退出当前账号？", null, "退出", R.color.themeRed);
                break;
        }
    }

    @Override
    protected void onDialogConfirm() {
        super.onDialogConfirm();
        if(dialogType == 1){
            // Request code 1 identifies sign-out, but onSuccess does not check it and forwards any
            // CommonBean body as message 1.
            sendParams(apiAskService.signOut(), 1);
        }
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * fragment. It handles only what 1, the sign-out response.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                commonBean = (CommonBean) msg.obj;
                if(commonBean != null){
                    // The server's message is shown whatever the state code is.
                    ToastUtils.show(getActivity(), commonBean.getMsg());
                    // State code 0 means sign-out succeeded. The stored and in-memory user and the
                    // token are cleared, the header is reset and MainActivity is switched with
                    // setReplace(0). Other codes only show the message.
                    if(commonBean.getStateCode() == 0){
                        SharedUtils.setUserInfo(getActivity(), null);
                        UserUtils.userBean = null;
                        UserUtils.token = null;
                        tvSignOut.setVisibility(View.GONE);
                        headerImg.setImageResource(R.mipmap.icon_headerimg);
                        userName.setText("点击登录");
                        ((MainActivity)getActivity()).setReplace(0);
                    }
                }
            }
        }
    };

    /**
     * Last response body handed to the handler.
     */
    private CommonBean commonBean;

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        msg = new Message();
        // Bodies that are not CommonBean keep what 0, which the handler ignores.
        if(response.body() instanceof CommonBean){
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    private void loginIn() {
        Jump(LoginViewActivity.class);
    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_my;
    }

    @Override
    public void initViews() {
        // Light status-bar text is set for this tab before the views are looked up.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        viewStatus = view.findViewById(R.id.viewStatus);
        ibtnSet = view.findViewById(R.id.ibtnSet);
        headerImg = view.findViewById(R.id.userHeader);
        userName = view.findViewById(R.id.userNameTV);
        editBtn = view.findViewById(R.id.editInfoTV);
        workDayTV = view.findViewById(R.id.workDayTV);
        workNumTV = view.findViewById(R.id.workNumTV);
        wordNumTV = view.findViewById(R.id.wordNumTV);
        accountTV = view.findViewById(R.id.accountTV);
        coustomerTV = view.findViewById(R.id.coustomerTV);
        feedbackTV = view.findViewById(R.id.feedbackTV);
        aboutTV = view.findViewById(R.id.aboutTV);
        setTV = view.findViewById(R.id.setTV);
        tvSignOut = view.findViewById(R.id.tvSignOut);
    }

    @Override
    public void initDatas() {
        setStautsHeight(viewStatus);
        daoManager = DaoManager.getInstance(getActivity());
    }

    @Override
    public void setDatas() {
        float numW;
        // Counts of 100000 or more are shown in units of 10000 with two decimals and the 万 suffix:
        // 123456 gives 12.3456, formatted as "12.35万". Smaller counts are shown as the plain
        // number, e.g. 99999. getAllBookWordNum is called again for each use rather than stored.
        if (daoManager.getAllBookWordNum() >= 100000) {
            numW = (float)daoManager.getAllBookWordNum()/10000;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            wordNumTV.setText(decimalFormat.format(numW)+"万");
        }else{
            wordNumTV.setText(daoManager.getAllBookWordNum() +"");
        }
        // The works count is the number of books DaoManager returns; the day count comes from
        // SharedUtils.
        workNumTV.setText(daoManager.getAllBooks().size() +"");
        workDayTV.setText(SharedUtils.getUseDay(getActivity())+"");
        // Any exception while building the logged-in header falls back to the logged-out display.
        try {
            if (UserUtils.userBean != null) {
                // Avatar corners are rounded by 30 dp converted to pixels; the default header
                // image shows while loading and on error.
                int px = (int) DisplayUtils.dp2px(getActivity(), 30);
                RoundedCorners roundedCorners = new RoundedCorners(px);
                RequestOptions requestOptions = new RequestOptions().bitmapTransform(roundedCorners)
                        .error(R.mipmap.icon_headerimg).placeholder(R.mipmap.icon_headerimg);
                // A user without an avatar gets the default image (Glide's error image for a null
                // model) and is still shown logged in.
                Glide.with(getActivity()).load(UserUtils.userBean.getUserAvatar() == null ? null : UserUtils.userBean.getUserAvatar().getImgUrl()).apply(requestOptions).into(headerImg);
                userName.setText(UserUtils.userBean.getNickname());
                tvSignOut.setVisibility(View.VISIBLE);
            } else {
                headerImg.setImageResource(R.mipmap.icon_headerimg);
                userName.setText("点击登录");
                tvSignOut.setVisibility(View.GONE);
            }
        }catch (Exception e){
            headerImg.setImageResource(R.mipmap.icon_headerimg);
            userName.setText("点击登录");
            tvSignOut.setVisibility(View.GONE);
        }
    }

    @Override
    public void ResumeDatas() {
        // setLoginUser runs before the same refresh as setDatas, so any change it makes to
        // UserUtils.userBean shows in the header below.
        setLoginUser();
        float numW;
        if (daoManager.getAllBookWordNum() >= 100000) {
            numW = (float)daoManager.getAllBookWordNum()/10000;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            wordNumTV.setText(decimalFormat.format(numW)+"万");
        }else{
            wordNumTV.setText(daoManager.getAllBookWordNum() +"");
        }
        workNumTV.setText(daoManager.getAllBooks().size() +"");
        workDayTV.setText(SharedUtils.getUseDay(getActivity())+"");
        // As in setDatas, any exception here leaves the logged-out header.
        try {
            if (UserUtils.userBean != null) {
                int px = (int) DisplayUtils.dp2px(getActivity(), 30);
                RoundedCorners roundedCorners = new RoundedCorners(px);
                RequestOptions requestOptions = new RequestOptions().bitmapTransform(roundedCorners)
                        .error(R.mipmap.icon_headerimg).placeholder(R.mipmap.icon_headerimg);
                // A user without an avatar gets the default image (Glide's error image for a null
                // model) and is still shown logged in.
                Glide.with(getActivity()).load(UserUtils.userBean.getUserAvatar() == null ? null : UserUtils.userBean.getUserAvatar().getImgUrl()).apply(requestOptions).into(headerImg);
                userName.setText(UserUtils.userBean.getNickname());
                tvSignOut.setVisibility(View.VISIBLE);
            } else {
                headerImg.setImageResource(R.mipmap.icon_headerimg);
                userName.setText("点击登录");
                tvSignOut.setVisibility(View.GONE);
            }
        }catch (Exception e){
            headerImg.setImageResource(R.mipmap.icon_headerimg);
            userName.setText("点击登录");
            tvSignOut.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        // All thirteen views use this fragment as their listener, and onClick dispatches by view
        // id.
        ibtnSet.setOnClickListener(this);
        headerImg.setOnClickListener(this);
        userName.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        workDayTV.setOnClickListener(this);
        workNumTV.setOnClickListener(this);
        wordNumTV.setOnClickListener(this);
        accountTV.setOnClickListener(this);
        coustomerTV.setOnClickListener(this);
        feedbackTV.setOnClickListener(this);
        aboutTV.setOnClickListener(this);
        setTV.setOnClickListener(this);
        tvSignOut.setOnClickListener(this);
    }
}
