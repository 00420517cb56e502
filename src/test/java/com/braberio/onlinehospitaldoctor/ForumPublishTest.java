/*
 * Drives the doctor app's forum publishing screen and its "my posts" screen under Robolectric,
 * logging in as DOCTOR through the base class before each test. A test opens AddForumActivity from
 * the forum tab, fills the title, content and category, and adds media by answering the picker's
 * ACTION_GET_CONTENT request with a ClipData of files written to the cache directory. It then
 * submits and checks the new post in a MyForumActivity page. Grid and list helpers measure and lay
 * out their views at 1080 wide before reading children, because rows and cells exist only after
 * layout. Waits poll, since lists fill from server replies.
 */
package com.braberio.onlinehospitaldoctor;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.actionsheet.ActionSheet;
import com.braberio.onlinehospitaldoctor.ui.activity.MainActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.forum.AddForumActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.forum.ForumDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.user.MyForumActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.user.MyForumFragment;
import com.braberio.onlinehospitaldoctor.ui.fragment.ForumFragment;
import com.hai.mediapicker.MediaPickerActivity;
import com.weavey.loading.lib.LoadingLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forum: publish a topic with images or one video; my posts from the drawer. */
public class ForumPublishTest extends AppTestBase {

    @Test
    public void publishATopicWithImagesAndFindItInMyPosts() throws IOException {
        MainActivity main = login(DOCTOR, MainActivity.class);
        AddForumActivity add = openPublish(main);
        type(add.findViewById(R.id.et_title), " ");
        type(add.findViewById(R.id.et_content), "患者男，65岁，血糖控制不佳");
        click(add, R.id.che_bingli);
        pick(add, "图片", file("a.jpg"), file("b.jpg"));
        // Two picked images give three cells, because the grid keeps the add cell after them;
        // clickAddCell relies on that cell being the last one.
        assertEquals(3, grid(add).getAdapter().getCount());
        // a blank title passes the screen's check but not the server's; the pictures go once
        click(add, R.id.tv_update);
        // The refused submission ends when the screen's latest dialog closes, so the toast is read
        // only after that.
        waitUntil("refused", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请输入标题正文", toast());
        type(add.findViewById(R.id.et_title), "高血压合并糖尿病一例");
        click(add, R.id.tv_update);
        waitForToast("发布成功，请等待审核");
        // A successful publish finishes the screen.
        assertTrue(add.isFinishing());

        // Page 0 is where the post checked under che_bingli is expected, and its first row should
        // be the post just published.
        RecyclerView mine = myPosts(main, 0);
        View row = row(mine, 0);
        assertEquals("高血压合并糖尿病一例", text(row, R.id.tv_title));
        assertEquals("审核中", text(row, R.id.tv_status));
        // Two images show the second thumbnail and hide the third; INVISIBLE rather than GONE
        // keeps the third slot's space in the row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_image2).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_image3).getVisibility());
    }

    @Test
    public void publishChecksTitleTextTypeAndOneKindOfFileThenAVideo() throws IOException {
        MainActivity main = login(DOCTOR, MainActivity.class);
        AddForumActivity add = openPublish(main);
        // Cancelling asks for confirmation, and the negative button must leave the screen open.
        click(add, R.id.tv_cancel);
        MaterialDialog cancel = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确定放弃此次编辑？", cancel.getContentView().getText().toString());
        click(cancel.getActionButton(DialogAction.NEGATIVE));
        assertFalse(add.isFinishing());
        // Submission checks the title first, then the content, then the category, and each missing
        // field stops it with its own toast.
        click(add, R.id.tv_update);
        assertEquals("请输入标题正文", toast());
        type(add.findViewById(R.id.et_title), "腹腔镜手术视频");
        click(add, R.id.tv_update);
        assertEquals("请输入讨论正文", toast());
        type(add.findViewById(R.id.et_content), "手术要点讲解");
        click(add, R.id.tv_update);
        assertEquals("请选择上传类别", toast());
        click(add, R.id.che_xueshu);

        // One image has been added, so choosing video from the same add cell's sheet is refused
        // with a toast.
        pick(add, "图片", file("c.jpg"));
        clickAddCell(add);
        sheet(add, "视频");
        assertEquals("只能选择一种文件类型", toast());
        // Deleting the only image (cell 0) clears the chosen kind, which lets a video be picked
        // next.
        click(cell(add, 0).findViewById(R.id.iv_delete));
        pick(add, "视频", file("d.mp4"));
        // One video leaves one cell, against three for two images in the other test.
        assertEquals(1, grid(add).getAdapter().getCount());
        click(add, R.id.tv_update);
        waitForToast("发布成功，请等待审核");

        // The post checked under che_xueshu is looked for on page 1, while the che_bingli post of
        // the other test is on page 0.
        View row = row(myPosts(main, 1), 0);
        assertEquals("腹腔镜手术视频", text(row, R.id.tv_title));
        // A video post shows the player and removes the image strip from the layout.
        assertEquals(View.VISIBLE, row.findViewById(R.id.nice_video_player).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_images).getVisibility());
    }

