/*
 * Tests the order screens opened from the home shortcuts, and the image-text consultation threads
 * opened from the News tab. openList and openThread log in once per test and keep the MainActivity
 * in main. tab switches an order list's pager page, and rows, row and status read laid-out rows by
 * the text of one view. answer, confirm and pickFirst drive MaterialDialog prompts and pick lists,
 * and field reads private lists by reflection. Each test taps through a list, detail and action
 * screen, confirms prompts, waits for the toast, then reopens the list to see where the order
 * moved. The class runs at 800dp height so more rows are laid out, except the paging tests, which
 * shrink it to 40dp.
 */
package com.braberio.onlinehospitaldoctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.ui.activity.MainActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.chat.ChatActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.ImageTextDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.open.AddMedActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.open.PrescriptionActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.open.PrescriptionOrderActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.DescribeOrderDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.DescribeOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.FamilyDoctorOrderDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.FamilyDoctorOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.OpenDrugOrderDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.OpenDrugOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.RecipeOrderActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.ReserveOrderDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.ReserveOrderListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The open-drug, image-text, booking and family-doctor orders from the home screen, and the
 * image-text consultations of the News tab.
 */
@Config(qualifiers = "h800dp")
public class OrderTest extends AppTestBase {

    /**
     * Created by the first openList or openThread call in a test and reused, so every list in that
     * test opens from the same main screen.
     */
    private MainActivity main;

    /** Taps the home shortcut (logging in first) and returns the order list screen it opens. */
    private <T extends Activity> T openList(int shortcut, Class<T> list) {
        // The first call logs in; later calls reuse the same MainActivity instead of logging in
        // again.
        if (main == null) {
            main = login(DOCTOR, MainActivity.class);
        }
        // The home tab is selected first so the shortcut view exists even after a test has visited
        // the News tab.
        click(main, R.id.rb_home);
        click(main, shortcut);
        return next(main, list);
    }

