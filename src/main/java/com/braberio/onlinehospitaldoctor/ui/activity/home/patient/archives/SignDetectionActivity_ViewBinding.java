/*
 * Connects `SignDetectionActivity`'s annotated fields to the views in its window. The constructor
 * looks up every view by id under a root view, checks its type and assigns it to the matching
 * field on the activity. `unbind` reverses this by nulling every field and dropping the activity
 * reference. A second `unbind` call is rejected. The binding must be made after the layout is set,
 * because each lookup is required to find its view.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.patient.archives;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.widget.scaleText.ScaleTextView;

public class SignDetectionActivity_ViewBinding implements Unbinder {
  /**
   * Held until `unbind`, which sets it to null to mark the binding as cleared.
   */
  private SignDetectionActivity target;

  @UiThread
  public SignDetectionActivity_ViewBinding(SignDetectionActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignDetectionActivity_ViewBinding(SignDetectionActivity target, View source) {
    this.target = target;

    // `findRequiredViewAsType` fails with an error naming the quoted field when the id is missing
    // or the view has another class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvWeightNew = Utils.findRequiredViewAsType(source, R.id.tv_weight_new, "field 'tvWeightNew'", ScaleTextView.class);
    target.tvWeightHigh = Utils.findRequiredViewAsType(source, R.id.tv_weight_high, "field 'tvWeightHigh'", ScaleTextView.class);
    target.tvWeightLow = Utils.findRequiredViewAsType(source, R.id.tv_weight_low, "field 'tvWeightLow'", ScaleTextView.class);
    target.cardViewWeight = Utils.findRequiredViewAsType(source, R.id.cardView_weight, "field 'cardViewWeight'", CardView.class);
    target.tvBpNew = Utils.findRequiredViewAsType(source, R.id.tv_bp_new, "field 'tvBpNew'", ScaleTextView.class);
    target.tvBpHigh = Utils.findRequiredViewAsType(source, R.id.tv_bp_high, "field 'tvBpHigh'", ScaleTextView.class);
    target.tvBpLow = Utils.findRequiredViewAsType(source, R.id.tv_bp_low, "field 'tvBpLow'", ScaleTextView.class);
    target.cardViewBp = Utils.findRequiredViewAsType(source, R.id.cardView_bp, "field 'cardViewBp'", CardView.class);
    target.tvGluNew = Utils.findRequiredViewAsType(source, R.id.tv_glu_new, "field 'tvGluNew'", ScaleTextView.class);
    target.tvGluHigh = Utils.findRequiredViewAsType(source, R.id.tv_glu_high, "field 'tvGluHigh'", ScaleTextView.class);
    target.tvGluLow = Utils.findRequiredViewAsType(source, R.id.tv_glu_low, "field 'tvGluLow'", ScaleTextView.class);
    target.cardViewGlu = Utils.findRequiredViewAsType(source, R.id.cardView_glu, "field 'cardViewGlu'", CardView.class);
    target.tvLowNum = Utils.findRequiredViewAsType(source, R.id.tv_low_num, "field 'tvLowNum'", ScaleTextView.class);
    target.tvInNum = Utils.findRequiredViewAsType(source, R.id.tv_in_num, "field 'tvInNum'", ScaleTextView.class);
    target.tvHighNum = Utils.findRequiredViewAsType(source, R.id.tv_high_num, "field 'tvHighNum'", ScaleTextView.class);
    target.tvUpNum = Utils.findRequiredViewAsType(source, R.id.tv_up_num, "field 'tvUpNum'", ScaleTextView.class);
    target.cardViewTemperature = Utils.findRequiredViewAsType(source, R.id.cardView_temperature, "field 'cardViewTemperature'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target before clearing it, so the fields can still be nulled after `this.target`
    // is reset.
    SignDetectionActivity target = this.target;
    // A null target means `unbind` already ran, so calling it twice throws
    // `IllegalStateException`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's hold on its views, and none of them may be used
    // after this point.
    target.toolbar = null;
    target.tvWeightNew = null;
    target.tvWeightHigh = null;
    target.tvWeightLow = null;
    target.cardViewWeight = null;
    target.tvBpNew = null;
    target.tvBpHigh = null;
    target.tvBpLow = null;
    target.cardViewBp = null;
    target.tvGluNew = null;
    target.tvGluHigh = null;
    target.tvGluLow = null;
    target.cardViewGlu = null;
    target.tvLowNum = null;
    target.tvInNum = null;
    target.tvHighNum = null;
    target.tvUpNum = null;
    target.cardViewTemperature = null;
  }
}
