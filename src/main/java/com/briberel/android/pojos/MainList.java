/*
 * Holds a drawable resource id, which the grid adapter sets on its cell, and a selected flag fixed
 * at construction.
 */
package com.briberel.android.pojos;

/**
 * One cell of the home grid.
 */
public class MainList {
    private final int image;
    private final boolean selected;

    public MainList(int image, boolean selected) {
        this.image = image;
        this.selected = selected;
    }

    public int getImage() {
        return image;
    }
}
