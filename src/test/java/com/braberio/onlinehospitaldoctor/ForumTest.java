/*
 * Exercises the forum tab, search, topic detail and comment threads under Robolectric, each test
 * logging in as DOCTOR through the base class. Lists are read by forcing layout on a RecyclerView
 * and collecting one view's text from every adapter position. A change made on screen is first
 * checked locally and then against the server. reloadUntil re-requests a tab page, and reopenUntil
 * builds the same activity again from its Intent; both repeat until the fresh load shows the
 * expected state. The paging tests shrink the server's page size to one so that a second page
 * exists.
 */
package com.braberio.onlinehospitaldoctor;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.actionsheet.ActionSheet;
import com.braberio.onlinehospitaldoctor.ui.activity.MainActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.forum.CommentListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.forum.ForumChildFragment;
import com.braberio.onlinehospitaldoctor.ui.activity.home.forum.ForumDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.forum.ForumSearchActivity;
import com.braberio.onlinehospitaldoctor.ui.adapter.ForumChildAdapter;
import com.braberio.onlinehospitaldoctor.ui.fragment.ForumFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forum: browse and like, search, read and comment on a topic, reply in a comment thread. */
public class ForumTest extends AppTestBase {

    @Test
    public void browseBothForumPagesAndLikeATopic() {
        ForumFragment forum = forumTab(login(DOCTOR, MainActivity.class));
        // Page 0 holds two topics and page 1 three; the like counts of page 0 start at 0 and 2.
        ForumChildFragment cases = page(forum, 0), talks = page(forum, 1);
        RecyclerView rv = list(cases.getView());
        assertEquals(Arrays.asList("小儿肺炎影像分析", "一例罕见的骨折病例"), column(rv, R.id.tv_title));
        assertEquals(Arrays.asList("老年糖尿病用药注意事项", "基层高血压随访经验", "妊娠期高血压的管理"),
                column(list(talks.getView()), R.id.tv_title));
        assertEquals(Arrays.asList("0", "2"), column(rv, R.id.tv_like));

        // Liking is a toggle: the first click takes row 0 from 0 to 1 and the second takes it back
        // to 0. After each click reloadUntil checks that the server holds the same count.
        click(row(rv, 0).findViewById(R.id.iv_like));
        assertEquals("1", rowText(rv, 0, R.id.tv_like));
        reloadUntil(cases, R.id.tv_like, Arrays.asList("1", "2"));
        click(row(rv, 0).findViewById(R.id.iv_like));
        assertEquals("0", rowText(rv, 0, R.id.tv_like));
        reloadUntil(cases, R.id.tv_like, Arrays.asList("0", "2"));
    }

    @Test
    public void searchTopicsByKeyword() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        click(forumTab(main).getView().findViewById(R.id.tv_search));
        ForumSearchActivity search = next(main, ForumSearchActivity.class);
        RecyclerView rv = search.findViewById(R.id.rv_content);
        // With no keyword the search shows all five topics: two from page 0 plus three from page
        // 1.
        waitUntil("all topics", () -> rv.getAdapter().getItemCount() == 5);

