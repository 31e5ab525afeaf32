package com.io.faceapp.cartoon.entity;

/**
 * One category tag of a book: its title and its colour ("#RRGGBB", may be empty).
 */
public class CartoonCategoryInfo {
    public String title;
    public String color;

    public String getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }
}
