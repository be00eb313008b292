package me.wxz.writing.quick.two.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.telririx.bklib.utils.UserUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen. The SDK reads WeChat's SendAuth reply from the intent; its code and
 * error code go to UserUtils, where LoginViewActivity picks them up when it resumes. The screen
 * then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // An intent that is not WeChat's reply is dropped.
        if (!iwxapi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            UserUtils.wxErrCode = baseResp.errCode;
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                UserUtils.wxCode = ((SendAuth.Resp) baseResp).code;
            }
        }
        finish();
    }
}
