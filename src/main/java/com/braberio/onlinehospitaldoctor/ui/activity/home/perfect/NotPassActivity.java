/*
 * Shows the remark text passed in as "check_remarks" and offers two actions: edit the profile
 * again or log out. `btn_info` opens `PerfectInfoActivity` with type 2. `tv_exit` calls `logout`,
 * clears `UserCache` and restarts `LoginActivity` in a new task. The back key needs two presses
 * within two seconds to exit the app.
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
import com.braberio.onlinehospitaldoctor.ui.activity.login.LoginActivity;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.StatusBarSetting;
import com.braberio.onlinehospitaldoctor.util.statusBar.StatusBarUtil;

public class NotPassActivity extends BaseActivity {

    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_not_pass;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //设置状态栏颜色
        StatusBarSetting.setColor(NotPassActivity.this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(NotPassActivity.this, true);
    }

    @Override
    protected void initData() {
        // Shows the remarks read from the extras, so it depends on `getBundleExtras` having run
        // first.
        tvContent.setText(check_remarks);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Becomes null if the extra is absent, and the text view then shows nothing.
        check_remarks = extras.getString("check_remarks");
    }

    String check_remarks="";
    /**
     * Holds the time of the last back press that showed the toast, and starts at 0 so the first
     * press always shows it.
     */
    private long firstTime = 0;

    @OnClick({R.id.tv_exit, R.id.btn_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                logout();
                UserCache.clear(getApplicationContext());
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // Clearing the task removes this screen and everything under it, so back from the
                // login screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;

            case R.id.btn_info:
                Bundle bundle = new Bundle();
                // Type 2 is the only value this screen passes to `PerfectInfoActivity`, and this
                // screen stays open underneath it.
                bundle.putInt("type", 2);
                readyGo(PerfectInfoActivity.class, bundle);
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //退出程序
                long secondTime = System.currentTimeMillis();
                // Example: presses at t=5000 and t=6200 with `firstTime`=0. The first gives 5000 >
                // 2000, so it toasts and stores 5000. The second gives 1200, so it calls
                // `AppExit`.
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
