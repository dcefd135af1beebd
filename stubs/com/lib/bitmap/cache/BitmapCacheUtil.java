// Replacement for the app's shared bitmap cache (com.lib.bitmap.cache): cached bitmaps by key.
package com.lib.bitmap.cache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class BitmapCacheUtil {
    public static final Map<String, Bitmap> entries = new HashMap<String, Bitmap>();
}
