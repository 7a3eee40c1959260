/*
 * Backs the search result list: add() loads items and search terms, getView() renders each row
 * with matching words highlighted and a quantity counter, and the nested ViewHolder raises or
 * lowers an item's count. Counts live on the Item objects, which are shared through the static
 * SearchActivity.mCheckedItems map keyed by item id. An item picked in one search therefore keeps
 * its count when a later search returns it again.
 */
package com.alteria.features.shoppinglist.search;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alteria.R;
import com.alteria.entities.Item;
import com.alteria.events.OnListSelectedEvent;
import com.alteria.utils.BusProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class SearchAdapter extends BaseAdapter implements View.OnClickListener {

  private Context context;
  private List<Item> items = new ArrayList<>(0);
  /**
   * Lowercased words of the last non-empty search string, which getView uses to choose the words
   * to highlight.
   */
  List<String> searchTerms = new ArrayList<>(0);

  public SearchAdapter(Context con) {
    context = con;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Item getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder vh;

    Item listItem = getItem(position);

    // Recycled rows carry their ViewHolder in the view tag; new rows inflate the layout and attach
    // a fresh holder.
    if (convertView != null) {
      vh = (ViewHolder) convertView.getTag();
    } else {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
      vh = new ViewHolder(convertView);
      convertView.setTag(vh);
    }

    // Each space-separated word of the lowercased name is wrapped in a coloured font tag if it
    // contains any search term, e.g. name "Green Apple" with terms ["app"] builds "green <font
    // color='#0099cc'>apple</font> ". Highlighted names thus show in lower case, while with no
    // terms the name is shown unchanged.
    if (searchTerms.size() > 0) {
      StringBuilder stringBuilder = new StringBuilder();
      List<String> itemNameStrings =
          new ArrayList<String>(Arrays.asList(listItem.getProductName().toLowerCase().split(" ")));
      for (String itemString : itemNameStrings) {
        boolean contains = false;
        for (String searchTerm : searchTerms) {
          // An empty term, from a leading or doubled space, matches no word.
          if (!searchTerm.isEmpty() && itemString.contains(searchTerm)) {
            contains = true;
            stringBuilder.append("<font color='#0099cc'>" + itemString + "</font>");
            break;
          }
        }

        if (!contains) {
          stringBuilder.append(itemString);
        }
        stringBuilder.append(" ");
      }

      vh.textView.setText((Html.fromHtml(stringBuilder.toString())));

    } else {
      vh.textView.setText(listItem.getProductName());
    }

    Timber.i("Position: %s, Qty: %s, Name: %s", position, listItem.getQty(),
        listItem.getProductName());

    // The item is stored on this image's tag because ViewHolder.onClick reads it from there to
    // know which item the row shows.
    vh.addButtonImage.setTag(listItem);
    vh.addButtonImage.setEnabled(false);
    // A recycled view keeps the previous item's visibility and tint, so the state is reset before
    // the quantity branch applies it.
    vh.plusOneItemImage.setVisibility(View.VISIBLE);
    vh.minusOneItemImage.setVisibility(View.GONE);
    vh.textItemQty.setVisibility(View.GONE);
    vh.plusOneItemImage.setVisibility(View.VISIBLE);

    // Same rule as ViewHolder.onClick: a count of one or more shows the minus image and the count
    // in the active colour, otherwise only the plus image with the accent tint.
    if (listItem.getQty() >= 1) {
      vh.textItemQty.setText(String.valueOf(listItem.getQty()));
      vh.minusOneItemImage.setVisibility(View.VISIBLE);
      vh.textItemQty.setVisibility(View.VISIBLE);

      DrawableCompat.setTint(vh.minusOneItemImage.getDrawable(),
          ContextCompat.getColor(context, R.color.btn_go_active));
      DrawableCompat.setTint(vh.plusOneItemImage.getDrawable(),
          ContextCompat.getColor(context, R.color.btn_go_active));
      vh.textItemQty.setTextColor(ContextCompat.getColor(context, R.color.btn_go_active));
    } else {
      vh.minusOneItemImage.setVisibility(View.GONE);
      vh.textItemQty.setVisibility(View.GONE);
      DrawableCompat.setTint(vh.plusOneItemImage.getDrawable(),
          ContextCompat.getColor(context, R.color.accent));
    }

    return convertView;
  }

  /**
   * Replaces the list with itemList, substituting the instance from SearchActivity.mCheckedItems
   * wherever an item's id is already there, then refreshes the list. A null itemList changes
   * nothing; a null or empty searchString keeps the previous search terms.
   */
  public void add(List<Item> itemList, String searchString) {

    if (itemList != null) {
      items.clear();
      if (itemList != null) {
        for (Item item : itemList) {

          if (SearchActivity.mCheckedItems.containsKey(item.getId())) {
            items.add(SearchActivity.mCheckedItems.get(item.getId()));
          } else {
            items.add(item);
          }
        }
      }
      if (!TextUtils.isEmpty(searchString)) {
        searchTerms.clear();
        searchTerms.addAll(Arrays.asList(searchString.toLowerCase().split(" ")));
      }
      notifyDataSetChanged();
    }
  }

  @Override
  public void onClick(View v) {
  }

  /**
   * Holds one row's views, sets the initial zero-count look and listens for clicks on the row and
   * both count images.
   */
  static class ViewHolder implements View.OnClickListener {
    @BindView(R.id.text_ck_box) TextView textView;
    @BindView(R.id.text_item_qty) TextView textItemQty;
    @BindView(R.id.image_add) ImageView addButtonImage;
    @BindView(R.id.image_minus_one) ImageView minusOneItemImage;
    @BindView(R.id.image_plus_one) ImageView plusOneItemImage;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);

      plusOneItemImage.setVisibility(View.VISIBLE);
      minusOneItemImage.setVisibility(View.GONE);
      textItemQty.setVisibility(View.GONE);

      view.setOnClickListener(this);
      minusOneItemImage.setOnClickListener(this);
      plusOneItemImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      Context context = v.getContext();
      // The row's current Item, set on this tag by getView, so a recycled holder acts on the item
      // last bound to it.
      Item itemClicked = (Item) addButtonImage.getTag();

      itemClicked.setHasUpdate(true);

      switch (v.getId()) {
        // Row and plus clicks add one; the minus image subtracts one. Nothing here bounds the
        // count, but the minus image is only shown while it is at least one.
        case R.id.item_layout:
        case R.id.image_add:
        case R.id.image_plus_one:
          Timber.i("plus one");
          itemClicked.setQty(itemClicked.getQty() + 1);
          // Storing the item by id lets add() reuse this instance, with its count, when later
          // results include the same id.
          SearchActivity.mCheckedItems.put(itemClicked.getId(), itemClicked);
          textItemQty.setText(String.valueOf(itemClicked.getQty()));
          break;
        case R.id.image_minus_one:
          Timber.i("minus one");
          itemClicked.setQty(itemClicked.getQty() - 1);
          SearchActivity.mCheckedItems.put(itemClicked.getId(), itemClicked);
          textItemQty.setText(String.valueOf(itemClicked.getQty()));
          break;
        default:
          Timber.i("default");
          break;
      }

      plusOneItemImage.setVisibility(View.VISIBLE);

      if (itemClicked.getQty() >= 1) {
        minusOneItemImage.setVisibility(View.VISIBLE);
        textItemQty.setVisibility(View.VISIBLE);

        DrawableCompat.setTint(minusOneItemImage.getDrawable(),
            ContextCompat.getColor(context, R.color.btn_go_active));
        DrawableCompat.setTint(plusOneItemImage.getDrawable(),
            ContextCompat.getColor(context, R.color.btn_go_active));
        textItemQty.setTextColor(ContextCompat.getColor(context, R.color.btn_go_active));
      } else {
        minusOneItemImage.setVisibility(View.GONE);
        textItemQty.setVisibility(View.GONE);
        DrawableCompat.setTint(plusOneItemImage.getDrawable(),
            ContextCompat.getColor(context, R.color.accent));
      }

      addButtonImage.setTag(itemClicked);

      // SearchFragment.onListItemSelected subscribes to this event type and clears the search
      // input.
      BusProvider.getInstance().post(new OnListSelectedEvent(""));
    }
  }
}
