package com.braberio.onlinehospitaldoctor;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braberio.onlinehospitaldoctor.ui.activity.MainActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.chat.ChatActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.GroupOrderDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.GroupOrderFragment;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.GroupOrderListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Group consultations received and requested (jobs 21, 22). */
public class ConsultationTest extends AppTestBase {

    @Test
    public void receivedConsultationsAreAcceptedIntoAChatAndFinished() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        click(main, R.id.lay_consultation_order);
        GroupOrderListActivity list = next(main, GroupOrderListActivity.class);
        assertEquals(View.GONE, list.findViewById(R.id.tv_apply).getVisibility());
        View all = page(list, 0);
        waitForRow(all, "高血压合并肾功能异常");
        assertNotNull(row(all, "患儿反复发热，请求会诊"));
        assertNotNull(row(all, "术后血糖管理"));

        click(((ViewGroup) list.findViewById(R.id.tl)).getChildAt(1));
        View applying = page(list, 1);
        waitForRow(applying, "患儿反复发热，请求会诊");
        assertNull(row(applying, "术后血糖管理"));

        click(row(applying, "患儿反复发热，请求会诊"));
        GroupOrderDetailActivity detail = next(list, GroupOrderDetailActivity.class);
        waitUntil("detail", () -> "周杰".equals(text(detail, R.id.tv_docName)));
        assertEquals("申请中", text(detail, R.id.tv_status));
        assertEquals("王小宝", text(detail, R.id.tv_name));
        assertEquals("确认会诊", text(detail, R.id.btn_pay));
        click(detail, R.id.btn_pay);
        confirm("您确定要会诊吗？");
        ChatActivity chat = next(detail, ChatActivity.class);
        assertEquals("dr13800000005", chat.getIntent().getStringExtra("userId"));

        click(main, R.id.lay_consultation_order);
        list = next(main, GroupOrderListActivity.class);
        click(((ViewGroup) list.findViewById(R.id.tl)).getChildAt(2));
        View confirmed = page(list, 2);
        waitForRow(confirmed, "患儿反复发热，请求会诊");
        click(row(confirmed, "高血压合并肾功能异常"));
        GroupOrderDetailActivity second = next(list, GroupOrderDetailActivity.class);
        waitUntil("finish button", () -> "确认完成".equals(text(second, R.id.btn_pay)));
        click(second, R.id.btn_pay);
        confirm("您确定已完成？");
        waitForToast("会诊已完成");
        assertTrue(second.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** The view of the list screen's page at that position (its fragment is made when shown). */
    private static View page(FragmentActivity activity, int position) {
        waitUntil("page " + position, () -> fragment(activity, position) != null);
        return fragment(activity, position).getView();
    }

    private static Fragment fragment(FragmentActivity activity, int position) {
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.viewpager);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f == ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position)) {
                return f;
            }
        }
        return null;
    }

    private static void waitForRow(View root, String text) {
        waitUntil("row " + text, () -> row(root, text) != null);
    }

    /** The row of the list under root that shows the text (null if none). */
    private static View row(View root, String text) {
        RecyclerView rv = root.findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (shows(rv.getChildAt(i), text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Checks the open confirmation's text and taps its positive button. */
    private static void confirm(String content) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(content, dialog.getContentView().getText().toString());
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }
}
