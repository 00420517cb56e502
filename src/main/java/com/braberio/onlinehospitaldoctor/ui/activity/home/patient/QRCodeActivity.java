/*
 * Shows a member's name, a sex icon and a QR image passed in through extras, and can save the
 * displayed card as a JPEG. getBundleExtras fills the three fields, and initData then applies
 * them, with Glide loading the QR URL into ivEr. The image view is sized as a square based on the
 * screen width. The menu's save item draws the layEr container into a bitmap through Tools and
 * passes it to saveImageToGallery, which writes a file named by timestamp and asks the media
 * scanner to index it.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.patient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRCodeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_er)
    ImageView ivEr;
    @BindView(R.id.lay_er)
    LinearLayout layEr;

    String name = "";
    /**
     * 1 shows the man icon and 2 the girl icon; any other value, including 0 from a missing extra,
     * leaves the layout's image unchanged.
     */
    int sex = 1;
    String imageUrl = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("二维码");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both sides use the same value, so the QR view is square. For example, on a 1080 px
        // screen where dp2px turns 80 dp into 240 px, it becomes 840×840 px.
        ViewGroup.LayoutParams params = ivEr.getLayoutParams();
        params.width = Tools.getScreenWidth(getApplicationContext()) - Tools.dp2px(getApplicationContext(), 80);
        params.height = Tools.getScreenWidth(getApplicationContext()) - Tools.dp2px(getApplicationContext(), 80);
        ivEr.setLayoutParams(params);
    }

    @Override
    protected void initData() {
        tvName.setText(name);
        if (sex == 1) {
            ivSex.setImageResource(R.mipmap.icon_man);
        } else if (sex == 2) {
            ivSex.setImageResource(R.mipmap.icon_girl);
        }
        Glide.with(this).load(imageUrl).into(ivEr);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        name = extras.getString("name");
        sex = extras.getInt("sex");
        imageUrl = extras.getString("code_url");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_er, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_1:
                // 保存到相册
                saveImageToGallery(Tools.convertViewToBitmap(layEr));
                break;
        }
        return true;
    }

    /**
     * 保存Bitmap到相册
     */
    public void saveImageToGallery(Bitmap bmp) {
        // The folder sits at the root of external storage and is created only when it does not
        // exist yet.
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "九星医生";

        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Names use the current milliseconds, so successive saves get new files unless two happen
        // in the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality is 60 on a 0 to 100 scale. The boolean result from compress alone picks the
            // success or failure toast, and the scan broadcast is sent either way so gallery apps
            // list the file.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            QRCodeActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuccess)
                showToast("保存成功");
            else
                showToast("保存失败");
        } catch (IOException e) {
            // An error while opening or writing the file shows the failure toast, and no scan
            // broadcast is sent.
            e.printStackTrace();
            showToast("保存失败");
        }
    }


}
