package com.valdera.randompicker;

import java.io.Serializable;

/**
 * The two colours of an item's pie slice: primaryColor normally, accentColor when it is picked.
 * Saved inside ItemObject through Java serialization.
 */
public class PieColor implements Serializable {

    public int primaryColor;
    public int accentColor;

    public PieColor(int primaryColor, int accentColor) {
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

}
