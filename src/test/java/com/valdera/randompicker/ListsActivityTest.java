package com.valdera.randompicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // every row on screen
public class ListsActivityTest {

    ListsActivity lists;
    GlobalVariables globals;

    @Before
    public void openLists() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        lists = Robolectric.buildActivity(ListsActivity.class).setup().get();
        globals = lists.globals;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(ListView lv, int position) {
        idle();
        return lv.getChildAt(position);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    View row(int position) {
        return row((ListView) lists.findViewById(R.id.lvLists), position);
    }

    @Test
    public void newListIsNamedOnSaveAndOpensItsItems() {
        lists.findViewById(R.id.listsFAB).performClick();
        ((EditText) dialog().findViewById(R.id.txtListName)).setText("Games");
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(7, globals.listArray.size());
        assertEquals("Games", globals.listArray.get(6).listName);
        Intent started = shadowOf(lists).getNextStartedActivity();
        assertEquals(ItemsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(6, started.getIntExtra("listId", -1));

        // the new list has no items: choosing it only toasts
        row(6).performClick();
        assertEquals(lists.getString(R.string.list_error_0_items), ShadowToast.getTextOfLatestToast());
        assertFalse(lists.isFinishing());
    }

    @Test
    public void cancelRemovesTheNewList() {
        lists.findViewById(R.id.listsFAB).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(6, globals.listArray.size());
        assertEquals(6, ((ListView) lists.findViewById(R.id.lvLists)).getAdapter().getCount());
    }

    @Test
    public void deletingAnEarlierListKeepsTheSelection() {
        globals.setCurrentList(3);
        row(1).findViewById(R.id.btnDeleteList).performClick();
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(5, globals.listArray.size());
        assertEquals("Who goes first?", globals.listArray.get(1).listName);
        assertEquals("Chores", globals.listArray.get(globals.selectedList).listName);
    }

    @Test
    public void theLastListCannotBeDeleted() {
        globals.listArray.subList(1, globals.listArray.size()).clear();
        globals.selectedList = 0;
        ((ListView) lists.findViewById(R.id.lvLists)).invalidateViews();

        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.btnDeleteList).getVisibility());
    }

    @Test
    public void longPressOpensTheListsItems() {
        // a finger held on the row past the long-press time, then lifted
        View held = row(3);
        long down = SystemClock.uptimeMillis();
        held.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        held.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();

        Intent started = shadowOf(lists).getNextStartedActivity();
        assertEquals(3, started.getIntExtra("listId", -1));
        assertFalse(lists.isFinishing()); // the tap's choose-and-finish does not run as well
        ItemsActivity items = Robolectric.buildActivity(ItemsActivity.class, started).setup().get();
        ListView lv = (ListView) items.findViewById(R.id.lvItems);
        assertEquals(6, lv.getAdapter().getCount());
        View first = row(lv, 0);
        assertEquals("Clean kitchen", ((TextView) first.findViewById(R.id.txtItemName)).getText().toString());
        assertEquals(globals.defaultColors.get(0).primaryColor,
                ((ColorDrawable) first.findViewById(R.id.ivItemColor).getBackground()).getColor());
        assertEquals(View.INVISIBLE, items.findViewById(R.id.txtItemsHelpMessage).getVisibility());
    }

    @Test
    public void saveWritesTheListsForTheNextStart() throws Exception {
        globals.listArray.get(0).listName = "Lunch";
        shadowOf(lists).clickMenuItem(R.id.lists_menu_save);

        assertEquals("Lunch", newStart().listArray.get(0).listName);

        try (FileOutputStream out = lists.openFileOutput("randompicker.data", 0)) {
            out.write("not a saved list".getBytes());
        }
        GlobalVariables unreadable = newStart();
        assertEquals(6, unreadable.listArray.size());
        assertEquals("What's for dinner?", unreadable.listArray.get(0).listName);
    }

    /** A GlobalVariables as a new start of the app makes it, over the same files. */
    static GlobalVariables newStart() {
        GlobalVariables g = new GlobalVariables() {
            {
                attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
            }
        };
        g.loadData();
        return g;
    }

    @Test
    public void restoreBringsBackTheDefaults() {
        globals.listArray.remove(0);
        globals.setCurrentList(2);
        shadowOf(lists).clickMenuItem(R.id.lists_menu_restore);
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(6, globals.listArray.size());
        assertEquals("What's for dinner?", globals.listArray.get(0).listName);
        assertEquals(0, globals.selectedList);
        assertEquals(6, newStart().listArray.size());
    }

    @Test
    public void upGoesToMainActivity() {
        assertUp(lists, MainActivity.class);
    }

    /** Robolectric's host answers no navigateUpTo: the Up arrow shows and is handled with the manifest's parent. */
    static void assertUp(AppCompatActivity a, Class<?> parent) {
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(parent.getName(), a.getSupportParentActivityIntent().getComponent().getClassName());
        assertTrue(a.onSupportNavigateUp());
    }
}
