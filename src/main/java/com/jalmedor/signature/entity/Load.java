package com.jalmedor.signature.entity;

import android.graphics.Bitmap;

/**
 * A downloaded video on the device: its name, size, path and thumbnail.
 */
public class Load {

    private String name;
    private String size;
    private String longl;
    private Bitmap bitmap;

    public Load(String name, String size, String longl, Bitmap bitmap) {
        this.name = name;
        this.size = size;
        this.longl = longl;
        this.bitmap = bitmap;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getLongl() {
        return longl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
