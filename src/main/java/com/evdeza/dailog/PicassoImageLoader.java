/*
 * Loads each banner image with Picasso into an ImageView sized to fit a box of the given width and
 * height. The longer side of the box decides which dimension is fixed and which is capped, and
 * adjustViewBounds keeps the image's aspect ratio.
 */
package com.evdeza.dailog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdeza.util.RP;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

public class PicassoImageLoader extends ImageLoader {


    private int mWidth;
    private int mHeight;

    public PicassoImageLoader(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Example: 864 by 600 is wider than tall, so the height is fixed at 600 and the width
        // follows the image up to 864. Equal sizes take the second branch.
        if (mWidth > mHeight) {
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mHeight));
            imageView.setMaxWidth(mWidth);
        } else {
            imageView.setLayoutParams(new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            imageView.setMaxHeight(mHeight);
        }
        imageView.setAdjustViewBounds(true);
        // The same resource serves as the placeholder while loading and the image shown on
        // failure.
        Picasso.with(context.getApplicationContext())
                .load(path.toString())
                .placeholder(RP.mipmap(context, "ic_loading_pic"))
                .error(RP.mipmap(context, "ic_loading_pic"))
                .into(imageView);
    }
}
