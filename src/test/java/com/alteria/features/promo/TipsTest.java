/*
 * Drives the tips list on the home screen and the tips adapter with Robolectric, against test data
 * that TestSupport resets before each test for a signed-in user. The first test stores eleven tips
 * at tips/data in scrambled order and starts HomeActivity with a shared-text intent. It then
 * checks the order of the rows, that tapping a row opens its link, and that sending posts the
 * shared link once to tips/input. The second test drives TipsAdapter directly and checks that rows
 * are replaced, ordered and rebound.
 */
package com.alteria.features.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alteria.R;
import com.alteria.TestSupport;
import com.alteria.entities.Tips;
import com.alteria.features.home.HomeActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    /**
     * Milliseconds in a day, 86,400,000; the long suffix makes n * 5 * DAY below a long product,
     * so it cannot overflow int.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Assigned from the anonymous listener, which cannot assign a local variable; it holds the
     * latest tips/input snapshot read.
     */
    private DataSnapshot seen;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.signIn("me@example.com");
    }

    /**
     * Binds every position into one shared holder in turn and reads the title after each bind, so
     * the string lists the adapter's rows in order, for example "[New, Old]".
     */
    private static String titles(RecyclerView.Adapter<TipsAdapter.ViewHolder> adapter) {
        TipsAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.onBindViewHolder(holder, i);
            titles.add(holder.title.getText().toString());
        }
        return titles.toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newestTipsFirstAndSharedLinkSent() {
        for (int i = 0; i < 11; i++) {               // Tip 1 to Tip 11, five days apart, stored out of order
            // Because 7 and 11 share no factor, i * 7 % 11 hits each of 0..10 once: n runs 1, 8,
            // 4, 11, 7, 3, 10, 6, 2, 9, 5, so push order differs from age order.
            int n = i * 7 % 11 + 1;
            Map<String, Object> tip = new HashMap<>();
            tip.put("title", "Tip " + n);
            // Tip n is 5n days after the base time, which makes Tip 11 the newest and Tip 1 the
            // oldest.
            tip.put("timestamp", 1500000000000L + n * 5 * DAY);
            tip.put("link", "https://tips.example/" + n);
            FirebaseDatabase.getInstance().getReferenceFromUrl("https://x/tips/data").push().setValue(tip);
        }
        Intent shared = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://a.example/b");
        // The activity starts with the shared text, which the assertion below expects to find in
        // the tips input.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shared).setup().get();
        TestSupport.idle();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Eleven tips are stored but ten rows show, newest first; Tip 1, the oldest, is the one
        // left out.
        assertEquals("[Tip 11, Tip 10, Tip 9, Tip 8, Tip 7, Tip 6, Tip 5, Tip 4, Tip 3, Tip 2]", titles(list.getAdapter()));
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://tips.example/11", opened.getDataString());

        EditText input = home.findViewById(R.id.tips_input_et);
        assertEquals("https://a.example/b", input.getText().toString());
        // The first send takes the prefilled link and empties the input.
        home.findViewById(R.id.tip_send_button_img).performClick();
        TestSupport.idle();
        home.findViewById(R.id.tip_send_button_img).performClick();   // now empty
        TestSupport.idle();
        assertEquals("Invalid input", input.getError().toString());
        FirebaseDatabase.getInstance().getReferenceFromUrl("https://x/tips/input").addValueEventListener(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { seen = snapshot; }

            @Override public void onCancelled(DatabaseError error) { }
        });
        TestSupport.idle();
        // A single child under tips/input, carrying the shared link, shows that the second, empty
        // send wrote nothing.
        assertEquals(1, seen.getChildrenCount());
        assertEquals("https://a.example/b", seen.getChildren().iterator().next().getValue(Map.class).get("link"));
    }

    /** Each list handed over replaces the rows, newest first; null is ignored. */
    @Test
    public void setTipsReplacesRows() {
        Tips old = new Gson().fromJson("{title:'Old',timestamp:1}", Tips.class);
        Tips last = new Gson().fromJson("{title:'New',timestamp:2}", Tips.class);
        TipsAdapter adapter = new TipsAdapter();
        adapter.setTips(Arrays.asList(old, last));
        // Null leaves the two rows in place, and they come out as New, Old because timestamp 2 is
        // above 1, not because of list order.
        adapter.setTips(null);
        assertEquals("[New, Old]", titles(adapter));
        // A new list replaces the rows rather than appending to them.
        adapter.setTips(Arrays.asList(old));
        assertEquals("[Old]", titles(adapter));

        // A recycled row showing an earlier tip's image, bound to a tip without one.
        TipsAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        holder.imageView.setImageDrawable(new ColorDrawable(Color.RED));
        adapter.onBindViewHolder(holder, 0);
        // Binding a tip that has no image clears the stale red drawable instead of keeping it.
        assertNull(holder.imageView.getDrawable());
    }
}
