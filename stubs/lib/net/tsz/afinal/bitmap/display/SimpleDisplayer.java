package net.tsz.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * Stand-in for afinal's displayer (net.tsz.afinal.bitmap.display.SimpleDisplayer): puts a loaded bitmap
 * on its view, as the image of an ImageView or as the background of any other view.
 */
public class SimpleDisplayer {

    public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config) {
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundDrawable(new BitmapDrawable(imageView.getResources(), bitmap));
        }
    }
}
