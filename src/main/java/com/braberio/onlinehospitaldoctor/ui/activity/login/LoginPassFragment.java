/*
 * Shows the phone-and-password login form: initView registers its root view with the host
 * LoginActivity's pager at position 0 and passes the phone and password input layouts to the
 * OnInterface listener, and tapping tv_find_pass opens FindPassActivity.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.login;

import android.support.design.widget.TextInputLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.ui.base.BaseFragment;
import com.braberio.onlinehospitaldoctor.widget.NoScrollViewPager;

/**
 * A simple {@link Fragment} subclass.
 */
public class LoginPassFragment extends BaseFragment {
    @BindView(R.id.textlayout_phone)
    TextInputLayout textlayoutPhone;
    @BindView(R.id.textlayout_pass)
    TextInputLayout textlayoutPass;
    /**
     * Must be set via setOnInterface before initView runs, which calls it unconditionally; the
     * host also needs to be a LoginActivity for the cast in initView.
     */
    OnInterface onInterface;

    public void setOnInterface(OnInterface onInterface) {
        this.onInterface = onInterface;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_login_pass;
    }

    @Override
    protected void initView() {
        NoScrollViewPager viewPager = (NoScrollViewPager) ((LoginActivity) getActivity()).findViewById(R.id.viewpager);
        viewPager.setObjectForPosition(rootView, 0);

        onInterface.init(textlayoutPhone, textlayoutPass);

    }

    @OnClick(R.id.tv_find_pass)
    public void onViewClicked() {
        startActivity(FindPassActivity.class);
    }


    public interface OnInterface {
        void init(TextInputLayout textlayoutPhone, TextInputLayout textlayoutPass);
    }
}
