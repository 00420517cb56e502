/*
 * Signs a doctor in, either by phone and password or by phone and SMS code. It then loads the
 * doctor's profile, logs into the chat SDK if not already logged in, and opens a screen chosen by
 * the profile's check status. Two fragments in a pager hold the inputs and hand their input
 * layouts back through init and init2. The activity watches those fields to enable the login
 * button. loginType records which page is shown and picks the flow: password goes straight to
 * login, while code goes through CheckVerifyCode first. One progress dialog stays open along the
 * chain login, GetDoctorInfo, HxLogin, and every failure branch closes it.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.login;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.DemoHelper;
import com.braberio.onlinehospitaldoctor.MyApplication;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.db.DemoDBManager;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.CheckVerifyCodeResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.LoginResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.UserInfoResp;
import com.braberio.onlinehospitaldoctor.ui.activity.MainActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.WebActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.perfect.AuditActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.perfect.NotPassActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.perfect.PerfectInfoActivity;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.StatusBarSetting;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.braberio.onlinehospitaldoctor.util.statusBar.StatusBarUtil;
import com.braberio.onlinehospitaldoctor.widget.NoScrollViewPager;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 登录
 */
public class LoginActivity extends BaseActivity implements LoginPassFragment.OnInterface, LoginCodeFragment.OnInterface, TextWatcher {


    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    @BindView(R.id.tv_tab)
    TextView tvTab;
    @BindView(R.id.che_agreement)
    CheckBox cheAgreement;
    @BindView(R.id.btn_login)
    Button btnLogin;

    //fragment界面数据源
    List<Fragment> fragments;
    /**
     * Page 0 of the pager is the password fragment and page 1 is the code fragment, matching the
     * two values of loginType.
     */
    LoginPassFragment loginPassFragment;
    LoginCodeFragment loginCodeFragment;

    //适配器
    MyFragmentPagerAdapter myFragmentPagerAdapter;

    /**
     * These four stay null until the fragments call init and init2. afterTextChanged and the
     * request methods read them, so they depend on those callbacks having run first.
     */
    TextInputLayout textlayoutPhone;//密码登录手机号
    TextInputLayout textlayoutPass;//密码登录密码
    TextInputLayout textlayoutPhone2;//验证码登录手机号
    TextInputLayout textlayoutCode;//验证码登录验证码

