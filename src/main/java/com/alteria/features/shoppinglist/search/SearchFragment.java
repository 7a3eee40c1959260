/*
 * Shows product search results for the text typed into the activity's toolbar input. onViewCreated
 * takes that EditText, hides the tabs and fills a SearchAdapter using the current text; onStart
 * then attaches this fragment as the text watcher, so each non-empty edit reloads matching
 * products from Realm. Clearing the text does not reload, so the previous results stay on screen.
 */
package com.alteria.features.shoppinglist.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alteria.R;
import com.alteria.entities.Item;
import com.alteria.events.OnListSelectedEvent;
import com.alteria.features.base.BaseFragment;
import com.alteria.realm.RealmHelper;
import com.alteria.utils.Strings;
import com.squareup.otto.Subscribe;

import java.util.List;

public class SearchFragment extends BaseFragment implements TextWatcher {

  private SearchAdapter adapter;
  @BindView(R.id.listView_search) ListView mListView;
  public EditText mSearchInput;
  String listKey = "";
  /**
   * The list key travels in the arguments under "key" so onCreate can restore it; listKey stays
   * empty when no arguments were set.
   */
  public static SearchFragment newInstance(String listKey) {
    SearchFragment fragment = new SearchFragment();
    Bundle args = new Bundle();
    args.putString("key", listKey);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null){
      listKey = getArguments().getString("key");
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_search, container, false);
    mUnBinder = ButterKnife.bind(this, view);
    return view;
  }


  @Override public void onStart() {
    super.onStart();
    mSearchInput.addTextChangedListener(this);
  }

  @Override public void onStop() {
    super.onStop();
    // The EditText belongs to the activity's toolbar, so the watcher must be detached here or it
    // keeps calling this fragment. onStart adds it again.
    if (mSearchInput != null) mSearchInput.removeTextChangedListener(this);

  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The toolbar and tabs belong to the activity, so this needs the activity layout to contain
    // those ids.
    Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
    mSearchInput = toolbar.findViewById(R.id.toolbar_input_et);
    getActivity().findViewById(R.id.tabs).setVisibility(View.GONE);

    adapter = new SearchAdapter(getActivity());
    // The adapter must exist before loadProducts, which passes the results straight to it.
    loadProducts(mSearchInput.getText().toString());

    mListView.setAdapter(adapter);
    mListView.setItemsCanFocus(false);
    mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (Strings.isNotEmpty(s)) {
      loadProducts(s.toString());
    }
  }

  @Override public void afterTextChanged(Editable editText) {
  }

  @Subscribe public void onListItemSelected(OnListSelectedEvent event) {

    // The watcher is detached while the field is cleared so the reset does not reach
    // onTextChanged, then attached again.
    mSearchInput.removeTextChangedListener(this);
    mSearchInput.setText("");
    mSearchInput.addTextChangedListener(this);
  }

  /**
   * Loading saved products from realm against search term
   *
   * @param searchText the string term to be searched for
   */
  private void loadProducts(String searchText) {
    List<Item> itemList = RealmHelper.getProductList(searchText);

    if (itemList != null) {
      if (!TextUtils.isEmpty(searchText)) {
      // For a non-empty search the typed text comes first as a new Item built from an empty string
      // and the text, e.g. "milk" gives [new item "milk", then the stored matches].
      itemList.add(0, new Item("", searchText));
      }

      adapter.add(itemList, searchText);
    }
  }
}
