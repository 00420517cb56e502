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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16, 17, 19, 20: the open-drug, image-text, booking and family-doctor orders from the home screen. */
public class OrderTest extends AppTestBase {
    @org.junit.Before public void dbg(){ org.robolectric.shadows.ShadowLog.stream = System.out; }

    private MainActivity main;

    /** Taps the home shortcut (logging in first) and returns the order list screen it opens. */
    private <T extends Activity> T openList(int shortcut, Class<T> list) {
        if (main == null) {
            main = login(DOCTOR, MainActivity.class);
        }
        click(main, shortcut);
        return next(main, list);
    }

    /** The list fragment of a tab (the pager makes it current). */
    private static Fragment tab(FragmentActivity list, int index) {
        ViewPager pager = list.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The texts of one view id in the shown rows, once the list shows them. */
    private static List<String> rows(Fragment page, int id) {
        RecyclerView rv = page.getView().findViewById(R.id.rv);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The row showing that text in view id, waiting until the list shows it. */
    private static View row(Fragment page, int id, String text) {
        waitUntil("row " + text, () -> rows(page, id).contains(text));
        RecyclerView rv = page.getView().findViewById(R.id.rv);
        return rv.getChildAt(rows(page, id).indexOf(text));
    }

    private static String status(Fragment page, int id, String text) {
        return ((TextView) row(page, id, text).findViewById(R.id.tv_status)).getText().toString();
    }

    /** Checks the latest dialog asks that question and confirms it. */
    private static void confirm(String question) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private static void waitForText(Activity a, int id, String text) {
        waitUntil(text, () -> text.equals(text(a, id)));
    }

    /** Picks the first entry of the list dialog that a tap on the view opens. */
    private static void pickFirst(View view) {
        click(view);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.onItemSelected(dialog, new View(dialog.getContext()), 0, dialog.getItems().get(0), false);
        idle();
    }

    private static Object field(Object o, String name) {
        try {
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
        click(prescription, R.id.btn_next);
        assertEquals("请完善第1组药品的用法用量", toast());

        click(groups.getChildAt(0));
        Intent editIntent = shadowOf(prescription).peekNextStartedActivityForResult().intent;
        AddMedActivity addMed = next(prescription, AddMedActivity.class);
        waitUntil("pick lists", () -> field(addMed, "frequencyList") != null && field(addMed, "usageList") != null
                && field(addMed, "dosageUnitList") != null);
        type(addMed.findViewById(R.id.et_dosage), "1");
        pickFirst(addMed.findViewById(R.id.tv_unit));
        pickFirst(addMed.findViewById(R.id.tv_usage));
        pickFirst(addMed.findViewById(R.id.tv_frequency));
        type(addMed.findViewById(R.id.et_days), "7");
        type(addMed.findViewById(R.id.et_number), "2");
        click(addMed, R.id.btn_confirm);
        assertTrue(addMed.isFinishing());
        shadowOf(prescription).receiveResult(editIntent, 1001, new Intent());
        type(prescription.findViewById(R.id.et_diagnosis), "原发性高血压");
        click(prescription, R.id.btn_next);

        PrescriptionOrderActivity order = next(prescription, PrescriptionOrderActivity.class);
        assertEquals("￥75.00", text(order, R.id.tv_totalfee));
        click(order, R.id.btn_submit);
        OpenDrugOrderDetailActivity reviewed = next(order, OpenDrugOrderDetailActivity.class);
        waitForText(reviewed, R.id.tv_status, "待审核");
        assertEquals("原发性高血压", text(reviewed, R.id.tv_diagnose));
        click(reviewed, R.id.tv_see);
        RecipeOrderActivity recipe = next(reviewed, RecipeOrderActivity.class);
        waitForText(recipe, R.id.tv_diagnosis, "原发性高血压");
        assertEquals("李明", text(recipe, R.id.tv_docName));

        list = openList(R.id.lay_inquiry, OpenDrugOrderListActivity.class);
        assertEquals("待审核", status(tab(list, 2), R.id.tv_content, "需要续开降压药"));
    }
}
