package com.braberio.onlinehospitaldoctor;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.braberio.onlinehospitaldoctor.popup.DrugDetailPopup;
import com.braberio.onlinehospitaldoctor.ui.activity.MainActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.WebActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.drug.DrugHistoryActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.drug.DrugSearchActivity;
import com.braberio.onlinehospitaldoctor.ui.fragment.PharmacyFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static com.braberio.onlinehospitaldoctor.PatientTest.back;
import static com.braberio.onlinehospitaldoctor.PatientTest.clickRow;
import static com.braberio.onlinehospitaldoctor.PatientTest.nextCtl;
import static com.braberio.onlinehospitaldoctor.PatientTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PrescriptionTest extends AppTestBase {

    @Test
    public void browseTheDrugCatalogue() throws Exception {
        MainActivity main = login(DOCTOR, MainActivity.class);
        View pharmacy = pharmacy(main).getView();
        RecyclerView categories = pharmacy.findViewById(R.id.rv_category);
        RecyclerView drugs = pharmacy.findViewById(R.id.rv_content);
        waitUntil("first category's drugs", () -> drugs.getAdapter().getItemCount() == 2);
        assertEquals(5, categories.getAdapter().getItemCount());
        assertEquals("感冒发热", ((TextView) pharmacy.findViewById(R.id.text)).getText().toString());
        assertEquals("康宁 布洛芬缓释胶囊", rowText(drugs, 0, R.id.tv_name));

        clickRow(categories, 1);
        waitUntil("second category's drugs", () -> "安泰 苯磺酸氨氯地平片".equals(rowText(drugs, 0, R.id.tv_name)));
        assertEquals("￥37.50", rowText(drugs, 0, R.id.tv_price));
        clickRow(categories, 4);
        View loading = pharmacy.findViewById(R.id.loading);
        waitUntil("empty category", () -> "暂无此类药品".equals(shown(loading)));

        clickRow(categories, 1);
        waitUntil("drugs again", () -> drugs.getVisibility() == View.VISIBLE && drugs.getAdapter().getItemCount() == 2);
        clickRow(drugs, 1);
        DrugDetailPopup popup = (DrugDetailPopup) field(pharmacy(main), "popupDetail");
        View content = popup.getContentView();
        waitUntil("drug detail", () -> "国药准字H00000064".equals(((TextView) content.findViewById(R.id.tv_number)).getText().toString()));
        assertEquals("安泰 盐酸二甲双胍片", ((TextView) content.findViewById(R.id.tv_name)).getText().toString());
        click(content.findViewById(R.id.tv_detail));
        WebActivity web = next(main, WebActivity.class);
        assertEquals(5, web.getIntent().getIntExtra("type", 0));
        assertTrue(web.getIntent().getStringExtra("url").endsWith("/m64.html"));
    }

    @Test
    public void searchDrugsAndKeepTheSearchHistory() {
        MainActivity main = login(DOCTOR, MainActivity.class);
        click(pharmacy(main).getView().findViewById(R.id.tv_search));
        ActivityController<DrugHistoryActivity> historyCtl = nextCtl(main, DrugHistoryActivity.class);
        DrugHistoryActivity history = historyCtl.get();
        assertEquals(View.GONE, history.findViewById(R.id.lay_remove).getVisibility());
        search(history.findViewById(R.id.et_search), "二甲双胍");
        DrugSearchActivity search = next(history, DrugSearchActivity.class);
        RecyclerView drugs = search.findViewById(R.id.rv_content);
        waitUntil("found", () -> drugs.getAdapter().getItemCount() == 1);
        assertEquals("安泰 盐酸二甲双胍片", rowText(drugs, 0, R.id.tv_name));
        search(search.findViewById(R.id.et_search), "康宁");
        waitUntil("found again", () -> drugs.getAdapter().getItemCount() == 2);

        search.finish();
        back(historyCtl);
        RecyclerView terms = history.findViewById(R.id.rv);
        assertEquals(2, terms.getAdapter().getItemCount());
        assertEquals("二甲双胍", rowText(terms, 0, R.id.tv_text));
        assertEquals("康宁", rowText(terms, 1, R.id.tv_text));
        clickRow(terms, 1);
        DrugSearchActivity again = next(history, DrugSearchActivity.class);
        assertEquals("康宁", ((EditText) again.findViewById(R.id.et_search)).getText().toString());

        click(history, R.id.lay_remove);
        assertEquals(0, terms.getAdapter().getItemCount());
        back(historyCtl);
        assertEquals(0, terms.getAdapter().getItemCount());
        assertEquals(View.GONE, history.findViewById(R.id.lay_remove).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** The Pharmacy tab of the main screen. */
    private static PharmacyFragment pharmacy(MainActivity main) {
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
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** The text of the page a LoadingLayout shows over its content. */
    private static String shown(View loading) {
        ViewGroup g = (ViewGroup) loading;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof TextView && g.getChildAt(i).getVisibility() == View.VISIBLE) {
                return ((TextView) g.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
