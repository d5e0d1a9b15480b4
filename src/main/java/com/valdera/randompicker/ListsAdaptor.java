/*
 * Renders every list in GlobalVariables.listArray as a row inside ListsActivity. A tap selects the
 * list, but only if it has items, and finishes the activity with RESULT_OK. A long tap opens
 * ItemsActivity for that list and waits for its result. The delete icon asks for confirmation,
 * removes the list and then adjusts selectedList so it still points at a valid index. Empty lists
 * are struck through on an accent background, and the current list is shown in bold.
 */
package com.valdera.randompicker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;

public class ListsAdaptor extends BaseAdapter{

    private static LayoutInflater inflater=null;
    private GlobalVariables globals;
    public Context context;

    public ListsAdaptor(ListsActivity listsActivity) {

      // set this so it can be used by the adaptor
      globals = (GlobalVariables) listsActivity.getApplication();
      context = listsActivity;
      inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Any failure reading listArray, such as it not being loaded yet, makes the list show zero
     * rows instead of throwing.
     */
    public int getCount() {
        int count;
        try {
            count = globals.listArray.size();
        } catch ( Exception ex )
        {
            count=0;
        }

      return count;
    }

    public Object getItem(int position) {
      return position;
    }

    public long getItemId(int position) {
      return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
      // A new row is inflated on every call; convertView is not reused.
      View rowView = inflater.inflate(R.layout.listview_lists, null);
      TextView txtListName= (TextView) rowView.findViewById(R.id.txtListName);

        try {
      txtListName.setText(globals.listArray.get(position).listName);
        }
        catch ( Exception ex )
        {
            FirebaseCrash.log("ListsAdaptor:getView() Exception");
            FirebaseCrash.log(ex.getStackTrace().toString());
            // A failed name lookup is logged to crash reporting and a redraw is requested.
            this.notifyDataSetChanged();
        }

        // mark strikethrough if no items
        boolean hasNoItems = false;
        // Empty lists are struck through in white on the accent color; hasNoItems later stops such
        // a row from also getting the bold current-list style.
        if (globals.listArray.get(position).listItems.size() <= 0) {
            txtListName.setPaintFlags(txtListName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtListName.setTextColor(Color.WHITE);
            txtListName.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            hasNoItems = true;
        }

        // handle the row tap
        rowView.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            // check if there are items, if none notify
                            if (globals.listArray.get(position).listItems.size() <= 0) {
                                Toast.makeText(context, R.string.list_error_0_items, Toast.LENGTH_LONG).show();
                            } else {
                                // Only lists with at least one item can become current; the
                                // activity then finishes with RESULT_OK so its caller can pick up
                                // the new selection.
                                globals.setCurrentList(position);
                                ((ListsActivity) context).setResult(Activity.RESULT_OK);
                                ((ListsActivity) context).finish();
                            }
                        } catch (Exception ex) {
                            FirebaseCrash.log("ListsAdaptor:rowView.onClick Exception");
                            FirebaseCrash.log(ex.getStackTrace().toString());
                            ListsAdaptor.this.notifyDataSetChanged();
                        }
                    }
                });

        // handle the long row tap
        rowView.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returns true so the long press is consumed and does not also fire the
                        // row's tap.
                        openItemsActivity(position, globals.listArray.get(position).listName);
                        return true;
                    }
                });

        // mark bold if this is the current list
            if ((globals.selectedList == position) && (!hasNoItems)) {
                // Bold accent text marks the selected list, applied only when that list has items.
                txtListName.setTypeface(null, Typeface.BOLD);
                txtListName.setTextColor(context.getResources().getColor(R.color.colorAccent));
            }

        // handle the delete icon
        ImageView btnDeleteList= (ImageView) rowView.findViewById(R.id.btnDeleteList);
        // With exactly one list the delete icon is hidden and has no listener; INVISIBLE keeps its
        // space so rows stay aligned.
        if (this.getCount() ==1){
            // hide the delete option if there is only 1 list left
            btnDeleteList.setVisibility(View.INVISIBLE);
        }
        else {
            // show delete option functionality
            btnDeleteList.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            deleteList(position);
                        }
                    });
        }

      return rowView;
    }

      private void deleteList(final int position) {

          try {
              AlertDialog.Builder adb = new AlertDialog.Builder(context);
              adb.setTitle(R.string.delete_question_title);
              adb.setMessage(context.getString(R.string.delete_list_question) + globals.listArray.get(position).listName);
              adb.setNegativeButton(R.string.cancel, null);
              adb.setCancelable(false);
              adb.setPositiveButton(R.string.delete, new AlertDialog.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                      Toast.makeText(context, context.getString(R.string.delete_list_result) + globals.listArray.get(position).listName, Toast.LENGTH_LONG).show();
                      // Removing shifts every later list down by one index, which the selectedList
                      // adjustments below account for.
                      globals.listArray.remove(position);

                      // fix the currently selected list if it was above (since they moved up too)
                      if (position <= globals.selectedList) {
                          // Keeps the selection on the same list when an earlier one is removed:
                          // selected 3 and deleting 1 gives 2. Deleting the selected list itself
                          // moves the selection to the one before it.
                          globals.selectedList--;
                      }

                      // fix the currently selected list if rolled over the boundary
                      if (globals.selectedList < 0)
                          globals.selectedList = 0;


                      // fix the currently selected list if rolled over the boundary
                      if (globals.selectedList >= globals.listArray.size()) {
                          boolean foundValidList = false;
                          int index = 1;
                          // Scans backwards from the last list: with 4 lists it checks indices 3,
                          // 2 and 1 in turn and makes the first one with items current. Index 0 is
                          // fetched but not checked before the loop ends, and if none of those has
                          // items selectedList is left as it is.
                          ListObject lastList = globals.listArray.get(globals.listArray.size() - index);

                          while (index < globals.listArray.size()) {
                              // find the last list that has items
                              if (lastList.listItems.size() > 0) {
                                  globals.setCurrentList(globals.listArray.size() - index);
                                  foundValidList = true;
                                  break;
                              }
                              // else keep looking back
                              index++;
                              lastList = globals.listArray.get(globals.listArray.size() - index);
                          }
                      }

                      notifyDataSetChanged();
                  }
              });
              // Nothing changes until the positive button is pressed; the catch below only forces
              // a redraw if building the dialog fails.
              adb.show();
          } catch (Exception e) {
              notifyDataSetChanged();
          }

      }

      /**
       * Started for a result with PICK_LIST_RESULT, so ListsActivity receives the outcome when the
       * items screen closes.
       */
      private void openItemsActivity(final int id, final String listName) {
          Intent intent = new Intent(context, ItemsActivity.class);
          intent.putExtra("listId", id);
          intent.putExtra("listName", listName);
          ((ListsActivity) context).startActivityForResult(intent, GlobalVariables.PICK_LIST_RESULT);

      }


}
