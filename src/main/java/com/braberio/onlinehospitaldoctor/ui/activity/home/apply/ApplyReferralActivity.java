/*
 * Lets a doctor confirm and send a request to refer a patient to another doctor. The target doctor
 * arrives as JSON in the launch extras and fills the header, and initData fetches the patient's
 * record for the patient block. The user writes a short description and may attach case photos
 * through the photo picker. Submitting either uploads the photos first and then sends the order
 * with the returned image entries, or sends the order straight away. An accepted order opens the
 * referral order list and closes this screen.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.DoctorInfoResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.FilePathResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.MemberInfoResp;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.ReferralOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.braberio.onlinehospitaldoctor.widget.PhotoPicker.PhotoAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

//申请转诊信息确认
public class ApplyReferralActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lay_tips)
    LinearLayout layTips;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.et_result)
    EditText etResult;

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_docName)
    TextView tvDocName;
    @BindView(R.id.tv_section)
    TextView tvSection;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_num)
    TextView tvNum;


    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_gan)
    TextView tvGan;
    @BindView(R.id.tv_shen)
    TextView tvShen;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.tv_gm)
    TextView tvGm;
    @BindView(R.id.tv_gw)
    TextView tvGw;

    /**
     * Local paths of the photos currently chosen; this same list is handed to PhotoAdapter, so
     * removals and refills here are what the grid shows, and its size decides whether submit
     * uploads first.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    PhotoAdapter photoAdapter;


    DoctorInfoResp.ResultBean doctorInfo;
    /**
     * Image entries returned by the upload server, later serialized into the order's "imgs" field;
     * empty until an upload succeeds.
     */
    List<FilePathResp.ImgsBean> uploadImages = new ArrayList<>();
    /**
     * Patient id from the launch extras, sent with both the patient lookup and the order.
     */
    String mem_id="";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_referral;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("申请转诊信息确认");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // Deleting the last photo brings the tips panel back; onActivityResult hides it again when
        // a selection comes in.
        photoAdapter.setDeleteListener(new PhotoAdapter.DeleteListener() {
            @Override
            public void doDelete(int position) {
                selectedPhotos.remove(position);
                if (selectedPhotos.size() == 0) {
                    layTips.setVisibility(View.VISIBLE);
                }
            }
        });
        // Photos are laid out four per row in a vertical staggered grid.
        rvPhoto.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rvPhoto.setAdapter(photoAdapter);


        // doctorInfo must already be set by getBundleExtras; if it is still null these calls
        // throw.
        tvDocName.setText(doctorInfo.getDoc_name());
        tvSection.setText(doctorInfo.getDep_name());
        tvJob.setText(doctorInfo.getCareer());
        tvHospital.setText(doctorInfo.getHos_name());
        Tools.loadCircleImage(this,doctorInfo.getLogo(),ivHead);
    }

    @Override
    protected void initData() {
        GetMemberInfo();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both extras are read without checks: a missing "doctorInfo" string leaves the parsed
        // response null and getResult() throws.
        mem_id=extras.getString("mem_id");
        String doctorInfoStr = extras.getString("doctorInfo");
        Gson gson = new Gson();
        DoctorInfoResp doctorInfoResp = gson.fromJson(doctorInfoStr, DoctorInfoResp.class);
        doctorInfo = doctorInfoResp.getResult();
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        // An empty description stops the submit before any dialog or request starts.
        if (TextUtils.isEmpty(etResult.getText().toString())){
            showToast("请输入简要的情况");
            return;
        }else{
            // The progress dialog is dismissed in the order request's onFinish, or by the upload
            // when it fails.
            showMateriaDialog("正在提交");
            //先判断 有没有图片需要上传
            if (selectedPhotos.size() > 0) {
                /*如果有图片就上传*/
                UpLoadImage();
            } else {
                /*没有图片 就提交订单*/
                SubmitTransferTreatOrder();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 233: 选择图片, 666: 预览图片
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // The picker or preview returns the whole selection, so the old list is cleared and
            // replaced rather than appended to; a result with no data leaves the list empty.
            selectedPhotos.clear();
            if (photos != null) {
                layTips.setVisibility(View.GONE);
                selectedPhotos.addAll(photos);
                // Reassigns the adapter's list to the same instance so both keep pointing at one
                // list.
                photoAdapter.photoPaths = selectedPhotos;
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    //获取患者信息
    public void GetMemberInfo() {
        // Asks for the patient record with the cached token and mem_id; a failed request only
        // shows a timeout toast, and the patient fields keep their layout defaults.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("mem_id", mem_id);
        MyHttpUtils.post(this, "GetMemberInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResponse(String response) throws IOException {
                MemberInfoResp memberInfoResp = new Gson().fromJson(response, MemberInfoResp.class);
                // Status is compared as the string "200"; any other value shows the server message
                // and leaves the fields untouched.
                if("200".equals(memberInfoResp.getStatus())){
                    tvName.setText(memberInfoResp.getResult().getMem_name());
                    tvSex.setText(memberInfoResp.getResult().getSex_name());
                    // Numbers get their unit appended for display, for example an age of 35 and a
                    // weight of 60 show as "35岁" and "60kg".
                    tvAge.setText(memberInfoResp.getResult().getAge()+"岁");
                    tvWeight.setText(memberInfoResp.getResult().getWeight()+"kg");
                    tvGan.setText(memberInfoResp.getResult().getLiver_func_name());
                    tvShen.setText(memberInfoResp.getResult().getRenal_func_name());
                    tvBirth.setText("生育情况"+memberInfoResp.getResult().getProcreate_status_name());
                    // An allergy history is shown only when is_allergic equals 1; any other value
                    // shows "无" even if a history text is present.
                    if(memberInfoResp.getResult().getIs_allergic()==1){
                        tvGm.setText(memberInfoResp.getResult().getAllergic_history());
                    }else {
                        tvGm.setText("无");
                    }

                    // An empty disease history string is shown as "无" instead of a blank field.
                    if(!"".equals(memberInfoResp.getResult().getDisease_history())){
                        tvGw.setText(memberInfoResp.getResult().getDisease_history());
                    }else {
                        tvGw.setText("无");
                    }

                }else {
                    showToast(memberInfoResp.getMessage());
                }
            }
        });
    }
    /**
     * 上传病例图片
     */
    public void UpLoadImage() {
        RequestParams params = new RequestParams();
        // Turns each selected path into a File in the same order, so the nth photo becomes the nth
        // file of the multipart "Filedata[]" field.
        File[] files = new File[selectedPhotos.size()];
        for (int i = 0; i < selectedPhotos.size(); i++) {
            files[i] = new File(selectedPhotos.get(i));
        }
        try {
            params.put("Filedata[]", files);
        } catch (Exception e) {
        }
        MyHttpUtils.upLoadImgs(this, params, new MyHttpCallBack() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onResponse(String response) throws IOException {
                FilePathResp filePathResp = new Gson().fromJson(response, FilePathResp.class);
                // On success the order is sent from inside this callback, so it always goes out
                // after the upload finishes and carries the new image entries.
                if ("200".equals(filePathResp.getStatus())) {
                    // Replaces the paths of an earlier upload whose order was not accepted.
                    uploadImages.clear();
                    uploadImages.addAll(filePathResp.getImgs());
                    SubmitTransferTreatOrder();
                } else {
                    showToast(filePathResp.getMessage());
                    // The order request is never started on this path, so the dialog has to be
                    // closed here rather than in an order callback.
                    dismissMateriaDialog();
                }
            }

            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                dismissMateriaDialog();
            }
        });
    }
    /**
     * 提交转诊申请
     */
    public void SubmitTransferTreatOrder() {
        // The values are Objects, not Strings, because "imgs" holds a JSON structure and
        // tran_doc_id comes straight from the doctor bean.
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("mem_id", mem_id);
        mapParams.put("tran_doc_id", doctorInfo.getDoc_id());
        mapParams.put("describe",etResult.getText().toString());

        // With no uploaded images the "imgs" key is left out entirely instead of being sent as an
        // empty array.
        if (uploadImages.size() > 0) {
            // fastjson turns the list of image beans into a JSON array, which is placed in the map
            // as a value.
            mapParams.put("imgs", JSON.toJSON(uploadImages));
        }

        MyHttpUtils.post2(this, "SubmitTransferTreatOrder", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onFinish() {
                dismissMateriaDialog();
            }

            @Override
            public void onResponse(String response) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(response, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    showToast(baseCommonResp.getMessage());
                    //跳转到转诊列表界面
                    Intent intent=new Intent(getApplicationContext(), ReferralOrderListActivity.class);
                    intent.putExtra("from",2);
                    // With CLEAR_TOP, an instance of the order list already on the back stack is
                    // brought forward and the activities above it are removed; "from" = 2 tells
                    // that screen how it was opened.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Closes this screen so Back from the order list does not return to a request
                    // that was already sent.
                    finish();
                } else {
                    showToast(baseCommonResp.getMessage());
                }
            }
        });
    }
}