    /**
     * CheckVerifyCode fills this on a code login. login sends it only when loginType is 1; a
     * password login sends no code_token key at all.
     */
    String code_token = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarSetting.setColor(LoginActivity.this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(LoginActivity.this, true);


        //初始化fragment
        fragments = new ArrayList<>();
        loginPassFragment = new LoginPassFragment();
        // Each fragment gets this activity as its callback, so it can pass its input layouts back
        // through init or init2.
        loginPassFragment.setOnInterface(this);
        loginCodeFragment = new LoginCodeFragment();
        loginCodeFragment.setOnInterface(this);

        fragments.add(loginPassFragment);
        fragments.add(loginCodeFragment);
        //适配
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(myFragmentPagerAdapter);
        // setScrollble(false) is called on the custom pager; in this class the page changes
        // through setCurrentItem in the tv_tab handler.
        viewpager.setScrollble(false);
        //监听
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // resetHeight is called with the current position on every scroll callback of the
                // pager.
                viewpager.resetHeight(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts disabled; afterTextChanged enables it once both fields of the page shown have
        // text.
        btnLogin.setEnabled(false);
    }

    @Override
    protected void initData() {
        // Requests the system configuration through WebActivity as soon as the screen starts,
        // passing null as the second argument.
        WebActivity.GetSysConfig(this, null);
    }

    /**
     * 0 means password login and 1 means code login. It must agree with the pager position, and
     * the tv_tab handler changes both together.
     */
    int loginType = 0;//密码登录类型

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @OnClick({R.id.lay_back, R.id.tv_reg, R.id.tv_tab, R.id.btn_login, R.id.tv_agreement, R.id.tv_forget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.tv_reg:
                readyGo(RegisterActivity.class);
                break;
            case R.id.tv_tab:
                // Flips loginType and the page together, and sets the link text to name the mode
                // the user can switch to next.
                if (loginType == 0) {
                    loginType = 1;
                    viewpager.setCurrentItem(1);
                    tvTab.setText("用账户密码登录");
                } else {
                    loginType = 0;
                    viewpager.setCurrentItem(0);
                    tvTab.setText("用手机验证码登录");
                }
                // The button follows the fields of the page now shown.
                beforeTextChanged(null, 0, 0, 0);
                afterTextChanged(null);
                break;
            case R.id.tv_forget:
                readyGo(FindPassActivity.class);
                break;
            case R.id.btn_login:
                // The dialog is opened once here. It is closed by whichever request in the chain
                // fails, or at the end of HxLogin on success.
                showMateriaDialog("正在登录");
                if (loginType == 0) {
                    login();
                } else {
                    CheckVerifyCode();
                }
                break;
            case R.id.tv_agreement:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                readyGo(WebActivity.class, bundle);
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Any edit on any watched field, on either page, disables the button before the change;
        // afterTextChanged may turn it back on.
        btnLogin.setBackgroundResource(R.drawable.btn_null);
        btnLogin.setEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the two fields of the page chosen by loginType count. With loginType 1, for
        // example, an empty password field on the hidden page does not block the button. The
        // Editable argument is never read, which is why the tv_tab handler can pass null.
        if (loginType == 0) {
            if (!textlayoutPhone.getEditText().getText().toString().equals("")
                    && !textlayoutPass.getEditText().getText().toString().equals("")) {
                btnLogin.setBackgroundResource(R.drawable.btn_login);
                btnLogin.setEnabled(true);
            }
        } else {
            if (!textlayoutPhone2.getEditText().getText().toString().equals("")
                    && !textlayoutCode.getEditText().getText().toString().equals("")) {
                btnLogin.setBackgroundResource(R.drawable.btn_login);
                btnLogin.setEnabled(true);
            }
        }
    }

    /**
     * The password fragment calls this to hand over its phone and password layouts; this activity
     * then watches both EditTexts.
     */
    @Override
    public void init(TextInputLayout textlayoutPhone, TextInputLayout textlayoutPass) {
        this.textlayoutPhone = textlayoutPhone;
        this.textlayoutPass = textlayoutPass;
        this.textlayoutPhone.getEditText().addTextChangedListener(this);
        this.textlayoutPass.getEditText().addTextChangedListener(this);
    }

    /**
     * Does the same as init for the code fragment, storing the layouts in textlayoutPhone2 and
     * textlayoutCode.
     */
    @Override
    public void init2(TextInputLayout textlayoutPhone, TextInputLayout textlayoutCode) {
        this.textlayoutPhone2 = textlayoutPhone;
        this.textlayoutCode = textlayoutCode;
        this.textlayoutPhone2.getEditText().addTextChangedListener(this);
        this.textlayoutCode.getEditText().addTextChangedListener(this);
    }

    /**
     * 适配器
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * This is the same list built in initView, so page positions follow the order of the
         * fragments.add calls.
         */
        private List<Fragment> list;
        public Fragment currentFragment;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the fragment now shown as currentFragment before passing the call on to the
            // base adapter.
            currentFragment = ((Fragment) object);
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    private static final String TAG = "LoginActivity";

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void GetWxUserInfo(String access_token, String openid) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("access_token", access_token);
        mapParams.put("openid", openid);
        MyHttpUtils.post(LoginActivity.this, "https://api.weixin.qq.com/sns/userinfo?", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String json) throws IOException {


            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Verifies the SMS code for a code login, sending code_type "2" where FindPassActivity sends
     * "3" to the same endpoint. On status "200" it stores the returned code_token and calls login,
     * which sends it because loginType is 1. The dialog stays open for that next step.
     */
    public void CheckVerifyCode() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("phone", textlayoutPhone2.getEditText().getText().toString());
        mapParams.put("code_type", "2");
        mapParams.put("code", textlayoutCode.getEditText().getText().toString());
        MyHttpUtils.post(LoginActivity.this, "CheckVerifyCode", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                dismissMateriaDialog();
            }

            @Override
            public void onResponse(String json) throws IOException {
                CheckVerifyCodeResp checkVerifyCodeResp = new Gson().fromJson(json, CheckVerifyCodeResp.class);
                if ("200".equals(checkVerifyCodeResp.getStatus())) {
                    code_token = checkVerifyCodeResp.getResult().getCode_token();
                    login();
                } else {
                    showToast(checkVerifyCodeResp.getMessage());
                    dismissMateriaDialog();
                }
            }

            @Override
            public void onFinish() {

            }
        });

    }


