// Small stand-in replacement for ActionSheet (com.baoyz.actionsheet): only the members this app calls.
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** A bottom dialog of buttons; createBuilder returns the sheet itself, set up by the chained calls. */
public class ActionSheet extends DialogFragment {
    private FragmentManager fragmentManager;
    private String cancelTitle;
    private String[] otherTitles = new String[0];
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;
    private boolean isCancel = true;

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /**
     * The context argument is unused in this stub; the views are built from getActivity() when the
     * dialog is created.
     */
    public static ActionSheet createBuilder(Context context, FragmentManager fragmentManager) {
        ActionSheet sheet = new ActionSheet();
        sheet.fragmentManager = fragmentManager;
        return sheet;
    }

    public ActionSheet setCancelButtonTitle(String title) {
        cancelTitle = title;
        return this;
    }

    public ActionSheet setOtherButtonTitles(String... titles) {
        otherTitles = titles;
        return this;
    }

    public ActionSheet setCancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public ActionSheet setListener(ActionSheetListener listener) {
        this.listener = listener;
        return this;
    }

    public ActionSheet show() {
        show(fragmentManager, "actionSheet");
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i <= otherTitles.length; i++) {
            final int index = i;
            Button button = new Button(getActivity());
            button.setText(i < otherTitles.length ? otherTitles[i] : cancelTitle);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < otherTitles.length) {
                        isCancel = false;
                        if (listener != null) listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                    dismiss();
                }
            });
            panel.addView(button, new LinearLayout.LayoutParams(-1, -2));
        }
        dialog.setContentView(panel);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) listener.onDismiss(this, isCancel);
    }
}
