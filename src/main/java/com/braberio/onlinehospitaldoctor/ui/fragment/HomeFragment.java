/*
 * Drives the home screen. It has a toolbar linked to the main activity's drawer, an advert banner,
 * the cached city as the title, and a grid of entries that open order lists, patient lists,
 * service settings and other screens. initView first sets up the toolbar, then sizes the banner,
 * sets the title and requests adverts. The HTTP callback passes the advert list to initBanner.
 * Several entries open the same activity and tell their cases apart by a "from" or "type" bundle
 * value.
 */
package com.braberio.onlinehospitaldoctor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.SysAdvertListResp;
import com.braberio.onlinehospitaldoctor.ui.activity.MainActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.ScanCodeActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.ServiceSetActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.UnionActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.DescribeOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.FamilyDoctorOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.GroupOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.OpenDrugOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.ReferralOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.ReserveOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.MyPatientActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.perfect.PerfectInfoActivity;
import com.braberio.onlinehospitaldoctor.ui.base.BaseFragment;
import com.braberio.onlinehospitaldoctor.util.GlideImageLoader;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lay_perfect)
    LinearLayout layPerfect;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        setToolBar();
        // The banner fills the screen width at a 2:1 ratio. For example, a 1080-pixel-wide screen
        // gives a 1080 by 540 banner. The params are set back so the new size is applied.
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.width = Tools.getScreenWidth(getActivity());
        params.height = Tools.getScreenWidth(getActivity()) / 2;
        banner.setLayoutParams(params);
        // The title shows the city that UserCache holds for this activity.
        tvTitle.setText(UserCache.getCity(getActivity()));
        // Runs after the banner is sized, so a later response fills a banner that already has its
        // final size.
        GetSysAdvertList();
    }

    private void setToolBar() {
        // The host must be MainActivity, since the toggle is bound to its mAmDl drawer.
        MainActivity mainActivity = (MainActivity) getActivity();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // app_name is used for both drawer descriptions. syncState aligns the icon with the
        // drawer's current state, and setting the toggle as the drawer listener keeps it in step.
        ActionBarDrawerToggle abdt = new ActionBarDrawerToggle(mainActivity, mainActivity.mAmDl, mToolbar, R.string.app_name, R.string.app_name);
        abdt.syncState();
        mainActivity.mAmDl.setDrawerListener(abdt);
        // Clearing and hiding the title leaves tvTitle as the only visible heading.
        mToolbar.setTitle("");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Turns each advert into its logo URL, keeping list order, then configures the banner. It uses
     * centred circle indicators, a depth-page animation, autoplay every 2000 ms and three
     * offscreen pages kept. Nothing is done when banner is null, and an empty list still starts
     * the banner with no images.
     */
    private void initBanner(List<SysAdvertListResp.ResultBean.ListBean> imageList) {
        if (banner != null) {
            List<String> images = new ArrayList<>();
            for (SysAdvertListResp.ResultBean.ListBean advert : imageList) {
                images.add(advert.getLogo());
            }
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(images);
            banner.setBannerAnimation(Transformer.DepthPage);
            banner.isAutoPlay(true);
            banner.setDelayTime(2000);
            banner.setIndicatorGravity(BannerConfig.CENTER);
            banner.setOffscreenPageLimit(3);
            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                }
            });
            // Called last so the banner starts with every setting above already applied.
            banner.start();
        }
    }

    /**
     * One handler serves all fourteen listed ids, and each of them has a case below.
     */
    @OnClick({R.id.lay_set, R.id.lay_right, R.id.tv_perfect, R.id.lay_register, R.id.lay_consult, R.id.lay_inquiry, R.id.lay_contract, R.id.lay_referral_order, R.id.lay_consultation_order, R.id.lay_patient, R.id.lay_prescribe, R.id.lay_calendar ,R.id.lay_referral ,R.id.lay_consultation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_set:
                startActivity(ServiceSetActivity.class);
                break;
            case R.id.lay_right:
                // The scanner is opened for a result with request code 1000.
                startActivityForResult(ScanCodeActivity.class, 1000);
                break;
            case R.id.tv_perfect:
                startActivity(PerfectInfoActivity.class);
                break;
            case R.id.lay_register:
                startActivity(ReserveOrderListActivity.class);
                break;
            case R.id.lay_consult:
                startActivity(DescribeOrderListActivity.class);
                break;
            case R.id.lay_inquiry:
                startActivity(OpenDrugOrderListActivity.class);
                break;
            case R.id.lay_contract:
                startActivity(FamilyDoctorOrderListActivity.class);
                break;
            // Each case that builds a bundle has its own block, so the local name bundle can be
            // reused. The order entries pass from 1 here, while lay_referral and lay_consultation
            // below open the same activities with from 2.
            case R.id.lay_referral_order: {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                startActivity(ReferralOrderListActivity.class, bundle);
                break;
            }
            case R.id.lay_consultation_order: {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                startActivity(GroupOrderListActivity.class, bundle);
                break;
            }
            case R.id.lay_calendar:
                startActivity(UnionActivity.class);
                break;
            // MyPatientActivity serves two entries: prescribe passes type 2 and patient passes
            // type 1.
            case R.id.lay_prescribe: {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                startActivity(MyPatientActivity.class,bundle);
                break;
            }
            case R.id.lay_patient:{
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivity(MyPatientActivity.class,bundle);
                break;
            }
            case R.id.lay_referral: {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 2);
                startActivity(ReferralOrderListActivity.class, bundle);
                break;
            }
            case R.id.lay_consultation: {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 2);
                startActivity(GroupOrderListActivity.class, bundle);
                break;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Posts GetSysAdvertList with advert_class "3". A failure shows the time-out toast, and status
     * "200" hands the parsed advert list to initBanner. Any other status shows the server's
     * message as a toast.
     */
    public void GetSysAdvertList() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("advert_class", "3");
        MyHttpUtils.post(getActivity(), "GetSysAdvertList", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String s) throws IOException {

                // Gson maps the whole body onto SysAdvertListResp. Calling equals on the "200"
                // literal means a null status takes the toast branch instead of throwing.
                SysAdvertListResp sysAdvertListResp = new Gson().fromJson(s, SysAdvertListResp.class);
                if ("200".equals(sysAdvertListResp.getStatus())) {
                    initBanner(sysAdvertListResp.getResult().getList());
                } else {
                    showToast(sysAdvertListResp.getMessage());
                }

            }

            @Override
            public void onFinish() {

            }
        });

    }
}
