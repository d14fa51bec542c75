/*
 * Checks that QuickAction, a popup menu anchored to a view, does not add its items twice when it
 * is shown, dismissed and shown again: the popup's tracks container must hold one child for the
 * one added item.
 */
package com.jalvidor.base.ui.qa;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.aq.R;
import com.jalvidor.base.thirdpart.quickaction.ActionItem;
import com.jalvidor.base.thirdpart.quickaction.QuickAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The drop-down menu of a screen's "more" button. */
@RunWith(RobolectricTestRunner.class)
public class QuickActionTest {

    @Test
    public void listsEachItemOnceWhenShownAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        // The anchor is the whole content view, so it sits in the activity's window when the popup
        // is shown against it.
        activity.setContentView(anchor);
        QuickAction menu = new QuickAction(activity, anchor);
        ActionItem item = new ActionItem();
        item.setTitle("Report");
        menu.addActionItem(item);
        // The check reads the latest popup window Robolectric recorded, so it sees the state after
        // the second show.
        menu.showOnAnchor();
        menu.dismiss();
        menu.showOnAnchor();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, ((ViewGroup) popup.findViewById(R.id.tracks)).getChildCount());
    }
}
