/*
 * Keeps static state that the screens read, and builds the promotion list. GetAdzList downloads
 * the JSON list and then each entry's image, and assigns the finished list to adzList in one step,
 * so a reader sees either the old list or a complete new one. Any failure (network, JSON, a
 * missing key or an image fetch) is logged and leaves adzList unchanged. Each call blocks until
 * every download ends.
 */
package com.bradania.gardenframesdual;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bradania.gardenframesdual.utility.AdzData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * State shared between the screens: the frame chosen in each grid and the promotion list.
 */
public class Utility {
    /**
     * DualEditorActivity reads this as its index into SingleAdapter.mThumbIds; it is 0 until set.
     */
    public static int int_single_num;
    /**
     * PreEditorActivity reads this as its index into PreDualAdapter.mThumbIds.
     */
    public static int int_pred_num;
    public static ArrayList<AdzData> adzList = new ArrayList<>();
    public static int intAdz = 0;

    /**
     * Downloads the promotion list, a JSON array of objects with "package", "link" and "image"
     * (the image's address), with each image, and makes it the new adzList.
     */
    public static void GetAdzList(Context context, String url) {
        try {
            JSONArray array = new JSONArray(new String(download(url), "UTF-8"));
            ArrayList<AdzData> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                byte[] image = download(entry.getString("image"));
                AdzData adz = new AdzData();
                adz.setAdz_package(entry.getString("package"));
                adz.setAdz_link(entry.getString("link"));
                // An image that can't be decoded gives a null bitmap, and the entry is still kept.
                adz.setAdz_bitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
                list.add(adz);
            }
            adzList = list;
        } catch (Exception e) {
            Log.e("Utility", "Promotion list not loaded from " + url, e);
        }
    }

    /**
     * Buffers the whole body in memory, 8 KB per read until read returns -1; the stream is closed
     * even when reading throws.
     */
    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
