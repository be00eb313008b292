/*
 * Shows the signed-in user's nickname, round avatar, bound phone number and bound email, all read
 * from the static UserUtils.userBean, and opens the phone or email binding screen when its row is
 * tapped. The user fields are filled in setDatas, and ResumeDatas calls setDatas again so any
 * change to userBean made while another screen was in front is redrawn. A missing binding or empty
 * value shows a "去绑定" prompt in place of the value.
 */
package me.wxz.writing.quick.two.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.utils.UserUtils;

import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.utils.StringUtils;

/**
 * @Description:账户管理
 **/
public class PersonalInfoActivity extends BaseActivity {

    private ImageButton ibackBtn;
    private TextView navTitle;
    private TextView passBtn;
    private View viewStatus;

    private ImageView ivAvatar;
    private TextView tvName;
    private RelativeLayout rlMobile , rlEmail;
    private TextView tvEmail , tvMobile;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_personal_info);
    }

    @Override
    public void initViews() {
        ibackBtn = findViewById(R.id.ibtnBack);
        navTitle = findViewById(R.id.tvTitle);
        passBtn = findViewById(R.id.passBtn);
        // This screen has no action for passBtn, so it is hidden.
        passBtn.setVisibility(View.GONE);
        viewStatus = findViewById(R.id.viewStatus);

        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvName);
        rlMobile = findViewById(R.id.rlMobile);
        rlEmail = findViewById(R.id.rlEmail);
        tvEmail = findViewById(R.id.tvEmail);
        tvMobile = findViewById(R.id.tvMobile);
    }

    @Override
    public void initDatas() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        navTitle.setText("账号管理");
        setStautsHeight(viewStatus);
    }

    @Override
    public void setDatas() {
        // With no user bean nothing is written, and every view keeps its layout default.
        if (UserUtils.userBean != null){
            // An empty nickname leaves tvName as it was, so a refresh never blanks a name that was
            // already shown.
            if (!StringUtils.isEmpty(UserUtils.userBean.getNickname())){
                tvName.setText(UserUtils.userBean.getNickname());
            }
            if (UserUtils.userBean.getUserAvatar() != null && !StringUtils.isEmpty(UserUtils.userBean.getUserAvatar().getImgUrl())){
                // The same default icon is used while loading and on failure, and CircleCrop crops
                // the avatar to a circle.
                RequestOptions requestOptions = new RequestOptions()
                        .error(R.mipmap.icon_headerimg)
                        .placeholder(R.mipmap.icon_headerimg)
                        .transform(new CircleCrop());

                Glide.with(this).load(UserUtils.userBean.getUserAvatar().getImgUrl()).apply(requestOptions).into(ivAvatar);
            }

            // Both a null binding and an empty mobile number fall to the else branch, so an
            // unbound user sees the prompt rather than a blank field.
            if (UserUtils.userBean.getUserBinding() != null && !StringUtils.isEmpty(UserUtils.userBean.getUserBinding().getMobile())){
                tvMobile.setText(UserUtils.userBean.getUserBinding().getMobile());
            }else {
                tvMobile.setText("去绑定");
            }

            if (UserUtils.userBean.getUserBinding() != null && !StringUtils.isEmpty(UserUtils.userBean.getUserBinding().getEmail())){
                tvEmail.setText(UserUtils.userBean.getUserBinding().getEmail());
            }else {
                tvEmail.setText("去绑定");
            }
        }
    }

    @Override
    public void ResumeDatas() {
        // Redraws from UserUtils.userBean, so a number or email bound elsewhere shows here without
        // rebuilding the screen.
        setDatas();
    }

    @Override
    public void setListener() {
        ibackBtn.setOnClickListener(this);
        rlMobile.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ibtnBack:
                finish();
                break;

            case R.id.rlMobile: {
                Intent intent = new Intent(this , BindPhoneActivity.class);
                // Both binding screens receive "fromLogin" set to 0 when opened from this screen.
                intent.putExtra("fromLogin",0);
                Jump(intent);
                break;
            }

            case R.id.rlEmail: {
                Intent intent = new Intent(this , BindEmailActivity.class);
                intent.putExtra("fromLogin",0);
                Jump(intent);
                break;
            }
        }
    }
}
