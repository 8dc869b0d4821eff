/*
 * Plain holder for one promotion, filled field by field by Utility.GetAdzList from a JSON entry
 * and its downloaded image. It makes no checks, so any field may be null, the bitmap included when
 * decoding fails.
 */
package com.bradania.gardenframesdual.utility;

import android.graphics.Bitmap;

/**
 * One promotion: the promoted app's package, the link that installs it and its image.
 */
public class AdzData {
    private String adz_package;
    private String adz_link;
    private Bitmap adz_bitmap;

    public String getAdz_package() {
        return adz_package;
    }

    public void setAdz_package(String adz_package) {
        this.adz_package = adz_package;
    }

    public String getAdz_link() {
        return adz_link;
    }

    public void setAdz_link(String adz_link) {
        this.adz_link = adz_link;
    }

    public Bitmap getAdz_bitmap() {
        return adz_bitmap;
    }

    public void setAdz_bitmap(Bitmap adz_bitmap) {
        this.adz_bitmap = adz_bitmap;
    }
}
