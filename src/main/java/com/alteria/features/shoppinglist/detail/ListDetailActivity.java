/*
 * On creation, sets the shopping list detail layout and places a new ListFragment in its
 * fragment_container.
 */
package com.alteria.features.shoppinglist.detail;

import android.os.Bundle;

import com.alteria.R;
import com.alteria.features.base.BaseActivity;

public class ListDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppinglist_detail);
		setFragment(R.id.fragment_container, ListFragment.newInstance());
	}
}
