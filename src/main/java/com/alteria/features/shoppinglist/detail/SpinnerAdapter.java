/*
 * Adapts the shared list of ShoppingList entries for ListFragment's spinner. The closed spinner
 * shows the picked list's name with a drop-down arrow, and each drop-down row shows a name styled
 * by its role. The adapter asks the fragment for the current position so it can bold the selected
 * row, and it recognises the create entry by its key. Rows reuse views through holders stored as
 * tags, so each styling branch resets what another branch may have set.
 */
package com.alteria.features.shoppinglist.detail;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alteria.R;
import com.alteria.entities.ShoppingList;
import com.alteria.utils.Strings;
import com.alteria.utils.Utils;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<ShoppingList> {

  ListFragment fragment;
  LayoutInflater inflater;
  List<ShoppingList> lists;

  public SpinnerAdapter(ListFragment fragment, int textViewResourceId, List<ShoppingList> objects) {
    super(fragment.getContext(), textViewResourceId, objects);
    inflater = fragment.getActivity().getLayoutInflater();
    // getItem reads this same list, the fragment's own object, so it sees entries the fragment
    // adds.
    this.lists = objects;
    this.fragment = fragment;
  }

  @Override public int getCount() {
    final int internalCount = super.getCount();
    if (internalCount == 0) {
      return 0;
    }
    return internalCount;
  }

  @Override public ShoppingList getItem(int position) {
    return lists.get(position);
  }

  @Override public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return getDropDownItem(position, convertView, parent);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    return getSpinnerView(position, convertView, parent);
  }

  private View getSpinnerView(int position, View convertView, ViewGroup parent) {
    ShoppingList listEntry = getItem(position);
    SpinnerViewHolder viewHolder;

    if (convertView == null) {
      viewHolder = new SpinnerViewHolder();

      convertView = inflater.inflate(R.layout.item_spinner, parent, false);

      viewHolder.nameView = convertView.findViewById(R.id.list_name);
      // The arrow is set once, when the row is inflated; recycled rows keep it.
      Utils.setDrawableRight(viewHolder.nameView, R.drawable.ic_arrow_drop_down_black_24dp);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (SpinnerViewHolder) convertView.getTag();
    }

    viewHolder.nameView.setText(listEntry.getListName());
    return convertView;
  }

  public View getDropDownItem(int position, View convertView, ViewGroup parent) {
    ShoppingList listEntry = getItem(position);
    DropDownViewHolder viewHolder;

    if (convertView == null) {

      viewHolder = new DropDownViewHolder();

      convertView = inflater.inflate(R.layout.item_spinner_dropdown, parent, false);

      viewHolder.nameView = convertView.findViewById(R.id.list_name);
      viewHolder.countView = convertView.findViewById(R.id.list_item_count);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (DropDownViewHolder) convertView.getTag();
    }

    viewHolder.nameView.setText(listEntry.getListName());

    // There are three cases: the selected real list is bold with no icon; the create entry is bold
    // with a plus icon, whether or not it is selected; all others are regular with no icon. The
    // icon is cleared in both other branches because a recycled row may still carry the plus.
    if (isSelectedPosition(position) && !isActionButton(position)) {

      viewHolder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
      viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    } else if (isActionButton(position)) {

      Utils.setDrawableRight(viewHolder.nameView, R.drawable.ic_add_black_24dp);
      viewHolder.nameView.setCompoundDrawablePadding(5);
      viewHolder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
    } else {

      viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      viewHolder.nameView.setTypeface(Typeface.DEFAULT);
    }

    return convertView;
  }

  public boolean isSelectedPosition(int position) {
    // Compares against the fragment's live spinner position, so the bold row follows the current
    // selection each time the drop-down is drawn.
    return fragment.getSpinnerPosition() == position;
  }

  public boolean  isActionButton(int position) {
    ShoppingList item = getItem(position);
    return Strings.isNotEmpty(item.getKey()) && item.getKey().equals(ListFragment.KEY_ACTION_BUTTON);
  }

  static class DropDownViewHolder {
    TextView nameView;
    TextView countView;
  }

  static class SpinnerViewHolder {
    TextView nameView;
  }
}
