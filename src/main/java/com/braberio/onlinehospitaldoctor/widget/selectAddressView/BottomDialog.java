/*
 * Builds the whole layout in code: a title, a row of three tabs, and one ListView whose single
 * ArrayAdapter is refilled at each step. The level field records the step on show, and onPick
 * reads each tapped row against that step's list. onPick stores the choice, loads the next level's
 * children through Tools and calls showLevel, which refills the adapter and colours the current
 * tab. The province and city choices are kept in fields so that a district pick can report all
 * three together.
 */
package com.braberio.onlinehospitaldoctor.widget.selectAddressView;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.ui.bean.PCDModel;
import com.braberio.onlinehospitaldoctor.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Region picker at the bottom of the screen: one list steps province, then city, then district
 * (data from Tools, asset region.json). The three tabs above show the choices so far; tapping one
 * goes back to that step. Picking a district calls the listener; the caller dismisses the dialog.
 */
public class BottomDialog extends Dialog {

    /**
     * The step numbers double as indexes into tabs, so tab labels and showLevel's colouring line
     * up with the level.
     */
    private static final int PROVINCE = 0;
    private static final int CITY = 1;
    private static final int DISTRICT = 2;

    private OnAddressSelectedListener onAddressSelectedListener;
    private final List<PCDModel> provinces;
    /**
     * Both lists start empty and are replaced on each province or city pick; showLevel reads only
     * the list of the level being shown.
     */
    private List<PCDModel.ChildrenBeanX> cities = new ArrayList<>();
    private List<PCDModel.ChildrenBeanX.ChildrenBean> districts = new ArrayList<>();
    private PCDModel province;
    private PCDModel.ChildrenBeanX city;

    private final TextView[] tabs = new TextView[3];
    private final ArrayAdapter<String> adapter;
    /**
     * The step shown now; onPick interprets list positions according to it.
     */
    private int level;

    public BottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Provinces are loaded once at construction; cities and districts are fetched on each
        // pick.
        provinces = Tools.getAllProvince(context);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < tabs.length; i++) {
            final int tabLevel = i;
            tabs[i] = new TextView(context);
            tabs[i].setGravity(Gravity.CENTER_VERTICAL);
            tabs[i].setPadding(dp(12), 0, dp(12), 0);
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only earlier steps are reachable. For example, at DISTRICT (2), tapping the
                    // province tab (0) returns to the province list, while tapping the current tab
                    // or a later one does nothing.
                    if (tabLevel < level) {
                        showLevel(tabLevel);
                    }
                }
            });
            tabRow.addView(tabs[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(40)));
        }
        root.addView(tabRow);

        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(position);
            }
        });
        // A height of 0 with weight 1 gives the list all the space below the title and tabs.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.white);
        window.setGravity(Gravity.BOTTOM);
        // The dialog spans the full width and half the screen height, anchored to the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, Tools.getScreenHeight(context) / 2);

        // Only the first tab gets a prompt at start; the other two stay empty until their step is
        // reached.
        tabs[PROVINCE].setText("请选择");
        showLevel(PROVINCE);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener) {
        this.onAddressSelectedListener = onAddressSelectedListener;
    }

    private void onPick(int position) {
        if (level == PROVINCE) {
            province = provinces.get(position);
            cities = Tools.getCityById(getContext(), province.getValue());
            tabs[PROVINCE].setText(province.getText());
            tabs[CITY].setText("请选择");
            // Clearing the district tab matters when a province is picked again after going back,
            // so an old district name is not left showing.
            tabs[DISTRICT].setText("");
            showLevel(CITY);
        } else if (level == CITY) {
            city = cities.get(position);
            districts = Tools.getDistrictById(getContext(), city.getValue());
            tabs[CITY].setText(city.getText());
            tabs[DISTRICT].setText("请选择");
            showLevel(DISTRICT);
        } else {
            // A district pick leaves the level at DISTRICT, so a second tap reports again with the
            // newly chosen district.
            PCDModel.ChildrenBeanX.ChildrenBean county = districts.get(position);
            tabs[DISTRICT].setText(county.getText());
            // The listener must be set before a district can be picked, since it is called without
            // a check.
            onAddressSelectedListener.onAddressSelected(province, city, county);
        }
    }

    /** Lists the names of one step and marks its tab. */
    private void showLevel(int newLevel) {
        level = newLevel;
        List<String> names = new ArrayList<>();
        if (level == PROVINCE) {
            for (PCDModel p : provinces) {
                names.add(p.getText());
            }
        } else if (level == CITY) {
            for (PCDModel.ChildrenBeanX c : cities) {
                names.add(c.getText());
            }
        } else {
            for (PCDModel.ChildrenBeanX.ChildrenBean d : districts) {
                names.add(d.getText());
            }
        }
        // ArrayAdapter notifies the ListView on clear and addAll, so no separate refresh call is
        // needed.
        adapter.clear();
        adapter.addAll(names);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(getContext(), i == level ? R.color.colorPrimary : R.color.gray_3));
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
