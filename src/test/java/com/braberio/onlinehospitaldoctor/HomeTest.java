/*
 * Drives the doctor app's main screen under Robolectric. Each test logs in through the shared
 * base, taps views and checks what follows: either the next started intent, or the started
 * activity taken with next, then waitUntil until its server data appears. Tests reach the current
 * tab through shownTab. The private helpers at the end drive the main looper and views by hand:
 * settle steps scroll-driven slides frame by frame, row forces a RecyclerView layout so its
 * holders exist, and pickRegion with find walks the region picker dialog.
 */
package com.braberio.onlinehospitaldoctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.responseBean.UserInfoResp;
import com.braberio.onlinehospitaldoctor.ui.activity.MainActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.WebActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.ScanCodeActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.ServiceSetActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.UnionActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.DescribeOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.FamilyDoctorOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.GroupOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.OpenDrugOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.ReferralOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.ReserveOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.MyPatientActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.perfect.PerfectInfoActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.user.FollowActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.user.MyForumActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.user.UserinfoActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.user.wallet.WalletActivity;
import com.braberio.onlinehospitaldoctor.ui.fragment.ForumFragment;
import com.braberio.onlinehospitaldoctor.ui.fragment.HomeFragment;
import com.braberio.onlinehospitaldoctor.ui.fragment.NewsFragment;
import com.braberio.onlinehospitaldoctor.ui.fragment.PharmacyFragment;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen and home: tabs and drawer, dashboard, service settings, alliance, profile, web pages. */
public class HomeTest extends AppTestBase {

    @Test
    public void tabsSwitchAndEachToolbarOpensTheDrawer() {
        // tabs and pages are parallel arrays, so index i pairs a bottom tab with the fragment
        // class it must show. The drawer must open from that fragment's own toolbar and be closed
        // again before the next round.
        MainActivity main = login(DOCTOR, MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.am_dl);
        int[] tabs = {R.id.rb_home, R.id.rb_pharmacy, R.id.rb_forum, R.id.rb_news};
        Class<?>[] pages = {HomeFragment.class, PharmacyFragment.class, ForumFragment.class, NewsFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            Fragment shown = shownTab(main);
            assertTrue(pages[i].isInstance(shown));
            // The toolbar's navigation button has no id here, so navigation picks it out as the
            // first ImageButton child of the toolbar.
            click(navigation(shown.getView().findViewById(R.id.toolbar)));
            // The drawer slides through its scroller; without settle the open check would run
            // before the slide has ended and fail.
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            drawer.closeDrawers();
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        // The name view is looked up only under the drawer layout's second child (index 1), not
        // across the whole screen.
        assertEquals("李明", ((TextView) drawer.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        int[] entries = {R.id.tv_userinfo, R.id.tv_wallet, R.id.tv_follow, R.id.tv_my_forum};
        Class<?>[] screens = {UserinfoActivity.class, WalletActivity.class, FollowActivity.class, MyForumActivity.class};
        // getNextStartedActivity removes the intent it returns, so each round sees only the launch
        // caused by its own click.
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void homeDashboardShowsAdvertsAndOpensEachShortcut() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        View home = shownTab(main).getView();
        // The adverts arrive after the screen is shown, so the adapter stays null until they are
        // loaded; the count is checked only after that.
        waitUntil("adverts", () -> banner(home).getAdapter() != null);
        assertEquals(2, banner(home).getAdapter().getCount());

        // Each row is {view id, expected activity, int extra key or null, expected extra value}.
        // For example, lay_referral must start ReferralOrderListActivity with from = 2, while
        // lay_referral_order sends from = 1 to the same screen.
        Object[][] shortcuts = {
                {R.id.lay_set, ServiceSetActivity.class, null, 0}, {R.id.lay_right, ScanCodeActivity.class, null, 0},
                {R.id.tv_perfect, PerfectInfoActivity.class, null, 0},
                {R.id.lay_register, ReserveOrderListActivity.class, null, 0},
                {R.id.lay_consult, DescribeOrderListActivity.class, null, 0},
                {R.id.lay_inquiry, OpenDrugOrderListActivity.class, null, 0},
                {R.id.lay_contract, FamilyDoctorOrderListActivity.class, null, 0},
                {R.id.lay_referral_order, ReferralOrderListActivity.class, "from", 1},
                {R.id.lay_referral, ReferralOrderListActivity.class, "from", 2},
                {R.id.lay_consultation_order, GroupOrderListActivity.class, "from", 1},
                {R.id.lay_consultation, GroupOrderListActivity.class, "from", 2},
                {R.id.lay_calendar, UnionActivity.class, null, 0},
                {R.id.lay_patient, MyPatientActivity.class, "type", 1},
                {R.id.lay_prescribe, MyPatientActivity.class, "type", 2}};
        for (Object[] s : shortcuts) {
            click(home.findViewById((Integer) s[0]));
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) s[1]).getName(), intent.getComponent().getClassName());
            // getIntExtra falls back to 0, so a missing extra fails any row expecting 1 or 2. Rows
            // with a null key skip the extra check entirely.
            if (s[2] != null) {
                assertEquals(s[3], intent.getIntExtra((String) s[2], 0));
            }
        }
    }

