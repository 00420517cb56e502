/*
 * Shows a contact phone number taken from the cached system config and lets the user dial it or
 * log out. Logging out calls `logout`, wipes `UserCache`, and restarts `LoginActivity` in a fresh
 * task. The back key only exits the app when pressed twice within two seconds, tracked through
 * `firstTime`.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.perfect;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.app.AppManager;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.responseBean.SysConfigResp;
import com.braberio.onlinehospitaldoctor.ui.activity.login.LoginActivity;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.StatusBarSetting;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.braberio.onlinehospitaldoctor.util.statusBar.StatusBarUtil;

public class AuditActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //设置状态栏颜色
        StatusBarSetting.setColor(AuditActivity.this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(AuditActivity.this, true);
    }

    @Override
    protected void initData() {
        // The config is read from `UserCache` on each `initData` call.
        SysConfigResp.ResultBean resultBean = UserCache.getSysConfig(getApplicationContext());
        // The text view gets the raw value, but the `phone` field keeps its empty default when the
        // config has no number, so dialing gets "" rather than null.
        tvPhone.setText(resultBean.getPhone());
        if (resultBean.getPhone() != null) {
            phone = resultBean.getPhone();
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    String phone="";
    /**
     * Holds the time of the last back press that showed the toast, and starts at 0 so the first
     * press always shows it.
     */
    private long firstTime = 0;

    @OnClick({R.id.tv_exit, R.id.tv_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                // The server-side logout runs before the local cache is cleared.
                logout();
                UserCache.clear(getApplicationContext());
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // `FLAG_ACTIVITY_CLEAR_TASK` with `NEW_TASK` drops the existing back stack, so
                // back from the login screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;

            case R.id.tv_phone:
                // Dials whatever `initData` stored, which is "" when no phone was configured.
                Tools.callPhone(getApplicationContext(), phone);
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //退出程序
                long secondTime = System.currentTimeMillis();
                // Example: the first press at t=10000 with `firstTime`=0 gives 10000 > 2000, so it
                // toasts, stores 10000 and consumes the key. A second press at t=11500 gives 1500,
                // so it calls `AppExit`.
                if (secondTime - firstTime > 2000) {
                    showToast("再按一次退出程序");
                    firstTime = secondTime;
                    return true;
                } else {
                    AppManager.getAppManager().AppExit(this);
                }
                return super.onKeyUp(keyCode, event);
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

}
