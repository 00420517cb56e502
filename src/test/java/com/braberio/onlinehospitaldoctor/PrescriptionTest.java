/*
 * Robolectric tests that drive the doctor app through its pharmacy catalogue, drug search with its
 * stored search history, writing a prescription for a patient, and reading prescriptions back from
 * a patient's records. Most tests log in first. Each waits with waitUntil for lists that load
 * asynchronously, then checks row texts against the data the app is served. The private helpers
 * chain the screens. addDrug moves a tapped drug back through the use-type screen into the
 * prescription, fillMed completes the usage screen, and openPrescription reaches a prescription
 * through the patient's archive menu. State that no view shows, such as the detail popup or the
 * loaded picker lists, is read from private fields by reflection in field().
 */
package com.braberio.onlinehospitaldoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braberio.onlinehospitaldoctor.cache.MySharedPreference;
import com.braberio.onlinehospitaldoctor.popup.DrugDetailPopup;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.ui.activity.MainActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.WebActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.drug.DrugHistoryActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.drug.DrugSearchActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.open.AddMedActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.open.MedicineTypeActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.open.PrescriptionActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.open.PrescriptionOrderActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.RecipeOrderActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.MyPatientActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.PatientDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.archives.RecordListActivity;
import com.braberio.onlinehospitaldoctor.ui.fragment.PharmacyFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.braberio.onlinehospitaldoctor.PatientTest.clickRow;
import static com.braberio.onlinehospitaldoctor.PatientTest.giveResult;
import static com.braberio.onlinehospitaldoctor.PatientTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrescriptionTest extends AppTestBase {

    @Test
    public void browseTheDrugCatalogue() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        View pharmacy = pharmacy(main).getView();
        RecyclerView categories = pharmacy.findViewById(R.id.rv_category);
        RecyclerView drugs = pharmacy.findViewById(R.id.rv_content);
        // The drug list fills after a request, so the test waits until the first category's two
        // drugs are in before checking anything.
        waitUntil("first category's drugs", () -> drugs.getAdapter().getItemCount() == 2);
        assertEquals(5, categories.getAdapter().getItemCount());
        // The header names the selected category, which is still the first one because no category
        // has been tapped yet.
        assertEquals("感冒发热", ((TextView) pharmacy.findViewById(R.id.text)).getText().toString());
        assertEquals("康宁 布洛芬缓释胶囊", rowText(drugs, 0, R.id.tv_name));

        clickRow(categories, 1);
        // This waits on the first row's name, not on the count, because this category also holds
        // two drugs. A count check would pass while the old list is still shown.
        waitUntil("second category's drugs", () -> "安泰 苯磺酸氨氯地平片".equals(rowText(drugs, 0, R.id.tv_name)));
        assertEquals("￥37.50", rowText(drugs, 0, R.id.tv_price));
        clickRow(categories, 4);
        View loading = pharmacy.findViewById(R.id.loading);
        // The fifth category (index 4) has no drugs, so the loading layout shows its "no such
        // drugs" text page; shown() returns the text of its visible TextView.
        waitUntil("empty category", () -> "暂无此类药品".equals(shown(loading)));

        clickRow(categories, 1);
        // Visibility is checked along with the count so the test proves the list itself comes back
        // after the empty page, not only that its adapter refilled.
        waitUntil("drugs again", () -> drugs.getVisibility() == View.VISIBLE && drugs.getAdapter().getItemCount() == 2);
        clickRow(drugs, 1);
        // The popup is not reachable through the fragment's views, so it is read from the
        // fragment's popupDetail field.
        DrugDetailPopup popup = (DrugDetailPopup) field(pharmacy(main), "popupDetail");
        View content = popup.getContentView();
        // The details load after the popup opens. The test waits on the approval number and then
        // checks that the name matches the tapped second row.
        waitUntil("drug detail", () -> "国药准字H00000064".equals(((TextView) content.findViewById(R.id.tv_number)).getText().toString()));
        assertEquals("安泰 盐酸二甲双胍片", ((TextView) content.findViewById(R.id.tv_name)).getText().toString());
        click(content.findViewById(R.id.tv_detail));
        WebActivity web = next(main, WebActivity.class);
        // The default of 0 makes a missing "type" extra fail the assertion instead of passing by
        // chance.
        assertEquals(5, web.getIntent().getIntExtra("type", 0));
        assertTrue(web.getIntent().getStringExtra("url").endsWith("/m64.html"));
    }

    @Test
    public void searchDrugsAndKeepTheSearchHistory() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        click(pharmacy(main).getView().findViewById(R.id.tv_search));
        ActivityController<DrugHistoryActivity> historyCtl = nextCtl(main, DrugHistoryActivity.class);
        DrugHistoryActivity history = historyCtl.get();
        // No term has been searched yet, so the clear-all row is hidden.
        assertEquals(View.GONE, history.findViewById(R.id.lay_remove).getVisibility());
        search(history.findViewById(R.id.et_search), "二甲双胍");
        DrugSearchActivity search = next(history, DrugSearchActivity.class);
        RecyclerView drugs = search.findViewById(R.id.rv_content);
        waitUntil("found", () -> drugs.getAdapter().getItemCount() == 1);
        assertEquals("安泰 盐酸二甲双胍片", rowText(drugs, 0, R.id.tv_name));
        // A search typed on the results screen is also stored, which is why the history later
        // holds two terms.
        search(search.findViewById(R.id.et_search), "康宁");
        waitUntil("found again", () -> drugs.getAdapter().getItemCount() == 2);

        search.finish();
        back(historyCtl);
        // The terms are listed in the order they were searched: the first search sits at row 0 and
        // the later one at row 1.
        RecyclerView terms = history.findViewById(R.id.rv);
        assertEquals(2, terms.getAdapter().getItemCount());
        assertEquals("二甲双胍", rowText(terms, 0, R.id.tv_text));
        assertEquals("康宁", rowText(terms, 1, R.id.tv_text));
        // Tapping a stored term opens a new search screen with that term already in its box.
        clickRow(terms, 1);
        DrugSearchActivity again = next(history, DrugSearchActivity.class);
        assertEquals("康宁", ((EditText) again.findViewById(R.id.et_search)).getText().toString());

        // A single tap on the clear row empties the whole history.
        click(history, R.id.lay_remove);
        assertEquals(0, terms.getAdapter().getItemCount());
        back(historyCtl);
        // The list is still empty and the clear row hidden after returning to the screen, so
        // clearing changes the stored history and not only the list on screen.
        assertEquals(0, terms.getAdapter().getItemCount());
        assertEquals(View.GONE, history.findViewById(R.id.lay_remove).getVisibility());
    }

    @Test
    public void prescribeForAPatient() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        click(main, R.id.lay_prescribe);
        MyPatientActivity patients = next(main, MyPatientActivity.class);
        RecyclerView rv = patients.findViewById(R.id.rv);
        waitUntil("patients", () -> rv.getAdapter().getItemCount() == 3);
        // The first patient in the list is the one the prescription is written for, and the same
        // patient is opened again at the end.
        clickRow(rv, 0);
        PrescriptionActivity prescription = next(patients, PrescriptionActivity.class);
        assertEquals("张三 男", text(prescription, R.id.tv_name) + " " + text(prescription, R.id.tv_sex));

        click(prescription, R.id.tv_add);
        MedicineTypeActivity types = next(prescription, MedicineTypeActivity.class);
        RecyclerView subs = types.findViewById(R.id.rv_content);
        // The use-type screen offers two categories. The first category's two sub-types are waited
        // on because they load by request.
        waitUntil("use types", () -> subs.getAdapter().getItemCount() == 2);
        assertEquals(2, ((RecyclerView) types.findViewById(R.id.rv_category)).getAdapter().getItemCount());
        assertEquals("降压降糖", rowText(subs, 1, R.id.tv_text));
        // Tapping the second sub-type opens the drug search for it, which is where addDrug picks
        // up.
        clickRow(subs, 1);
        addDrug(prescription, types, 0, "安泰 苯磺酸氨氯地平片");
        fillMed(next(prescription, AddMedActivity.class), prescription, "2");

        click(prescription, R.id.tv_add);
        MedicineTypeActivity all = next(prescription, MedicineTypeActivity.class);
        // The search button on the use-type screen opens the search over all drugs, whose first
        // row is the ibuprofen.
        click(all, R.id.tv_search);
        addDrug(prescription, all, 0, "康宁 布洛芬缓释胶囊");
        fillMed(next(prescription, AddMedActivity.class), prescription, "1");
        // Each added drug forms its own group, so two additions give two groups.
        ViewGroup groups = prescription.findViewById(R.id.item);
        assertEquals(2, groups.getChildCount());
        // "2片" combines the dosage "2" that fillMed types with unit entry 0.
        assertEquals("2片", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_dosage)).getText().toString());

        type(prescription.findViewById(R.id.et_diagnosis), "高血压");
        click(prescription, R.id.btn_next);
        PrescriptionOrderActivity order = next(prescription, PrescriptionOrderActivity.class);
        // The total fits the quantities given: 2 × ¥37.50 for the amlodipine (its catalogue price)
        // is ¥75.00, leaving ¥18.50 for the single ibuprofen.
        assertEquals("￥93.50", text(order, R.id.tv_totalfee));
        type(order.findViewById(R.id.et_memo), "低盐饮食");
        click(order, R.id.btn_submit);
        // Submitting goes back to a patient list started with type 2 and FLAG_ACTIVITY_CLEAR_TOP,
        // so the prescription screens above that list are cleared.
        MyPatientActivity back = next(order, MyPatientActivity.class);
        assertEquals(2, back.getIntent().getIntExtra("type", 0));
        assertTrue((back.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        click(main, R.id.lay_patient);
        MyPatientActivity mine = next(main, MyPatientActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv);
        waitUntil("patients", () -> list.getAdapter().getItemCount() == 3);
        clickRow(list, 0);
        PatientDetailActivity detail = next(mine, PatientDetailActivity.class);
        // openPrescription expects exactly one record, and it must carry the diagnosis just
        // entered, so this record is the prescription just submitted.
        RecipeOrderActivity recipe = openPrescription(detail, "高血压");
        assertEquals(2, ((ViewGroup) recipe.findViewById(R.id.item)).getChildCount());
        // Each group holds its own nested item container, which lists that group's drugs.
        ViewGroup drugs = ((ViewGroup) recipe.findViewById(R.id.item)).getChildAt(0).findViewById(R.id.item);
        assertEquals("安泰 苯磺酸氨氯地平片", ((TextView) drugs.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // A fresh prescription shows a countdown text, where the older seeded one in the next test
        // shows the expired text.
        assertTrue(text(recipe, R.id.tv_count_down).startsWith("处方将在"));
    }

    @Test
    public void seeThePrescriptionsOfAPatient() {
        RecipeOrderActivity recipe = openPrescription(PatientTest.patient(1, "李四").get(), "上呼吸道感染");
        // Four fields are joined with spaces so one assertion checks the prescription number, the
        // doctor, and the patient's name and sex together.
        assertEquals("CF202405030001 李明 李四 女", text(recipe, R.id.tv_recipeNo) + " " + text(recipe, R.id.tv_docName)
                + " " + text(recipe, R.id.tv_name) + " " + text(recipe, R.id.tv_sex));
        assertEquals("青霉素过敏", text(recipe, R.id.tv_gm));
        ViewGroup drugs = ((ViewGroup) recipe.findViewById(R.id.item)).getChildAt(0).findViewById(R.id.item);
        assertEquals(2, drugs.getChildCount());
        // The second drug's usage line joins usage, dose, frequency and a note into one string.
        assertEquals("口服，一次1片,一日三次,发热时服用", ((TextView) drugs.getChildAt(1).findViewById(R.id.tv_usage)).getText().toString());
        // This prescription has expired, so the countdown field shows the "prescription has
        // lapsed" text.
        assertEquals("该处方已失效", text(recipe, R.id.tv_count_down));
    }

    @Test
    public void aDrugGoesOnceIntoThePrescriptionAndEachNeedsItsUsage() {
        login(DOCTOR, MainActivity.class);
        // The usage screen is launched with no extras. With no prescription stored, confirming
        // simply finishes it.
        AddMedActivity none = launch(AddMedActivity.class, null);
        click(none, R.id.btn_confirm);
        assertTrue("no prescription stored: nothing to check", none.isFinishing());
        // A prescription with no drugs refuses to go on and shows the "please add drugs" toast.
        click(launch(PrescriptionActivity.class, null), R.id.btn_next);
        assertEquals("请添加药品", toast());
        Bundle extras = new Bundle();
        extras.putInt("type", 2);
        extras.putInt("from", 1);
        // The same extras open the search screen twice. The first tap on row 0 adds the drug and
        // finishes the screen. The second tap finds the drug already in the prescription, so the
        // screen stays open and a toast is shown, which the assertion expresses as i == 0.
        for (int i = 0; i < 2; i++) {
            DrugSearchActivity search = launch(DrugSearchActivity.class, extras);
            RecyclerView drugs = search.findViewById(R.id.rv_content);
            waitUntil("drugs", () -> drugs.getAdapter().getItemCount() > 0);
            clickRow(drugs, 0);
            assertEquals(i == 0, search.isFinishing());
        }
        assertEquals("次药品已在处方中", toast());

        // the history screen opened for a prescription: the tapped drug goes in as a new group
        Bundle forPrescription = new Bundle();
        forPrescription.putInt("type", 2);
        // Only "type" is set here, without "from", which makes the tapped drug go in as a new
        // group rather than being checked against the existing drugs.
        DrugHistoryActivity history = launch(DrugHistoryActivity.class, forPrescription);
        search(history.findViewById(R.id.et_search), "二甲双胍");
        DrugSearchActivity found = next(history, DrugSearchActivity.class);
        RecyclerView drugs = found.findViewById(R.id.rv_content);
        waitUntil("found", () -> drugs.getAdapter().getItemCount() == 1);
        clickRow(drugs, 0);
        assertTrue(found.isFinishing());
        // The draft is stored under "medicineList" in shared preferences. The test checks it only
        // as a string that contains the drug name.
        assertTrue(MySharedPreference.get("medicineList", "", found).contains("二甲双胍"));

        // the unit, usage and frequency lists did not load: their pickers open without entries
        failRequests();
        AddMedActivity offline = launch(AddMedActivity.class, null);
        // The lists fail to load with a timeout toast, and the test waits for that toast before
        // opening the pickers.
        waitForToast(HttpMessage.TIME_OUT);
        View first = ((ViewGroup) offline.findViewById(R.id.item)).getChildAt(0);
        // Each of the three pickers still opens a MaterialDialog, but with an item count of zero.
        for (int picker : new int[]{R.id.tv_unit, R.id.tv_usage, R.id.tv_frequency}) {
            click(first.findViewById(picker));
            assertEquals(0, ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().size());
        }
        server.useForApp();

        AddMedActivity add = launch(AddMedActivity.class, null);
        // Confirming needs the lists, so the test waits until all three have loaded before
        // starting the checks.
        waitUntil("lists", () -> loaded(add));
        View med = ((ViewGroup) add.findViewById(R.id.item)).getChildAt(0);
        int[] fields = {R.id.et_dosage, R.id.tv_unit, R.id.tv_usage, R.id.tv_frequency, R.id.et_days, R.id.et_number};
        String[] checks = {"请输入药品用量", "请选择用量单位", "请选择药品用法", "请选择用药频率", "请输入用药天数", "请输入药品数量"};
        // Each confirm reports the first empty field in this order. After the message is checked,
        // that field is filled so the next confirm reaches the next check. For example, the first
        // click gives the dosage message, and once "1" is typed the second click gives the unit
        // message.
        for (int i = 0; i < fields.length; i++) {
            click(add, R.id.btn_confirm);
            assertEquals(checks[i], toast());
            // Dosage, days and number are typed. Unit, usage and frequency are pickers, which are
            // opened and answered with entry 0.
            if (med.findViewById(fields[i]) instanceof EditText) {
                type(med.findViewById(fields[i]), "1");
            } else {
                click(med.findViewById(fields[i]));
                choose(0);
            }
        }
        // All six fields are filled, so confirm passes every check and the screen finishes.
        click(add, R.id.btn_confirm);
        assertTrue(add.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** On the use-type screen the drug list is open: taps the drug; the draft's new group goes back to the prescription. */
    private static void addDrug(PrescriptionActivity prescription, MedicineTypeActivity types, int row, String name) {
        DrugSearchActivity search = next(types, DrugSearchActivity.class);
        RecyclerView drugs = search.findViewById(R.id.rv_content);
        // The wait is on count > row so that rowText is never called for a row that has not
        // arrived yet.
        waitUntil("drugs", () -> drugs.getAdapter().getItemCount() > row);
        assertEquals(name, rowText(drugs, row, R.id.tv_name));
        clickRow(drugs, row);
        assertTrue(search.isFinishing());
        // The use-type screen finishes only after it receives the search's result. Its isFinishing
        // check therefore follows this call, and only then is its own result handed to the
        // prescription.
        giveResult(types, search);
        assertTrue(types.isFinishing());
        giveResult(prescription, types);
    }

    /** Fills the usage of the group's only drug and confirms it. */
    private static void fillMed(AddMedActivity add, PrescriptionActivity prescription, String number) {
        // Without the three lists the pickers open empty and choose() would find no row, so the
        // test waits until loaded() holds.
        waitUntil("unit, usage and frequency lists", () -> loaded(add));
        View med = ((ViewGroup) add.findViewById(R.id.item)).getChildAt(0);
        type(med.findViewById(R.id.et_dosage), "2");
        click(med.findViewById(R.id.tv_unit));
        choose(0);
        click(med.findViewById(R.id.tv_usage));
        choose(0);
        click(med.findViewById(R.id.tv_frequency));
        // Frequency entry 2 is "three times a day", which the next line confirms.
        choose(2);
        assertEquals("一日三次", ((TextView) med.findViewById(R.id.tv_frequency)).getText().toString());
        type(med.findViewById(R.id.et_days), "3");
        // The number is the quantity of the drug; it is what feeds the order total checked in
        // prescribeForAPatient.
        type(med.findViewById(R.id.et_number), number);
        click(add, R.id.btn_confirm);
        assertTrue(add.isFinishing());
        giveResult(prescription, add);
    }

    /** Whether the usage screen has its unit, usage and frequency lists. */
    private static boolean loaded(AddMedActivity add) {
        // The usage screen counts as loaded only when all three private lists are non-empty; one
        // empty list makes it false.
        return !((List<?>) field(add, "dosageUnitList")).isEmpty() && !((List<?>) field(add, "usageList")).isEmpty()
                && !((List<?>) field(add, "frequencyList")).isEmpty();
    }

    /** Picks an entry of the list dialog on screen. */
    private static void choose(int index) {
        // This reads the most recently created dialog, so it must follow the click that opened the
        // picker.
        clickRow(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), index);
    }

    /** Opens the patient's prescription list from its archive menu, then its first prescription. */
    private static RecipeOrderActivity openPrescription(PatientDetailActivity detail, String diagnosis) {
        // This clicks the options-menu item with id 5, the entry that leads to the record list
        // opened next.
        shadowOf(detail).clickMenuItem(5);
        RecordListActivity list = next(detail, RecordListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        waitUntil("prescriptions", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals(diagnosis, rowText(rv, 0, R.id.tv_result));
        clickRow(rv, 0);
        RecipeOrderActivity recipe = next(list, RecipeOrderActivity.class);
        // The record screen fills its fields after a request, so the test waits until the
        // diagnosis matches before returning it.
        waitUntil("prescription", () -> diagnosis.equals(text(recipe, R.id.tv_diagnosis)));
        return recipe;
    }

    /** The Pharmacy tab of the main screen. */
    private static PharmacyFragment pharmacy(MainActivity main) {
        // The tab is selected first so the fragment is present. The fragments are then searched by
        // type, and a missing one fails the test with an AssertionError.
        click(main, R.id.rb_pharmacy);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PharmacyFragment) {
                return (PharmacyFragment) f;
            }
        }
        throw new AssertionError("no pharmacy tab");
    }

    /** Types a term and presses the keyboard's search key. */
    private static void search(EditText box, String term) {
        type(box, term);
        // This calls the box's editor action with the search action, as pressing the keyboard's
        // search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** The text of the page a LoadingLayout shows over its content. */
    private static String shown(View loading) {
        // The loading view must be a ViewGroup. The first visible TextView child gives the text,
        // and null (no page shown) keeps waitUntil waiting.
        ViewGroup g = (ViewGroup) loading;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof TextView && g.getChildAt(i).getVisibility() == View.VISIBLE) {
                return ((TextView) g.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    /** A screen's field that nothing on screen shows (the popup it opened, lists it loaded). */
    private static Object field(Object o, String name) {
        try {
            // getDeclaredField finds only fields declared on the object's runtime class, not
            // inherited ones. Any reflective failure is rethrown as an AssertionError carrying its
            // cause, so the test fails.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
