/*
 * These tests drive the doctor app's consultation and referral screens against the stub server,
 * the way a user would. Each test logs in, opens a list from the main screen, waits for rows that
 * arrive asynchronously, opens detail screens and confirms dialogs. It then checks the toast and
 * the reloaded rows. Every hop between screens goes through next(), which takes the intent the
 * previous activity started and builds that screen. The helpers at the end locate views by their
 * shown text. The server is restarted for each test, so an accept or cancel is seen only by later
 * steps of the same test.
 */
package com.braberio.onlinehospitaldoctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.ui.activity.MainActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.chat.ChatActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.DoctorDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.DoctorListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.apply.ApplyGroupActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.apply.ApplyReferralActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.forum.ForumDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.GroupOrderDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.GroupOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.ReferralOrderDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.ReferralOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.MyPatientActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.user.FollowActivity;
import com.braberio.onlinehospitaldoctor.ui.fragment.ForumFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group consultations and referrals, received and requested, and followed doctors. */
public class ConsultationTest extends AppTestBase {

    /**
     * The received list is reached through lay_consultation_order, and its apply button is hidden.
     * The chat's userId is "dr" followed by the applicant's login phone; the last test confirms
     * this pattern for the main doctor.
     */
    @Test
    public void receivedConsultationsAreAcceptedIntoAChatAndFinished() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        click(main, R.id.lay_consultation_order);
        GroupOrderListActivity list = next(main, GroupOrderListActivity.class);
        assertEquals(View.GONE, list.findViewById(R.id.tv_apply).getVisibility());
        // Rows load after the page appears, so each check first waits for a known row to show.
        View all = page(list, 0);
        waitForRow(all, "高血压合并肾功能异常");
        assertNotNull(row(all, "患儿反复发热，请求会诊"));
        assertNotNull(row(all, "术后血糖管理"));

        // The tab label itself may not be clickable, so tap() climbs to the nearest ancestor that
        // has a click listener.
        tap(list.findViewById(R.id.tl), "申请中");
        View applying = page(list, 1);
        waitForRow(applying, "患儿反复发热，请求会诊");
        // The 申请中 tab filters by status, so a row that is absent here proves that tab's filter is
        // applied.
        assertNull(row(applying, "术后血糖管理"));

        click(row(applying, "患儿反复发热，请求会诊"));
        GroupOrderDetailActivity detail = next(list, GroupOrderDetailActivity.class);
        // The detail is filled from a reply. Waiting on the doctor name keeps the later text reads
        // from seeing empty views.
        waitUntil("detail", () -> "周杰".equals(text(detail, R.id.tv_docName)));
        assertEquals("申请中", text(detail, R.id.tv_status));
        assertEquals("王小宝", text(detail, R.id.tv_name));
        assertEquals("确认会诊", text(detail, R.id.btn_pay));
        click(detail, R.id.btn_pay);
        confirm("您确定要会诊吗？");
        ChatActivity chat = next(detail, ChatActivity.class);
        assertEquals("dr13800000005", chat.getIntent().getStringExtra("userId"));

