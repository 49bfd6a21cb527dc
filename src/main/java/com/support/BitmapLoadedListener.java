/*
 * Listens for a Universal Image Loader request and, once the image has loaded, shows the resulting
 * bitmap in the image view supplied at construction.
 */
package com.support;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.telmeno.core.support.functions.WinningDialog.GeneralWinningDialog;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapLoadedListener extends SimpleImageLoadingListener {
    public final ImageView imageView;

    public BitmapLoadedListener(GeneralWinningDialog dialog,ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null target view is allowed; the loaded bitmap is then dropped.
        if (imageView != null) {
            imageView.setImageBitmap(loadedImage);
        }
    }
}
