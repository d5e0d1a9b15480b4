/*
 * Serializable pair of a display name and its PieColor, stored in each list's item array.
 */
package com.valdera.randompicker;

import java.io.Serializable;

public class ItemObject implements Serializable {

    public String itemName;
    public PieColor color;

    public ItemObject(String item_name, PieColor item_color) {
        itemName = item_name;
        color = item_color;
    }

}
