/*
 * Exercises two dialog fragments in a bare FragmentActivity under Robolectric. The bottom list
 * sheet is shown first with a title and checkable rows: a tapped row's text reaches the callback,
 * and the cancel button removes the fragment. It is shown again with an empty title and plain
 * rows. CommonDialogFragment is checked for its title text and colour. Every show is followed by
 * idling the main looper, so the fragment transaction and the dialog creation have run before
 * their views are read.
 */
package com.evnotra.pray.ui.dialog;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BottomListDialogFragmentTest extends AppTest {

    @Test
    public void showsTitleAndItemsHandsOnTheTappedItemAndCancelCloses() {
        FragmentManager fm = Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager();
        String[] tapped = {null};
        BottomListDialogFragment sheet = BottomListDialogFragment.showBottomListDialog(fm, "性别",
                Arrays.asList("男", "女"), BottomListDialogFragment.ITEM_STYLE_CHECKABLE, (dialog, view, item) -> tapped[0] = item);
        // Before idling, the dialog and its views may not exist yet, so getDialog could not be
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = sheet.getDialog().findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("性别", title.getText().toString());
        ListView list = sheet.getDialog().findViewById(R.id.lv_item_box);
        // Builds row 1 straight from the adapter. The CHECKABLE style makes it a CheckedTextView.
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(row instanceof CheckedTextView);
        // Position 1 is the second item, so the listener receives 女.
        list.performItemClick(row, 1, 1);
        assertEquals("女", tapped[0]);
        sheet.getDialog().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel dismisses the sheet, so after idling no fragment remains under its tag.
        assertNull(fm.findFragmentByTag("BottomListDialogFragment"));

        // An empty title hides the title view (GONE) and NORMAL rows are not checkable. A null
        // listener is accepted here because no row is tapped.
        sheet = BottomListDialogFragment.showBottomListDialog(fm, "", Arrays.asList("拍照"),
                BottomListDialogFragment.ITEM_STYLE_NORMAL, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, sheet.getDialog().findViewById(R.id.tv_title).getVisibility());
        list = sheet.getDialog().findViewById(R.id.lv_item_box);
        assertFalse(list.getAdapter().getView(0, null, list) instanceof CheckedTextView);
    }

    @Test
    public void commonDialogShowsItsTitleInItsColour() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        CommonDialogFragment dialog = new CommonDialogFragment().setTitle("提示").setTitleTextColor(Color.RED);
        dialog.show(activity.getSupportFragmentManager(), "common");
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = dialog.getDialog().findViewById(R.id.tv_title);
        assertEquals("提示", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
    }
}