    @Test
    public void myPostsOpenByReviewStateAndDeleteAfterConfirm() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        RecyclerView cases = myPosts(main, 0);
        // The list's context is the hosting MyForumActivity, which is needed to watch the
        // activities it starts.
        MyForumActivity screen = (MyForumActivity) cases.getContext();
        View pending = row(cases, 0);
        assertEquals("糖尿病足病例讨论", text(pending, R.id.tv_title));
        assertEquals("审核中", text(pending, R.id.tv_status));
        // A post still under review opens without the comment bar; an approved one opens with it.
        click(pending.findViewById(R.id.lay));
        ForumDetailActivity closed = next(screen, ForumDetailActivity.class);
        assertEquals(View.GONE, closed.findViewById(R.id.lay_comment).getVisibility());

        MyForumFragment page = page(screen, 1);
        RecyclerView talks = list(page);
        View approved = row(talks, 0);
        assertEquals("已通过", text(approved, R.id.tv_status));
        click(approved.findViewById(R.id.lay));
        ForumDetailActivity open = next(screen, ForumDetailActivity.class);
        assertEquals(View.VISIBLE, open.findViewById(R.id.lay_comment).getVisibility());

        // A long press on the row asks for confirmation, and idle() lets the dialog appear before
        // it is read.
        row(talks, 0).findViewById(R.id.lay).performLongClick();
        idle();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除该文章？", confirm.getContentView().getText().toString());
        click(confirm.getActionButton(DialogAction.POSITIVE));
        // The row leaves the adapter at once, before any server reply.
        assertEquals(0, talks.getAdapter().getItemCount());
        LoadingLayout loading = page.getView().findViewById(R.id.loading);
        View empty = find(loading, "暂无内容");
        // Each round puts the layout back to its loading state and asks the server again. It then
        // waits for either the empty text or the list (srf) to show, and counts as done only when
        // the empty text shows.
        waitUntil("the post gone from the server", () -> {
            loading.setStatus(LoadingLayout.Loading);
            page.GetMyForumsList();
            waitUntil("reply", () -> empty.getVisibility() == View.VISIBLE
                    || loading.findViewById(R.id.srf).getVisibility() == View.VISIBLE);
            return empty.getVisibility() == View.VISIBLE;
        });
    }

    // ---------------------------------------------------------------- helpers

    private static AddForumActivity openPublish(MainActivity main) {
        click(main, R.id.rb_forum);
        // Every ForumFragment in the main screen gets its header button (lay_right) clicked, and
        // next() returns the AddForumActivity that was started.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForumFragment) {
                click(f.getView().findViewById(R.id.lay_right));
            }
        }
        return next(main, AddForumActivity.class);
    }

    /** Opens my posts from the drawer and returns the list of the page, once loaded. */
    private static RecyclerView myPosts(MainActivity main, int index) {
        click(main, R.id.tv_my_forum);
        MyForumActivity screen = next(main, MyForumActivity.class);
        MyForumFragment page = page(screen, index);
        RecyclerView rv = list(page);
        // The list is returned only once it has at least one row.
        waitUntil("my posts", () -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    private static MyForumFragment page(MyForumActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // The fragment comes from the pager adapter's getItem. The wait needs both its view and at
        // least one row, so an empty page never satisfies it.
        MyForumFragment page = (MyForumFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        waitUntil("page " + index, () -> page.getView() != null && list(page).getAdapter().getItemCount() > 0);
        return page;
    }

    private static RecyclerView list(MyForumFragment page) {
        return page.getView().findViewById(R.id.rv);
    }

    /** Picks files in the media picker that the add cell's action sheet opens. */
    private static void pick(AddForumActivity add, String kind, File... files) {
        clickAddCell(add);
        sheet(add, kind);
        MediaPickerActivity picker = next(add, MediaPickerActivity.class);
        // The picker must have asked for content with ACTION_GET_CONTENT; its result is answered
        // with the given files.
        Intent asked = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // The first file starts the clip and the others are added as items, so at least one file
        // is required. For a.jpg and b.jpg the clip holds two URIs.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(picker).receiveResult(asked, Activity.RESULT_OK, data);
        // idle() lets the result reach the publish screen before the grid is read.
        idle();
    }

    private static void clickAddCell(AddForumActivity add) {
        click(cell(add, grid(add).getAdapter().getCount() - 1).findViewById(R.id.iv_image));
    }

    private static GridView grid(AddForumActivity add) {
        return add.findViewById(R.id.gv_workimg);
    }

    private static View cell(AddForumActivity add, int position) {
        GridView grid = grid(add);
        // The width is exact and the height is capped at 1920, and the grid is laid out to its
        // measured height so its children exist.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        // Children are indexed from the first visible position, so only an on-screen position
        // returns a cell.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static File file(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Each file holds a short text, so it is not empty.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("picked " + name).getBytes("UTF-8"));
        }
        return file;
    }

    private static View row(RecyclerView rv, int position) {
        // The list is scrolled to the position and laid out at 1080 by 1920, so the holder for
        // that position is bound before it is looked up.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void sheet(FragmentActivity screen, String button) {
        idle();
        // The sheet is found by its "actionSheet" tag, and the button is found by its text inside
        // the sheet's dialog window.
        ActionSheet sheet = (ActionSheet) screen.getSupportFragmentManager().findFragmentByTag("actionSheet");
        click(find(sheet.getDialog().getWindow().getDecorView(), button));
    }

    private static View find(View view, String text) {
        // Searches depth first and returns the first TextView whose text matches exactly, or null
        // when none does.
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
