/*
 * Tests the News tab's pages and the push that reloads a consultation. newsPage logs in, switches
 * to the News tab and one pager page, and stores the MainActivity in main for next. row and index
 * find a laid-out row by the text of one view, and messages renders each chat list item into a
 * string. Tests tap rows to open ChatActivity or ImageTextDetailActivity and check titles, sent
 * messages and a reload triggered by a broadcast.
 */
package com.braberio.onlinehospitaldoctor;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braberio.onlinehospitaldoctor.jpush.MyReceiver;
import com.braberio.onlinehospitaldoctor.ui.activity.MainActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.chat.ChatActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.ImageTextDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The News tab (signed users, consulting doctors, chat) and the push that reloads a consultation. */
public class NewsTest extends AppTestBase {

    /**
     * Set only by newsPage, which each test calls first, since next(main, ...) needs it.
     */
    private MainActivity main;

    /** The News tab's page (0 图文咨询, 1 签约用户, 2 会诊医生), after logging in. */
    private Fragment newsPage(int index) {
        main = login(DOCTOR, MainActivity.class);
        click(main, R.id.rb_news);
        Fragment news = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        ViewPager pager = news.getView().findViewById(R.id.viewpager);
        // setCurrentItem followed by idle lets the pager attach the page before its adapter item
        // is returned.
        pager.setCurrentItem(index);
        idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The row of the page whose view id shows that text, once the list shows it. */
    private static View row(Fragment page, int id, String text) {
        RecyclerView rv = page.getView().findViewById(R.id.rv);
        // index reads only the rows already laid out, so this waits until a matching row is
        // attached, then looks it up again for its child position.
        waitUntil("row " + text, () -> index(rv, id, text) >= 0);
        return rv.getChildAt(index(rv, id, text));
    }

    private static int index(RecyclerView rv, int id, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Looks at attached children only and returns the first whose view id shows the text,
            // or -1 when none does.
            if (text.equals(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> messages(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.lv_message);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row for each position, so every
            // message is read even if the list has not laid it out.
            texts.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return texts;
    }

    @Test
    public void signedUserRowOpensTheChatWithThatUser() {
        Fragment users = newsPage(1);
        View user = row(users, R.id.tv_name, "小李");
        assertEquals("2024-04-01 10:00:00", ((TextView) user.findViewById(R.id.tv_time)).getText().toString());
        click(user);
        ChatActivity chat = next(main, ChatActivity.class);
        assertEquals("小李", chat.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void consultingDoctorChatKeepsTheMessagesSent() {
        Fragment doctors = newsPage(2);
        View doctor = row(doctors, R.id.tv_name, "吴敏");
        click(doctor);
        ChatActivity chat = next(main, ChatActivity.class);
        assertEquals("吴敏", chat.getSupportActionBar().getTitle().toString());

        // Sending with an empty input only shows a toast.
        click(chat, R.id.btn_send);
        assertEquals("请输入内容", toast());
        type(chat.findViewById(R.id.et_content), "明天上午会诊可以吗？");
        click(chat, R.id.btn_send);
        assertEquals("", text(chat, R.id.et_content));
        assertTrue(messages(chat).contains("明天上午会诊可以吗？"));

        // Opening the chat again from the same row must still show the message sent before.
        click(row(doctors, R.id.tv_name, "吴敏"));
        assertTrue(messages(next(main, ChatActivity.class)).contains("明天上午会诊可以吗？"));
    }

    @Test
    public void pushWithTheConsultationIdReloadsTheOpenThread() {
        Fragment consults = newsPage(0);
        click(row(consults, R.id.tv_content, "孩子咳嗽三天"));
        ImageTextDetailActivity shown = next(main, ImageTextDetailActivity.class);
        // tv_tag starts with the reply prompt once the thread has loaded.
        waitUntil("thread", () -> text(shown, R.id.tv_tag).startsWith("请您在"));

        // A second screen is opened on the same consultation, so a reply sent there can be checked
        // against the first.
        click(row(consults, R.id.tv_content, "孩子咳嗽三天"));
        ImageTextDetailActivity other = next(main, ImageTextDetailActivity.class);
        waitUntil("thread", () -> text(other, R.id.tv_tag).startsWith("请您在"));
        type(other.findViewById(R.id.et_content), "请发一张舌苔照片");
        click(other, R.id.btn_send);
        waitUntil("reply", () -> other.findViewById(R.id.tv_answer) != null);
        // The first screen does not see the reply until something reloads it.
        assertTrue(shown.findViewById(R.id.tv_answer) == null);

        // The broadcast carries con_id "301" as JSON in EXTRA_EXTRA. The first screen then shows
        // the reply, which ties that id to this thread.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MyReceiver.ACTION_MESSAGE_RECEIVED)
                .putExtra(MyReceiver.EXTRA_EXTRA, "{\"con_id\":\"301\"}"));
        waitUntil("push reload", () -> shown.findViewById(R.id.tv_answer) != null);
        assertEquals("请发一张舌苔照片", text(shown, R.id.tv_answer));
    }
}
