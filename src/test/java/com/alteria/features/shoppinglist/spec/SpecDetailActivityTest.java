/*
 * Drives the item edit screen in two ways. The first test opens it from the list detail screen and
 * passes its result back by hand. The second test starts it on its own with an Item extra.
 * Together they check that Cancel leaves the row unchanged and Save applies the name, quantity,
 * attributes and notes. They also check the options that depend on the product (unit, attribute
 * labels, flavour and attribute visibility) and that the quantity never drops below one. The
 * screen and list fields are set by the first test and read by the edit and rowText helpers, so
 * those helpers work only after that setup.
 */
package com.alteria.features.shoppinglist.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alteria.R;
import com.alteria.TestSupport;
import com.alteria.entities.Item;
import com.alteria.features.shoppinglist.detail.ListDetailActivity;
import com.alteria.features.shoppinglist.detail.ListDetailFragment;
import com.alteria.repo.ListRepo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SpecDetailActivityTest {

    private ListDetailActivity screen;
    private ExpandableListView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.signIn("me@example.com");
    }

    @Test
    public void saveUpdatesTheItemAndCancelDoesNot() {
        screen = Robolectric.buildActivity(ListDetailActivity.class).setup().get();
        TestSupport.idle();
        // ListDetailFragment is nested: the activity's fragment_container holds a fragment whose
        // child fragment manager holds the detail fragment under the same container id.
        ListDetailFragment detail = (ListDetailFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getChildFragmentManager()
                .findFragmentById(R.id.fragment_container);
        Item rice = new Item("10401", "Basmati Rice");
        rice.setQty(1);
        // hasUpdate must be true: ListRepoTest shows that addNewItems leaves a stored item
        // unchanged when this flag is false.
        rice.setHasUpdate(true);
        rice.setFlavour("Plain");           // kept, though rice offers no flavours
        ListRepo.addNewItems(detail.getListKey(), Collections.singletonList(rice));
        TestSupport.idle();
        list = detail.getView().findViewById(R.id.expandableListView);

        // Cancel throws away every edit made in edit(), so the row keeps its original name.
        SpecDetailActivity spec = edit(R.id.tb_cancel);
        assertEquals("Basmati Rice", rowText());

        // After Save, the row combines the new name, the quantity 1 + one plus click = 2, and the
        // unit kg, giving "Rice (2 kg)".
        spec = edit(R.id.tb_save);
        assertEquals("kg", ((Spinner) spec.findViewById(R.id.sp_spec_uom)).getSelectedItem());
        assertEquals("Grain", ((TextView) spec.findViewById(R.id.tv_label_attr1)).getText().toString());
        assertEquals("Pack size", ((TextView) spec.findViewById(R.id.tv_label_attr2)).getText().toString());
        assertEquals(View.GONE, spec.findViewById(R.id.layout_flavour).getVisibility());
        assertEquals("Rice (2 kg)", rowText());
        // getChild(0, 0) returns the stored Item behind the first row, so the saved fields can be
        // read directly.
        Item saved = (Item) list.getExpandableListAdapter().getChild(0, 0);
        // edit() selected index 1 on attr1, and the Grain options for category 104 are [Long,
        // Short] in RealmHelperTest, so "Short" is stored.
        assertEquals("Short", saved.getAttr1());
        assertEquals("5 kg", saved.getAttr2());
        assertEquals("organic", saved.getNote());
        assertEquals("Plain", saved.getFlavour());
        // The notes edit is tracked through analytics. At least one message logged under the
        // FirebaseAnalytics tag must start with sl_item_notes_update.
        boolean notesTracked = false;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("FirebaseAnalytics"))
            notesTracked |= log.msg.startsWith("sl_item_notes_update");
        assertTrue(notesTracked);
    }

    /** Opens the first row's item, edits it, then leaves with the given toolbar button. */
    private SpecDetailActivity edit(int button) {
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // Clicking the row's layout_item starts the edit screen for a result. The started intent
        // is then reused to build that screen, so the screen receives the same extras.
        groups.getChildView(0, 0, false, null, list).findViewById(R.id.layout_item).performClick();
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        SpecDetailActivity spec = Robolectric.buildActivity(SpecDetailActivity.class, started.intent).setup().get();
        ((EditText) spec.findViewById(R.id.et_spec_name)).setText("Rice");
        ((EditText) spec.findViewById(R.id.et_spec_notes)).setText("organic");
        ((Spinner) spec.findViewById(R.id.sp_attr1)).setSelection(1);
        ((Spinner) spec.findViewById(R.id.sp_attr2)).setSelection(1);
        spec.findViewById(R.id.btn_spec_plus_qty).performClick();
        spec.findViewById(button).performClick();
        // Robolectric does not pass results between these activities by itself. Handing over the
        // edit screen's result code and intent is what runs the list screen's result handling.
        shadowOf(screen).receiveResult(started.intent, shadowOf(spec).getResultCode(),
                shadowOf(spec).getResultIntent());
        TestSupport.idle();
        return spec;
    }

    private String rowText() {
        // A null convertView makes the adapter inflate a fresh row from its current data, so the
        // text reflects the latest save.
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        return ((TextView) row.findViewById(R.id.item_name)).getText().toString();
    }

    @Test
    public void quantityStopsAtOneAndOwnUnitAndFlavourShow() {
        Item tub = new Item("10501", "Ice Cream Tub");
        tub.setQty(1);
        tub.setFlavour("Chocolate");
        tub.setUom("ml");
        tub.setAttr1("Long");               // kept, though ice cream offers no such options
        SpecDetailActivity spec = Robolectric.buildActivity(SpecDetailActivity.class,
                new Intent().putExtra("key_spec_obj", tub)).setup().get();
        assertEquals("ml", ((Spinner) spec.findViewById(R.id.sp_spec_uom)).getSelectedItem());
        assertEquals("Chocolate", ((Spinner) spec.findViewById(R.id.sp_flavour)).getSelectedItem());
        assertEquals(View.GONE, spec.findViewById(R.id.layout_attr1).getVisibility());
        View minus = spec.findViewById(R.id.btn_spec_minus_qty);
        // Quantity trace starting from 1: minus keeps it at 1, plus makes 2, minus makes 1, and
        // minus keeps it at 1.
        minus.performClick();
        spec.findViewById(R.id.btn_spec_plus_qty).performClick();
        minus.performClick();
        minus.performClick();
        EditText qty = spec.findViewById(R.id.et_spec_qty);
        assertEquals("1", qty.getText().toString());
        // The plus button reads the typed value, so 5 + 1 gives 6.
        qty.setText("5");
        spec.findViewById(R.id.btn_spec_plus_qty).performClick();
        assertEquals("6", qty.getText().toString());
        spec.findViewById(R.id.tb_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(spec).getResultCode());
        // The edited Item comes back as the "result" extra. attr1 "Long" survives even though its
        // layout is hidden.
        Item saved = shadowOf(spec).getResultIntent().getParcelableExtra("result");
        assertEquals(6, saved.getQty());
        assertEquals("Chocolate", saved.getFlavour());
        assertEquals("Long", saved.getAttr1());
    }
}