    @Test
    public void serviceSettingsAreSavedAndShownOnReopen() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        ServiceSetActivity set = openServiceSettings(main);
        // These starting values are what the test server holds for the logged-in doctor before
        // anything is saved.
        assertEquals("15", text(set, R.id.tv_gh));
        assertEquals("400", text(set, R.id.et_sr_season));
        turnOff(set.findViewById(R.id.switch_ky));
        // tv_tw4 and tv_jz2 are preset price choices. The reopened screen later shows 50 in tv_tw
        // and 10 in tv_gh, which ties each choice to its price.
        click(set, R.id.tv_tw4);
        click(set, R.id.tv_jz2);
        type(set.findViewById(R.id.et_sr_week), "60");
        click(set, R.id.btn_submit);
        waitForToast("设置成功");
        // A successful save finishes the settings screen, so the values below can only come from a
        // fresh load.
        assertTrue(set.isFinishing());

        // A new ServiceSetActivity reloads from the server, so these checks prove the values were
        // stored, not just kept in the old screen.
        ServiceSetActivity reopened = openServiceSettings(main);
        assertFalse(((SwitchButton) reopened.findViewById(R.id.switch_ky)).isChecked());
        assertTrue(((SwitchButton) reopened.findViewById(R.id.switch_tw)).isChecked());
        assertEquals("50", text(reopened, R.id.tv_tw));
        assertEquals("10", text(reopened, R.id.tv_gh));
        assertEquals("60", text(reopened, R.id.et_sr_week));
    }

    @Test
    public void enabledServiceNeedsItsPrice() {
        ServiceSetActivity set = openServiceSettings(login(DOCTOR, MainActivity.class));
        // fields and messages are parallel arrays: clearing fields[i] must give the toast
        // messages[i].
        int[] fields = {R.id.tv_tw, R.id.tv_gh, R.id.et_sr_week, R.id.et_sr_month, R.id.et_sr_season};
        String[] messages = {"请输入图文咨询价格", "请输入预约就诊价格", "请输入每周价格", "请输入每月价格", "请输入每季价格"};
        for (int i = 0; i < fields.length; i++) {
            // The kept text is restored at the end of each round, so exactly one field is blank
            // per submit and each toast depends only on the field cleared.
            String kept = text(set, fields[i]);
            type(set.findViewById(fields[i]), "");
            click(set, R.id.btn_submit);
            assertEquals(messages[i], toast());
            type(set.findViewById(fields[i]), kept);
        }
        // a service switched off needs no price
        type(set.findViewById(R.id.tv_tw), "");
        turnOff(set.findViewById(R.id.switch_tw));
        click(set, R.id.btn_submit);
        waitForToast("设置成功");
        // A fresh login and a new settings screen confirm that the switched-off state was saved
        // together with the blank price.
        assertFalse(((SwitchButton) openServiceSettings(login(DOCTOR, MainActivity.class)).findViewById(R.id.switch_tw)).isChecked());
    }

    @Test
    public void applyToJoinTheAlliance() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        // lay_calendar on the home tab opens the alliance screen, as in the dashboard shortcut
        // table.
        click(shownTab(main).getView().findViewById(R.id.lay_calendar));
        UnionActivity union = next(main, UnionActivity.class);
        // tv_memo stays empty until the alliance data loads, so its text is the signal that the
        // tags and banner below are filled.
        waitUntil("union info", () -> !text(union, R.id.tv_memo).isEmpty());
        assertEquals("加入医联体，共享专家资源与双向转诊通道。", text(union, R.id.tv_memo));
        ViewGroup tags = union.findViewById(R.id.tag_content);
        assertEquals(3, tags.getChildCount());
        assertEquals(2, banner(union).getAdapter().getCount());

        click(union, R.id.btn_apply);
        View popup = latestPopup().getContentView();
        // An empty status line in the first popup means no application is stored yet.
        assertEquals("", ((TextView) popup.findViewById(R.id.tv_status)).getText().toString());
        View apply = popup.findViewById(R.id.btn_apply);
        type(popup.findViewById(R.id.textlayout_company), "庐阳社区卫生服务中心");
        type(popup.findViewById(R.id.textlayout_name), "王芳");
        type(popup.findViewById(R.id.textlayout_phone), "13912345678");
        type(popup.findViewById(R.id.textlayout_address), "蜀山路8号");
        // With company, contact, phone and address filled but no region chosen, the apply button
        // stays disabled; only the region pick below enables it.
        assertFalse(apply.isEnabled());
        click(((TextInputLayout) popup.findViewById(R.id.textlayout_city)).getEditText());
        pickRegion("江苏省", "南京市", "玄武区");
        assertTrue(apply.isEnabled());
        // The adapter reference is kept because a submit reloads the screen, and the reload is
        // detected by identity rather than by image count.
        Object shownImages = banner(union).getAdapter();
        click(apply);
        waitForToast("申请已提交，请等待审核");
        assertFalse(latestPopup().isShowing());

        // The apply button is tapped again only after the reload, so the new popup reflects the
        // submitted application.
        waitUntil("reload", () -> banner(union).getAdapter() != shownImages);
        click(union, R.id.btn_apply);
        View again = latestPopup().getContentView();
        // The second popup shows the stored application: a status text is set and the apply button
        // is gone. The three region picks come back joined into one string in tv_city.
        assertEquals("审核中", ((TextView) again.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.btn_apply).getVisibility());
        assertEquals("江苏省南京市玄武区", ((TextInputLayout) again.findViewById(R.id.textlayout_city)).getEditText().getText().toString());
        assertEquals("王芳", ((TextInputLayout) again.findViewById(R.id.textlayout_name)).getEditText().getText().toString());
    }

    @Test
    public void profileShowsCachedInfoAndRefreshesIt() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        // The cached profile is edited before the screen opens, so the first values shown can only
        // come from the cache.
        UserInfoResp cached = UserCache.getUserinfo(main);
        cached.getResult().setDoc_name("旧名字");
        UserCache.saveUserinfo(cached, main);
        click(main, R.id.tv_userinfo);
        UserinfoActivity info = next(main, UserinfoActivity.class);
        // The edited name still shows here, which proves the screen reads the cache before any
        // server reply.
        assertEquals("旧名字", text(info, R.id.tv_name));
        assertEquals("男", text(info, R.id.tv_sex));
        assertEquals(DOCTOR, text(info, R.id.tv_phone));
        assertEquals("合肥市第一人民医院", text(info, R.id.tv_hospital));
        assertEquals("内科", text(info, R.id.tv_department));
        assertEquals("主任医师", text(info, R.id.tv_title));
        assertEquals("高血压、糖尿病", text(info, R.id.tv_special));
        // The screen later refreshes the cache from the server, which replaces the edited name
        // with the server's value.
        waitUntil("refreshed cache", () -> "李明".equals(UserCache.getUserinfo(main).getResult().getDoc_name()));
    }

    @Test
    public void drugPageOpensFromTheDrugDetails() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        click(main, R.id.rb_pharmacy);
        RecyclerView drugs = shownTab(main).getView().findViewById(R.id.rv_content);
        waitUntil("drugs", () -> drugs.getAdapter().getItemCount() > 0);
        // row forces a layout so row 0 exists; tapping its lay view opens a popup whose fields
        // fill in once the drug details arrive.
        click(row(drugs, 0).findViewById(R.id.lay));
        View details = latestPopup().getContentView();
        waitUntil("drug details", () -> !((TextView) details.findViewById(R.id.tv_name2)).getText().toString().isEmpty());
        click(details.findViewById(R.id.tv_detail));
        WebActivity web = next(main, WebActivity.class);
        // The web screen is started with type 5, and the toolbar title checked next is the one
        // shown for that type.
        assertEquals(5, web.getIntent().getIntExtra("type", 0));
        assertEquals("药品说明", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The web view must load exactly the url passed in the intent, and that url ends in .html.
        assertEquals(web.getIntent().getStringExtra("url"), url);
        assertTrue(url.endsWith(".html"));
    }

    private static ServiceSetActivity openServiceSettings(MainActivity main) {
        click(shownTab(main).getView().findViewById(R.id.lay_set));
        ServiceSetActivity set = next(main, ServiceSetActivity.class);
        // tv_tw is empty until the settings arrive, so waiting on it keeps tests from reading
        // defaults.
        waitUntil("service settings", () -> !text(set, R.id.tv_tw).isEmpty());
        return set;
    }

    /** The pages of the banner stand-in. */
    private static ViewPager banner(Object screen) {
        // Takes either an Activity, searched from its decor view, or a View. This lets the same
        // helper serve the home fragment's view and UnionActivity.
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        // The ViewPager is read as the first child of the banner container; a different first
        // child would fail the cast.
        return (ViewPager) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0);
    }

    private static Fragment shownTab(MainActivity main) {
        // Returns the first fragment that is added, not hidden and has a view, in the fragment
        // manager's order. Throwing AssertionError turns a missing tab into a test failure rather
        // than a null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getView() != null) {
                return f;
            }
        }
        throw new AssertionError("no tab shown");
    }

    private static View navigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** Turns the service switch off; its listener hears of it when the slide ends. */
    private static void turnOff(SwitchButton button) {
        button.setChecked(false);
        settle(button);
    }

    /** Lets the view's slide run to its end (frames are not drawn here, so its scroll is stepped by hand). */
    private static void settle(View view) {
        // 100 steps of 16 ms move the main looper's clock 1.6 s. computeScroll runs after each
        // step so the view's scroller advances as it would on each drawn frame.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View row(RecyclerView rv, int position) {
        // A RecyclerView creates no rows until it is measured and laid out. The fixed 1080×1920 px
        // size gives room for the first rows; without it findViewHolderForAdapterPosition returns
        // null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks province, city and district in the open region picker. */
    private static void pickRegion(String... names) {
        // The picker is taken as the latest dialog, and its first ListView in depth-first order is
        // reused for every level. The next level's items must therefore appear in that same list
        // after each pick.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        for (String name : names) {
            int position = 0;
            // The scan stops only on a match, so every name passed in must be in the list;
            // otherwise the position runs past the adapter's end.
            while (!name.equals(list.getAdapter().getItem(position))) {
                position++;
            }
            list.performItemClick(null, position, position);
            // idle lets the click's handling finish before the next level is searched.
            idle();
        }
    }

    private static <V extends View> V find(View root, Class<V> type) {
        // Depth-first pre-order: the root itself first, then children left to right. Returns the
        // first match, or null when no view of that type exists under root.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
