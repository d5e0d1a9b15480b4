package com.valdera.randompicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

/**
 * Screen showing every list. Tapping a row selects it, a long press opens its items, and the FAB
 * creates a new list.
 */
public class ListsActivity extends AppCompatActivity {
    GlobalVariables globals;
    ListView lv;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lists);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // send custom log to firebase analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "0");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Opened Lists Activity");
        mFirebaseAnalytics.logEvent("Opened_ListActivity", bundle);

        // set this so it can be used by the adaptor
        globals = (GlobalVariables) getApplication();

        // check our data
        if (globals.listArray == null)
            globals.loadData();

        // run to update current list if required
        globals.saveData();

        // setup the create list FAB
        FloatingActionButton listsFAB = (FloatingActionButton) findViewById(R.id.listsFAB);

        listsFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createList();

            }
        });

        // show the top toolbar (action bar)
        Toolbar listsToolbar = (Toolbar) findViewById(R.id.toolbar_lists);
        setSupportActionBar(listsToolbar);
        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar() can return null; the resulting NullPointerException is swallowed
        // and the title setup is skipped.
        try {
            actionBar.setTitle(R.string.app_name);
            actionBar.setSubtitle(R.string.lists_subtitle);

            // show the back button
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException npe) {
        }

        // setup the listview for the array of lists
        setupListView();

    }


    private void setupListView() {
        lv = (ListView) findViewById(R.id.lvLists);
        lv.setAdapter(new ListsAdaptor(this));
    }


    /**
     * The list is added first, with a default name, so the dialog edits a real entry. Cancel
     * removes it again by index, and the dialog is not cancelable, so Save or Cancel must run.
     */
    private void createList() {
        globals.listArray.add(new ListObject(getString(R.string.lists_newlist)));
        // since we will be editing the Name of the list, update the currently
        // editing static value in our global class
        globals.editingList = globals.listArray.size() - 1;
        final int listId = globals.editingList;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // inflate the layout
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_editlistname, null);
        final EditText txtListName = (EditText) dialogView.findViewById(R.id.txtListName);
        txtListName.setText(globals.listArray.get(listId).listName);
        txtListName.selectAll();
        txtListName.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);


        // attach views to the dialog
        builder.setView(dialogView)
                // Add action buttons
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            // save the new value from the text box
                            globals.listArray.get(listId).listName = ((EditText) dialogView.findViewById(R.id.txtListName)).getText().toString();


                        } catch (Exception e) {
                            Toast.makeText(globals.getApplicationContext(), "Error detected.", Toast.LENGTH_LONG).show();
                        }
                        // This looks the id up in the activity's own layout, not in the dialog, so
                        // it finds a row of the lists view.
                        TextView tvListname = (TextView) findViewById(R.id.txtListName);
                        // This runs even if the save above threw, and shows whatever name the list
                        // currently has.
                        tvListname.setText(globals.listArray.get(listId).listName);

                        // hide the keyboard programmatically
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(txtListName.getWindowToken(), 0);

                        ListsAdaptor adapter = (ListsAdaptor) lv.getAdapter();
                        adapter.notifyDataSetChanged();

                        // Obtain the FirebaseAnalytics instance.
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ListsActivity.this);

                        // create custom log to firebase analytics
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "0");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Create List");
                        mFirebaseAnalytics.logEvent("create_list", bundle);

                        dialog.dismiss();
                        // on save open the items activity for this list
                        Intent intent = new Intent(ListsActivity.this, ItemsActivity.class);
                        // The index is passed as the list id. This uses startActivity, unlike the
                        // long-press path, which expects a result.
                        intent.putExtra("listId", listId);
                        intent.putExtra("listName", globals.listArray.get(listId).listName);
                        ListsActivity.this.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // for cancel remove the curretly editing item
                        globals.listArray.remove(listId);

                        // hide the keyboard programmatically
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(txtListName.getWindowToken(), 0);

                        dialog.cancel();
                        ListsAdaptor adapter = (ListsAdaptor) lv.getAdapter();
                        adapter.notifyDataSetChanged();
                    }
                })
                .setCancelable(false);
        // create and show the built dialog
        Dialog d = builder.create();
        d.setTitle(R.string.lists_dialog_title);
        d.show();

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // force user to select a list with items, 0 items is MUST
            if (globals.listArray.get(globals.selectedList).listItems.size() <= 0) {
                globals.setCurrentList(0);
                setupListView();
                Toast.makeText(this, R.string.list_error_too_few_items, Toast.LENGTH_LONG).show();

            }
        } catch (Exception ex) {
            // error resuming, reload everything
            FirebaseCrash.log("ListsActivity.onResume() error resuming, time to reload data from disk.");
            globals.loadData();
            FirebaseCrash.log("ListsActivity.onResume() AFTER globals.loadData().");
            globals.setCurrentList(0);
            setupListView();
            Toast.makeText(this, R.string.list_error_too_few_items, Toast.LENGTH_LONG).show();
            FirebaseCrash.report(ex);
        }

        // Always refreshes, so names, strikethrough and bold reflect edits made while another
        // screen was showing.
        ListsAdaptor adapter = (ListsAdaptor) lv.getAdapter();
        adapter.notifyDataSetChanged();
    }

    /////// Menu actions
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.lists_menu_save:
                // Save to permanent storage
                globals.saveData();
                Toast.makeText(this, R.string.general_saved_data, Toast.LENGTH_LONG).show();
                break;

            case R.id.lists_menu_restore:
                restoreOriginalLists();
                break;


            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the menu selection as consumed.
        return true;
    }

    // save to disk if they leave app
    @Override
    public void onPause() {
        super.onPause();
        // save if they leave the app without returning
        // means crashes will be ok also
        FirebaseCrash.log("ListsActivity.onPause() called");
        // Saving on every pause means leaving or being killed in the background does not lose
        // edits.
        globals.saveData();
    }

    private void restoreOriginalLists() {

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.settings_restore_title);
        adb.setMessage(R.string.settings_restore_text);
        adb.setNegativeButton(R.string.cancel, null);
        adb.setPositiveButton(R.string.restore, new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(ListsActivity.this, R.string.restored, Toast.LENGTH_LONG).show();
                globals.setupDefaultLists();
                // This shares the same ArrayList object, so later edits to listArray also change
                // defaultLists.
                globals.listArray = globals.defaultLists;
                globals.outputListArray();
                globals.selectedList = 0;
                globals.saveData();

                lv = (ListView) findViewById(R.id.lvLists);
                ListsAdaptor adapter = (ListsAdaptor) lv.getAdapter(); //Get the adapter
                adapter.notifyDataSetChanged();
            }
        });
        adb.show();

    }

}
