/*
 * Shows the alliance units screen: a rotating banner of images, tags with each union's name, a
 * memo text, and an apply button that opens a form popup. initData calls GetUnionInfo, whose reply
 * fills the banner, tags and memo and keeps the apply info in applyBean. The apply button builds
 * an ApplyPopup from applyBean and registers this activity to receive the form through onClick,
 * which passes the fields to ApplyUnion. After a successful application the popup is closed and
 * GetUnionInfo runs again to refresh the whole screen.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.popup.ApplyPopup;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.UnionInfoResp;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.GlideImageLoader;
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
 * 联盟单位
 */
public class UnionActivity extends BaseActivity implements ApplyPopup.OnInterface {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tag_content)
    TagContainerLayout tagContent;
    @BindView(R.id.tv_memo)
    TextView tvMemo;

    /**
     * Apply info from the latest successful GetUnionInfo reply. It is null until the first such
     * reply and is handed to each new popup.
     */
    UnionInfoResp.ResultBean.ApplyBean applyBean;
    /**
     * The popup built by the latest apply click. ApplyUnion's success callback dismisses it, and
     * onClick only arrives from a popup created in onViewClicked.
     */
    ApplyPopup applyPopup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_union;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("联盟单位");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        GetUnionInfo();

        // Tag clicks, long clicks and cross clicks are accepted but do nothing.
        tagContent.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @OnClick(R.id.btn_apply)
    public void onViewClicked() {
        // A new popup is built on each click, so it shows the applyBean known at that moment.
        applyPopup = new ApplyPopup(this, applyBean);
        applyPopup.setOnInterface(this);
        applyPopup.show(this);
    }

    /**
     * Called on every successful GetUnionInfo, so the refresh after applying rebuilds the banner
     * with the new image list.
     */
    private void initBanner(List<String> images) {
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(2000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置页数
        banner.setOffscreenPageLimit(3);
        // Banner clicks are ignored.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * 提交
     */
    @Override
    public void onClick(String company, String name, String phone, String pro_id, String city_id, String reg_id, String address) {
        // The seven form values arrive in this order and are forwarded unchanged.
        ApplyUnion(company, name, phone, pro_id, city_id, reg_id, address);
    }

    /**
     * 获取联盟单位
     */
    public void GetUnionInfo() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        MyHttpUtils.post(this, "GetUnionInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                // Only status "200" updates the screen. Any other status shows the server message
                // and keeps the previous content and applyBean.
                UnionInfoResp unionInfoResp = new Gson().fromJson(result, UnionInfoResp.class);
                if ("200".equals(unionInfoResp.getStatus())) {
                    //包含图片集合,联盟机构集合,申请情况
                    List<String> images = new ArrayList<>();
                    // Image URLs and union names are copied in list order, so the banner and tags
                    // follow the server's order.
                    for (UnionInfoResp.ResultBean.ImgsBean img : unionInfoResp.getResult().getImgs()) {
                        images.add(img.getImg_url());
                    }
                    initBanner(images);

                    List<String> unions = new ArrayList<>();
                    for (UnionInfoResp.ResultBean.UnionsBean union : unionInfoResp.getResult().getUnions()) {
                        unions.add(union.getUnion_name());
                    }
                    tagContent.setTags(unions);

                    tvMemo.setText(unionInfoResp.getResult().getMemo());

                    // Kept for the next apply click rather than shown directly.
                    applyBean = unionInfoResp.getResult().getApply();
                } else {
                    showToast(unionInfoResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void ApplyUnion(String company, String name, String phone, String pro_id, String city_id, String reg_id, String address) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        // Form values map to server keys: company goes to hos_name and name to linkman. Phone,
        // pro_id, city_id, reg_id and address keep their names.
        mapParams.put("hos_name", company);
        mapParams.put("linkman", name);
        mapParams.put("phone", phone);
        mapParams.put("pro_id", pro_id);
        mapParams.put("city_id", city_id);
        mapParams.put("reg_id", reg_id);
        mapParams.put("address", address);
        MyHttpUtils.post(this, "ApplyUnion", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                // On success the popup closes and the screen reloads so applyBean reflects the new
                // application. On failure the popup stays open for another try.
                if ("200".equals(baseCommonResp.getStatus())) {
                    showToast(baseCommonResp.getMessage());
                    applyPopup.dismiss();
                    GetUnionInfo();
                } else {
                    showToast(baseCommonResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
