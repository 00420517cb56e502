/*
 * Connects PatientDetailActivity's annotated fields and its click handler to views in the inflated
 * layout, and undoes all of it in unbind. The single-argument constructor searches from the
 * window's decor view, and the two-argument one from any given root. Each required lookup throws
 * if the id is missing or the view has the wrong type. tv_edit and lay_er both forward clicks to
 * onViewClicked. unbind nulls every field and detaches both listeners, and it may be called only
 * once.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberio.onlinehospitaldoctor.R;

public class PatientDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind, where null also marks the bindings as already
   * released.
   */
  private PatientDetailActivity target;

  /**
   * The two clickable views are kept only so that unbind can remove their listeners.
   */
  private View view2131689882;

  private View view2131689883;

  @UiThread
  public PatientDetailActivity_ViewBinding(PatientDetailActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientDetailActivity_ViewBinding(final PatientDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // tv_edit is both a field and a click source, so it is looked up once, cast for the field, and
    // kept for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    view2131689882 = view;
    // Butter Knife's debouncing listener drops a click that arrives while an earlier click is
    // still being handled, and only then calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'tvRelation'", TextView.class);
    target.cheBoy = Utils.findRequiredViewAsType(source, R.id.che_boy, "field 'cheBoy'", CheckBox.class);
    target.cheGril = Utils.findRequiredViewAsType(source, R.id.che_gril, "field 'cheGril'", CheckBox.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.cheHave = Utils.findRequiredViewAsType(source, R.id.che_have, "field 'cheHave'", CheckBox.class);
    target.cheNoting = Utils.findRequiredViewAsType(source, R.id.che_noting, "field 'cheNoting'", CheckBox.class);
    target.tvAllergyContent = Utils.findRequiredViewAsType(source, R.id.tv_allergy_content, "field 'tvAllergyContent'", TextView.class);
    target.rlAllergy = Utils.findRequiredViewAsType(source, R.id.rl_allergy, "field 'rlAllergy'", RelativeLayout.class);
    target.tvPastContent = Utils.findRequiredViewAsType(source, R.id.tv_past_content, "field 'tvPastContent'", TextView.class);
    target.tvLiverYes = Utils.findRequiredViewAsType(source, R.id.tv_liver_yes, "field 'tvLiverYes'", TextView.class);
    target.tvLiverNo = Utils.findRequiredViewAsType(source, R.id.tv_liver_no, "field 'tvLiverNo'", TextView.class);
    target.tvKidneyYes = Utils.findRequiredViewAsType(source, R.id.tv_kidney_yes, "field 'tvKidneyYes'", TextView.class);
    target.tvKidneyNo = Utils.findRequiredViewAsType(source, R.id.tv_kidney_no, "field 'tvKidneyNo'", TextView.class);
    target.tvBirthNull = Utils.findRequiredViewAsType(source, R.id.tv_birth_null, "field 'tvBirthNull'", TextView.class);
    target.tvBirthReady = Utils.findRequiredViewAsType(source, R.id.tv_birth_ready, "field 'tvBirthReady'", TextView.class);
    target.tvBirthIng = Utils.findRequiredViewAsType(source, R.id.tv_birth_ing, "field 'tvBirthIng'", TextView.class);
    target.tvLactation = Utils.findRequiredViewAsType(source, R.id.tv_lactation, "field 'tvLactation'", TextView.class);
    // lay_er has no field and is bound only for its click, so the error text names just the
    // method.
    view = Utils.findRequiredView(source, R.id.lay_er, "method 'onViewClicked'");
    view2131689883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientDetailActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvEdit = null;
    target.tvName = null;
    target.tvRelation = null;
    target.cheBoy = null;
    target.cheGril = null;
    target.tvWeight = null;
    target.tvAge = null;
    target.tvId = null;
    target.etPhone = null;
    target.cheHave = null;
    target.cheNoting = null;
    target.tvAllergyContent = null;
    target.rlAllergy = null;
    target.tvPastContent = null;
    target.tvLiverYes = null;
    target.tvLiverNo = null;
    target.tvKidneyYes = null;
    target.tvKidneyNo = null;
    target.tvBirthNull = null;
    target.tvBirthReady = null;
    target.tvBirthIng = null;
    target.tvLactation = null;

    // Removing the listeners stops the views from keeping the activity alive through the anonymous
    // classes that capture target.
    view2131689882.setOnClickListener(null);
    view2131689882 = null;
    view2131689883.setOnClickListener(null);
    view2131689883 = null;
  }
}