    /** The list fragment of a tab (the pager makes it current). */
    private static Fragment tab(FragmentActivity list, int index) {
        ViewPager pager = list.findViewById(R.id.viewpager);
        // setCurrentItem followed by idle attaches the page before its adapter item is returned.
        pager.setCurrentItem(index);
        idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The texts of one view id in the rows the page shows (none while its empty or error page is up). */
    private static List<String> rows(Fragment page, int id) {
        RecyclerView rv = page.getView().findViewById(R.id.rv);
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so a row counts only once laid out. When the list
        // itself is hidden, for example behind the empty or error page, the result is empty even
        // if children remain.
        for (int i = 0; rv.isShown() && i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The row showing that text in view id, waiting until the list shows it. */
    private static View row(Fragment page, int id, String text) {
        waitUntil("row " + text, () -> rows(page, id).contains(text));
        RecyclerView rv = page.getView().findViewById(R.id.rv);
        // rows adds one text per child in child order, so the index in rows is also the child
        // index.
        return rv.getChildAt(rows(page, id).indexOf(text));
    }

    private static String status(Fragment page, int id, String text) {
        return ((TextView) row(page, id, text).findViewById(R.id.tv_status)).getText().toString();
    }

    /** Checks the latest dialog asks that question and answers it with that button. */
    private static void answer(String question, DialogAction button) {
        // The latest dialog must be a MaterialDialog; any other dialog fails the cast.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, dialog.getContentView().getText().toString());
        // The button is clicked directly, and idle lets its callback and any request it starts run
        // before the test goes on.
        dialog.getActionButton(button).performClick();
        idle();
    }

    private static void confirm(String question) {
        answer(question, DialogAction.POSITIVE);
    }

    private static void waitForText(Activity a, int id, String text) {
        waitUntil(text, () -> a.findViewById(id) != null && text.equals(text(a, id)));
    }

    /** Picks the first entry of the list dialog that a tap on the view opens. */
    private static void pickFirst(View view) {
        click(view);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's item selection is called directly for position 0 with a throwaway view,
        // instead of tapping a list row. get(0) fails if the dialog has no items.
        dialog.onItemSelected(dialog, new View(dialog.getContext()), 0, dialog.getItems().get(0), false);
        idle();
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's runtime class, not its superclasses. Any
            // reflection failure is rethrown as AssertionError so the test fails at this point.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void openDrugOrderIsPrescribedAndMovesToReview() {
        OpenDrugOrderListActivity list = openList(R.id.lay_inquiry, OpenDrugOrderListActivity.class);
        Fragment toPrescribe = tab(list, 1);
        assertEquals("待开药", status(toPrescribe, R.id.tv_content, "需要续开降压药"));
        click(row(toPrescribe, R.id.tv_content, "需要续开降压药"));
        OpenDrugOrderDetailActivity detail = next(list, OpenDrugOrderDetailActivity.class);
        waitUntil("detail", () -> text(detail, R.id.tv_status).startsWith("待开药，若医生"));
        assertEquals("需要续开降压药", text(detail, R.id.tv_result));

        click(detail, R.id.btn_pay);
        PrescriptionActivity prescription = next(detail, PrescriptionActivity.class);
        assertEquals("张三", text(prescription, R.id.tv_name));
        ViewGroup groups = prescription.findViewById(R.id.item);
        assertEquals(1, groups.getChildCount());
        // Submitting with the single drug group still lacking dosage details is refused with a
        // toast naming group 1.
        click(prescription, R.id.btn_next);
        assertEquals("请完善第1组药品的用法用量", toast());

        click(groups.getChildAt(0));
        // peek leaves the intent queued, so next can still take AddMedActivity. The saved intent
        // is needed below to return its result.
        Intent editIntent = shadowOf(prescription).peekNextStartedActivityForResult().intent;
        AddMedActivity addMed = next(prescription, AddMedActivity.class);
        // pickFirst needs non-empty pick lists, and no view shows when they are loaded, so the
        // three private lists are polled by reflection.
        waitUntil("pick lists", () -> !((List<?>) field(addMed, "frequencyList")).isEmpty()
                && !((List<?>) field(addMed, "usageList")).isEmpty() && !((List<?>) field(addMed, "dosageUnitList")).isEmpty());
        type(addMed.findViewById(R.id.et_dosage), "1");
        pickFirst(addMed.findViewById(R.id.tv_unit));
        pickFirst(addMed.findViewById(R.id.tv_usage));
        pickFirst(addMed.findViewById(R.id.tv_frequency));
        type(addMed.findViewById(R.id.et_days), "7");
        type(addMed.findViewById(R.id.et_number), "2");
        click(addMed, R.id.btn_confirm);
        assertTrue(addMed.isFinishing());
        // Robolectric does not hand a finished activity's result to the one that started it, so
        // the test delivers result code 1001 with an empty intent to the prescription screen
        // itself.
        shadowOf(prescription).receiveResult(editIntent, 1001, new Intent());
        type(prescription.findViewById(R.id.et_diagnosis), "原发性高血压");
        click(prescription, R.id.btn_next);

        PrescriptionOrderActivity order = next(prescription, PrescriptionOrderActivity.class);
        // The order screen's total is checked as a formatted string, currency sign and two
        // decimals included.
        assertEquals("￥75.00", text(order, R.id.tv_totalfee));
        click(order, R.id.btn_submit);
        OpenDrugOrderDetailActivity reviewed = next(order, OpenDrugOrderDetailActivity.class);
        // Submitting opens a new detail screen that loads the order again, so its status is
        // awaited rather than read at once.
        waitForText(reviewed, R.id.tv_status, "待审核");
        assertEquals("原发性高血压", text(reviewed, R.id.tv_diagnose));
        click(reviewed, R.id.tv_see);
        RecipeOrderActivity recipe = next(reviewed, RecipeOrderActivity.class);
        waitForText(recipe, R.id.tv_diagnosis, "原发性高血压");
        assertEquals("李明", text(recipe, R.id.tv_docName));
        // A countdown starting at 23: means less than 24 hours remain right after the prescription
        // is issued.
        assertTrue(text(recipe, R.id.tv_count_down).startsWith("处方将在23:"));

        // Reopening the list shows the order under tab 2 with the new status.
        list = openList(R.id.lay_inquiry, OpenDrugOrderListActivity.class);
        assertEquals("待审核", status(tab(list, 2), R.id.tv_content, "需要续开降压药"));
    }

    @Test
    public void finishedOrderShowsItsPrescriptionExpiredAfterADay() {
        OpenDrugOrderListActivity list = openList(R.id.lay_inquiry, OpenDrugOrderListActivity.class);
        // Tab 3 holds the finished order used here.
        click(row(tab(list, 3), R.id.tv_content, "腹泻两天"));
        OpenDrugOrderDetailActivity detail = next(list, OpenDrugOrderDetailActivity.class);
        waitForText(detail, R.id.tv_diagnose, "急性肠炎");
        assertEquals("已完成", text(detail, R.id.tv_status));
        // A finished order shows no action buttons.
        assertEquals(View.GONE, detail.findViewById(R.id.lay_button).getVisibility());
        click(detail, R.id.tv_see);
        RecipeOrderActivity recipe = next(detail, RecipeOrderActivity.class);
        waitForText(recipe, R.id.tv_hakim, "王药师");
        assertEquals("该处方已失效", text(recipe, R.id.tv_count_down));
    }

    @Test
    public void openDrugRowButtonsAskFirstAndCancelInTheList() {
        OpenDrugOrderListActivity list = openList(R.id.lay_inquiry, OpenDrugOrderListActivity.class);
        Fragment all = tab(list, 0);
        View order = row(all, R.id.tv_content, "需要续开降压药");
        assertEquals("开具处方", ((TextView) order.findViewById(R.id.btn_pay)).getText().toString());
        // A row in another state hides its whole button bar.
        assertEquals(View.GONE, row(all, R.id.tv_content, "感冒发热，咽痛").findViewById(R.id.lay_button).getVisibility());

        // The row's pay button asks for confirmation before anything is sent.
        click(row(all, R.id.tv_content, "复诊开药").findViewById(R.id.btn_pay));
        confirm("确认要进行开药吗？");
        waitForToast("处方已提交，等待药师审核");
        // The list reloads after the toast, so the new status is awaited rather than checked at
        // once.
        waitUntil("reload", () -> "待审核".equals(status(all, R.id.tv_content, "复诊开药")));
        click(row(all, R.id.tv_content, "需要续开降压药").findViewById(R.id.btn_cancel));
        confirm("确认要取消该订单吗？");
        waitForToast("订单已取消");
        waitUntil("reload", () -> "已取消".equals(status(all, R.id.tv_content, "需要续开降压药")));
        assertEquals(View.GONE, row(all, R.id.tv_content, "需要续开降压药").findViewById(R.id.lay_button).getVisibility());
    }

    @Test
    public void imageTextOrderIsAnsweredOrCancelled() {
        DescribeOrderListActivity list = openList(R.id.lay_consult, DescribeOrderListActivity.class);
        click(row(tab(list, 1), R.id.tv_content, "孩子咳嗽三天"));
        DescribeOrderDetailActivity detail = next(list, DescribeOrderDetailActivity.class);
        waitForText(detail, R.id.tv_status, "待确认");
        assertEquals("去解答", text(detail, R.id.btn_pay));

        click(detail, R.id.btn_pay);
        ImageTextDetailActivity thread = next(detail, ImageTextDetailActivity.class);
        waitForText(thread, R.id.tv_problem, "孩子咳嗽三天，夜间加重，需要用药吗？");

        // The detail screen is still alive under the thread, so its cancel button is tapped
        // directly.
        click(detail, R.id.btn_cancel);
        confirm("确认要取消该订单吗？");
        waitForToast("订单已取消");
        assertTrue(detail.isFinishing());
        // The cancelled order is looked for in tab 0, the list of all orders.
        list = openList(R.id.lay_consult, DescribeOrderListActivity.class);
        assertEquals("已取消", status(tab(list, 0), R.id.tv_content, "孩子咳嗽三天"));
    }

    @Test
    public void imageTextRowButtonsConfirmOnlyPendingOrders() {
        DescribeOrderListActivity list = openList(R.id.lay_consult, DescribeOrderListActivity.class);
        Fragment all = tab(list, 0);
        View answering = row(all, R.id.tv_content, "血压控制不稳");
        assertEquals(View.GONE, answering.findViewById(R.id.btn_cancel).getVisibility());
        // The latest dialog is kept by identity. If tapping pay had opened a prompt, the latest
        // dialog would differ afterwards.
        Dialog before = ShadowDialog.getLatestDialog();
        click(answering.findViewById(R.id.btn_pay));
        assertTrue(before == ShadowDialog.getLatestDialog());
        next(list, DescribeOrderDetailActivity.class);

        View pending = row(all, R.id.tv_content, "孩子咳嗽三天");
        click(pending.findViewById(R.id.btn_cancel));
        // Answering no keeps the order pending, so the same row view is used for the pay tap next.
        answer("确认要取消该订单吗？", DialogAction.NEGATIVE);
        click(pending.findViewById(R.id.btn_pay));
        confirm("确认要问诊吗？");
        waitForToast("订单已确认");
        waitUntil("reload", () -> "咨询中".equals(status(all, R.id.tv_content, "孩子咳嗽三天")));
        click(row(all, R.id.tv_content, "孩子咳嗽三天").findViewById(R.id.btn_pay));
        DescribeOrderDetailActivity detail = next(list, DescribeOrderDetailActivity.class);
        waitForText(detail, R.id.tv_status, "咨询中");
        click(detail, R.id.btn_pay);
        ImageTextDetailActivity thread = next(detail, ImageTextDetailActivity.class);
        waitForText(thread, R.id.tv_tag, "请您在3小时内回复");
        assertEquals(View.GONE, thread.findViewById(R.id.tv_cancel).getVisibility());
    }

    @Test
    public void bookingOrderIsConfirmedAndMovesToConfirmed() {
        ReserveOrderListActivity list = openList(R.id.lay_register, ReserveOrderListActivity.class);
        click(row(tab(list, 1), R.id.tv_content, "复诊，调整降压药"));
        ReserveOrderDetailActivity detail = next(list, ReserveOrderDetailActivity.class);
        waitForText(detail, R.id.tv_status, "待确认");

        click(detail, R.id.btn_pay);
        confirm("确认要预约吗？");
        waitForToast("预约已确认");
        assertTrue(detail.isFinishing());
        list = openList(R.id.lay_register, ReserveOrderListActivity.class);
        assertEquals("已确认", status(tab(list, 2), R.id.tv_content, "复诊，调整降压药"));
    }

    @Test
    public void bookingRowButtonsAskFirstAndCancelMovesTheOrder() {
        ReserveOrderListActivity list = openList(R.id.lay_register, ReserveOrderListActivity.class);
        Fragment pending = tab(list, 1);
        View order = row(pending, R.id.tv_content, "复诊，调整降压药");
        assertEquals("确认预约", ((TextView) order.findViewById(R.id.btn_pay)).getText().toString());
        click(order.findViewById(R.id.btn_pay));
        answer("确认要预约吗？", DialogAction.NEGATIVE);
        click(order.findViewById(R.id.btn_cancel));
        confirm("确认要取消该订单吗？");
        waitForToast("订单已取消");
        // The pending tab must end with no readable rows; rows also returns empty when the list is
        // hidden behind the empty page.
        waitUntil("reload", () -> rows(pending, R.id.tv_content).isEmpty());

        // The cancelled order now appears in tab 3.
        Fragment cancelled = tab(list, 3);
        assertEquals("已取消", status(cancelled, R.id.tv_content, "复诊，调整降压药"));
        click(row(tab(list, 0), R.id.tv_content, "咽痛发热两天"));
        ReserveOrderDetailActivity detail = next(list, ReserveOrderDetailActivity.class);
        waitForText(detail, R.id.tv_status, "已确认");
        assertEquals(View.GONE, detail.findViewById(R.id.lay_button).getVisibility());
    }

    @Test
    public void familyOrderIsSignedThenTheDoctorChatsWithThePatient() {
        FamilyDoctorOrderListActivity list = openList(R.id.lay_contract, FamilyDoctorOrderListActivity.class);
        // Family orders are found by their order number text, not by a description.
        click(row(tab(list, 1), R.id.tv_orderno, "订单编号：JT202405040001"));
        FamilyDoctorOrderDetailActivity detail = next(list, FamilyDoctorOrderDetailActivity.class);
        waitForText(detail, R.id.tv_status, "待签约");
        click(detail, R.id.btn_pay);
        confirm("确认要签约吗？");
        waitForToast("签约成功");
        assertTrue(detail.isFinishing());

        list = openList(R.id.lay_contract, FamilyDoctorOrderListActivity.class);
        View signed = row(tab(list, 2), R.id.tv_orderno, "订单编号：JT202405040001");
        assertEquals("已签约", ((TextView) signed.findViewById(R.id.tv_status)).getText().toString());
        click(signed);
        FamilyDoctorOrderDetailActivity shown = next(list, FamilyDoctorOrderDetailActivity.class);
        waitForText(shown, R.id.tv_status, "已签约");
        // A signed order's pay button reads as answer and opens the chat with the patient.
        assertEquals("去解答", text(shown, R.id.btn_pay));
        click(shown, R.id.btn_pay);
        ChatActivity chat = next(shown, ChatActivity.class);
        assertEquals("张三丰", chat.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void familyRowButtonsAskFirstAndCancelInTheList() {
        FamilyDoctorOrderListActivity list = openList(R.id.lay_contract, FamilyDoctorOrderListActivity.class);
        Fragment all = tab(list, 0);
        View pending = row(all, R.id.tv_orderno, "订单编号：JT202405040001");
        assertEquals("确认签约", ((TextView) pending.findViewById(R.id.btn_pay)).getText().toString());
        View signed = row(all, R.id.tv_orderno, "订单编号：JT202404010001");
        assertEquals(View.GONE, signed.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals("去解答", ((TextView) signed.findViewById(R.id.btn_pay)).getText().toString());
        click(signed.findViewById(R.id.btn_pay));
        // pending keeps its row view from before the detail screen opened, so its buttons are
        // tapped without looking the row up again.
        waitForText(next(list, FamilyDoctorOrderDetailActivity.class), R.id.tv_status, "已签约");
        click(pending.findViewById(R.id.btn_pay));
        answer("确认要签约吗？", DialogAction.NEGATIVE);
        click(pending.findViewById(R.id.btn_cancel));
        confirm("确认要取消该订单吗？");
        waitForToast("订单已取消");
        waitUntil("reload", () -> "已取消".equals(status(all, R.id.tv_orderno, "订单编号：JT202405040001")));
    }

    @Test
    @Config(qualifiers = "h40dp")
    public void aLaterPageThatComesBackEmptyKeepsTheOrdersShown() {
        // The server's page size is set to 1 before each list opens, so every first page holds one
        // row.
        server.setPageSize(1);
        anEmptyPageTwoKeepsTheRow(tab(openList(R.id.lay_contract, FamilyDoctorOrderListActivity.class), 0).getView().findViewById(R.id.rv));
        server.setPageSize(1);
        anEmptyPageTwoKeepsTheRow(tab(openList(R.id.lay_register, ReserveOrderListActivity.class), 0).getView().findViewById(R.id.rv));
    }

    @Test
    @Config(qualifiers = "h40dp")
    public void consultationsLoadedPageByPageAreShownOnceOnReturn() {
        // The controller is kept so back can drive the main activity's lifecycle later in the
        // test.
        org.robolectric.android.controller.ActivityController<MainActivity> ctl = loginCtl(DOCTOR, MainActivity.class);
        main = ctl.get();
        // The page size is set before the News tab loads, so the first page holds one
        // consultation.
        server.setPageSize(1);
        click(main, R.id.rb_news);
        Fragment news = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        Fragment consults = ((FragmentPagerAdapter) ((ViewPager) news.getView().findViewById(R.id.viewpager)).getAdapter()).getItem(0);
        RecyclerView rv = consults.getView().findViewById(R.id.rv);
        waitUntil("first page", () -> rv.getAdapter().getItemCount() == 1);
        // After the next page arrives the adapter holds two items: one per page.
        loadNextPage(rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        back(ctl);
        // After returning, the list reloads from the first page rather than appending to it: the
        // count drops back to 1, not 3.
        waitUntil("reload", () -> rv.getAdapter().getItemCount() != 2);
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    /** The answers under the thread's first question. */
    private static ViewGroup answers(ImageTextDetailActivity thread) {
        // The thread's first question row holds its own item container, and the answers are its
        // children.
        return ((ViewGroup) thread.findViewById(R.id.item)).getChildAt(0).findViewById(R.id.item);
    }

    /** The consultation thread of the News tab's first page (图文咨询) row showing that description. */
    private ImageTextDetailActivity openThread(String describe) {
        if (main == null) {
            main = login(DOCTOR, MainActivity.class);
        }
        click(main, R.id.rb_news);
        Fragment news = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        Fragment consults = ((FragmentPagerAdapter) ((ViewPager) news.getView().findViewById(R.id.viewpager)).getAdapter()).getItem(0);
        click(row(consults, R.id.tv_content, describe));
        ImageTextDetailActivity thread = next(main, ImageTextDetailActivity.class);
        // tv_name is empty until the thread loads, so waiting on it keeps tests from reading
        // defaults.
        waitUntil("thread", () -> !text(thread, R.id.tv_name).isEmpty());
        return thread;
    }

    @Test
    public void consultationIsAnsweredWithTextAndAPicture() throws Exception {
        ImageTextDetailActivity thread = openThread("孩子咳嗽三天");
        // A fresh consultation shows the 24-hour prompt and a refuse button.
        assertEquals("请您在24小时内回复，超时关闭", text(thread, R.id.tv_tag));
        assertEquals(View.VISIBLE, thread.findViewById(R.id.tv_cancel).getVisibility());

        click(thread, R.id.btn_photo);
        RecyclerView photos = thread.findViewById(R.id.rv_photo);
        // The tap inside the photo grid's first cell starts the picker for a result.
        click(((ViewGroup) photos.getChildAt(0)).getChildAt(0));
        Intent picker = shadowOf(thread).getNextStartedActivityForResult().intent;
        java.io.File png = java.io.File.createTempFile("answer", ".png");
        // Writes the opening bytes of the PNG signature into a temp file, which is the photo
        // passed back as picked.
        java.nio.file.Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png.getPath());
        // The pick is delivered as RESULT_OK with the file paths in SELECTED_PHOTOS.
        shadowOf(thread).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        // The tips are hidden once a photo has been picked.
        assertEquals(View.GONE, thread.findViewById(R.id.lay_tips).getVisibility());
        type(thread.findViewById(R.id.et_content), "多喝温水，观察体温");
        click(thread, R.id.btn_send);

        waitForText(thread, R.id.tv_answer, "多喝温水，观察体温");
        // The parent of tv_answer is the answer row, which also holds that answer's photo list.
        View answer = (View) thread.findViewById(R.id.tv_answer).getParent();
        assertEquals(1, ((RecyclerView) answer.findViewById(R.id.rv_photos)).getAdapter().getItemCount());
        assertTrue(text(thread, R.id.tv_tag).startsWith("您已回复，回复后48小时内"));
        assertEquals(View.GONE, thread.findViewById(R.id.tv_cancel).getVisibility());
        // the 48 hours of the reply window are counted down
        assertTrue(text(thread, R.id.tv_count_down), text(thread, R.id.tv_count_down).matches("问题将在(47:59:\\d\\d|48:00:00)后.*"));

        // the next answer: of two photos picked, the one deleted is not sent
        java.io.File png2 = java.io.File.createTempFile("answer", ".png");
        java.nio.file.Files.write(png2.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // picked now holds both files for the second answer.
        picked.add(png2.getPath());
        click(thread, R.id.btn_photo);
        click(((ViewGroup) photos.getChildAt(0)).getChildAt(0));
        picker = shadowOf(thread).getNextStartedActivityForResult().intent;
        shadowOf(thread).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        idle();
        click(((ViewGroup) photos.getChildAt(0)).getChildAt(1));
        // After the tap on the first cell's second child the adapter holds 2 items, and the sent
        // answer below carries 1 photo.
        assertEquals(2, photos.getAdapter().getItemCount());
        type(thread.findViewById(R.id.et_content), "再观察两天");
        click(thread, R.id.btn_send);
        // The second answer is awaited as a second child under the first question.
        waitUntil("second answer", () -> answers(thread).getChildCount() == 2);
        View second = answers(thread).getChildAt(1);
        assertEquals("再观察两天", ((TextView) second.findViewById(R.id.tv_answer)).getText().toString());
        assertEquals(1, ((RecyclerView) second.findViewById(R.id.rv_photos)).getAdapter().getItemCount());

        // an upload that fails ends the sending
        click(thread, R.id.btn_photo);
        click(((ViewGroup) photos.getChildAt(0)).getChildAt(0));
        picker = shadowOf(thread).getNextStartedActivityForResult().intent;
        shadowOf(thread).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        // Requests fail from here on, so the send ends with the time-out toast.
        failRequests();
        click(thread, R.id.btn_send);
        waitForToast(HttpMessage.TIME_OUT);
        // After the failure, the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void consultationIsRefusedAfterTheConfirm() {
        ImageTextDetailActivity thread = openThread("孩子咳嗽三天");
        click(thread, R.id.tv_cancel);
        // Refusing needs a yes to the prompt before the thread changes.
        answer("确认要拒绝回复吗？", DialogAction.POSITIVE);
        waitForText(thread, R.id.tv_tag, "已取消咨询");
        // A refused thread hides both the reply input and the refuse button.
        assertEquals(View.GONE, thread.findViewById(R.id.lay_input).getVisibility());
        assertEquals(View.GONE, thread.findViewById(R.id.tv_cancel).getVisibility());

        DescribeOrderListActivity list = openList(R.id.lay_consult, DescribeOrderListActivity.class);
        assertEquals("已取消", status(tab(list, 0), R.id.tv_content, "孩子咳嗽三天"));
        // A thread already ended shows its end tag and no input.
        ImageTextDetailActivity ended = openThread("皮疹咨询");
        assertEquals("已结束", text(ended, R.id.tv_tag));
        assertEquals(View.GONE, ended.findViewById(R.id.lay_input).getVisibility());
    }
}
