/*
 * Vertical layout built in code: a 44 dp tab row, a 1 px divider line and a frame that, once
 * setDropDownMenu runs, stacks the content view, a half-transparent mask and a white popup holder.
 * Tab i is paired with popup child i. switchMenu shows that one child, shows the holder and mask
 * and colours the tab; closeMenu hides holder and mask and resets the tab colour.
 * currentTabPosition is the shared state read by switchMenu, closeMenu, setTabText and isShowing.
 */
package com.braberio.onlinehospitaldoctor.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberio.onlinehospitaldoctor.R;

import java.util.List;

/**
 * A row of tabs over a content view. Tapping a tab drops its popup view over the content (with a
 * dimming mask that closes it when tapped); tapping the open tab again closes it. setTabText
 * renames the open tab.
 */
public class DropDownMenu extends LinearLayout {

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private final FrameLayout popupMenuViews;
    private final View maskView;
    /** Index of the open tab, -1 when closed. */
    private int currentTabPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // dp converts 44 density-independent pixels, e.g. 132 px at density 3.
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        View line = new View(context);
        line.setBackgroundColor(ContextCompat.getColor(context, R.color.normal_bg_gray));
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(context);
        maskView.setBackgroundColor(0x88000000);
        maskView.setVisibility(GONE);
        // A tap on the dimmed area outside the popup closes the open tab.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });

        popupMenuViews = new FrameLayout(context);
        popupMenuViews.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // Holder and mask start hidden and are attached to the container only in setDropDownMenu.
        popupMenuViews.setVisibility(GONE);
    }

    /**
     * tabTexts and popupViews are matched by index; contentView is shown under the tabs.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Call this once, since after the first call mask and holder already have a parent.
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
        }
        // Add order sets drawing order in the frame: content at the bottom, mask over it and the
        // popup holder on top, so the popup sits above the dimmed content.
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // WRAP_CONTENT keeps the holder at the popup's height at the top of the frame, leaving the
        // mask visible below it.
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addTab(String text, final int position) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_3));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(position);
            }
        });
        // Weight 1 with zero width splits the row equally among all tabs.
        tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private void switchMenu(int position) {
        // Tapping the open tab again closes it instead of reopening it.
        if (currentTabPosition == position) {
            closeMenu();
            return;
        }
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            boolean open = i == position;
            ((TextView) tabMenuView.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    open ? R.color.colorPrimary : R.color.gray_3));
            // Needs a popup child for every tab index. Every other popup is hidden, so moving from
            // one tab to another swaps the shown popup without closing first.
            popupMenuViews.getChildAt(i).setVisibility(open ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTabPosition = position;
    }

    /** Sets the text of the open tab. */
    public void setTabText(String text) {
        // Only the open tab's label changes; after closeMenu this call does nothing.
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    public boolean isShowing() {
        return currentTabPosition != -1;
    }

    public void closeMenu() {
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setTextColor(
                    ContextCompat.getColor(getContext(), R.color.gray_3));
            // Popup children keep their visibility here; the next switchMenu resets them all.
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTabPosition = -1;
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
