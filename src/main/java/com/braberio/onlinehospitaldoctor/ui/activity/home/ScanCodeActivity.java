/*
 * Scans a QR code with the camera or from one picked photo, decrypts its text and, when the result
 * names a patient, opens that patient's detail screen. ScannerView reports each camera decode to
 * onScannerCompletion. A photo chosen through PhotoPicker is decoded by QRDecode with this
 * activity as the listener, so both sources end in the same handler. mLastResult holds the last
 * raw result until the preview restarts; resetStatusView clears it on resume and on every restart.
 * A code that cannot be used shows a toast and restarts scanning, while a null result closes the
 * screen.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.httpUtils.AESUtil;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.PatientDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.ui.bean.AnalyzeSuccess;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;
import com.mylhyl.zxing.scanner.decode.QRDecode;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class ScanCodeActivity extends BaseActivity implements OnScannerCompletionListener {
    public static boolean isOpen = false;

    /**
     * Last decoded result. While it is non-null, the back key restarts scanning instead of leaving
     * (see onKeyDown).
     */
    Result mLastResult;
    @BindView(R.id.scanner_view)
    ScannerView mScannerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Camera decodes are delivered to onScannerCompletion through this listener.
        mScannerView.setOnScannerCompletionListener(this);
    }

    @Override
    protected void initData() {
        mScannerView.setDrawText("将二维码放入框内", true);
        mScannerView.setDrawTextColor(Color.WHITE);
        // Only QR codes are decoded.
        mScannerView.setScanMode("QR_CODE");
        mScannerView.isScanFullScreen(false);
        mScannerView.isHideLaserFrame(false);//显示激光框线
        mScannerView.setLaserFrameSize(200, 200);//设置激光框大小
        mScannerView.setLaserFrameCornerLength(20);//设置激光框矩形的4个角各自的边长度
        mScannerView.setLaserFrameBoundColor(getResources().getColor(R.color.colorPrimary));//设置框线颜色
        mScannerView.setLaserLineHeight(5);
        mScannerView.setLaserFrameCornerWidth(3);
        mScannerView.setLaserLineResId(R.mipmap.scan_image);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initPresenter() {

    }

    @OnClick(R.id.scanner_pick_photo)
    public void onViewClicked() {
        // Lets the user choose exactly one image, with the camera allowed, no GIFs and no preview.
        // The chosen path comes back in onActivityResult under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                if (!Tools.isEmpty(photos)) {
                    try {
                        // Only the first selected path is decoded, and QRDecode reports to
                        // onScannerCompletion. An exception here is only logged, so the screen
                        // stays as it was.
                        QRDecode.decodeQR(photos.get(0), this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {

        // A null result means no code was found. The toast is shown and the activity closes
        // instead of resuming the scan.
        if (rawResult == null) {
            Toast.makeText(ScanCodeActivity.this, "未发现二维码", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            mLastResult = rawResult;
            System.out.println("heng1" + mLastResult.getText());
            try {
                // The scanned text is turned into UTF-8 bytes and decrypted by AESUtil. The plain
                // text must be JSON for AnalyzeSuccess, and any failure on the way (decryption,
                // JSON or a missing Mem_id) lands in the catch below.
                byte[] b = new String(mLastResult.getText()).getBytes("utf-8");

                String data = AESUtil.decrypt(b);
                AnalyzeSuccess analyzeSuccess = new Gson().fromJson(data, AnalyzeSuccess.class);
                if (analyzeSuccess == null || TextUtils.isEmpty(analyzeSuccess.getMem_id())) {
                    // No patient in it: handled below like a code that cannot be read.
                    throw new IllegalArgumentException("no Mem_id in " + data);
                }
                // The detail screen receives the member id under "Mem_id" and type 1. This screen
                // then finishes, so going back from the detail screen skips the scanner.
                Bundle bundle = new Bundle();
                bundle.putString("Mem_id", analyzeSuccess.getMem_id());

                bundle.putInt("type", 1);
                readyGo(PatientDetailActivity.class, bundle);
                finish();
                System.out.println("heng2" + data);
            } catch (Exception e) {
                e.printStackTrace();
                // Not a patient's code: the user is told, and scanning starts again.
                Toast.makeText(ScanCodeActivity.this, "无效的二维码", Toast.LENGTH_SHORT).show();
                restartPreviewAfterDelay(0L);
            }
        }
    }

    @Override
    protected void onResume() {
        // The scanner resumes with the activity, and any held result is dropped so back behaves
        // normally again.
        mScannerView.onResume();
        resetStatusView();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The camera preview pauses along with the activity.
        mScannerView.onPause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // When a result is held, back restarts scanning and is consumed. With no result, the back
        // case falls through into default, which gives the normal back handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mLastResult != null) {
                    restartPreviewAfterDelay(0L);
                    handled = true;
                    break;
                }

            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * Restarts the scanner preview after delayMS milliseconds (0 means at once) and clears the
     * held result.
     */
    private void restartPreviewAfterDelay(long delayMS) {
        mScannerView.restartPreviewAfterDelay(delayMS);
        resetStatusView();
    }

    private void resetStatusView() {
        mLastResult = null;
    }


}
