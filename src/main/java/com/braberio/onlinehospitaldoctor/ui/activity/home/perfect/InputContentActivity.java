/*
 * Edits one free-text profile field and returns it to the caller. The `type` extra (1 to 4) picks
 * the toolbar title, and the `content` extra pre-fills the edit box. Saving sends back the same
 * type plus the edited text under result code 1003, so the caller can tell which field changed.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.perfect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;

public class InputContentActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_content)
    EditText etContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_content;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title and pre-filled text depend on `type` and `content`, so they match the extras
        // only if `getBundleExtras` runs before `initView`. Any type outside 1 to 4 leaves the
        // toolbar title unset.
        if (type == 1)
            toolbar.setTitle("个人简介");
        else if (type == 2)
            toolbar.setTitle("奖项授予");
        else if (type == 3)
            toolbar.setTitle("文章发表");
        else if (type == 4)
            toolbar.setTitle("个人寄语");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the toolbar skips `setResult`, so the caller receives a
                // cancelled result and no text.
                finish();
            }
        });

        etContent.setText(content);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // `getInt` returns 0 when "type" is missing, which matches no title branch.
        type = extras.getInt("type");
        content = extras.getString("content");
    }

    int type = 1;//1.个人简介2.奖项授予3.文章发表4.个人寄语
    String content = "";

    @OnClick(R.id.btn_save)
    public void onViewClicked() {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        // The edited text is read at save time, so unsaved edits are lost if the user leaves
        // another way.
        intent.putExtra("content", etContent.getText().toString());
        // The caller must check for 1003, not `RESULT_OK`, to accept the returned content.
        setResult(1003, intent);
        finish();
    }
}
