/*
 * Pairs a menu label with a drawable resource id. drawableId stays 0, which is not a valid
 * resource, until it is set.
 */
package com.norvalia.BeansLib;

// Bean: One item of a home-screen menu grid.
public class HomepageGeSe {
    private String name = "";
    private int drawableId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
