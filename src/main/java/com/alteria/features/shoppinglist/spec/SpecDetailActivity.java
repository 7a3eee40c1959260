/*
 * Lets the user edit one shopping-list item and hands the edited item back to the caller. onCreate
 * binds the views, wires the toolbar and reads the item from the intent. populateViews fills the
 * form, builds the flavour and two attribute spinners from the item's category, and keeps a parcel
 * copy of the item. The toolbar's save button runs collectFormValues, then trackChanges, then
 * returnResult, in that order. Plus and minus change the quantity text, and cancel finishes
 * without touching the item.
 */
package com.alteria.features.shoppinglist.spec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alteria.R;
import com.alteria.analytics.SLEvents;
import com.alteria.constants.Extras;
import com.alteria.entities.Item;
import com.alteria.features.base.BaseActivity;
import com.alteria.realm.RealmHelper;
import com.alteria.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * Edits one Item passed in the KEY_SPEC_OBJ extra. Save returns it under "result" with
 * RESULT_OK. Cancel returns RESULT_CANCELED with an empty intent.
 */
public class SpecDetailActivity extends BaseActivity implements
    View.OnClickListener {

  /**
   * The item being edited; collectFormValues writes into this same object. It stays null when the
   * intent lacks the extra, and then populateViews fills nothing.
   */
  private Item item = null;
  /**
   * Copy made at the end of populateViews. It stays null when item is null, and trackChanges then
   * reports no changes.
   */
  private Item originalItem = null;

  /**
   * Set to true only when the category has options for that attribute. collectFormValues reads a
   * spinner only when its flag is set.
   */
  private boolean hasFlavour;
  private boolean hasAttr1;
  private boolean hasAttr2;

  @BindView(R.id.et_spec_name) EditText mName;
  @BindView(R.id.et_spec_qty) EditText mQty;
  @BindView(R.id.et_spec_unitprice) EditText mUnitPrice;
  @BindView(R.id.et_spec_notes) EditText mNotes;
  @BindView(R.id.btn_spec_plus_qty) Button mPlusBtn;
  @BindView(R.id.btn_spec_minus_qty) Button mMinusBtn;
  @BindView(R.id.sp_spec_uom) Spinner mUomSpinner;

  @BindView(R.id.layout_flavour) LinearLayout layoutFlavour;
  @BindView(R.id.tv_label_flavour) TextView mFlavourLabelText;
  @BindView(R.id.sp_flavour) Spinner mFlavourSpinner;

  @BindView(R.id.layout_attr1) LinearLayout layoutAttr1;
  @BindView(R.id.tv_label_attr1) TextView mAttr1LabelText;
  @BindView(R.id.sp_attr1) Spinner mAttr1Spinner;

  @BindView(R.id.layout_attr2) LinearLayout layoutAttr2;
  @BindView(R.id.tv_label_attr2) TextView mAttr2LabelText;
  @BindView(R.id.sp_attr2) Spinner mAttr2Spinner;


  //----------------------------------------------------------------------------------------------
  // Activity lifecycle callbacks
  //----------------------------------------------------------------------------------------------
  @Override protected void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_spec);
    ButterKnife.bind(this);
    setupToolbar();

    // Without this extra, item stays null and the form is left empty.
    if (getIntent().hasExtra(Extras.KEY_SPEC_OBJ)) {
      item = getIntent().getParcelableExtra(Extras.KEY_SPEC_OBJ);
    }

    populateViews();
  }

  private void populateViews() {
    if (item != null) {
      mName.setText(item.getProductName());

      mQty.setText(String.valueOf(item.getQty()));

      mNotes.setText(item.getNote());
      mUnitPrice.setText(item.getUnitPrice());

      String userUom = item.getUom();
      String flavour = item.getFlavour();
      String attr1 = item.getAttr1();
      String attr2 = item.getAttr2();

      // An empty unit on the item falls back to the category's unit.
      if (TextUtils.isEmpty(userUom)) {
        userUom = RealmHelper.getUom(item.getCategoryId());
      }

      if (!TextUtils.isEmpty(userUom)) {
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> stringArrayAdapter =
            (ArrayAdapter<String>) mUomSpinner.getAdapter();
        // The unit is matched against the spinner's existing adapter by exact string.
        int spinnerPosition = stringArrayAdapter.getPosition(userUom);
        mUomSpinner.setSelection(spinnerPosition);
      }

      // Setup flavour
      Map<String, List<String>> flavourMap = RealmHelper.getFlavour(item.getCategoryId());
      if (flavourMap != null && flavourMap.size() > 0) {
        // The first key in the map's iteration order becomes the label, and its list becomes the
        // options; for example {"Size": [S, M]} shows the label Size with S and M.
        String key = flavourMap.keySet().toArray()[0].toString();
        mFlavourSpinner.setAdapter(buildSpinnerAdapter(flavourMap.get(key)));
        mFlavourLabelText.setText(key);
        mFlavourSpinner.setVisibility(View.VISIBLE);
        hasFlavour = true;
      } else {
        layoutFlavour.setVisibility(View.GONE);
      }

      // This runs after the adapter is set, so the saved flavour is looked up among the category's
      // options. With no options there is no adapter, and the saved value is kept as it is.
      if (hasFlavour && !TextUtils.isEmpty(flavour)) {
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> stringArrayAdapter =
            (ArrayAdapter<String>) mFlavourSpinner.getAdapter();
        int spinnerPosition = stringArrayAdapter.getPosition(flavour);
        mFlavourSpinner.setSelection(spinnerPosition);
      }

      // Setup attr 1
      Map<String, List<String>> attr1Map = RealmHelper.getAttr1(item.getCategoryId());
      if (attr1Map != null && attr1Map.size() > 0) {
        String key = attr1Map.keySet().toArray()[0].toString();
        mAttr1Spinner.setAdapter(buildSpinnerAdapter(attr1Map.get(key)));
        mAttr1LabelText.setText(key);
        layoutAttr1.setVisibility(View.VISIBLE);
        hasAttr1 = true;
      } else {
        layoutAttr1.setVisibility(View.GONE);
      }

      if (hasAttr1 && !TextUtils.isEmpty(attr1)) {
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> stringArrayAdapter =
            (ArrayAdapter<String>) mAttr1Spinner.getAdapter();
        int spinnerPosition = stringArrayAdapter.getPosition(attr1);
        mAttr1Spinner.setSelection(spinnerPosition);
      }

      // Setup attr 2
      Map<String, List<String>> attr2Map = RealmHelper.getAttr2(item.getCategoryId());
      if (attr2Map != null && attr2Map.size() > 0) {
        String key = attr2Map.keySet().toArray()[0].toString();
        mAttr2Spinner.setAdapter(buildSpinnerAdapter(attr2Map.get(key)));
        mAttr2LabelText.setText(key);
        layoutAttr2.setVisibility(View.VISIBLE);
        hasAttr2 = true;
      } else {
        layoutAttr2.setVisibility(View.GONE);
      }

      if (hasAttr2 && !TextUtils.isEmpty(attr2)) {
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> stringArrayAdapter =
            (ArrayAdapter<String>) mAttr2Spinner.getAdapter();
        int spinnerPosition = stringArrayAdapter.getPosition(attr2);
        mAttr2Spinner.setSelection(spinnerPosition);
      }

      //Set listeners
      mPlusBtn.setOnClickListener(this);
      // The quantity buttons are only wired when an item was passed in.
      mMinusBtn.setOnClickListener(this);

      // A copy, so that trackChanges compares the edited item with the values it arrived with.
      Parcel parcel = Parcel.obtain();
      item.writeToParcel(parcel, 0);
      // Rewinding makes createFromParcel read from the first written value; recycle then returns
      // the parcel to the pool.
      parcel.setDataPosition(0);
      originalItem = Item.CREATOR.createFromParcel(parcel);
      parcel.recycle();
    }
  }

  /**
   * Wraps a category's option list in an adapter using the platform's simple spinner row and
   * dropdown layouts.
   */
  private ArrayAdapter<String> buildSpinnerAdapter(List<String> options) {
    ArrayAdapter<String> adapter =
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, options);
    adapter
        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    return adapter;
  }

  private void setupToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // Cancel and save are views inside the toolbar layout and are routed to onClick, not handled
    // as menu items.
    View tbCancel = toolbar.findViewById(R.id.tb_cancel);
    View tbSave = toolbar.findViewById(R.id.tb_save);
    tbCancel.setOnClickListener(this);
    tbSave.setOnClickListener(this);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
  }

  @Override public void onClick(final View view) {
    switch (view.getId()) {
      case R.id.btn_spec_plus_qty:
        // Unparseable text counts as 0, so plus turns "abc" into 1.
        long currentQty = Utils.safeParseLong(mQty.getText().toString(), 0);
        mQty.setText(String.valueOf(currentQty + 1));
        break;
      case R.id.btn_spec_minus_qty:
        currentQty = Utils.safeParseLong(mQty.getText().toString(), 0);
        // Minus stops at 1: 3 becomes 2, and 1 stays 1. A value of 0 also stays, since it is not
        // above 1.
        if (currentQty > 1) {
          mQty.setText(String.valueOf(currentQty - 1));
        }
        break;

      case R.id.tb_cancel:
        // The item is not modified here, because form values are only copied into it on save.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
        break;
      case R.id.tb_save:
        // trackChanges compares against item, so the form must be copied into it first.
        collectFormValues();
        trackChanges();
        returnResult();
        break;
      default:
        break;
    }
  }

  private void trackChanges() {
    // The comparison ignores case, so a note changed only from "Milk" to "milk" fires no event.
    if (originalItem != null && !originalItem.getNote().equalsIgnoreCase(item.getNote())) {
      SLEvents.trackNotesUpdate();
    }

    if (originalItem != null && originalItem.getQty() != item.getQty()) {
      SLEvents.trackItemQtyUpdate();
    }

    if (originalItem != null && !originalItem.getUom().equalsIgnoreCase(item.getUom())) {
      SLEvents.trackUomUpdate();
    }
  }

  private void returnResult() {
    Intent returnIntent = new Intent();
    // The caller reads the edited item back from the "result" extra.
    returnIntent.putExtra("result", item);
    setResult(Activity.RESULT_OK, returnIntent);
    finish();
  }

  private Item collectFormValues() {
    String name = mName.getText().toString();
    // Text that does not parse is saved as 0. Plus and minus step from the typed text as well, e.g.
    // typed 10, plus gives 11.
    long qty = Utils.safeParseLong(mQty.getText().toString(), 0);
    String notes = mNotes.getText().toString();
    String unitPrice = mUnitPrice.getText().toString();
    // The unit always comes from the spinner's current selection, even if the user did not change
    // it.
    String uom = mUomSpinner.getSelectedItem().toString();

    item.setQty(qty);
    item.setProductName(name);
    item.setNote(notes);
    item.setUnitPrice(unitPrice);
    item.setUom(uom);

    // When the attribute's row is not shown, the item keeps the value it arrived with.
    if (hasFlavour) {
      String flavour = mFlavourSpinner.getSelectedItem().toString();
      item.setFlavour(flavour);
    }

    if (hasAttr1) {
      String attr1 = mAttr1Spinner.getSelectedItem().toString();
      item.setAttr1(attr1);
    }

    if (hasAttr2) {
      String attr2 = mAttr2Spinner.getSelectedItem().toString();
      item.setAttr2(attr2);
    }

    return item;
  }

  /**
   * Every exit, whether save or cancel, finishes with the slide-down animation.
   */
  @Override public void finish() {
    super.finish();
    overridePendingTransition(R.anim.freeze, R.anim.slide_out_down);
  }
}