    /**
     * Builds the DoctorLogin request. user_name comes from the page chosen by loginType, along
     * with either user_pwd or code_token. The device id from Tools.getUniqueID, terminal "2" and
     * the push token from UserCache are added in both cases.
     */
    public void login() {
        Map<String, String> mapParams = new HashMap<>();
        if (loginType == 0) {
            mapParams.put("user_name", textlayoutPhone.getEditText().getText().toString());
            mapParams.put("user_pwd", textlayoutPass.getEditText().getText().toString());

        } else if (loginType == 1) {
            mapParams.put("user_name", textlayoutPhone2.getEditText().getText().toString());
            mapParams.put("code_token", code_token);

        }
        mapParams.put("uuid", Tools.getUniqueID(getApplicationContext()));
        mapParams.put("terminal", "2");
        mapParams.put("push_device_id", UserCache.getPushToken(getApplicationContext()));

        MyHttpUtils.post(LoginActivity.this, "DoctorLogin", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                dismissMateriaDialog();
            }

            @Override
            public void onResponse(String json) throws IOException {
                LoginResp loginResp = new Gson().fromJson(json, LoginResp.class);
                if ("200".equals(loginResp.getStatus())) {
                    // The token must be saved first, because GetDoctorInfo reads it back from
                    // UserCache rather than taking it as an argument.
                    UserCache.saveToken(loginResp.getResult().getToken(), getApplicationContext());
                    GetDoctorInfo();
                } else {
                    showToast(loginResp.getMessage());
                    dismissMateriaDialog();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Logs into the chat SDK with the account name and password taken from the doctor profile. On
     * success it stores the nickname, avatar and user name, loads local chat data, then routes by
     * check status. The local database is closed before the login call.
     */
    public void HxLogin(UserInfoResp userInfoResp) {
        String currentUsername = userInfoResp.getResult().getHx_user_name();
        String currentPassword = userInfoResp.getResult().getHx_user_pwd();

        DemoDBManager.getInstance().closeDB();

        final long start = System.currentTimeMillis();
        Log.d(TAG, "EMClient.getInstance().login");
        // call login method
        EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "login: onSuccess");

                // load all local groups and conversations
                DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(userInfoResp.getResult().getDoc_name());
                DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(userInfoResp.getResult().getLogo());
                // The current user name set here is the same chat account name used for the login.
                DemoHelper.getInstance().setCurrentUserName(currentUsername);
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                // update current user's display name for push
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                        MyApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }

                // update current user's display nickName and avatar
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();


                // check_status picks the next screen. 0 opens PerfectInfoActivity with type 1, 1
                // opens AuditActivity, 2 opens MainActivity, and -1 opens NotPassActivity with the
                // check remarks. Any other value opens nothing, yet this screen still finishes.
                if (userInfoResp.getResult().getCheck_status() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    readyGo(PerfectInfoActivity.class, bundle);
                } else if (userInfoResp.getResult().getCheck_status() == 1) {
                    readyGo(AuditActivity.class);
                } else if (userInfoResp.getResult().getCheck_status() == 2) {
                    readyGo(MainActivity.class);
                } else if (userInfoResp.getResult().getCheck_status() == -1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("check_remarks", userInfoResp.getResult().getCheck_remarks());
                    readyGo(NotPassActivity.class, bundle);
                }
                finish();

                dismissMateriaDialog();
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(TAG, "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                Log.d(TAG, "login: onError: " + code);
                // The error text is posted through runOnUiThread, so the toast and the dialog
                // dismissal run on the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        showToast(getString(R.string.Login_failed) + message);
                        dismissMateriaDialog();
                    }
                });
            }
        });

    }

    /**
     * Fetches the profile using the saved token and caches it in UserCache before deciding
     * anything. If the chat client is already logged in, it routes at once using the same
     * check_status mapping as HxLogin. Otherwise HxLogin logs in first and routes afterwards.
     */
    public void GetDoctorInfo() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        MyHttpUtils.post(LoginActivity.this, "GetDoctorInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                dismissMateriaDialog();
            }

            @Override
            public void onResponse(String json) throws IOException {
                UserInfoResp userInfoResp = new Gson().fromJson(json, UserInfoResp.class);
                if ("200".equals(userInfoResp.getStatus())) {
                    UserCache.saveUserinfo(userInfoResp, getApplicationContext());


                    //环信登陆
                    if (DemoHelper.getInstance().isLoggedIn()) {
                        if (userInfoResp.getResult().getCheck_status() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            readyGo(PerfectInfoActivity.class, bundle);
                        } else if (userInfoResp.getResult().getCheck_status() == 1) {
                            readyGo(AuditActivity.class);
                        } else if (userInfoResp.getResult().getCheck_status() == 2) {
                            readyGo(MainActivity.class);
                        } else if (userInfoResp.getResult().getCheck_status() == -1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("check_remarks", userInfoResp.getResult().getCheck_remarks());
                            readyGo(NotPassActivity.class, bundle);
                        }
                        // The activity finishes even when check_status matched none of the four
                        // values, as in HxLogin.
                        finish();
                    } else {
                        HxLogin(userInfoResp);
                    }

                } else {
                    showToast(userInfoResp.getMessage());
                    dismissMateriaDialog();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
