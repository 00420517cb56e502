/*
 * Shows the signed-in doctor's profile from the cached user info. In the same pass it asks
 * GetDoctorInfo for a fresh copy, which is written back to UserCache without redrawing the views.
 * It also carries a photo flow: a PhotoPicker result goes to cutPhoto, which starts the system
 * crop activity with request code 100. The cropped file in headerFile is then loaded into the
 * avatar as a circle. On Android N and later the picked file is shared through a FileProvider
 * content Uri, and a failure there shows the uncropped photo instead.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.UserInfoResp;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.GlideCircleTransform;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

public class UserinfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_special)
    TextView tvSpecial;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    int sex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar.setTitle("个人信息");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    protected void initData() {
        // getResult() is dereferenced directly, so the cache must already hold a profile when this
        // screen opens.
        UserInfoResp userInfoResp = UserCache.getUserinfo(getApplicationContext());
        tvName.setText(userInfoResp.getResult().getDoc_name());
        Tools.loadCircleImage(getApplicationContext(), userInfoResp.getResult().getLogo(), ivHead);
        // A sex of 1 shows the first label, and any other value, including 0, shows the second.
        if (userInfoResp.getResult().getSex() == 1) {
            tvSex.setText("男");
        } else {
            tvSex.setText("女");
        }
        tvPhone.setText(userInfoResp.getResult().getPhone());
        tvHospital.setText(userInfoResp.getResult().getHos_name());
        tvDepartment.setText(userInfoResp.getResult().getDep_name());
        tvTitle.setText(userInfoResp.getResult().getCareer_name());
        tvSpecial.setText(userInfoResp.getResult().getExpert_name());
        // The fresh response only updates UserCache. The fields above keep the cached values until
        // initData runs again.
        GetDoctorInfo();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @OnClick({R.id.ll_head, R.id.ll_phone, R.id.ll_hospital, R.id.ll_department, R.id.ll_title, R.id.ll_special, R.id.ll_school,R.id.ll_name,R.id.ll_sex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_head:
            case R.id.ll_name:
            case R.id.ll_sex:
            case R.id.ll_phone:
            case R.id.ll_hospital:
            case R.id.ll_department:
            case R.id.ll_title:
            case R.id.ll_special:
            case R.id.ll_school:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE) {
                // Only the first selected photo is cropped, and an empty selection starts nothing.
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (!Tools.isEmpty(photos)) {
                    cutPhoto(photos.get(0));
                }
            } else if (requestCode == 100) {

                // Code 100 is the crop started in cutPhoto, which also set headerFile as the file
                // the crop writes its output to.
                Glide.with(this).load(headerFile.getPath()).error(R.mipmap.image_touxiang).transform(new GlideCircleTransform(getApplicationContext())).into(ivHead);
            }
        }
    }

    /**
     * Set by cutPhoto: tmpHeadfile is the picked source photo and headerFile is the crop output
     * read back in onActivityResult.
     */
    File tmpHeadfile;

    File headerFile;

    void cutPhoto(final String filePath) {
        tmpHeadfile = new File(filePath);
        headerFile = new File(Tools.getImageCache());
        // This implicit crop action is handled by whichever app on the device responds to it, so
        // the extras below are requests, not guarantees.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            try {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 表示对目标应用临时授权该Uri所代表的文件完全的操作权限，包括重写
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // The authority must match a provider declared in the manifest, or getUriForFile
                // throws and the catch below runs.
                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.braberio.onlinehospitaldoctor.provider", tmpHeadfile);
                intent.setDataAndType(contentUri, "image/*");

            } catch (Exception e) {
                e.printStackTrace();
                // If the content Uri cannot be built, the picked photo is shown uncropped in the
                // avatar and no crop is started.
                Glide.with(this).load(filePath).error(R.mipmap.image_touxiang).transform(new GlideCircleTransform(getApplicationContext())).into(ivHead);
                return;
            }
        } else {
            // Before Android N a plain file Uri for the source photo is passed directly.
            intent.setDataAndType(Uri.fromFile(tmpHeadfile), "image/*");
        }

        intent.putExtra("crop", "true");
        // The crop result is written to headerFile rather than returned inside the Intent, which
        // matches return-data false below.
        intent.putExtra("output", Uri.fromFile(headerFile));
        // Asks for a square 1:1 crop scaled to 720 by 720 pixels and saved as JPEG.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("outputX", 720);
        intent.putExtra("outputY", 720);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);

        // Request code 100 routes the result to the second branch of onActivityResult.
        startActivityForResult(intent, 100);
    }


    //获取用户信息
    public void GetDoctorInfo() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        MyHttpUtils.post(this, "GetDoctorInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                UserInfoResp userInfoResp = new Gson().fromJson(result, UserInfoResp.class);
                // With status 200 the whole response replaces the cached profile. Other statuses
                // show the server message and leave the cache unchanged.
                if ("200".equals(userInfoResp.getStatus())) {
                    UserCache.saveUserinfo(userInfoResp, getApplicationContext());
                } else {
                    showToast(userInfoResp.getMessage());
                }
            }

            @Override
            public void onFinish() {
                dismissMateriaDialog();
            }
        });
    }
}
