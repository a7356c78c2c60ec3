package com.talvovia.tourists.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

/**
 * The screen WeChat opens to answer the app. A login answer is broadcast as
 * "com.action.weixin.auth" with the code under "auth code" (LoginActivity and BindWXActivity
 * listen); a successful share posts WWEIXIN_SUCESS; a payment posts PAY_STATE with paySucess 1
 * (paid) or 2 (failed or cancelled). It then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String ACTION_AUTH = "com.action.weixin.auth";
    public static final String EXTRA_AUTH_CODE = "auth code";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXApiManager.APP_ID, false);
        // An intent that is not WeChat's answer leaves nothing to do.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                if (ok) {
                    Intent intent = new Intent(ACTION_AUTH);
                    intent.setPackage(getPackageName());
                    intent.putExtra(EXTRA_AUTH_CODE, ((SendAuth.Resp) resp).code);
                    sendBroadcast(intent);
                }
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                if (ok) {
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.WWEIXIN_SUCESS));
                }
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                BaseEvent event = new BaseEvent(BaseEvent.Type.PAY_STATE);
                event.setPaySucess(ok ? 1 : 2);
                EventBus.getDefault().post(event);
                break;
        }
        finish();
    }
}
