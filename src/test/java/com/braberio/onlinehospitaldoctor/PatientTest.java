/*
 * Robolectric scenario tests for the doctor app's patient screens: the patient list, the add, edit
 * and delete form, the patient detail and QR code, scanning and binding, archive records, medical
 * history and vital signs. Each test logs in a doctor through the base class and walks screens by
 * clicking views, catching the activity that each click starts, and waiting on the screens to
 * reload. Results from finished screens are handed back with giveResult, and finished lists are
 * resumed with back. The expected counts, names and values are the server's seeded data, so each
 * test depends on what earlier steps in the same test added or removed.
 */
package com.braberio.onlinehospitaldoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braberio.onlinehospitaldoctor.request.httpUtils.AESUtil;
import com.braberio.onlinehospitaldoctor.ui.activity.MainActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.ScanCodeActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.AddPatientActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.MyPatientActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.PatientDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.QRCodeActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.archives.AddImageDataActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.archives.AddInspectReportActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.archives.AddMedicalRecordActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.archives.AddTestReportActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.archives.HistoryActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.archives.RecordListActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.archives.SignDetectionActivity;
import com.braberio.onlinehospitaldoctor.widget.PhotoPicker.PhotoAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mylhyl.zxing.scanner.ScannerView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Unchecked casts are needed because the table rows hold Class objects as plain Object, which the
 * tests cast back to Class<? extends Activity>.
 */
@SuppressWarnings("unchecked")
public class PatientTest extends AppTestBase {

