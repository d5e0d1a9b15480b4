package com.valdera.randompicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.valdera.randompicker.ListsActivityTest.idle;
import static com.valdera.randompicker.ListsActivityTest.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void saveAtOnce() {
        // GlobalVariables.saveData writes on an AsyncTask: run it on the calling thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The colours of the pie's slices, in drawing order. */
    static List<Integer> slices(MainActivity a) {
        final List<Integer> colors = new ArrayList<>();
        a.findViewById(R.id.pie).draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
                colors.add(paint.getColor());
            }
        });
        return colors;
    }

    @Test
    public void launchShowsTheFirstDefaultListAsAPieAndSavesTheLists() {
        MainActivity a = launch();

        assertEquals("What's for dinner?", text(a, R.id.txtCurrentList));
        List<ItemObject> items = a.globals.listArray.get(0).listItems;
        List<Integer> colors = slices(a);
        assertEquals(7, colors.size());
        for (int i = 0; i < 7; i++)
            assertEquals(items.get(i).color.primaryColor, (int) colors.get(i));
        assertTrue(Arrays.asList(a.fileList()).contains("randompicker.data"));
    }

    @Test
    public void pickShowsAnItemOfTheCurrentListInItsAccentColour() {
        MainActivity a = launch();
        a.findViewById(R.id.btnPick).performClick();

        String name = text(a, R.id.txtPickedItem);
        List<ItemObject> items = a.globals.listArray.get(0).listItems;
        int picked = -1;
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).itemName.equals(name)) picked = i;
        assertTrue(name, picked >= 0);
        assertEquals(items.get(picked).color.accentColor, (int) slices(a).get(picked));
    }

    @Test
    public void pickOnAnEmptyListOnlyToasts() {
        MainActivity a = launch();
        a.globals.listArray.get(0).listItems.clear();
        a.findViewById(R.id.btnPick).performClick();

        assertEquals(a.getString(R.string.list_error_0_items), ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.pick_hint), text(a, R.id.txtPickedItem));
    }

    @Test
    public void choosingAListInListsActivityShowsItOnReturn() {
        MainActivity main = launch();
        ShadowActivity shadowMain = shadowOf(main);
        shadowMain.clickMenuItem(R.id.main_menu_lists);
        ShadowActivity.IntentForResult started = shadowMain.getNextStartedActivityForResult();
        assertEquals(GlobalVariables.PICK_LIST_RESULT, started.requestCode);

        ListsActivity lists = Robolectric.buildActivity(ListsActivity.class, started.intent).setup().get();
        row((ListView) lists.findViewById(R.id.lvLists), 1).performClick();
        idle();

        assertTrue(lists.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lists).getResultCode());
        assertEquals(1, main.globals.selectedList);
        shadowMain.receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("Yes / No", text(main, R.id.txtCurrentList));
        assertEquals(2, slices(main).size());
    }

    @Test
    public void ratePromptShowsOnlyWhenDueAndNoThanksStopsIt() {
        launch();
        assertNull(ShadowDialog.getLatestDialog());

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        prefs.edit().putLong("launch_count", 2)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
        launch();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_dialog_body),
                ((TextView) d.findViewById(R.id.txtRateApp)).getText().toString());

        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(prefs.getBoolean("dontshowagain", false));
        assertFalse(d.isShowing());
    }

    @Test
    public void shareStartsAChooserForResult() {
        MainActivity a = launch();
        shadowOf(a).clickMenuItem(R.id.main_menu_share);

        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(GlobalVariables.SHARE_APP_RESULT, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.valdera.randompicker"));
    }
}
