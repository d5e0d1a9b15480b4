/*
 * Shows an item's name for editing and writes the typed name back into the shared list model
 * whenever the screen pauses. The item is found by the listId and itemId extras, which default to
 * 0 when absent. Nothing here writes to disk, so the change is persisted only when another screen
 * calls saveData.
 */
package com.valdera.randompicker;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

public class EditItemActivity extends AppCompatActivity {

    GlobalVariables globals;
    ListView lv;

    int itemId;
    int listId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edititem);
        globals = (GlobalVariables) getApplication();

        Toolbar editItemToolbar = (Toolbar) findViewById(R.id.toolbar_edititem);
        setSupportActionBar(editItemToolbar);

        ActionBar ab = getSupportActionBar();
        ab.setTitle(R.string.app_name);
        ab.setSubtitle(R.string.items_subtitle);
        ab.setDisplayHomeAsUpEnabled(true);

        EditText txtItemName = (EditText) findViewById(R.id.txtItemName);
        txtItemName.setText(getIntent().getStringExtra("itemName"));
        itemId = getIntent().getIntExtra("itemId", 0);
        listId = getIntent().getIntExtra("listId", 0);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Update item name
        EditText txtItemName = (EditText) findViewById(R.id.txtItemName);
        String newName = txtItemName.getText().toString();

        // Runs on every pause, so the name is written even if the user leaves without changing it;
        // an index outside the list throws here.
        globals.listArray.get(listId).listItems.get(itemId).itemName = newName;
    }


}
