/*
 * Shows one list's items as rows, each with a name and a color swatch, and lets the user edit or
 * delete an item through dialogs. Rows are read from the array passed to the constructor. Deletion
 * and color changes write to the list in the application's GlobalVariables at the index held in
 * editingList, while a saved name is written to the constructor's array. After each change
 * notifyDataSetChanged redraws the rows, and a deletion also asks the owning ItemsActivity to
 * re-check its help message. The context is cast to ItemsActivity, so the adapter must be built
 * from one.
 */
package com.valdera.randompicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorInt;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;
import com.thebluealliance.spectrum.SpectrumPalette;

import java.util.ArrayList;

public class ItemsAdaptor extends BaseAdapter{
    /**
     * Static, so it is shared by every instance and reassigned by each constructor call; rows are
     * inflated with the inflater from the most recently built adapter's context.
     */
    private static LayoutInflater inflater=null;
    private ArrayList<ItemObject> _itemsArray;
    /**
     * Captured once at construction and used only by deleteItem; editItem re-reads
     * globals.editingList on each call instead.
     */
    private int itemsListId;
    GlobalVariables globals;
    Context context;

    public ItemsAdaptor(ItemsActivity itemsActivity, ArrayList<ItemObject> itemsArray) {

      globals = (GlobalVariables) itemsActivity.getApplication();
      itemsListId = globals.editingList;
      _itemsArray = itemsArray;
      context = itemsActivity;
      inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount() {
      return _itemsArray.size();
    }

    public Object getItem(int position) {
      // Returns the position itself, not the ItemObject, so callers of getItem get an Integer.
      return position;
    }

    public long getItemId(int position) {
      return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
     View itemView;

      try{
      // A fresh row is inflated on every call; convertView is ignored, so rows are never recycled.
      itemView = inflater.inflate(R.layout.listview_items, null);
      TextView txtItemName= (TextView) itemView.findViewById(R.id.txtItemName);
      txtItemName.setText(_itemsArray.get(position).itemName);

          ImageView vColor = (ImageView) itemView.findViewById(R.id.ivItemColor);
          vColor.setBackgroundColor(_itemsArray.get(position).color.getPrimaryColor());

      // position is final so each row's listeners keep the index the row was built for; a tap
      // anywhere on the row opens the edit dialog.
      itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              editItem(position);
          }
      });

