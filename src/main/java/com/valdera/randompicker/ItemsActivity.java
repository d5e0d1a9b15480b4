/*
 * Shows and edits the items of one list from the shared GlobalVariables model. onCreate picks the
 * list from the listId extra, falling back to globals.editingList, and binds an adapter to that
 * list's own item array, so every edit here changes the shared model in place. The floating button
 * adds an item and opens a dialog to name and colour it. The title icon renames the list and
 * restarts the screen. onStop and the Save menu entry write the data through saveData.
 */
package com.valdera.randompicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.thebluealliance.spectrum.SpectrumPalette;

import java.util.ArrayList;

public class ItemsActivity extends AppCompatActivity {

    GlobalVariables globals;
    ListView lv;
    /**
     * The same ArrayList object as the list's listItems, so changes made through it reach both the
     * model and the adapter.
     */
    ArrayList<ItemObject> _itemsArray;
    /**
     * Index into globals.listArray; kept equal to globals.editingList.
     */
    int listId;

    // Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_items);

        setTitle(getIntent().getStringExtra("listName"));

        // Initialize Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "0");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Opened Items Activity");
        mFirebaseAnalytics.logEvent("Opened_ItemsActivity", bundle);

        globals = (GlobalVariables) getApplication();
        // The process may have been recreated with an empty Application, so the data is loaded
        // before listArray is indexed below.
        if (globals.listArray == null) {
            globals.loadData();
        }

        Toolbar itemsToolbar = (Toolbar) findViewById(R.id.toolbar_items);
        setSupportActionBar(itemsToolbar);

        ActionBar ab = getSupportActionBar();
        try {
            ab.setTitle(R.string.app_name);
            ab.setSubtitle(R.string.items_subtitle);
            ab.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException ex) {
        }

        // Storing the id in editingList lets onResume and the dialogs recover it when the activity
        // is reached without the extra.
        listId = getIntent().getIntExtra("listId", globals.editingList);
        globals.editingList = listId;

        _itemsArray = globals.listArray.get(listId).listItems;

        displayHelpMessageIfRequired();

        FloatingActionButton itemsFAB = (FloatingActionButton) findViewById(R.id.itemsFAB);

        itemsFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newListItem();
            }
        });

        lv = (ListView) findViewById(R.id.lvItems);

        // The adapter gets the same array, so calling notifyDataSetChanged after an edit is enough
        // to refresh the rows.
        lv.setAdapter(new ItemsAdaptor(this, _itemsArray));

        TextView txtListName = (TextView) findViewById(R.id.txtListName);
        txtListName.setText(globals.listArray.get(listId).listName);

        ImageView ivEditTitle = (ImageView) findViewById(R.id.ivEditListName);
        ivEditTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editListName();
            }
        });

    }

    public void displayHelpMessageIfRequired() {
        TextView txtHelp = (TextView) findViewById(R.id.txtItemsHelpMessage);
        // The help text shows only for an empty list; INVISIBLE keeps its space in the layout.
        if (_itemsArray.size() == 0) {
            txtHelp.setVisibility(View.VISIBLE);
        } else {
            txtHelp.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Update list name
        TextView txtListName = (TextView) findViewById(R.id.txtListName);
        // Copies the header text back into the model on every pause. It normally already matches,
        // since onCreate and the rename dialog both set it from the model.
        String newName = txtListName.getText().toString();

        globals.listArray.get(listId).listName = newName;
    }

    @Override
    public void onStop() { // Tasks to complete when the activity is stopped...
        super.onStop();

        // Saves on every stop, so edits made here and in EditItemActivity reach the file.
        globals.saveData();

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (globals.listArray == null) {
            globals.loadData();
        }

        // Restores listId from the shared value, because onCreate does not run again when
        // returning to this instance.
        listId = globals.editingList;
    }

    private void editListName() {
        FirebaseCrash.log("ItemsActivity:editListName()");
        // The dialog callbacks use this captured copy, which equals the field after onCreate.
        final int listId = globals.editingList;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_editlistname, null);
        EditText txtListName = (EditText) dialogView.findViewById(R.id.txtListName);
        txtListName.setText(globals.listArray.get(listId).listName);
        txtListName.selectAll();
        builder.setView(dialogView)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Reads the dialog's own EditText, not the activity's header view that has
                        // the same id.
                        globals.listArray.get(listId).listName = ((EditText) dialogView.findViewById(R.id.txtListName)).getText().toString();

                        // Update title text
                        TextView tvListname = (TextView) findViewById(R.id.txtListName);
                        tvListname.setText(globals.listArray.get(listId).listName);
                        dialog.dismiss();

                        // The title is read from the listName extra only in onCreate, so a fresh
                        // instance replaces this one to show the new name.
                        Intent intent = new Intent(ItemsActivity.this, ItemsActivity.class);
                        intent.putExtra("listId", listId);
                        intent.putExtra("listName", globals.listArray.get(listId).listName);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        Dialog d = builder.create();
        d.setTitle(R.string.lists_editname);
        d.show();
    }

    // Called when the newListItem fab is pressed.
    private void newListItem() {
        FirebaseCrash.log("ItemsActivity:newListItem()");
        try {
            // addItem receives this activity as its context. Any exception is logged and the
            // method returns without opening the dialog.
            globals.listArray.get(listId).addItem(this, getString(R.string.new_item));
        } catch (Exception ex) {
            FirebaseCrash.log("Exception adding new item to the list. List id = " + listId);
            return;
        }
        final Intent intent = new Intent(this, EditItemActivity.class);
        // Open the same way as editItem except using the last item in the array (the one we just added)

        final int position = globals.listArray.get(listId).listItems.size() - 1;
        // position above uses the field listId, and this local shadows it below; the two match
        // because onCreate and onResume keep the field equal to editingList. Example: four items
        // before the add become five, so position is 4.
        final int listId = globals.editingList;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_edititem, null);
        EditText txtItemName = (EditText) dialogView.findViewById(R.id.txtItemName);
        txtItemName.setText(globals.listArray.get(listId).listItems.get(position).itemName);
        txtItemName.selectAll();
        txtItemName.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the selected placeholder name can be typed over right
        // away.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        SpectrumPalette spectrumPalette = (SpectrumPalette) dialogView.findViewById(R.id.palette);
        int[] colors = getResources().getIntArray(R.array.demo_colors);
        spectrumPalette.setColors(colors);

        // Default selected color..
        spectrumPalette.setSelectedColor(globals.listArray.get(listId).listItems.get(position).color.primaryColor);
        // Picking a colour replaces the item's PieColor at once, with the same value as both
        // primary and accent, even if the dialog is later cancelled and the item removed.
        spectrumPalette.setOnColorSelectedListener(new SpectrumPalette.OnColorSelectedListener() {
            @Override
            public void onColorSelected(@ColorInt int color) {
                globals.listArray.get(listId).listItems.get(position).color = new PieColor(color, color);
            }
        });

        builder.setView(dialogView)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Overwrites the placeholder name with the typed one; the colour was
                        // already stored by the palette listener.
                        _itemsArray.get(position).itemName = ((EditText) dialogView.findViewById(R.id.txtItemName)).getText().toString();
                        // Update display
                        ((ItemsAdaptor) lv.getAdapter()).notifyDataSetChanged();
                        // The list now has at least one item, so this hides the empty-list help
                        // text.
                        displayHelpMessageIfRequired();
                        FirebaseCrash.log("ItemsActivity:newListItem() - saved new item");

                        // Store analytics
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ItemsActivity.this);
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "0");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Create Item");
                        mFirebaseAnalytics.logEvent("create_list_item", bundle);

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Removes the placeholder added at the start, so an unnamed item does not
                        // stay. The dialog is not cancelable, so this button and Save are the only
                        // ways to close it.
                        _itemsArray.remove(position);
                        ((ItemsAdaptor) lv.getAdapter()).notifyDataSetChanged();

                        FirebaseCrash.log("ItemsActivity:newListItem() - cancelled new item");

                        dialog.cancel();

                    }
                })
                .setCancelable(false)
                ;
        Dialog d = builder.create();
        d.setTitle(R.string.item_edit_title);
        d.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        switch (item.getItemId()) {
            case R.id.lists_menu_save:
                // The save runs in the background, and the toast appears as soon as the save is
                // queued.
                globals.saveData();
                Toast.makeText(this, R.string.general_saved_data, Toast.LENGTH_LONG).show();
                break;
            default:
                // Other items, including the Up arrow enabled in onCreate, go to the default
                // handling.
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }
}
