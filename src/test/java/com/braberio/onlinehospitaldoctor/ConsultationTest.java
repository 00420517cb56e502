package com.braberio.onlinehospitaldoctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import com.braberio.onlinehospitaldoctor.ui.activity.home.DoctorDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.DoctorListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.apply.ApplyGroupActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.GroupOrderDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.GroupOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.MyPatientActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        tap(doctors.findViewById(R.id.dropDownMenu), "全部科室");
        tap(doctors.findViewById(R.id.dropDownMenu), "儿科");
        waitUntil("儿科 only", () -> find(rows, "周杰") == null);
        tap(rows, "吴敏");

        DoctorDetailActivity doctor = next(doctors, DoctorDetailActivity.class);
        waitUntil("doctor", () -> "吴敏".equals(text(doctor, R.id.tv_name)));
        assertEquals("联系电话：0551-61000008", text(doctor, R.id.tv_phone));
        click(doctor, R.id.tv_phone);
        assertEquals("tel:0551-61000008", shadowOf(doctor).getNextStartedActivity().getDataString());
        click(doctor, R.id.tv_address);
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
        assertTrue(text(apply, R.id.tv_data).endsWith(":00"));
        type(apply.findViewById(R.id.et_result), "夜间喘息加重");
        addPicture(apply);
        click(apply, R.id.btn_submit);
        waitForToast("申请已提交");
        GroupOrderListActivity after = next(apply, GroupOrderListActivity.class);
        View all = page(after, 0);
        waitForRow(all, "夜间喘息加重");

        click(row(all, "夜间喘息加重"));
        GroupOrderDetailActivity detail = next(after, GroupOrderDetailActivity.class);
        waitUntil("request", () -> "吴敏".equals(text(detail, R.id.tv_docName)));
        assertEquals("张三", text(detail, R.id.tv_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lay_data).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_pay).getVisibility());
        click(detail, R.id.btn_cancel);
        confirm("确认要取消该订单吗？");
        waitForToast("会诊已取消");
        click(main, R.id.lay_consultation);
        View reloaded = page(next(main, GroupOrderListActivity.class), 0);
        waitForRow(reloaded, "夜间喘息加重");
        assertNotNull(find(row(reloaded, "夜间喘息加重"), "已取消"));
    }

    // ---------------------------------------------------------------- helpers

    static String dump(View v) {
        find(v, "");
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        String r = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) r += dump(((ViewGroup) v).getChildAt(i));
        return r;
    }

    /** Confirms the date or time picker shown under that tag with its OK button. */
    private static void pick(Activity activity, String tag) {
        android.app.DialogFragment picker = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        click(picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
    }

    /** Adds a picture through the add tile: the picker hands back a file the user chose. */
    private static void addPicture(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "case.png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        RecyclerView photos = activity.findViewById(R.id.rv_photo);
        find(photos, "");
        click(((ViewGroup) photos.getChildAt(0)).getChildAt(0));
        PhotoPickerActivity picker = next(activity, PhotoPickerActivity.class);
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_tips).getVisibility());
    }


    /** The view of the list screen's page at that position (its fragment is made when shown). */
    private static View page(FragmentActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        waitUntil("page " + position, () -> f.getView() != null);
        return f.getView();
    }

    private static void waitForRow(View root, String text) {
        waitUntil("row " + text, () -> find(root, text) != null);
    }

    /** The row of the list under root that shows the text (null if none). */
    private static View row(View root, String text) {
        View v = find(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Lays root out and returns its shown text view with that text (null if none). */
    static TextView find(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
        return search(root, text);
    }

    private static TextView search(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    private static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Checks the open confirmation's text and taps its positive button. */
    private static void confirm(String content) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(content, dialog.getContentView().getText().toString());
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }
}
