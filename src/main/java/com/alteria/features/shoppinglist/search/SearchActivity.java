package com.alteria.features.shoppinglist.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alteria.R;
import com.alteria.constants.Extras;
import com.alteria.entities.Item;
import com.alteria.features.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts SearchFragment. Items whose quantity was set are kept in mCheckedItems by id and returned
 * to the list screen as "result" when the user leaves.
 */
public class SearchActivity extends BaseActivity {

    public static Map<String, Item> mCheckedItems = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // The list's current items come in first, so their quantities show in the results.
        mCheckedItems.clear();
        List<Item> existingItems = getIntent().getParcelableArrayListExtra(Extras.KEY_LIST_EXISTING_ITEMS);
        if (existingItems != null) {
            for (Item item : existingItems) {
                mCheckedItems.put(item.getId(), item);
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_done);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        setFragment(R.id.fragment_container, SearchFragment.newInstance(getIntent().getStringExtra(Extras.KEY_LISTKEY)));
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("result", new ArrayList<>(mCheckedItems.values()));
        setResult(RESULT_OK, data);
        finish();
        // Mirrors the slide-in that the list screen starts this screen with.
        overridePendingTransition(R.anim.freeze, R.anim.slide_out_down);
    }
}
