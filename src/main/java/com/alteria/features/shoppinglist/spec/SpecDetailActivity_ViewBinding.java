/*
 * Connects SpecDetailActivity's @BindView fields to their views. The constructors look up each
 * view by id under a root view and assign it to the matching activity field. unbind clears those
 * fields and may run only once per binding.
 */
package com.alteria.features.shoppinglist.spec;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alteria.R;

public class SpecDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards, which marks the bindings as cleared.
   */
  private SpecDetailActivity activity;

  @UiThread public SpecDetailActivity_ViewBinding(SpecDetailActivity target) {
    // With no root given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecDetailActivity_ViewBinding(SpecDetailActivity target, View source) {
    this.activity = target;

    // The quoted text names the field in the error raised when the view is missing or has another
    // type.
    target.mName = Utils.findRequiredViewAsType(source,
        R.id.et_spec_name, "field 'mName'", EditText.class);
    target.mQty = Utils.findRequiredViewAsType(source,
        R.id.et_spec_qty, "field 'mQty'", EditText.class);
    target.mUnitPrice = Utils.findRequiredViewAsType(source,
        R.id.et_spec_unitprice, "field 'mUnitPrice'", EditText.class);
    target.mNotes = Utils.findRequiredViewAsType(source,
        R.id.et_spec_notes, "field 'mNotes'", EditText.class);
    target.mPlusBtn = Utils.findRequiredViewAsType(source,
        R.id.btn_spec_plus_qty, "field 'mPlusBtn'", Button.class);
    target.mMinusBtn = Utils.findRequiredViewAsType(source,
        R.id.btn_spec_minus_qty, "field 'mMinusBtn'", Button.class);
    target.mUomSpinner = Utils.findRequiredViewAsType(source,
        R.id.sp_spec_uom, "field 'mUomSpinner'", Spinner.class);
    target.layoutFlavour = Utils.findRequiredViewAsType(source,
        R.id.layout_flavour, "field 'layoutFlavour'", LinearLayout.class);
    target.mFlavourLabelText = Utils.findRequiredViewAsType(source,
        R.id.tv_label_flavour, "field 'mFlavourLabelText'", TextView.class);
    target.mFlavourSpinner = Utils.findRequiredViewAsType(source,
        R.id.sp_flavour, "field 'mFlavourSpinner'", Spinner.class);
    target.layoutAttr1 = Utils.findRequiredViewAsType(source,
        R.id.layout_attr1, "field 'layoutAttr1'", LinearLayout.class);
    target.mAttr1LabelText = Utils.findRequiredViewAsType(source,
        R.id.tv_label_attr1, "field 'mAttr1LabelText'", TextView.class);
    target.mAttr1Spinner = Utils.findRequiredViewAsType(source,
        R.id.sp_attr1, "field 'mAttr1Spinner'", Spinner.class);
    target.layoutAttr2 = Utils.findRequiredViewAsType(source,
        R.id.layout_attr2, "field 'layoutAttr2'", LinearLayout.class);
    target.mAttr2LabelText = Utils.findRequiredViewAsType(source,
        R.id.tv_label_attr2, "field 'mAttr2LabelText'", TextView.class);
    target.mAttr2Spinner = Utils.findRequiredViewAsType(source,
        R.id.sp_attr2, "field 'mAttr2Spinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecDetailActivity target = activity;
    // A second unbind on the same binding throws here instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so the check above catches any later call.
    this.activity = null;

    // Each bound field is nulled so the activity keeps no view references after unbinding.
    target.mName = null;
    target.mQty = null;
    target.mUnitPrice = null;
    target.mNotes = null;
    target.mPlusBtn = null;
    target.mMinusBtn = null;
    target.mUomSpinner = null;
    target.layoutFlavour = null;
    target.mFlavourLabelText = null;
    target.mFlavourSpinner = null;
    target.layoutAttr1 = null;
    target.mAttr1LabelText = null;
    target.mAttr1Spinner = null;
    target.layoutAttr2 = null;
    target.mAttr2LabelText = null;
    target.mAttr2Spinner = null;
  }
}