        EditText key = search.findViewById(R.id.et_search);
        type(key, "高血压");
        // The search runs from the keyboard's search action, not from a button.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Two titles on page 1 contain the keyword; the third title on that page and both titles
        // on page 0 do not.
        waitUntil("search result", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("基层高血压随访经验", "妊娠期高血压的管理"), column(rv, R.id.tv_title));
    }

    @Test
    public void readATopicCommentLikeFollowAndDeleteOwnComment() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        ForumDetailActivity detail = openTopic(main);
        RecyclerView rv = detail.findViewById(R.id.rv);
        // Row 0 is the topic header and comments start at row 1, so subList(1, 3) takes the two
        // comments that match the header count of 2.
        View head = row(rv, 0);
        assertEquals("一例罕见的骨折病例", ((TextView) head.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已关注", ((TextView) head.findViewById(R.id.tv_concern)).getText().toString());
        assertEquals("全部讨论（2）", ((TextView) head.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals(Arrays.asList("分析得很到位", "学习了"), column(rv, R.id.tv_content).subList(1, 3));

        // comment
        assertFalse(detail.findViewById(R.id.tv_send).isEnabled());
        // Typing text enables the send button that was disabled before.
        type(detail.findViewById(R.id.et_conment), "很有启发");
        click(detail, R.id.tv_send);
        waitForToast("已发送");
        // The header count goes from 2 to 3 once the new comment is loaded.
        waitUntil("new comment", () -> ((TextView) head.findViewById(R.id.tv_comment)).getText().toString().equals("全部讨论（3）"));
        assertTrue(column(rv, R.id.tv_content).contains("很有启发"));
        assertFalse(detail.findViewById(R.id.tv_send).isEnabled());
        // back on the forum tab the list reloads and counts the new comment
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the main screen makes the forum tab reload.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        RecyclerView topics = list(page(forumTab(main), 0).getView());
        waitUntil("comment count", () -> column(topics, R.id.tv_comment).equals(Arrays.asList("0", "4")));

        // like the topic and the comment "学习了", unfollow the author, then follow again
        click(head.findViewById(R.id.iv_like));
        // The topic's like count rises from 2 to 3 on screen.
        assertEquals("3", ((TextView) head.findViewById(R.id.tv_like)).getText().toString());
        // The comment's row is found by its text, because its position depends on server order.
        int mine = column(rv, R.id.tv_content).indexOf("学习了");
        click(row(rv, mine).findViewById(R.id.lay_like));
        assertEquals("1", rowText(rv, mine, R.id.tv_like));
        click(head.findViewById(R.id.lay_concern));
        assertEquals("关注", ((TextView) head.findViewById(R.id.tv_concern)).getText().toString());

        // Reopening checks that the unfollow, the topic like and the comment like all reached the
        // server. Rows are looked up again in each new activity.
        ForumDetailActivity again = reopenUntil(detail, a -> rowText(list(a), 0, R.id.tv_concern).equals("关注")
                && rowText(list(a), 0, R.id.tv_like).equals("3")
                && rowText(list(a), column(list(a), R.id.tv_content).indexOf("学习了"), R.id.tv_like).equals("1"));
        RecyclerView rv2 = list(again);
        // Following again on the reopened screen must persist too.
        click(row(rv2, 0).findViewById(R.id.lay_concern));
        assertEquals("已关注", rowText(rv2, 0, R.id.tv_concern));
        reopenUntil(again, a -> rowText(list(a), 0, R.id.tv_concern).equals("已关注"));
        int mine2 = column(rv2, R.id.tv_content).indexOf("学习了");

        // delete own comment through the action sheet and the confirm
        click(row(rv2, mine2).findViewById(R.id.lay));
        sheet(again, "删除");
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除该回复？", confirm.getContentView().getText().toString());
        click(confirm.getActionButton(DialogAction.POSITIVE));
        // The header count drops back from 3 to 2 when the deletion is reloaded.
        waitUntil("removed", () -> rowText(rv2, 0, R.id.tv_comment).equals("全部讨论（2）"));
        assertFalse(column(rv2, R.id.tv_content).contains("学习了"));
        reopenUntil(again, a -> !column(list(a), R.id.tv_content).contains("学习了"));
    }

    @Test
    public void replyInACommentThreadLikeAndDeleteOwnReply() {
        ForumDetailActivity detail = openTopic(login(DOCTOR, MainActivity.class));
        RecyclerView rv = detail.findViewById(R.id.rv);
        // Tapping a comment opens its reply thread.
        click(row(rv, column(rv, R.id.tv_content).indexOf("分析得很到位")).findViewById(R.id.lay));
        CommentListActivity thread = next(detail, CommentListActivity.class);
        RecyclerView replies = thread.findViewById(R.id.rv);
        // The thread lists the comment itself at row 0 plus its one reply, and row 0's count shows
        // that single reply.
        waitUntil("replies", () -> replies.getAdapter().getItemCount() == 2);
        assertEquals("分析得很到位", rowText(replies, 0, R.id.tv_content));
        assertEquals("1", rowText(replies, 0, R.id.tv_comment));
        // Reply rows show their text after a prefix ending in a full-width colon, so only the
        // ending is compared.
        assertTrue(rowText(replies, 1, R.id.tv_content).endsWith("：同意您的看法"));

        assertFalse(thread.findViewById(R.id.tv_send).isEnabled());
        type(thread.findViewById(R.id.et_conment), "补充一点");
        click(thread, R.id.tv_send);
        waitForToast("已发送");
        // The reply count on row 0 goes from 1 to 2.
        waitUntil("new reply", () -> rowText(replies, 0, R.id.tv_comment).equals("2"));
        assertTrue(column(replies, R.id.tv_content).stream().anyMatch(t -> t.endsWith("：补充一点")));

        // Row 2 is one of the two replies now listed under the comment; liking it takes its count
        // from 0 to 1.
        click(row(replies, 2).findViewById(R.id.lay_like));
        assertEquals("1", rowText(replies, 2, R.id.tv_like));
        reopenUntil(thread, a -> rowText(list(a), 2, R.id.tv_like).equals("1"));

        click(row(replies, 1).findViewById(R.id.lay));
        sheet(thread, "删除");
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // Deleting the reply at row 1 brings the count back to 1.
        waitUntil("reply removed", () -> rowText(replies, 0, R.id.tv_comment).equals("1"));
        // The text expected at row 1 is read from the live list after the deletion, so the
        // reopened thread must show the same remaining reply.
        reopenUntil(thread, a -> column(list(a), R.id.tv_content).equals(Arrays.asList("分析得很到位", rowText(replies, 1, R.id.tv_content))));
    }

    @Test
    @Config(qualifiers = "h40dp")
    public void topicListsAndSearchResultsLoadTheirNextPageAtTheEnd() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        // The page size is set after login but before the forum tab loads, so each request returns
        // one row.
        server.setPageSize(1);
        ForumFragment forum = forumTab(main);
        RecyclerView cases = list(page(forum, 0).getView());
        loadNextPage(cases);
        // One topic per page becomes two rows after the next page loads.
        assertEquals(2, cases.getAdapter().getItemCount());

        click(forum.getView().findViewById(R.id.tv_search));
        RecyclerView found = next(main, ForumSearchActivity.class).findViewById(R.id.rv_content);
        waitUntil("first page", () -> found.getAdapter().getItemCount() == 1);
        loadNextPage(found);
        assertEquals(2, found.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "h40dp")
    public void aCommentPageThatFailsIsAskedForAgainWithTheCommentsKept() {
        login(DOCTOR, MainActivity.class);
        server.setPageSize(1);
        Bundle topic = new Bundle();
        // The detail screen is launched directly with the topic id as an extra, without going
        // through the tab.
        topic.putString("id", "801");
        ForumDetailActivity detail = launch(ForumDetailActivity.class, topic);
        RecyclerView comments = list(detail);
        // With pages of one, the first load shows the topic header plus one comment: 2 rows.
        waitUntil("topic and first comment", () -> comments.getAdapter().getItemCount() == 2);
        aFailedPageIsAskedForAgain(comments);

        click(row(comments, column(comments, R.id.tv_content).indexOf("分析得很到位")).findViewById(R.id.lay));
        CommentListActivity thread = next(detail, CommentListActivity.class);
        RecyclerView replies = list(thread);
        type(thread.findViewById(R.id.et_conment), "补充一点");
        click(thread, R.id.tv_send);
        waitForToast("已发送");
        // the reload after the reply: two replies now, in pages of one
        waitUntil("comment and first reply", () -> adapterFlag(replies, "hasNextPage"));
        // The comment at the top plus the first reply make 2 rows.
        assertEquals(2, replies.getAdapter().getItemCount());
        aFailedPageIsAskedForAgain(replies);
    }

    // ---------------------------------------------------------------- helpers

    private static ForumFragment forumTab(MainActivity main) {
        click(main, R.id.rb_forum);
        // Selecting the tab is followed by a search through the attached fragments, and the test
        // fails if no ForumFragment is found.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForumFragment) {
                return (ForumFragment) f;
            }
        }
        throw new AssertionError("no forum tab");
    }

    /** A page of the forum tab, once its list has loaded. */
    private static ForumChildFragment page(ForumFragment forum, int index) {
        ViewPager pager = forum.getView().findViewById(R.id.viewpager);
        ForumChildFragment page = (ForumChildFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // Waits for the page's view and at least one row, so an empty page never satisfies it.
        waitUntil("forum page " + index, () -> page.getView() != null && list(page.getView()).getAdapter().getItemCount() > 0);
        return page;
    }

    /** Reloads the page from the server (as its pull-to-refresh does) until the column shows the texts. */
    private static void reloadUntil(ForumChildFragment page, int id, List<String> texts) {
        RecyclerView rv = list(page.getView());
        waitUntil("list showing " + texts, () -> {
            ((ForumChildAdapter) rv.getAdapter()).setDatas(new ArrayList<>());
            page.GetForumsList();
            waitUntil("reload", () -> rv.getAdapter().getItemCount() > 0);
            return column(rv, id).equals(texts);
        });
    }

    private static ForumDetailActivity openTopic(MainActivity main) {
        ForumChildFragment cases = page(forumTab(main), 0);
        RecyclerView rv = list(cases.getView());
        // The topic is found by title and opened through its row's lay view.
        click(row(rv, column(rv, R.id.tv_title).indexOf("一例罕见的骨折病例")).findViewById(R.id.lay));
        ForumDetailActivity detail = next(main, ForumDetailActivity.class);
        RecyclerView comments = detail.findViewById(R.id.rv);
        // Three rows (the header and two comments) with a filled header title mean both the topic
        // and its comments have loaded.
        waitUntil("topic and comments", () -> comments.getAdapter().getItemCount() == 3
                && !rowText(comments, 0, R.id.tv_title).isEmpty());
        return detail;
    }

    /** Opens the screen again with the same extras until it shows what the server should now hold. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T reopenUntil(T screen, Predicate<T> holds) {
        // A one-element array carries the last built activity out of the lambda, which cannot
        // assign a local.
        Object[] again = new Object[1];
        waitUntil("server state", () -> {
            // A new activity is built from the old one's class and Intent, so it gets the same
            // extras, and it is run through setup.
            T a = (T) Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup().get();
            // More than one row and a filled row 0 mean the new screen has loaded before the
            // predicate is tried.
            waitUntil("reopened", () -> list(a).getAdapter().getItemCount() > 1 && !rowText(list(a), 0, R.id.tv_content).isEmpty());
            again[0] = a;
            return holds.test(a);
        });
        // The activity returned is the one that satisfied the predicate, so later steps act on the
        // fresh screen.
        return (T) again[0];
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.rv);
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.rv);
    }

    /**
     * Scrolling and an exact 1080 by 1920 layout bind the holder for the position. A position
     * still not bound fails with the row's index.
     */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        TextView view = row(rv, position).findViewById(id);
        // A row without the view yields "", so a header row in a comment column reads as empty.
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Every adapter position is read through row(), so rows outside the first screen are laid out
     * and read too.
     */
    private static List<String> column(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            texts.add(rowText(rv, i, id));
        }
        return texts;
    }

    /** Clicks a button of the action sheet the screen shows. */
    private static void sheet(FragmentActivity screen, String button) {
        idle();
        // The sheet is taken from the fragment manager by its tag, and the button is matched by
        // its exact text within the sheet dialog's window.
        ActionSheet sheet = (ActionSheet) screen.getSupportFragmentManager().findFragmentByTag("actionSheet");
        click(find(sheet.getDialog().getWindow().getDecorView(), button));
    }

    private static View find(View view, String text) {
        // Depth-first search; the first TextView with exactly the given text wins, and null means
        // no match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
