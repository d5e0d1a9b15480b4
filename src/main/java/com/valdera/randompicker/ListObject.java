/*
 * A named, serializable list of items with a flag for being the current list. Items are added
 * either as ready-made objects or by name, and a name gets a color picked in turn from a palette,
 * using currentColor as a cursor that wraps back to 0. Both rotating overloads move the same
 * cursor.
 */
package com.valdera.randompicker;

import java.io.Serializable;
import java.util.ArrayList;

public class ListObject implements Serializable {
    private static final long serialVersionUID = 3828214993217379311L;
    ArrayList<ItemObject> listItems;
    String listName;
    boolean isCurrentList;
    /**
     * Index of the next palette color, shared by both rotating addItem overloads whichever palette
     * they are given.
     */
    private int currentColor =0;

    public ListObject(String name){
        listName = name;
        listItems = new ArrayList<ItemObject>();


    }

    public void addItem(ItemObject item){
        listItems.add(item);
    }

    public void addItem(String itemName, ArrayList<PieColor> colorArray){

        // assign colors in turn from the passed array


        listItems.add(new ItemObject(itemName, colorArray.get(currentColor)));
        currentColor++;

        // Wraps after the last color: with a palette of 3, adding at cursor 2 moves it to 3, which
        // is greater than 2, so it resets to 0.
        if (currentColor > colorArray.size() -1 )
        {
            currentColor = 0;
        }

    }

    public void addItem(ItemsActivity context, String itemName){

        // assign colors in turn from the app's default colors
        ArrayList<PieColor> colorArray = ((GlobalVariables) context.getApplication()).defaultColors;
        listItems.add(new ItemObject(itemName, colorArray.get(currentColor)));
        currentColor++;

        if (currentColor > colorArray.size() -1 )
        {
            currentColor = 0;
        }

    }


}
