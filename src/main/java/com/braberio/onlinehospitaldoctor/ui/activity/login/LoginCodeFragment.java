/*
 * Shows the phone-and-verification-code login form and lets the user request a code for it.
 * initView registers this fragment's root view with the host LoginActivity's pager at position 1,
 * then hands the phone and code input layouts to the OnInterface listener. Tapping tv_code checks
 * that a phone number was entered and posts SendVerifyCode. On status "200" it starts a countdown
 * on tvCode; otherwise it shows the server's message.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.login;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.ui.base.BaseFragment;
import com.braberio.onlinehospitaldoctor.util.CountDownTextViewHelper;
import com.braberio.onlinehospitaldoctor.widget.NoScrollViewPager;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class LoginCodeFragment extends BaseFragment {
    @BindView(R.id.textlayout_phone)
    TextInputLayout textlayoutPhone;
    @BindView(R.id.textlayout_code)
    TextInputLayout textlayoutCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    /**
     * Receiver of the input layouts; it must be set through setOnInterface before initView runs,
     * since initView calls it without a null check.
     */
    OnInterface onInterface;

    public void setOnInterface(OnInterface onInterface) {
        this.onInterface = onInterface;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_login_code;
    }

    @Override
    protected void initView() {
        // The cast requires the host to be a LoginActivity with a viewpager view; any other host
        // throws ClassCastException.
        NoScrollViewPager viewPager = (NoScrollViewPager) ((LoginActivity) getActivity()).findViewById(R.id.viewpager);
        viewPager.setObjectForPosition(rootView, 1);

        onInterface.init2(textlayoutPhone, textlayoutCode);
    }

    @OnClick(R.id.tv_code)
    public void onViewClicked() {
        // A blank phone field stops here with a prompt toast, so this button posts SendVerifyCode
        // only with a non-empty phone.
        if (TextUtils.isEmpty(textlayoutPhone.getEditText().getText().toString())) {
            showToast("请输入手机号");
        } else {
            sendVerifyCode();
        }
    }

    /**
     * 验证码发送
     */
    public void sendVerifyCode() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("phone", textlayoutPhone.getEditText().getText().toString());
        // This form sends code_type "2", where registration sends "1".
        mapParams.put("code_type", "2");

        MyHttpUtils.post(getActivity(), "SendVerifyCode", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                // Comparing against the "200" literal first means a missing status falls to the
                // else branch and shows the message instead of throwing.
                if ("200".equals(baseCommonResp.getStatus())) {

                    CountDownTextViewHelper helper = new CountDownTextViewHelper(tvCode, "获取验证码", 60, 1);
                    helper.setOnFinishListener(helper, new CountDownTextViewHelper.OnFinishListener() {
                        @Override
                        public void finish() {

                        }
                    });
                    helper.start();

                } else {
                    showToast(baseCommonResp.getMessage());
                }
            }
        });
    }

    public interface OnInterface {
        void init2(TextInputLayout textlayoutPhone, TextInputLayout textlayoutCode);
    }
}
