package com.valdera.randompicker;

import static com.valdera.randompicker.ListsActivityTest.assertUp;
import static com.valdera.randompicker.ListsActivityTest.dialog;
import static com.valdera.randompicker.ListsActivityTest.idle;
import static com.valdera.randompicker.ListsActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.thebluealliance.spectrum.internal.ColorItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // every row on screen
public class ItemsActivityTest {

    ItemsActivity items;
    GlobalVariables globals;
    List<ItemObject> dinner;

    @Before
    public void openDinnerItems() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        items = open(0);
        globals = items.globals;
        dinner = globals.listArray.get(0).listItems;
    }

    static ItemsActivity open(int listId) {
        Intent intent = new Intent().putExtra("listId", listId).putExtra("listName", "any");
        return Robolectric.buildActivity(ItemsActivity.class, intent).setup().get();
    }

    View row(int position) {
        return ListsActivityTest.row((ListView) items.findViewById(R.id.lvItems), position);
    }

    static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    static List<ColorItem> colorItems(View v, List<ColorItem> found) {
        if (v instanceof ColorItem) found.add((ColorItem) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) colorItems(((ViewGroup) v).getChildAt(i), found);
        return found;
    }

    @Test
    public void renameKeepsTheNameAndReopensTheList() {
        items.findViewById(R.id.ivEditListName).performClick();
        type(R.id.txtListName, "Supper");
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Supper", globals.listArray.get(0).listName);
        Intent again = shadowOf(items).getNextStartedActivity();
        assertEquals(ItemsActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(0, again.getIntExtra("listId", -1));
    }

    @Test
    public void newItemTakesTheNextColourItsNameAndAPaletteColour() {
        items.findViewById(R.id.itemsFAB).performClick();
        idle();
        assertEquals(8, dinner.size());
        assertEquals(globals.defaultColors.get(7).primaryColor, dinner.get(7).color.primaryColor);

        List<ColorItem> palette = colorItems(dialog().findViewById(R.id.palette), new ArrayList<ColorItem>());
        assertEquals(19, palette.size());
        palette.get(2).performClick();
        assertEquals(globals.defaultColors.get(2).primaryColor, dinner.get(7).color.primaryColor);

        type(R.id.txtItemName, "Fish");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Fish", dinner.get(7).itemName);
        assertEquals("Fish", ((TextView) row(7).findViewById(R.id.txtItemName)).getText().toString());
    }

    @Test
    public void cancelRemovesTheNewItem() {
        items.findViewById(R.id.itemsFAB).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(7, dinner.size());
        assertEquals("Chinese", dinner.get(6).itemName);
    }

    @Test
    public void tappingAnItemRenamesIt() {
        row(1).performClick();
        type(R.id.txtItemName, "Lamb");
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Lamb", dinner.get(1).itemName);
    }

    @Test
    public void deletingTheLastItemShowsTheHelp() {
        items = open(1); // Yes / No
        List<ItemObject> yesNo = globals.listArray.get(1).listItems;
        row(0).findViewById(R.id.btnDeleteItem).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("No", yesNo.get(0).itemName);
        assertEquals(View.INVISIBLE, items.findViewById(R.id.txtItemsHelpMessage).getVisibility());

        row(0).findViewById(R.id.btnDeleteItem).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(yesNo.isEmpty());
        assertEquals(View.VISIBLE, items.findViewById(R.id.txtItemsHelpMessage).getVisibility());
    }

    @Test
    public void editItemActivityRenamesOnPause() {
        Intent intent = new Intent().putExtra("listId", 0).putExtra("itemId", 2).putExtra("itemName", "Steak");
        EditItemActivity edit = Robolectric.buildActivity(EditItemActivity.class, intent).setup().get();
        EditText field = (EditText) edit.findViewById(R.id.txtItemName);
        assertEquals("Steak", field.getText().toString());

        field.setText("Ribs");
        edit.onPause();
        assertEquals("Ribs", dinner.get(2).itemName);
        assertUp(edit, ItemsActivity.class);
    }

    @Test
    public void upGoesToListsActivity() {
        assertUp(items, ListsActivity.class);
    }

    @Test
    public void colorAdapterDrawsEachDefaultColourAsACircle() {
        ColorAdapter adapter = new ColorAdapter(items);
        assertEquals(19, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            GradientDrawable circle = (GradientDrawable) adapter.getView(i, null, null).getBackground();
            assertEquals(GradientDrawable.OVAL, circle.getShape());
            assertEquals(globals.defaultColors.get(i).accentColor, circle.getColor().getDefaultColor());
        }
    }
}
