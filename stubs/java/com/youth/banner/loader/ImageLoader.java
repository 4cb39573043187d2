/*
 * Stand-in for the ImageLoader of the youth "banner" carousel library, since that library is not
 * served by any registry. Callers extend it to load one image into one view.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
