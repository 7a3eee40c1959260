/*
 * Shows a shopping list as expandable groups of Items keyed by group name, with the KEY_CHECKED
 * cart group moved to the end. setAdapterData copies the map into an ordered key list and a map of
 * items, and every count and lookup goes through that key list by position. Ticking a child's
 * checkbox writes the new state to ListRepo and asks the fragment to fetch the items again.
 * Tapping the row opens the spec editor for that item. Buttons in the cart group header forward
 * uncheck-all and delete-all to the fragment, and each of these actions is tracked through
 * SLEvents.
 */
package com.alteria.features.shoppinglist.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteria.R;
import com.alteria.analytics.SLEvents;
import com.alteria.constants.Extras;
import com.alteria.entities.Item;
import com.alteria.features.shoppinglist.spec.SpecDetailActivity;
import com.alteria.repo.ListRepo;
import com.alteria.utils.ListHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ListDetailAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

  private ListDetailFragment fragment;
  /**
   * Group display order is kept apart from groupItems, so the cart key can be moved to the end
   * without reordering the map.
   */
  private List<String> groupKeys = new ArrayList<>(0);
  private Map<String, List<Item>> groupItems = new LinkedHashMap<>(0);

  public ListDetailAdapter(ListDetailFragment fragment,
                           Map<String, List<Item>> mListChildData) {
    super();
    this.fragment = fragment;
    setAdapterData(mListChildData);
  }

  public int getGroupCount() {
    return groupKeys.size();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    return groupItems.get(groupKeys.get(groupPosition)).size();
  }

  @Override
  public Object getGroup(int i) {
    return groupKeys.get(i);
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return groupItems.get(groupKeys.get(groupPosition)).get(childPosition);
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public boolean hasStableIds() {
    // Ids are positions, which shift when groups or items change, so the list is told not to treat
    // them as stable.
    return false;
  }


  @Override
  public int getGroupType(int groupPosition) {
    // Delegates to the base class, so all groups share one view type and any recycled group row
    // can be reused for any group.
    return super.getGroupType(groupPosition);
  }

  @Override
  public int getGroupTypeCount() {
    return super.getGroupTypeCount();
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    ListGroupHolder holder;
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater)
          fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.list_group_item, null);

      holder = new ListGroupHolder();
      holder.nameView = convertView.findViewById(R.id.list_group_item_tv);
      holder.groupLayout = convertView.findViewById(R.id.layout_group_parent);
      holder.cartLayout = convertView.findViewById(R.id.layout_cart);
      holder.uncheckButton = convertView.findViewById(R.id.tv_uncheck_btn);
      holder.deleteAllButton = convertView.findViewById(R.id.tv_delete_all_btn);
      // These listeners act on the whole cart through the fragment rather than on a position, so
      // setting them once per inflated row stays correct when the row is recycled.
      holder.uncheckButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ListDetailAdapter.this.fragment.unCheckCartItems();
          SLEvents.trackCartRemoveAll();
        }
      });
      holder.deleteAllButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ListDetailAdapter.this.fragment.deleteCartItems();
          SLEvents.trackCartDeleteAll();
        }
      });
      convertView.setTag(holder);
    } else {
      holder = (ListGroupHolder) convertView.getTag();
    }
    String groupName = (String) getGroup(groupPosition);
    holder.nameView.setText(groupName);
    holder.nameView.setClickable(false);
    // Only the group whose name equals KEY_CHECKED, ignoring case, gets centered text, the cart
    // background color and the visible cart buttons; every other group hides the buttons.
    boolean isCartType = groupName.equalsIgnoreCase(ListDetailFragment.KEY_CHECKED);

    holder.nameView.setTextColor(ListHelper.getGroupColor(groupPosition, false));
    holder.nameView.setGravity(isCartType ? Gravity.CENTER : Gravity.LEFT);
    holder.groupLayout.setBackgroundColor(ListHelper.getGroupColor(groupPosition, isCartType));
    holder.cartLayout.setVisibility(isCartType ? View.VISIBLE : View.GONE);
    return convertView;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    ListItemHolder holder;
    if (convertView == null) {
      convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout
          .item_child_row, null);
      holder = new ListItemHolder();
      holder.nameView = convertView.findViewById(R.id.item_name);
      holder.checkBox = convertView.findViewById(R.id.item_checkbox);
      holder.itemLayout = convertView.findViewById(R.id.layout_item);
      holder.itemLayout.setOnClickListener(this);
      holder.noteIcon = convertView.findViewById(R.id.icon_note);
      holder.parentLayout = convertView.findViewById(R.id.layout_parent);
      convertView.setTag(holder);
    } else {
      holder = (ListItemHolder) convertView.getTag();
    }
    Item item = (Item) getChild(groupPosition, childPosition);
    // The old listener is detached first so that setChecked on a recycled row does not fire it and
    // write a state to the repo.
    holder.checkBox.setOnCheckedChangeListener(null);
    holder.checkBox.setChecked(item.isChecked());
    // The tag lets both the checkbox listener and onClick find the Item this row is bound to now.
    holder.checkBox.setTag(item);
    holder.parentLayout.setBackgroundColor(ListHelper.getGroupColor(groupPosition, item.isChecked()));
    // Strike-through is set or cleared explicitly in both cases, because a recycled row keeps the
    // paint flags of the item it showed before.
    if (item.isChecked()) {
      holder.nameView.setPaintFlags(holder.nameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      holder.checkBox.setPaintFlags(holder.checkBox.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    } else {
      holder.nameView.setPaintFlags(holder.nameView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
      holder.checkBox.setPaintFlags(holder.checkBox.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
    }
    holder.nameView.setText(item.getProductName());

    // A quantity is shown only above one: Milk with qty 3 and unit L shows "Milk (3 L)", with no
    // unit it shows "Milk (3)", and with qty 1 it shows just "Milk".
    if (item.getQty() > 1L && item.hasUom()) {
      String displayName = String.format("%s (%s %s)", item.getProductName(), item.getQty(), item.getUom());
      holder.nameView.setText(displayName);
    } else if (item.getQty() > 1L) {
      String displayName = String.format("%s (%s)", item.getProductName(), item.getQty());
      holder.nameView.setText(displayName);
    }
    holder.noteIcon.setVisibility(item.hasNote() ? View.VISIBLE : View.GONE);

    // The listener reads the Item from the checkbox tag when it fires instead of capturing it, so
    // it acts on whichever item the row holds at that moment.
    holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        Item child = (Item) compoundButton.getTag();
        ListRepo.updateSelectedListDetailItem(fragment.getListKey(), child.getKey(), b);
        // The repo is written before the fragment is asked to fetch, so that fetch runs after the
        // new checked state is stored.
        fragment.fetchListItems();
        if (b) {
          SLEvents.trackItemAddedToCart();
        } else {
          SLEvents.trackItemRemovedFromCart();
        }
      }
    });
    if (!item.isChecked()) {
      // Unchecked rows alternate by position: 0, 2 and 4 get grey_100, and 1, 3 and 5 get
      // grey_200; checked rows are wheat whatever their position.
      int color = (childPosition == 0 || childPosition % 2 == 0) ? R.color.grey_100 : R.color.grey_200;
      holder.itemLayout.setBackgroundColor(fragment.getResources().getColor(color));
    } else {
      holder.itemLayout.setBackgroundColor(fragment.getResources().getColor(R.color.wheat));
    }

    return convertView;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  private static class ListGroupHolder {
    private TextView nameView;
    private TextView uncheckButton;
    private TextView deleteAllButton;
    private View groupLayout;
    private View cartLayout;
  }

  private static class ListItemHolder {
    private TextView nameView;
    private CheckBox checkBox;
    private View parentLayout;
    private View itemLayout;
    private ImageView noteIcon;
  }

  public void setAdapterData(Map<String, List<Item>> mListChildData) {
    // mListChildData must not be null, since its key set is read without a check.
    groupKeys.clear();
    groupItems.clear();
    groupKeys.addAll(mListChildData.keySet());
    // the cart group is always shown last
    if (groupKeys.contains(ListDetailFragment.KEY_CHECKED)) {
      groupKeys.remove(ListDetailFragment.KEY_CHECKED);
      // Adding at index size() appends, so keys [Dairy, KEY_CHECKED, Fruit] become [Dairy, Fruit,
      // KEY_CHECKED].
      groupKeys.add(groupKeys.size(), ListDetailFragment.KEY_CHECKED);
    }
    groupItems.putAll(mListChildData);
    // Every getter reads positions from groupKeys, so the list is told to rebind only after both
    // collections have been replaced.
    notifyDataSetChanged();
  }

  @Override
  public void onClick(View view) {
    SLEvents.trackItemEditClick();

    // The clicked view is the item layout, so the checkbox is looked up inside it, and the
    // checkbox's tag gives the Item of this row.
    final Item item = (Item) view.findViewById(R.id.item_checkbox).getTag();
    Intent intent = new Intent(fragment.getActivity(), SpecDetailActivity.class);
    // Passing the Item as an extra requires it to be Parcelable or Serializable; the result
    // returns to the fragment under REQUEST_SPEC.
    intent.putExtra(Extras.KEY_SPEC_OBJ, item);
    fragment.startActivityForResult(intent, ListDetailFragment.REQUEST_SPEC);
    // This is called right after startActivityForResult so that the slide-in animation applies to
    // this transition.
    fragment.getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.freeze);

  }

}
