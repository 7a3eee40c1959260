/*
 * Shows one shopping list's items in an expandable list grouped under headings, and sends edits to
 * ListRepo instead of changing the local items. It passes itself as the value listener when the
 * view is made and removes itself in onDestroyView. Each onDataChange replaces items from the
 * snapshot, toggles the empty label and rebuilds groupedItems, a map the adapter shares. Adding
 * goes through SearchActivity with request code 101, and an edited item comes back with
 * REQUEST_SPEC; onActivityResult handles both. Edits set listChanged, and onStop then writes the
 * item count to the list's info.
 */
package com.alteria.features.shoppinglist.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alteria.R;
import com.alteria.analytics.SLEvents;
import com.alteria.constants.Extras;
import com.alteria.constants.Pref;
import com.alteria.db.UserDB;
import com.alteria.entities.Item;
import com.alteria.entities.ShoppingList;
import com.alteria.features.base.BaseFragment;
import com.alteria.features.shoppinglist.search.SearchActivity;
import com.alteria.features.shoppinglist.share.EmailShareActivity;
import com.alteria.realm.RealmHelper;
import com.alteria.repo.ListRepo;
import com.alteria.utils.AppVersionUtils;
import com.alteria.utils.IntentUtils;
import com.alteria.utils.SharedPref;
import com.alteria.utils.Strings;
import com.alteria.utils.ToolTipHelper;
import com.alteria.utils.UserUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ListDetailFragment extends BaseFragment implements ValueEventListener {

  public static final int REQUEST_SPEC = 102;
  /**
   * Heading used in regroupItems, so every checked item lands in this one group whatever its
   * category.
   */
  public static final String KEY_CHECKED = "YOUR CART";
  @BindView(R.id.expandableListView) ExpandableListView expandableList;
  @BindView(R.id.fab) FloatingActionButton mFab;
  @BindView(R.id.label_empty_list) TextView mEmptyListLabel;

  String listKey;
  String listName;
  /**
   * Set only when the fragment is built from a ShoppingList; onCreateOptionsMenu compares it with
   * the user's email to decide on list deletion.
   */
  String ownerEmail = "";
  private ShoppingList shoppingList;
  private ArrayList<Item> items = new ArrayList<>();
  private Map<String, List<Item>> groupedItems = new LinkedHashMap<>(0);
  private ListDetailAdapter adapter;
  /**
   * Set after a successful result, a deletion or a cart cleanup; onStop clears it only after
   * writing the count.
   */
  private boolean listChanged = false;

  // Factory method
  public static ListDetailFragment newInstance(String listKey, String listName) {
    // This form passes only key and name, so ownerEmail keeps its initial value.
    ListDetailFragment fragment = new ListDetailFragment();
    Bundle args = new Bundle();
    args.putString("key", listKey);
    args.putString("name", listName);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The whole list travels as a parcelable; onCreate takes its key, name and owner email from it.
   */
  public static ListDetailFragment newInstance(ShoppingList item) {
    ListDetailFragment fragment = new ListDetailFragment();
    Bundle args = new Bundle();
    args.putParcelable("list_item", item);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    // The hint is cleared before super.onCreate, so the fragment starts out marked as not visible
    // to the user.
    setUserVisibleHint(false);
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    if (getArguments() != null && getArguments().containsKey("key")) {
      listKey = getArguments().getString("key");
      listName = getArguments().getString("name");
    }

    // Checked after the key arguments, so when both are present the ShoppingList's key and name
    // win; its getters are called directly, so the parcelable must not be null here.
    if (getArguments() != null && getArguments().containsKey("list_item")) {
      shoppingList = getArguments().getParcelable("list_item");
      listKey = shoppingList.getKey();
      listName = shoppingList.getListName();
      ownerEmail = shoppingList.getOwnerEmail();
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_shopping_list_detail, container, false);
    mUnBinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initToolbar(listName);

    setupListView();

    // Listening starts with each new view, as onDestroyView stops it, so a view made again without
    // onCreate gets the items too.
    if (Strings.isNotEmpty(listKey)) {
      fetchListItems();
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Tooltips appear only while this fragment's menu is visible.
    if (isMenuVisible()) {
      ToolTipHelper.showAddItemTip(getActivity(), mFab);
      ToolTipHelper.showShareIconTip(getActivity(), getToolbar());
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    // The delete entry shows only when the list's owner email equals the signed-in user's email,
    // ignoring case. The menu is inflated elsewhere, so the entry is looked up first in case it is
    // absent.
    boolean showListDeleteMenu = this.ownerEmail.equalsIgnoreCase(UserUtils.getEmail());
    if (menu != null && menu.findItem(R.id.action_delete_list) != null) {
      menu.findItem(R.id.action_delete_list).setVisible(showListDeleteMenu);
    }

    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      case R.id.action_add_friend:
        SLEvents.trackShareBtnClick();
        Intent intent = new Intent(getActivity(), EmailShareActivity.class);
        intent.putExtra(Extras.KEY_LISTKEY, listKey);
        startActivity(intent);
        break;
      case R.id.action_share_list:
        SLEvents.trackMenuShareAsTxt();
        IntentUtils.shareListAsText(getActivity(), getShareText(), listName);
        break;
      case R.id.action_share_via_whatsapp:
        SLEvents.trackMenuShareListInWhatsapp();
        IntentUtils.shareInWhatsApp(getActivity(), getShareText());
        break;
      case R.id.action_uncheck_all:
        SLEvents.trackMenuUnCheckAll();
        unCheckCartItems();
        break;
      case R.id.action_check_all:
        SLEvents.trackMenuCheckAll();
        checkAllItems();
        break;
      case R.id.action_delete_list:
        SLEvents.trackMenuDeleteList();
        showDeleteListConfirmDialog();
        break;
    }
    // Every case also reaches the superclass, so the return value is whatever it gives for this
    // item.
    return super.onOptionsItemSelected(item);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled results return here, before listChanged is set.
    if (resultCode != Activity.RESULT_OK) {
      Timber.w("Request cancelled...");
      return;
    }

    switch (requestCode) {

      // 101 is the request code onFabClick uses when it opens SearchActivity.
      case 101:
        handleAddItemsResult(data);
        break;
      case REQUEST_SPEC:
        handleUpdateItemResult(data);
        break;
    }
    // Set for any successful result, including request codes that neither case handles.
    listChanged = true;
  }

  /**
   * Saves all returned items in one ListRepo call, then adds each item whose hasUpdate is true to
   * the user's history. Only one toast is shown, however many such items there were. The
   * preference recording that an item was ever added is set when at least one item came back.
   */
  private void handleAddItemsResult(Intent data) {
    boolean isAnyItemWithSpec = false;
    List<Item> newItems = data.getParcelableArrayListExtra("result");

    if (newItems != null) {
      ListRepo.addNewItems(listKey, newItems);

      for (Item item : newItems) {
        if (item.hasUpdate()) {
          UserDB.getInstance().addToHistory(item);
          isAnyItemWithSpec = true;
        }
      }
    }

    if (isAnyItemWithSpec) {
      showShortToast("Updated your list items!");
    }

    if (newItems != null && newItems.size() > 0) {
      SharedPref.addPreference(Pref.KEY_IS_ANY_ITEM_ADDED, true);
    }
  }

  /**
   * If no item comes back, an error toast is shown and nothing is written; otherwise the item
   * replaces the stored one under its own key.
   */
  private void handleUpdateItemResult(Intent data) {
    Item item = data.getParcelableExtra("result");

    if (item != null) {
      ListRepo.updateListItem(listKey, item.getKey(), item);

      showShortToast("item updated");
    } else {

      showShortToast("Error in updating ur list item");
    }
  }

  @Override public void onStop() {
    if (listChanged) {
      // Only a non-empty list writes its count; with zero items, for example after every item was
      // deleted, no count is written and listChanged stays true.
      if (items != null && items.size() > 0) {
        ListRepo.updateListInfo(listKey, items.size());
        listChanged = false;
      }
    }
    super.onStop();
  }

  @Override public void onDestroyView() {
    // Stops the listener started in onViewCreated, so no snapshot reaches a destroyed view.
    ListRepo.removeSelectedListDetailListener(this, listKey);
    super.onDestroyView();
  }

  @OnClick(R.id.fab) public void onFabClick() {
    SLEvents.trackAddButtonClick();

    Intent intent = new Intent(getActivity(), SearchActivity.class);
    intent.putExtra(Extras.KEY_LISTKEY, listKey);
    intent.putExtra(Extras.KEY_LIST_EXISTING_ITEMS, items);
    // The result comes back to onActivityResult as request code 101 and goes to
    // handleAddItemsResult.
    startActivityForResult(intent, 101);
    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.freeze);
  }

  private void setupListView() {
    // The adapter gets the same groupedItems map that regroupItems rebuilds in place.
    adapter = new ListDetailAdapter(this, groupedItems);
    expandableList.setAdapter(adapter);
    // As of now, collapsing is disabled
    expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so tapping a group header never toggles that group.
        return true;
      }
    });

    // Stays hidden until the first snapshot shows whether the list is empty.
    mEmptyListLabel.setVisibility(View.GONE);
  }

  public void fetchListItems() {
    // Registers this fragment as the listener, so results arrive in onDataChange and onCancelled.
    ListRepo.getSelectedListDetail(this, listKey);
  }

  /**
   * Headings are chosen in priority order: a checked item goes under KEY_CHECKED, then a non-empty
   * category name is used, then the name looked up for a positive category id not flagged as
   * others, else "Others". For example, a checked item with category "Dairy" goes under "YOUR
   * CART", an unchecked one goes under "Dairy", and one with no name and id 0 goes under "Others".
   * The LinkedHashMap keeps headings in the order they first appear in items.
   */
  private void regroupItems() {
    groupedItems.clear();
    for (Item item : items) {

      String heading;

      if (item.isChecked()) {
        heading = KEY_CHECKED;

      } else if (!TextUtils.isEmpty(item.getCategory())) {
        heading = item.getCategory();

      } else if (item.getCategoryId() > 0 && !item.isOthers()) {

        Timber.d("Cat Id: %s", item.getCategoryId());
        heading = RealmHelper.getCategoryName(item.getCategoryId());

      } else {
        heading = "Others";
      }

      if (groupedItems.containsKey(heading)) {
        groupedItems.get(heading).add(item);
      } else {
        groupedItems.put(heading, new ArrayList<Item>());
        groupedItems.get(heading).add(item);
      }
    }

    // The rebuilt map is handed to the adapter and every group is expanded, since
    // ExpandableListView shows new groups collapsed.
    adapter.setAdapterData(groupedItems);
    expandListView();
  }

  public void expandListView() {
    // Does nothing when called before the adapter or the list view exists.
    if (adapter != null && expandableList != null) {
      for (int group = 0; group < adapter.getGroupCount(); group++) {
        expandableList.expandGroup(group);
      }
    }
  }

  public String getListKey() {
    return listKey;
  }

  /**
   * Cancel does nothing; OK deletes each item first, then the list entry itself.
   */
  public void showDeleteListConfirmDialog() {
    new MaterialDialog.Builder(getActivity()).content(R.string.content_delete_list)
        .positiveText(R.string.action_ok)
        .negativeText(R.string.action_cancel)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            deleteAllListItems();
            deleteListEntry();
          }
        })
        .show();
  }

  /**
   * Writes only items whose state differs; the local items change when the listener's next
   * snapshot arrives.
   */
  public void checkAllItems() {
    for (Item item : items) {
      if (!item.isChecked()) {
        ListRepo.updateSelectedListDetailItem(listKey, item.getKey(), true);
      }
    }
  }

  /**
   * Works like checkAllItems in reverse: only checked items are written back as unchecked.
   */
  public void unCheckCartItems() {
    for (Item item : items) {
      if (item.isChecked()) {
        ListRepo.updateSelectedListDetailItem(listKey, item.getKey(), false);
      }
    }
  }

  /**
   * Deletes item by item using the keys from the last snapshot.
   */
  public void deleteAllListItems() {
    for (Item item : items) {
      ListRepo.deleteListItem(listKey, item.getKey());
    }
    listChanged = true;
  }

  public void deleteListEntry() {
    ListRepo.deleteList(listKey);
    listChanged = true;
  }

  /**
   * Removes only checked items; unchecked ones stay on the list.
   */
  public void deleteCartItems() {
    for (Item item : items) {
      if (item.isChecked()) {
        ListRepo.deleteListItem(listKey, item.getKey());
      }
    }
    listChanged = true;
  }

  /**
   * Lists each unchecked item as " - name" plus a newline, then adds a footer with the app name.
   * With unchecked "Milk" and checked "Eggs" the text is " - Milk\n\n Created using <app name>
   * App".
   */
  public String getShareText() {
    StringBuilder text = new StringBuilder();

    for (Item item : items) {
      if (!item.isChecked()) {
        text.append(" - ");
        text.append(item.getProductName() + "\n");
      }
    }
    text.append(String.format("\n Created using %s App", AppVersionUtils.getApplicationName()));
    return text.toString();
  }

  @Override public void onDataChange(DataSnapshot dataSnapshot) {

    Timber.i(String.valueOf(dataSnapshot.getChildrenCount()));

    // The label is null once the views are unbound, so a snapshot that arrives after that is
    // ignored and items are left untouched.
    if (mEmptyListLabel != null) {
      items.clear();
      for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
        Timber.i(snapshot.toString());
        Item item = snapshot.getValue(Item.class);
        // getValue does not fill in the database key, so it is copied in; later writes address
        // items by that key.
        item.setKey(snapshot.getKey());
        items.add(item);
      }

      if (items.size() == 0) {
        mEmptyListLabel.setVisibility(View.VISIBLE);
      } else {
        mEmptyListLabel.setVisibility(View.GONE);
      }

      regroupItems();
    }
  }

  @Override public void onCancelled(DatabaseError databaseError) {
    // Errors are only logged; items and the view stay as they were.
    Timber.e(databaseError.toException());
  }
}