        // handle the delete icon
        ImageView btnDeleteItem= (ImageView) itemView.findViewById(R.id.btnDeleteItem);
        btnDeleteItem.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        deleteItem(position);
                    }
                });
      } catch (Exception ex){
          // Any failure while filling the row falls back to a plain row with placeholder text in a
          // grey tint; that row gets no click or delete listeners.
          Log.e("Valdera","Exception found in ItemsAdaptor.getView()." + ex.getStackTrace().toString());
          // there was an error use temp view
          itemView = inflater.inflate(R.layout.listview_items, null);
          TextView nameView= (TextView) itemView.findViewById(R.id.txtItemName);
          nameView.setText("Error getting item name");
          nameView.setTextColor(0xCCCCCCCC);

      }
      return itemView;
    }

      private void deleteItem(int position){
          try {
              FirebaseCrash.log("ItemsAdaptor:deleteItem()");

              AlertDialog.Builder adb=new AlertDialog.Builder(context);
              adb.setTitle(R.string.delete_question_title);
              adb.setCancelable(false);
              // The confirmation names the item by reading it from the global list, not from
              // _itemsArray.
              adb.setMessage(context.getString(R.string.delete_item_question) + globals.listArray.get(itemsListId).listItems.get(position).itemName);
              adb.setNegativeButton(R.string.cancel, null);
              // The item is removed only when the positive button is pressed; the toast is built
              // first, so the name is still there to show.
              adb.setPositiveButton(R.string.delete, new AlertDialog.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                      Toast.makeText(context, context.getString(R.string.delete_item_result) + globals.listArray.get(itemsListId).listItems.get(position).itemName, Toast.LENGTH_LONG).show();
                      // Removing shifts later items down by one; for example deleting position 1
                      // of [A, B, C] leaves [A, C], and the refresh rebinds the rows to the new
                      // indices.
                      globals.listArray.get(itemsListId).listItems.remove(position);
                      notifyDataSetChanged();

                      // re-evaluate help message
                      ((ItemsActivity) context).displayHelpMessageIfRequired();

                  }});

              // show returns at once, so the finally block below refreshes the list before the
              // user answers; the positive handler refreshes again after the removal.
              adb.show();
          }
          catch (Exception e){
              // error deleting item
              Toast.makeText(context, "Error deleting item.", Toast.LENGTH_LONG).show();
              notifyDataSetChanged();
          }
          finally {
              notifyDataSetChanged();
          }

      }


      private void editItem(final int position) {
          try {
              FirebaseCrash.log("ItemsAdaptor:editItem()");
              // Read fresh on each call and made final so the dialog's listeners use the same list
              // index.
              final int listId = globals.editingList;

              AlertDialog.Builder builder = new AlertDialog.Builder(context);

              // inflate the layout
              LayoutInflater inflater = ((ItemsActivity) context).getLayoutInflater();
              final View dialogView = inflater.inflate(R.layout.dialog_edititem, null);


              // setup the text box
              final EditText txtItemName = (EditText) dialogView.findViewById(R.id.txtItemName);
              txtItemName.requestFocus();
              InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
              // Forces the soft keyboard open so the selected name can be typed over at once.
              imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

              // setup the Spectrum Palette
              SpectrumPalette spectrumPalette = (SpectrumPalette) dialogView.findViewById(R.id.palette);

                  // The palette offers the colors from the demo_colors resource array and starts
                  // on the item's current primary color.
                  int[] colors = dialogView.getResources().getIntArray(R.array.demo_colors);
                  spectrumPalette.setColors(colors);
                  spectrumPalette.setSelectedColor(globals.listArray.get(listId).listItems.get(position).color.primaryColor);
                  // Kept so Cancel can put back the color, because each palette pick is stored on
                  // the item straight away.
                  final PieColor oldColor = globals.listArray.get(listId).listItems.get(position).color;

              spectrumPalette.setOnColorSelectedListener(new SpectrumPalette.OnColorSelectedListener() {

                  @Override
                  public void onColorSelected(@ColorInt int color) {
                      try {
                          // The color is written as soon as the user picks it, not on Save;
                          // Cancel puts oldColor back. The same value is used for both PieColor
                          // arguments.
                          globals.listArray.get(listId).listItems.get(position).color = new PieColor(color, color);
                      } catch (Exception e) {
                          // error updating color
                          Toast.makeText(context, "Error editing item updating color", Toast.LENGTH_LONG).show();
                          notifyDataSetChanged();
                      }
                  }
              });


              // show item's name in the edittext
              txtItemName.setText(globals.listArray.get(listId).listItems.get(position).itemName);
              txtItemName.selectAll();

              // attach views to the dialog
              builder.setView(dialogView)
                      // Add action buttons
                      .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int id) {

                              // Save writes only the name, and into _itemsArray; the color was
                              // already stored by the palette listener.
                              _itemsArray.get(position).itemName = ((EditText) dialogView.findViewById(R.id.txtItemName)).getText().toString();
                              notifyDataSetChanged();
                              dialog.dismiss();
                          }
                      })
                      .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int id) {
                              // Cancel restores the saved color; the edited name is dropped
                              // because it was never written.
                              globals.listArray.get(listId).listItems.get(position).color = oldColor;
                              dialog.cancel();
                          }
                      });
              // create and show the built dialog
              Dialog d = builder.create();
              // The title is set on the built dialog rather than on the builder.
              d.setTitle(R.string.item_edit_title);
              d.show();

          }
          catch (Exception e){
              // error editing
              Toast.makeText(context, "Error editing item.", Toast.LENGTH_LONG).show();
              notifyDataSetChanged();
          }
          finally {
              notifyDataSetChanged();
          }

      }


}