    @Test
    public void addViewEditShowQrAndDeleteAPatient() {
        // The patient list controller is kept, not only its activity, so back(listCtl) can bring
        // the list to the front again and trigger a reload after each child screen.
        MainActivity main = login(DOCTOR, MainActivity.class);
        click(main, R.id.lay_patient);
        ActivityController<MyPatientActivity> listCtl = nextCtl(main, MyPatientActivity.class);
        MyPatientActivity list = listCtl.get();
        RecyclerView rv = list.findViewById(R.id.rv);
        // The server seeds three patients, so every later count is measured against 3.
        waitUntil("patients", () -> rv.getAdapter().getItemCount() == 3);
        assertTrue(rowText(rv, 0, R.id.tv_name).matches("张三  男  \\d+岁"));

        click(list, R.id.tv_add);
        AddPatientActivity add = next(list, AddPatientActivity.class);
        type(add.findViewById(R.id.et_name), "孙七");
        click(add, R.id.tv_about1);
        type(add.findViewById(R.id.et_phone), "13900000015");
        click(add, R.id.che_gril);
        type(add.findViewById(R.id.et_weight), "55");
        click(add, R.id.lay_data);
        // The dialog fragment is found by the tag the form shows it under; if it is not shown, dpd
        // is null and the next line fails.
        DatePickerDialog dpd = (DatePickerDialog) add.getFragmentManager().findFragmentByTag("Datepickerdialog1");
        // The picker's month is zero-based while the form prints it one-based, so (1988, 4, 6)
        // becomes "1988-5-6" on the next check.
        dpd.onDayOfMonthSelected(1988, 4, 6);
        click(dpd.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
        assertEquals("1988-5-6", text(add, R.id.tv_age));
        type(add.findViewById(R.id.et_id), "340102198805060022");
        click(add, R.id.che_have);
        type(add.findViewById(R.id.et_allergy_content), "花粉过敏");
        click(add, R.id.tv_liver_yes);
        click(add, R.id.tv_kidney_yes);
        click(add, R.id.tv_birth_ready);
        click(add, R.id.tv_complete);
        waitUntil("add to finish", add::isFinishing);
        back(listCtl);
        // The new patient is appended, so it is row 3 of four rows, counting from 0.
        waitUntil("new patient listed", () -> rv.getAdapter().getItemCount() == 4);
        assertEquals("13900000015", rowText(rv, 3, R.id.tv_phone));

        clickRow(rv, 3);
        PatientDetailActivity detail = next(list, PatientDetailActivity.class);
        waitUntil("detail", () -> "孙七".equals(text(detail, R.id.tv_name)));
        // The edit button reads "修改" for one of the doctor's own patients and "绑定" for a scanned
        // stranger, as the scan test shows.
        assertEquals("修改", text(detail, R.id.tv_edit));
        assertEquals("花粉过敏", text(detail, R.id.tv_allergy_content));

        click(detail, R.id.tv_edit);
        AddPatientActivity edit = next(detail, AddPatientActivity.class);
        waitUntil("edit form", () -> "孙七".equals(text(edit, R.id.et_name)));
        type(edit.findViewById(R.id.et_name), "孙七七");
        click(edit, R.id.tv_complete);
        waitUntil("edit to finish", edit::isFinishing);
        // Robolectric does not route the edit form's result by itself, so it is handed to the
        // detail screen explicitly before the detail reloads.
        giveResult(detail, edit);
        waitUntil("detail reloaded", () -> "孙七七".equals(text(detail, R.id.tv_name)));

        click(detail, R.id.lay_er);
        QRCodeActivity qr = next(detail, QRCodeActivity.class);
        assertEquals("孙七七", text(qr, R.id.tv_name));
        assertTrue(qr.getIntent().getStringExtra("code_url").matches("http.*/qr/\\d+\\.png"));

        // Deletion is reached through the edit form. Once the delete result is given back, the
        // detail screen finishes too, and the list drops back to three.
        click(detail, R.id.tv_edit);
        AddPatientActivity del = next(detail, AddPatientActivity.class);
        click(del, R.id.btn_delete);
        positive();
        waitUntil("delete to finish", del::isFinishing);
        giveResult(detail, del);
        assertTrue(detail.isFinishing());
        back(listCtl);
        waitUntil("patient gone", () -> rv.getAdapter().getItemCount() == 3);
    }

    @Test
    public void scanAPatientsQrAndBindThePatient() throws Exception {
        MainActivity main = login(DOCTOR, MainActivity.class);
        click(main, R.id.lay_right);
        ScanCodeActivity scan = next(main, ScanCodeActivity.class);
        // A QR picture is chosen from the gallery instead of from the camera. The scan screen
        // decodes it, opens the patient's detail and finishes itself.
        pick(scan, scan.findViewById(R.id.scanner_pick_photo), download("/qr/14.png"));
        PatientDetailActivity detail = next(scan, PatientDetailActivity.class);
        assertTrue(scan.isFinishing());
        waitUntil("patient", () -> "赵六".equals(text(detail, R.id.tv_name)));
        assertEquals("绑定", text(detail, R.id.tv_edit));
        click(detail, R.id.tv_edit);
        // Binding confirms with a toast and closes the detail, and the bound patient then appears
        // as the fourth list row.
        waitForToast("绑定成功");
        assertTrue(detail.isFinishing());
        click(main, R.id.lay_patient);
        RecyclerView rv = next(main, MyPatientActivity.class).findViewById(R.id.rv);
        waitUntil("bound patient listed", () -> rv.getAdapter().getItemCount() == 4);
        assertTrue(rowText(rv, 3, R.id.tv_name).startsWith("赵六"));

        click(main, R.id.lay_right);
        ScanCodeActivity mine = next(main, ScanCodeActivity.class);
        // Scanning an already-bound patient's code still opens the detail, but binding is refused
        // with a toast and the screen stays open.
        pick(mine, mine.findViewById(R.id.scanner_pick_photo), download("/qr/11.png"));
        PatientDetailActivity known = next(mine, PatientDetailActivity.class);
        waitUntil("patient", () -> "张三".equals(text(known, R.id.tv_name)));
        click(known, R.id.tv_edit);
        waitForToast("该患者已是您的患者");
        assertFalse(known.isFinishing());

        click(main, R.id.lay_right);
        ScanCodeActivity again = next(main, ScanCodeActivity.class);
        // A picture without any code makes the scan screen toast and finish, with no detail
        // opened.
        pick(again, again.findViewById(R.id.scanner_pick_photo), download("/static/blank.png"));
        assertEquals("未发现二维码", toast());
        assertTrue(again.isFinishing());

        // a code that is not a patient's card is refused and scanning goes on
        click(main, R.id.lay_right);
        ScanCodeActivity other = next(main, ScanCodeActivity.class);
        ScannerView scanner = other.findViewById(R.id.scanner_view);
        // The queue of started activities is cleared so that the later null check only sees what
        // the two fake results below start.
        shadowOf(other).clearNextStartedActivities();
        scanner.deliverResult(new Result("不是患者的二维码", null, null, BarcodeFormat.QR_CODE));
        assertEquals("无效的二维码", toast());
        // A payload that is encrypted but carries only a doc_id is also refused: nothing is
        // started and the scanner stays open.
        scanner.deliverResult(new Result(AESUtil.encrypt("{\"doc_id\":\"1\"}"), null, null, BarcodeFormat.QR_CODE));
        assertNull(shadowOf(other).getNextStartedActivity());
        assertFalse(other.isFinishing());
    }

    /** Archive kinds as the patient's archive menu lists them: menu item, add screen, name fields. */
    private static final Object[][] ARCHIVES = {
            {1, AddMedicalRecordActivity.class, new int[]{}, "合肥市第一人民医院"},
            {2, AddTestReportActivity.class, new int[]{R.id.et_name}, "安徽省立医院"},
            {3, AddInspectReportActivity.class, new int[]{R.id.et_name}, "合肥市第一人民医院"},
            {4, AddImageDataActivity.class, new int[]{R.id.et_name, R.id.et_part}, "安徽省立医院"}};

    /**
     * Runs a full add, edit and delete cycle for each archive kind on the first seeded patient,
     * who has exactly one record of each kind.
     */
    @Test
    public void keepEachKindOfArchiveOfAPatient() throws Exception {
        PatientDetailActivity detail = patient(0, "张三").get();
        for (Object[] kind : ARCHIVES) {
            int item = (Integer) kind[0];
            Class<? extends Activity> screen = (Class<? extends Activity>) kind[1];
            // Archive kinds are menu items 1 to 4 on the detail toolbar, matching the first column
            // of ARCHIVES.
            shadowOf(detail).clickMenuItem(item);
            ActivityController<RecordListActivity> listCtl = nextCtl(detail, RecordListActivity.class);
            RecordListActivity list = listCtl.get();
            RecyclerView rv = list.findViewById(R.id.rv);
            waitUntil("archive list " + item, () -> rv.getAdapter().getItemCount() == 1);
            assertEquals(kind[3], rowText(rv, 0, R.id.tv_hospital));

            click(list, R.id.tv_add);
            Activity add = next(list, screen);
            if (item == 1) {
                // Only the medical record form shows the patient header. The age is whole years
                // from the seeded birth date of 1980-03-05 up to today, so it stays right as the
                // date moves.
                assertEquals("张三 男 " + java.time.Period.between(java.time.LocalDate.of(1980, 3, 5), java.time.LocalDate.now()).getYears(),
                        text(add, R.id.tv_username) + " " + text(add, R.id.tv_sex) + " " + text(add, R.id.tv_age));
            }
            // The first row of the photo strip opens the picker. Two local pictures are chosen,
            // and assertSaved later expects exactly two.
            pick(add, clickable(row(add.findViewById(R.id.rv_photo), 0)), download("/static/a.png"), download("/static/b.png"));
            pickDateTime(add, 2024, 4, 6);
            // The date picked as (2024, 4, 6) shows as 2024-5-6 followed by the time from the time
            // picker.
            assertTrue(text(add, R.id.tv_date).startsWith("2024-5-6 "));
            for (int id : (int[]) kind[2]) {
                type(add.findViewById(id), "复查");
            }
            type(add.findViewById(R.id.et_hospital), "社区医院");
            // The medical record and test report forms lack some of these fields, which is why
            // only the boxes a form has are typed in.
            if (add.findViewById(R.id.et_department) != null) {
                type(add.findViewById(R.id.et_department), "内科");
            }
            type(add.findViewById(R.id.et_result), "好转");
            click(add, R.id.tv_save);
            waitUntil("added " + item, add::isFinishing);
            back(listCtl);
            waitUntil("listed " + item, () -> rv.getAdapter().getItemCount() == 2);
            // A new record is listed first, ahead of the seeded one, with its year shown
            // separately.
            assertEquals("社区医院", rowText(rv, 0, R.id.tv_hospital));
            assertEquals("2024年", rowText(rv, 0, R.id.tv_year));

            clickRow(rv, 0);
            Activity edit = next(list, screen);
            waitUntil("opened " + item, () -> "社区医院".equals(text(edit, R.id.et_hospital)));
            assertEquals("好转", text(edit, R.id.et_result));
            // Reopened records show the pictures as server URLs, which proves they were uploaded
            // and not kept as local paths.
            assertSaved(photos(edit));
            type(edit.findViewById(R.id.et_hospital), "市立医院");
            click(edit, R.id.tv_save);
            waitUntil("edited " + item, edit::isFinishing);
            assertEquals("修改成功", toast());
            back(listCtl);
            waitUntil("edit listed " + item, () -> "市立医院".equals(rowText(rv, 0, R.id.tv_hospital)));

            clickRow(rv, 0);
            Activity del = next(list, screen);
            assertSaved(photos(del));
            click(del, R.id.btn_delete);
            positive();
            waitUntil("deleted " + item, del::isFinishing);
            assertEquals("删除成功", toast());
            back(listCtl);
            waitUntil("gone " + item, () -> rv.getAdapter().getItemCount() == 1);
            // The list is shut down before the next kind, so the next menu click starts from the
            // detail screen alone.
            listCtl.pause().stop().destroy();
        }
    }

    @Test
    public void editTheDiseaseAllergyAndFamilyHistoryOfAPatient() {
        ActivityController<PatientDetailActivity> ctl = patient(0, "张三");
        PatientDetailActivity detail = ctl.get();
        // The allergy row is hidden while the seeded allergy text is empty.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_allergy).getVisibility());
        String[] before = {"高血压5年", "", "父亲高血压"};
        String[] texts = {"慢性咽炎", "青霉素、头孢过敏", "母亲糖尿病"};
        for (int type = 3; type >= 1; type--) {
            // Menu items 6, 7 and 8 are past illness, allergy and family history: type + 5 maps
            // 1..3 onto them, and texts and before are indexed by type - 1.
            shadowOf(detail).clickMenuItem(type + 5);
            HistoryActivity history = next(detail, HistoryActivity.class);
            assertEquals(before[type - 1], text(history, R.id.et_content));
            type(history.findViewById(R.id.et_content), texts[type - 1]);
            click(history, R.id.lay_save);
            waitUntil("saved", history::isFinishing);
            assertEquals("保存成功", toast());
            // Resuming the detail makes it reload, so after the loop it shows all three saved
            // texts.
            back(ctl);
        }
        waitUntil("detail reloaded", () -> "慢性咽炎".equals(text(detail, R.id.tv_past_content)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_allergy).getVisibility());
        assertEquals("青霉素、头孢过敏", text(detail, R.id.tv_allergy_content));
        // Item 8 is family history; reopening it shows the saved text loaded back from the server.
        shadowOf(detail).clickMenuItem(8);
        assertEquals("母亲糖尿病", text(next(detail, HistoryActivity.class), R.id.et_content));
    }

    @Test
    public void viewTheVitalSignsOfAPatient() {
        PatientDetailActivity detail = patient(0, "张三").get();
        // The vital signs entry is toolbar item 9, checked by its title before it is clicked.
        assertEquals("体征检测", ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(9).getTitle().toString());
        shadowOf(detail).clickMenuItem(9);
        SignDetectionActivity signs = next(detail, SignDetectionActivity.class);
        waitUntil("signs", () -> !text(signs, R.id.tv_weight_new).isEmpty());
        assertEquals("70.2 71.0 70.2", text(signs, R.id.tv_weight_new) + " " + text(signs, R.id.tv_weight_high) + " " + text(signs, R.id.tv_weight_low));
        assertEquals("125/80 145/90 125/80", text(signs, R.id.tv_bp_new) + " " + text(signs, R.id.tv_bp_high) + " " + text(signs, R.id.tv_bp_low));
        assertEquals("5.6 6.8 5.6", text(signs, R.id.tv_glu_new) + " " + text(signs, R.id.tv_glu_high) + " " + text(signs, R.id.tv_glu_low));
        // The four counts come from the seeded readings as the screen classifies them.
        assertEquals("0 2 1 0", text(signs, R.id.tv_low_num) + " " + text(signs, R.id.tv_in_num) + " " + text(signs, R.id.tv_high_num) + " " + text(signs, R.id.tv_up_num));
    }

    @Test
    public void addPatientAndArchiveFormsCheckTheirFieldsInOrder() {
        Bundle extras = new Bundle();
        extras.putInt("type", 1);
        // type 1 opens the form in add mode with no patient to load, so every field starts empty.
        AddPatientActivity add = launch(AddPatientActivity.class, extras);
        Object[] steps = {"请输入姓名", R.id.et_name, "请输入与我关系", R.id.tv_about2, "请输入手机号", R.id.et_phone,
                "请选择性别", R.id.che_boy, "请输入您的体重", R.id.et_weight, "请选择出生年月", R.id.tv_age,
                "请输入身份证号码", R.id.et_id, "请选择是否有过敏史", R.id.che_have, "请输入过敏情况", R.id.che_noting,
                "请选择肝功能是否正常", R.id.tv_liver_no, "请选择肾功能是否正常", R.id.tv_kidney_no, "请选择生育情况"};
        // Twelve checks and eleven fields: the last check is never satisfied, so the form must
        // stay open.
        checks(add, R.id.tv_complete, steps);

        Object[][] forms = {
                {AddMedicalRecordActivity.class, "请选择就诊时间", R.id.tv_date, "请输入医院名称", R.id.et_hospital, "请输入科室名称"},
                {AddTestReportActivity.class, "请选择体检日期", R.id.tv_date, "请输入体检名称", R.id.et_name, "请输入体检机构"},
                {AddInspectReportActivity.class, "请选择检查日期", R.id.tv_date, "请输入检查名称", R.id.et_name,
                        "请输入医院名称", R.id.et_hospital, "请输入科室名称"},
                {AddImageDataActivity.class, "请选择影像日期", R.id.tv_date, "请输入影像名称", R.id.et_name,
                        "请输入影像部位", R.id.et_part, "请输入医院名称", R.id.et_hospital, "请输入科室名称"}};
        // The archive forms need a patient id; the same bundle is reused, so type stays set as
        // well.
        extras.putString("mem_id", "11");
        for (Object[] form : forms) {
            Activity screen = launch((Class<? extends Activity>) form[0], extras);
            // The class in column 0 is dropped, leaving the alternating toast and field steps.
            checks(screen, R.id.tv_save, java.util.Arrays.copyOfRange(form, 1, form.length));
        }
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Taps submit with the form empty, then fills the fields one by one: each tap shows the next check's toast.
     * steps: toast, field to fill (a text box is typed in, a date field picked, anything else tapped), toast...
     */
    private static void checks(Activity form, int submit, Object[] steps) {
        // Steps alternate toast and field, so even indexes are toasts; an odd-length array ends on
        // a toast with nothing after it to fill.
        for (int i = 0; i < steps.length; i += 2) {
            click(form, submit);
            assertEquals(steps[i], toast());
            // After the final toast there is nothing left to fill, so the loop only submits and
            // checks.
            if (i + 1 < steps.length) {
                View field = form.findViewById((Integer) steps[i + 1]);
                if (field instanceof android.widget.EditText) {
                    // Any text passes the non-empty checks, so a single "1" is enough.
                    type(field, "1");
                } else if ((Integer) steps[i + 1] == R.id.tv_age) {
                    click(form, R.id.lay_data);
                    DatePickerDialog dpd = (DatePickerDialog) form.getFragmentManager().findFragmentByTag("Datepickerdialog1");
                    // The birth date is confirmed with the picker's default date, since any date
                    // satisfies the check.
                    click(dpd.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
                } else if ((Integer) steps[i + 1] == R.id.tv_date) {
                    pickDateTime(form, 2024, 0, 1);
                } else {
                    // Choice fields are tapped. Tapping a "no" choice, such as che_noting after
                    // che_have, also satisfies the check that follows it.
                    click(field);
                }
            }
        }
        // Every submit hit a failing check, so the form never closed.
        assertFalse(form.isFinishing());
    }

    /** One of my patients (张三 is seeded with one archive of each kind), opened from the home screen. */
    static ActivityController<PatientDetailActivity> patient(int row, String name) {
        // Opens the detail of the list row at index row and waits until it shows the expected
        // name. The controller is returned so callers can resume the detail later.
        MainActivity main = login(DOCTOR, MainActivity.class);
        click(main, R.id.lay_patient);
        MyPatientActivity list = next(main, MyPatientActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        // Waits for more rows than row, so clickRow finds a laid-out view at that index.
        waitUntil("patients", () -> rv.getAdapter().getItemCount() > row);
        clickRow(rv, row);
        ActivityController<PatientDetailActivity> ctl = nextCtl(list, PatientDetailActivity.class);
        waitUntil("detail", () -> name.equals(text(ctl.get(), R.id.tv_name)));
        return ctl;
    }

    /** Picks a date, then confirms the time picker that follows. */
    private static void pickDateTime(Activity screen, int year, int month, int day) {
        click(screen, R.id.lay_data);
        DatePickerDialog dpd = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("Datepickerdialog1");
        // Month is zero-based here as in the form tests, and the date dialog is followed by a time
        // picker that must also be confirmed.
        dpd.onDayOfMonthSelected(year, month, day);
        click(dpd.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
        TimePickerDialog tpd = (TimePickerDialog) screen.getFragmentManager().findFragmentByTag("Timepickerdialog1");
        click(tpd.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
    }

    /** A picture served by the replacement server, saved as a local file. */
    private String download(String path) throws Exception {
        // Each call makes a fresh temp file, so several pictures can be downloaded without
        // overwriting each other.
        java.io.File f = java.io.File.createTempFile("pic", ".png");
        // The server root is taken from its upload URL by cutting from "/upload" to the end and
        // putting path in its place, so the picture comes from the same host as the API.
        try (java.io.InputStream in = new java.net.URL(server.upImageUrl().replaceAll("/upload.*", path)).openStream()) {
            java.nio.file.Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return f.getPath();
    }

    /** The user picks the pictures in the photo picker that a tap on the view opened. */
    private static void pick(Activity screen, View opener, String... paths) {
        click(opener);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The click must have started the photo picker for a result; any other screen fails here.
        assertEquals(me.iwf.photopicker.PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>(java.util.Arrays.asList(paths));
        // The chosen paths are returned under the extra the picker uses, as if the user had
        // confirmed them.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // Runs pending main-looper work so the screen handles the result before the caller checks
        // it.
        idle();
    }

    /** The pictures a record's form shows once it has loaded them. */
    private static List<String> photos(Activity form) {
        PhotoAdapter adapter = (PhotoAdapter) ((RecyclerView) form.findViewById(R.id.rv_photo)).getAdapter();
        // Returns the adapter's own list once it has at least one entry, after the record's
        // pictures arrive.
        waitUntil("pictures", () -> !adapter.photoPaths.isEmpty());
        return adapter.photoPaths;
    }

    /** The two pictures picked for a record, kept by the server (served from its upload address). */
    private void assertSaved(List<String> photos) {
        assertEquals(2, photos.size());
        for (String url : photos) {
            // Uploaded pictures are served from the server root plus "/files/", derived the same
            // way as in download.
            assertTrue(url, url.startsWith(server.upImageUrl().replaceAll("/upload.*", "/files/")));
        }
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    static void giveResult(Activity caller, Activity finished) {
        Intent started = finished.getIntent();
        // The finished screen's own intent is used as the request, with the result code and data
        // it set before finishing.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /**
     * Confirms the most recent dialog, which must be a MaterialDialog, such as the delete
     * confirmation.
     */
    static void positive() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /**
     * Without a measure and layout pass the RecyclerView makes no row views. A tall exact height
     * lets every seeded row be laid out, so findViewByPosition does not return null.
     */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Fails with a NullPointerException if the row or the view with that id is missing.
     */
    static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    static void clickRow(RecyclerView rv, int position) {
        click(clickable(row(rv, position)));
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * view with a click listener, or null if none has one.
     */
    static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }
}