        // The main activity is still live, so clicking it again starts a fresh list that reloads
        // from the server and shows the acceptance.
        click(main, R.id.lay_consultation_order);
        list = next(main, GroupOrderListActivity.class);
        tap(list.findViewById(R.id.tl), "已确认");
        View confirmed = page(list, 2);
        // The just-accepted request now sits in the 已确认 tab beside the order that was already
        // confirmed.
        waitForRow(confirmed, "患儿反复发热，请求会诊");
        click(row(confirmed, "高血压合并肾功能异常"));
        GroupOrderDetailActivity second = next(list, GroupOrderDetailActivity.class);
        waitUntil("finish button", () -> "确认完成".equals(text(second, R.id.btn_pay)));
        click(second, R.id.btn_pay);
        confirm("您确定已完成？");
        waitForToast("会诊已完成");
        // After the finish toast the detail screen closes itself.
        assertTrue(second.isFinishing());
    }

    /**
     * This is the requesting side, reached through lay_consultation, where the apply button is
     * shown and labelled for an expert consultation.
     */
    @Test
    public void aConsultationIsRequestedFromAnExpertWithAPictureThenCancelled() throws Exception {
        MainActivity main = login(DOCTOR, MainActivity.class);
        click(main, R.id.lay_consultation);
        GroupOrderListActivity mine = next(main, GroupOrderListActivity.class);
        waitForRow(page(mine, 0), "儿童哮喘用药评估");
        assertEquals("专家会诊", text(mine, R.id.tv_apply));
        click(mine, R.id.tv_apply);
        DoctorListActivity doctors = next(mine, DoctorListActivity.class);
        View rows = doctors.findViewById(R.id.rv);
        waitForRow(rows, "周杰");
        // The drop-down needs two taps: the menu's header label opens it, and the option then
        // filters the list. The wait for the other doctor's row to vanish shows the reload has
        // landed.
        tap(doctors.findViewById(R.id.dropDownMenu), "全部科室");
        tap(doctors.findViewById(R.id.dropDownMenu), "儿科");
        waitUntil("儿科 only", () -> find(rows, "周杰") == null);
        tap(rows, "吴敏");

        DoctorDetailActivity doctor = next(doctors, DoctorDetailActivity.class);
        waitUntil("doctor", () -> "吴敏".equals(text(doctor, R.id.tv_name)));
        assertEquals("联系电话：0551-61000008", text(doctor, R.id.tv_phone));
        click(doctor, R.id.tv_phone);
        // Reading the dial intent with getNextStartedActivity also removes it. If it stayed
        // queued, next() would pick it up as the next screen and fail its class check.
        assertEquals("tel:0551-61000008", shadowOf(doctor).getNextStartedActivity().getDataString());
        click(doctor, R.id.tv_address);
        // The address opens a dialog of map choices. Choosing one starts an intent carrying the
        // hospital's coordinates and name, which is consumed here for the same reason as the dial
        // intent.
        tap(root(ShadowDialog.getLatestDialog()), "百度地图");
        assertTrue(shadowOf(doctor).getNextStartedActivity().getDataString().contains("latlng:31.88,117.28|name:安徽省儿童医院"));
        click(doctor, R.id.btn_apply);
        MyPatientActivity patients = next(doctor, MyPatientActivity.class);
        waitForRow(patients.findViewById(R.id.rv), "13900000011");
        tap(patients.findViewById(R.id.rv), "13900000011");

        ApplyGroupActivity apply = next(patients, ApplyGroupActivity.class);
        assertEquals("吴敏", text(apply, R.id.tv_docName));
        waitUntil("patient", () -> "张三".equals(text(apply, R.id.tv_name)));
        assertEquals("高血压5年", text(apply, R.id.tv_gw));
        click(apply, R.id.tv_ondata);
        pick(apply, "Datepickerdialog1");
        pick(apply, "Timepickerdialog1");
        // Only the date and time pickers' OK buttons are pressed, and the displayed time ends in
        // ":00".
        assertTrue(text(apply, R.id.tv_data).endsWith(":00"));
        type(apply.findViewById(R.id.et_result), "夜间喘息加重");
        // With a picture added, submitting uploads it before the request is sent.
        addPicture(apply);
        click(apply, R.id.btn_submit);
        waitForToast("申请已提交");
        // After submitting, the apply screen itself opens the requesting list, where the new
        // request appears under its description.
        GroupOrderListActivity after = next(apply, GroupOrderListActivity.class);
        View all = page(after, 0);
        waitForRow(all, "夜间喘息加重");

        click(row(all, "夜间喘息加重"));
        GroupOrderDetailActivity detail = next(after, GroupOrderDetailActivity.class);
        waitUntil("request", () -> "吴敏".equals(text(detail, R.id.tv_docName)));
        assertEquals("张三", text(detail, R.id.tv_name));
        // On your own request the data block is shown, but the accept button is hidden; only the
        // cancel button acts.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lay_data).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_pay).getVisibility());
        click(detail, R.id.btn_cancel);
        confirm("确认要取消该订单吗？");
        waitForToast("会诊已取消");
        click(main, R.id.lay_consultation);
        // Reopening the list reloads it, and the cancelled request keeps its row but shows the 已取消
        // status.
        View reloaded = page(next(main, GroupOrderListActivity.class), 0);
        waitForRow(reloaded, "夜间喘息加重");
        assertNotNull(find(row(reloaded, "夜间喘息加重"), "已取消"));
    }

    /**
     * This mirrors the consultation flow for referrals. Here tv_tag names the other doctor's role:
     * 转诊医生 on a received referral, 接诊医生 on your own.
     */
    @Test
    public void receivedReferralsAreAcceptedAndFinished() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        click(main, R.id.lay_referral_order);
        ReferralOrderListActivity list = next(main, ReferralOrderListActivity.class);
        assertEquals(View.GONE, list.findViewById(R.id.tv_apply).getVisibility());
        tap(list.findViewById(R.id.tl), "申请中");
        View applying = page(list, 1);
        waitForRow(applying, "术后高血压，转内科治疗");
        // The already-confirmed referral must not show under 申请中.
        assertNull(find(applying, "糖耐量异常"));
        click(row(applying, "术后高血压，转内科治疗"));
        ReferralOrderDetailActivity detail = next(list, ReferralOrderDetailActivity.class);
        waitUntil("detail", () -> "周杰".equals(text(detail, R.id.tv_docName)));
        assertEquals("转诊医生", text(detail, R.id.tv_tag));
        assertEquals("张三", text(detail, R.id.tv_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lay_data).getVisibility());
        assertEquals("确认接诊", text(detail, R.id.btn_pay));
        click(detail, R.id.btn_pay);
        confirm("您确定要接诊吗？");
        waitForToast("已接诊");
        assertTrue(detail.isFinishing());

        click(main, R.id.lay_referral_order);
        list = next(main, ReferralOrderListActivity.class);
        tap(list.findViewById(R.id.tl), "已确认");
        View confirmed = page(list, 2);
        waitForRow(confirmed, "术后高血压，转内科治疗");
        click(row(confirmed, "糖耐量异常"));
        ReferralOrderDetailActivity second = next(list, ReferralOrderDetailActivity.class);
        waitUntil("finish button", () -> "确认完成".equals(text(second, R.id.btn_pay)));
        click(second, R.id.btn_pay);
        confirm("您确定已完成？");
        waitForToast("转诊已完成");
        assertTrue(second.isFinishing());
    }

    /**
     * The buttons inside a list row act without opening the detail. Each wait re-finds the row on
     * every poll, because the list reloads and rebinds its rows after the action.
     */
    @Test
    public void rowButtonsOfReceivedListsAcceptAndCancel() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        click(main, R.id.lay_consultation_order);
        GroupOrderListActivity groups = next(main, GroupOrderListActivity.class);
        View all = page(groups, 0);
        waitForRow(all, "患儿反复发热，请求会诊");
        click(row(all, "患儿反复发热，请求会诊").findViewById(R.id.btn_pay));
        confirm("您确定要会诊吗？");
        waitUntil("accepted", () -> find(row(all, "患儿反复发热，请求会诊"), "已确认") != null);

        click(main, R.id.lay_referral_order);
        ReferralOrderListActivity referrals = next(main, ReferralOrderListActivity.class);
        View received = page(referrals, 0);
        waitForRow(received, "术后高血压，转内科治疗");
        click(row(received, "术后高血压，转内科治疗").findViewById(R.id.btn_cancel));
        confirm("确认要取消该订单吗？");
        waitUntil("cancelled", () -> find(row(received, "术后高血压，转内科治疗"), "已取消") != null);
    }

    /**
     * The referral request flow goes through the same doctor list, detail and patient list as the
     * consultation one, but ends in ApplyReferralActivity.
     */
    @Test
    public void aPatientIsReferredToADoctorThenTheReferralCancelled() throws Exception {
        MainActivity main = login(DOCTOR, MainActivity.class);
        click(main, R.id.lay_referral);
        ReferralOrderListActivity mine = next(main, ReferralOrderListActivity.class);
        waitForRow(page(mine, 0), "膝关节疼痛，转骨科");
        assertEquals("申请转诊", text(mine, R.id.tv_apply));
        click(mine, R.id.tv_apply);
        DoctorListActivity doctors = next(mine, DoctorListActivity.class);
        waitForRow(doctors.findViewById(R.id.rv), "周杰");
        tap(doctors.findViewById(R.id.rv), "周杰");
        DoctorDetailActivity doctor = next(doctors, DoctorDetailActivity.class);
        waitUntil("doctor", () -> "周杰".equals(text(doctor, R.id.tv_name)));
        click(doctor, R.id.btn_apply);
        MyPatientActivity patients = next(doctor, MyPatientActivity.class);
        waitForRow(patients.findViewById(R.id.rv), "13900000012");
        tap(patients.findViewById(R.id.rv), "13900000012");

        ApplyReferralActivity apply = next(patients, ApplyReferralActivity.class);
        assertEquals("周杰", text(apply, R.id.tv_docName));
        waitUntil("patient", () -> "李四".equals(text(apply, R.id.tv_name)));
        assertEquals("青霉素过敏", text(apply, R.id.tv_gm));
        // a blank description passes the screen's check but not the server's; the picture goes once
        type(apply.findViewById(R.id.et_result), " ");
        addPicture(apply);
        click(apply, R.id.btn_submit);
        // The latest dialog is the submit progress dialog. Once it closes, the latest toast is the
        // server's refusal rather than one from the screen.
        waitUntil("refused", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请输入简要的情况", toast());
        type(apply.findViewById(R.id.et_result), "腕部骨折复查");
        click(apply, R.id.btn_submit);
        waitForToast("申请已提交");
        ReferralOrderListActivity after = next(apply, ReferralOrderListActivity.class);
        View all = page(after, 0);
        waitForRow(all, "腕部骨折复查");

        click(row(all, "腕部骨折复查"));
        ReferralOrderDetailActivity detail = next(after, ReferralOrderDetailActivity.class);
        waitUntil("referral", () -> "周杰".equals(text(detail, R.id.tv_docName)));
        assertEquals("接诊医生", text(detail, R.id.tv_tag));
        // The detail's photo list holds exactly one picture after two submits.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_photo)).getAdapter().getItemCount());
        assertEquals("0551-61000004", text(detail, R.id.tv_phone));
        assertEquals("安徽省合肥市蜀山区长江路104号", text(detail, R.id.tv_address));
        click(detail, R.id.tv_phone);
        assertEquals("tel:0551-61000004", shadowOf(detail).getNextStartedActivity().getDataString());
        click(detail, R.id.tv_address);
        tap(root(ShadowDialog.getLatestDialog()), "高德地图");
        // The second map choice puts the destination into its intent as longitude, then latitude,
        // then the hospital name.
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().contains("&to=117.24,31.84,安徽省立医院"));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_pay).getVisibility());
        click(detail, R.id.btn_cancel);
        confirm("确认要取消该订单吗？");
        waitForToast("转诊已取消");
        click(main, R.id.lay_referral);
        View reloaded = page(next(main, ReferralOrderListActivity.class), 0);
        waitForRow(reloaded, "腕部骨折复查");
        assertNotNull(find(row(reloaded, "腕部骨折复查"), "已取消"));
    }

    /**
     * The loop keeps the page-0 view of the ForumFragment among the main screen's fragments. Any
     * other fragment leaves topics unchanged.
     */
    @Test
    public void followingAForumAuthorListsHimAmongFollowedDoctors() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        click(main, R.id.rb_forum);
        View topics = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            topics = f instanceof ForumFragment ? page(f.getView(), 0) : topics;
        }
        waitForRow(topics, "小儿肺炎影像分析");
        tap(topics, "小儿肺炎影像分析");
        ForumDetailActivity topic = next(main, ForumDetailActivity.class);
        waitUntil("author", () -> find(root(topic), "吴敏") != null);
        // Following is done from the topic's author block. The wait for 已关注 shows the server
        // accepted it.
        tap(root(topic), "关注");
        waitUntil("followed", () -> find(root(topic), "已关注") != null);

        click(main, R.id.tv_follow);
        FollowActivity follows = next(main, FollowActivity.class);
        waitForRow(follows.findViewById(R.id.rv), "吴敏");
        // The followed list holds the new author as well as a doctor who was followed already.
        assertNotNull(find(follows.findViewById(R.id.rv), "周杰"));
        tap(follows.findViewById(R.id.rv), "吴敏");
        DoctorDetailActivity doctor = next(follows, DoctorDetailActivity.class);
        waitUntil("doctor", () -> "吴敏".equals(text(doctor, R.id.tv_name)));
        assertEquals("小儿肺炎", text(doctor, R.id.tv_special));
        // A doctor opened from the followed list offers no apply button.
        assertEquals(View.GONE, doctor.findViewById(R.id.btn_apply).getVisibility());
    }

    @Test
    public void doctorListFiltersByRegionSortAndSearch() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        click(main, R.id.lay_consultation);
        GroupOrderListActivity mine = next(main, GroupOrderListActivity.class);
        click(mine, R.id.tv_apply);
        DoctorListActivity doctors = next(mine, DoctorListActivity.class);
        View menu = doctors.findViewById(R.id.dropDownMenu);
        View rows = doctors.findViewById(R.id.rv);
        waitForRow(rows, "陈静");
        // The region menu takes three taps: the 全国 header, a province, then 全部 for every city in
        // it. Afterwards the header shows the chosen province, which is why tapping 北京市 reopens it
        // to go back to 全国.
        tap(menu, "全国");
        tap(menu, "北京市");
        tap(menu, "全部");
        waitUntil("北京 only", () -> find(rows, "吴敏") == null);
        assertNotNull(find(rows, "陈静"));
        assertNotNull(find(menu, "北京市"));
        tap(menu, "北京市");
        tap(menu, "全国");
        waitForRow(rows, "吴敏");

        tap(menu, "综合排序");
        tap(menu, "好评");
        // names() joins the names in row order with no separator, so startsWith checks the order
        // of the first four rows.
        waitUntil("best rated first", () -> names(rows).startsWith("吴敏周杰陈静郑华"));
        // Typing alone does not search. The search runs on the keyboard's search action, which is
        // fired by hand here.
        type(doctors.findViewById(R.id.et_search), "骨折");
        ((TextView) doctors.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("search", () -> "周杰".equals(names(rows)));
    }

    /**
     * Both apply screens are launched directly with the extras they read: mem_id, and doctorInfo
     * as a JSON reply with status and result fields. The group screen checks the time before the
     * description. With only a description the time toast shows; with a time but a blank
     * description the description toast shows.
     */
    @Test
    public void applicationsNeedATimeAndADescription() throws Exception {
        login(DOCTOR, MainActivity.class);
        Bundle extras = new Bundle();
        extras.putString("mem_id", "11");
        extras.putString("doctorInfo", "{\"status\":\"200\",\"result\":{\"doc_id\":\"6\",\"doc_name\":\"吴敏\"}}");
        ApplyGroupActivity group = launch(ApplyGroupActivity.class, extras);
        type(group.findViewById(R.id.et_result), "夜间喘息加重");
        click(group, R.id.btn_submit);
        assertEquals("请选择预约时间", toast());
        type(group.findViewById(R.id.et_result), "");
        click(group, R.id.tv_ondata);
        pick(group, "Datepickerdialog1");
        pick(group, "Timepickerdialog1");
        click(group, R.id.btn_submit);
        assertEquals("请输入简要的情况", toast());
        assertFalse(group.isFinishing());

        // The referral screen has no time to pick, so a bare submit fails only on the description.
        ApplyReferralActivity referral = launch(ApplyReferralActivity.class, extras);
        click(referral, R.id.btn_submit);
        assertEquals("请输入简要的情况", toast());
        assertFalse(referral.isFinishing());

        // a picture upload that fails ends the submitting
        type(group.findViewById(R.id.et_result), "夜间喘息加重");
        type(referral.findViewById(R.id.et_result), "腕部骨折复查");
        // For each screen, requests fail while a picture is queued, so the upload gets a 404. That
        // shows the timeout toast and closes the progress dialog.
        for (Activity apply : new Activity[]{group, referral}) {
            addPicture(apply);
            failRequests();
            click(apply, R.id.btn_submit);
            waitForToast(HttpMessage.TIME_OUT);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            server.useForApp();
            // Clearing the toasts stops the next screen's waitForToast from matching this round's
            // toast at once.
            ShadowToast.reset();
        }
    }

    /**
     * The failure and empty-page paths of paging are checked on two received lists.
     */
    @Test
    @Config(qualifiers = "h40dp")
    public void laterPagesThatFailOrComeBackEmptyKeepTheOrdersShown() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        // The page size is set after login but before the list opens, so its first page holds one
        // row. The helper's retry then brings exactly one more.
        server.setPageSize(1);
        click(main, R.id.lay_consultation_order);
        RecyclerView groups = page(next(main, GroupOrderListActivity.class), 0).findViewById(R.id.rv);
        waitUntil("first page", () -> groups.getAdapter().getItemCount() == 1);
        aFailedPageIsAskedForAgain(groups);
        // The retried second page brings in this request's row.
        assertNotNull(find(groups, "患儿反复发热，请求会诊"));

        click(main, R.id.lay_referral_order);
        // Page size is still 1 here, so this list also starts with the single row the helper waits
        // for.
        anEmptyPageTwoKeepsTheRow(page(next(main, ReferralOrderListActivity.class), 0).findViewById(R.id.rv));
    }

    /**
     * Received orders are opened by id through order(), with no list in between. 603 is a finished
     * consultation, whose button block is hidden. 601 and 701 are pending requests that get
     * declined through btn_cancel.
     */
    @Test
    public void receivedRequestsCanBeDeclinedAndDoneOrdersOfferNoAction() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        GroupOrderDetailActivity done = order(GroupOrderDetailActivity.class, "603");
        waitUntil("done order", () -> "已完成".equals(text(done, R.id.tv_status)));
        assertEquals(View.GONE, done.findViewById(R.id.lay_button).getVisibility());
        GroupOrderDetailActivity group = order(GroupOrderDetailActivity.class, "601");
        waitUntil("request", () -> "申请中".equals(text(group, R.id.tv_status)));
        assertEquals(View.VISIBLE, group.findViewById(R.id.btn_cancel).getVisibility());
        click(group, R.id.btn_cancel);
        confirm("确认要取消该订单吗？");
        waitForToast("会诊已取消");
        assertTrue(group.isFinishing());

        ReferralOrderDetailActivity referral = order(ReferralOrderDetailActivity.class, "701");
        waitUntil("referral", () -> "申请中".equals(text(referral, R.id.tv_status)));
        // A pending referral hides its hospital block.
        assertEquals(View.GONE, referral.findViewById(R.id.lay_hospital).getVisibility());
        click(referral, R.id.btn_cancel);
        confirm("确认要取消该订单吗？");
        waitForToast("转诊已取消");

        // Both declines show on reload as 已取消 rows in the received lists.
        click(main, R.id.lay_consultation_order);
        View groups = page(next(main, GroupOrderListActivity.class), 0);
        waitForRow(groups, "患儿反复发热，请求会诊");
        assertNotNull(find(row(groups, "患儿反复发热，请求会诊"), "已取消"));
        click(main, R.id.lay_referral_order);
        View referrals = page(next(main, ReferralOrderListActivity.class), 0);
        waitForRow(referrals, "术后高血压，转内科治疗");
        assertNotNull(find(row(referrals, "术后高血压，转内科治疗"), "已取消"));
    }

    /**
     * login() starts a fresh login screen each time, so calling it twice switches user within one
     * test. First the other seeded doctor accepts order 604, then the applicant logs in and finds
     * it accepted.
     */
    @Test
    public void onceTheExpertAcceptsTheApplicantGoesToTheConsultationChat() {
        login("13800000006", MainActivity.class);
        GroupOrderDetailActivity received = order(GroupOrderDetailActivity.class, "604");
        waitUntil("request", () -> "李明".equals(text(received, R.id.tv_docName)));
        click(received, R.id.btn_pay);
        confirm("您确定要会诊吗？");
        assertEquals("dr13800000001", next(received, ChatActivity.class).getIntent().getStringExtra("userId"));

        MainActivity main = login(DOCTOR, MainActivity.class);
        click(main, R.id.lay_consultation);
        GroupOrderListActivity mine = next(main, GroupOrderListActivity.class);
        tap(mine.findViewById(R.id.tl), "已确认");
        View confirmed = page(mine, 2);
        waitForRow(confirmed, "儿童哮喘用药评估");
        click(row(confirmed, "儿童哮喘用药评估"));
        GroupOrderDetailActivity request = next(mine, GroupOrderDetailActivity.class);
        // Once accepted, the applicant's button turns to 前往会诊, cancelling is no longer offered,
        // and the button opens the chat with the expert.
        waitUntil("accepted", () -> "前往会诊".equals(text(request, R.id.btn_pay)));
        assertEquals("吴敏", text(request, R.id.tv_docName));
        assertEquals(View.GONE, request.findViewById(R.id.btn_cancel).getVisibility());
        click(request, R.id.btn_pay);
        assertEquals("dr13800000006", next(request, ChatActivity.class).getIntent().getStringExtra("userId"));
    }

    // ---------------------------------------------------------------- helpers

    /** A received order's detail screen, opened with the extras its list hands on. */
    private static <T extends Activity> T order(Class<T> screen, String id) {
        // The screen is launched without a list before it, so the id and from=1 are put in by
        // hand.
        Bundle extras = new Bundle();
        extras.putString("id", id);
        extras.putInt("from", 1);
        return launch(screen, extras);
    }

    /** The doctors' names in the list, in order. */
    private static String names(View rows) {
        StringBuilder names = new StringBuilder();
        // The find() result is ignored: the call only lays the list out at a fixed size so its
        // rows are bound as children. Rows below the 5000px layout height are not counted.
        find(rows, "");
        for (int i = 0; i < ((ViewGroup) rows).getChildCount(); i++) {
            names.append(((TextView) ((ViewGroup) rows).getChildAt(i).findViewById(R.id.tv_name)).getText());
        }
        return names.toString();
    }

    /** Confirms the date or time picker shown under that tag with its OK button. */
    private static void pick(Activity activity, String tag) {
        // The pickers are platform DialogFragments, so they are found through getFragmentManager
        // rather than the support manager, under the tags the screen shows them with.
        android.app.DialogFragment picker = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        click(picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
    }

    /** Adds a picture through the add tile: the picker hands back a file the user chose. */
    private static void addPicture(Activity activity) throws Exception {
        // The file is written to the activity's cache directory and handed back as a file URI, the
        // way a picked photo would be.
        File file = new File(activity.getCacheDir(), "case.png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        RecyclerView photos = activity.findViewById(R.id.rv_photo);
        // Laying the photo list out binds its first child, the add tile, whose first child is the
        // view that takes the click.
        find(photos, "");
        click(((ViewGroup) photos.getChildAt(0)).getChildAt(0));
        PhotoPickerActivity picker = next(activity, PhotoPickerActivity.class);
        // The photo picker starts its own request for a system pick. The test answers it with the
        // file, which makes the picker finish with a result.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(picker.isFinishing());
        // The picker's result is delivered back to the apply screen as the reply to the intent
        // that started the picker.
        shadowOf(activity).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The tips block is hidden once at least one picture is in the list.
        assertEquals(View.GONE, activity.findViewById(R.id.lay_tips).getVisibility());
    }


    /** The view of the list screen's page at that position (its fragment is made when shown). */
    static View page(Activity activity, int position) {
        return page(root(activity), position);
    }

    static View page(View root, int position) {
        ViewPager pager = root.findViewById(R.id.viewpager);
        // This relies on getItem returning the fragment the pager shows. Its view exists only once
        // that page has been created, hence the wait.
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        waitUntil("page " + position, () -> f.getView() != null);
        return f.getView();
    }

    static void waitForRow(View root, String text) {
        // Each poll goes through find(), which lays the tree out again, so rows bound since the
        // last poll are seen.
        waitUntil("row " + text, () -> find(root, text) != null);
    }

    /** The row of the list under root that shows the text (null if none). */
    static View row(View root, String text) {
        View v = find(root, text);
        // The climb stops at the view whose parent is the RecyclerView, which is the whole row, so
        // buttons and status labels can be looked up inside it. If the text is not shown, the
        // result is null.
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Lays root out and returns its shown text view with that text (null if none). */
    static TextView find(View root, String text) {
        // Without a real window, nothing is laid out. An exact 1080x5000 measure makes lists bind
        // rows. Because it runs on every call, data that arrived since the last call is drawn too.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
        return search(root, text);
    }

    private static TextView search(View view, String text) {
        // Hidden and gone subtrees are skipped entirely, so a match is always a shown view. A test
        // that expects null can therefore rely on hidden buttons and tabs not matching.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text must match in full, and children are searched depth-first in order, so the
        // first match in layout order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = search(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps what shows the text: the nearest view up from it that reacts to clicks. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        // This climb starts from a view find() returned, so the tapped view is always an ancestor
        // of the shown text. click() then also asserts that it is enabled.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Checks the open confirmation's text and taps its positive button. */
    static void confirm(String content) {
        // The latest dialog must be the app's MaterialDialog confirmation. Its content is compared
        // exactly before the positive button is clicked, and click() idles so the callback has
        // run.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(content, dialog.getContentView().getText().toString());
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }
}
