/*
 * Hosts the list picker: a spinner of the user's shopping lists ending in a "Create New List"
 * entry, plus a container where the picked list's ListDetailFragment is placed. onCreate
 * subscribes this fragment to the user's lists. Each onDataChange refills lists, which
 * SpinnerAdapter shares, and restores the last saved position. Picking an entry either swaps in a
 * detail fragment or opens the create dialog, and positions picked after the first selection are
 * saved to preferences. When the user has no lists at all, a default list is created.
 */
package com.alteria.features.shoppinglist.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alteria.R;
import com.alteria.analytics.SLEvents;
import com.alteria.constants.Pref;
import com.alteria.entities.ShoppingList;
import com.alteria.features.base.BaseFragment;
import com.alteria.repo.ListRepo;
import com.alteria.utils.JsonUtils;
import com.alteria.utils.SharedPref;
import com.alteria.utils.ToolTipHelper;
import com.alteria.utils.Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ListFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, ValueEventListener {

  /**
   * Key of the extra last spinner entry; onItemSelected and SpinnerAdapter tell it apart from real
   * lists by this key.
   */
  public static final String KEY_ACTION_BUTTON = "action_button";

  Spinner spinner;
  SpinnerAdapter spinnerAdapter;

  List<ShoppingList> lists = new ArrayList<>();
  /**
   * Counts onItemSelected calls since setupSpinner; the first call is the spinner's initial
   * selection.
   */
  int selectionCount;
  /**
   * True from submitting a new name until the next snapshot, so that snapshot doesn't restore an
   * old position over the new list; it is reset on a creation error.
   */
  private boolean listCreated = false;
  /**
   * Keeps the drop-down tooltip to one showing per fragment instance.
   */
  private boolean tipShown = false;

  // Factory Method
  public static ListFragment newInstance() {
    ListFragment fragment = new ListFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    // Subscribes before the view exists; snapshots fill lists, which the adapter created in
    // onViewCreated then reads.
    fetchLists();
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The child ListDetailFragment then sets the delete entry's visibility.
    inflater.inflate(R.menu.menu_list_detail, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_list_wrapper, container, false);
    mUnBinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupSpinner();
  }

  @Override public void onDestroy() {
    spinnerAdapter = null;
    spinner = null;
    // The listener added by fetchLists in onCreate is removed here, not when the view goes away.
    ListRepo.removeListener(this);
    super.onDestroy();
  }

  private void saveSpinnerPosition() {
    SharedPref.addPreference(Pref.KEY_RECENT_LIST_POSITION, getSpinnerPosition());
  }

  private void restoreSpinnerPosition() {
    int position = SharedPref.getIntPreference(Pref.KEY_RECENT_LIST_POSITION, 0);

    // The upper bound leaves out the last entry, the create action. With three lists plus the
    // action the count is 4, so saved positions 0 to 2 are restored while 3 is ignored, as is any
    // position left over from a longer list.
    if (position >= 0 && position < spinnerAdapter.getCount() - 1) {
      spinner.setSelection(position, false);
    }
  }

  private void setupSpinner() {
    selectionCount = 0;
    // The spinner sits in the activity's layout, not in this fragment's view.
    spinner = getActivity().findViewById(R.id.spinner_list);
    // The adapter gets the same lists object, so changes made in onDataChange show after
    // notifyDataSetChanged.
    spinnerAdapter = new SpinnerAdapter(this, R.layout.item_spinner, lists);

    spinner.setAdapter(spinnerAdapter);
    spinner.setOnItemSelectedListener(this);
  }

  private void fetchLists() {
    Timber.d("initListFetch: getListsByEmail()");
    ListRepo.getListsByEmail(this);
  }

  private void showCreateListDialog() {
    new MaterialDialog.Builder(getActivity()).positiveText(R.string.dialog_create)
        .inputType(InputType.TYPE_CLASS_TEXT)
        .input(R.string.input_hint, R.string.input_prefill, new MaterialDialog.InputCallback() {
          @Override
          public void onInput(MaterialDialog dialog, CharSequence input) {

            // Empty input is dropped and no list is created.
            if (!TextUtils.isEmpty(input)) {

              listCreated = true;
              ListRepo.createNewList(input.toString(), new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError error, DatabaseReference reference) {
                  if (error != null) {
                    listCreated = false;
                    Utils.showShortToast("List not created..");
                    return;
                  }

                  SLEvents.trackCreateNewList();
                  Utils.showShortToast("New list created..");

                  // Opens whatever the spinner has selected when creation completes.
                  openSelectedList();
                }
              });
            }
          }
        })
        .show();
  }

  private void openSelectedList() {

    // Nothing opens when the spinner is gone or the position is 0; otherwise the selected list
    // opens and its position is saved.
    if (spinner != null && spinner.getSelectedItemPosition() > 0) {
      setFragment(R.id.fragment_container, ListDetailFragment.newInstance(lists.get(spinner.getSelectedItemPosition())));
      SharedPref.addPreference(Pref.KEY_RECENT_LIST_POSITION, spinner.getSelectedItemPosition());
    }
  }

  @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    Timber.d("onItemSelected: " + lists.get(position).toString());

    // The action entry opens the create dialog instead of a list.
    if (!lists.get(position).getKey().equals(KEY_ACTION_BUTTON)) {
      setFragment(R.id.fragment_container, ListDetailFragment.newInstance(lists.get(position)));
    } else {
      showCreateListDialog();
    }

    // Don't update recentSpinnerPosition, when the first time the fragment appears
    selectionCount++;
    // The first call, the initial selection, is not saved; if the user then picks position 2, the
    // count becomes 2 and position 2 is saved.
    if (selectionCount > 1) {
      saveSpinnerPosition();
    }
  }

  @Override public void onNothingSelected(AdapterView<?> parent) {

  }

  public int getSpinnerPosition() {
    // Falls back to 0 when the spinner has been cleared, so callers such as SpinnerAdapter always
    // get a position.
    int currentSelection = 0;
    if (spinner != null) {
      currentSelection = spinner.getSelectedItemPosition();
    }

    Timber.d("SpinnerPosition: " + currentSelection);
    return currentSelection;
  }

  @Override public void onDataChange(DataSnapshot dataSnapshot) {
    Timber.d("onDataChange().......");

    Map<String, String> map = new HashMap<>();
    // Either check lets a snapshot with lists through; only a missing, childless node reaches the
    // default-list creation below.
    if (dataSnapshot.exists() || dataSnapshot.hasChildren()) {

      lists.clear();

      for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
        Timber.i(snapshot.toString());
        ShoppingList shoppingList = snapshot.getValue(ShoppingList.class);
        shoppingList.setKey(snapshot.getKey());

        String name = shoppingList.getListName();
        String key = snapshot.getKey();

        // Add the loaded value to the list
        lists.add(shoppingList);
        map.put(key, name);
      }

      // Added after the real lists, so the create action is always the last entry.
      lists.add(new ShoppingList(KEY_ACTION_BUTTON, "", "Create New List"));

      spinnerAdapter.notifyDataSetChanged();
      // The key-to-name map holds only real lists, without the action entry, and is saved as JSON.
      SharedPref.addPreference(Pref.KEY_LIST_AS_STRING, JsonUtils.toJsonObject(map));

      // If a new list was just created, the position is not restored
      if (!listCreated) {
        restoreSpinnerPosition();
      } else {
        listCreated = false;
      }

      if (isMenuVisible() && !tipShown) {
        ToolTipHelper.showListDropdownTip(getActivity(), spinner);
        tipShown = true;
      }

      return;
    }

    showProgressDialog("Creating default list..");
    // The progress dialog closes on completion whether or not an error came back.
    ListRepo.createNewList("default list", new DatabaseReference.CompletionListener() {
      @Override
      public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
        hideProgressDialog();
      }
    });
  }

  @Override public void onCancelled(DatabaseError databaseError) {

    if (databaseError != null) {
      Timber.e(databaseError.toException(), "Error");
    }
  }
}
