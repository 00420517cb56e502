/*
 * Shows one chat conversation and sends text messages into it. initView titles the screen with the
 * contact's nickname, falling back to the user name. initData wraps the list from getAllMessages
 * in a plain list adapter. Sending goes through the chat manager, then notifyDataSetChanged
 * redraws from that same list and scrolls to its end.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.List;

/**
 * 单聊：显示与 userId 的会话消息，可发送文字。
 */
public class ChatActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lv_message)
    ListView lvMessage;
    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * 对方的环信用户名
     */
    String userId = "";
    /**
     * 0 签约用户（家庭医生订单），1 会诊医生
     */
    int from = 0;
    List<EMMessage> messages;
    ArrayAdapter<EMMessage> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 标题显示联系人昵称，没有昵称时显示用户名
        EaseUser user = EaseUserUtils.getUserInfo(userId);
        if (user != null && user.getNick() != null) {
            toolbar.setTitle(user.getNick());
        } else {
            toolbar.setTitle(userId);
        }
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
        // userId here comes from the "userId" extra read in getBundleExtras.
        messages = EMClient.getInstance().chatManager().getConversation(userId).getAllMessages();
        adapter = new ArrayAdapter<EMMessage>(this, android.R.layout.simple_list_item_1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The stock list item is a single TextView, so the cast holds; its text is then
                // replaced with the message body.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                EMMessage message = getItem(position);
                textView.setText(message.getBody().getMessage());
                // 对方的消息靠左，自己的靠右
                textView.setGravity(userId.equals(message.getFrom()) ? Gravity.START : Gravity.END);
                return textView;
            }
        };
        lvMessage.setAdapter(adapter);
        // Scrolls to the last index, messages.size() - 1, so the newest message is in view; with
        // 10 messages that is index 9.
        lvMessage.setSelection(messages.size() - 1);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        userId = extras.getString("userId");
        from = extras.getInt("from");
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        String content = etContent.getText().toString();
        // Empty input stops here with a prompt. Text of only spaces passes, since isEmpty checks
        // length only.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容");
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, userId);
        EMClient.getInstance().chatManager().sendMessage(message);
        etContent.setText("");
        // 会话的消息列表已含新消息
        adapter.notifyDataSetChanged();
        lvMessage.setSelection(messages.size() - 1);
    }
}
