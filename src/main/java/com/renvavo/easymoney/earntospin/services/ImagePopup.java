/*
 * Inflates the given layout, finds its first ImageView with a depth-first search and fills it. It
 * then wraps the layout in a full-screen, focusable PopupWindow and shows it at once over the
 * anchor's window. The anchor must already be attached to a window, because the popup is shown
 * through it.
 */
package com.renvavo.easymoney.earntospin.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renvavo.easymoney.earntospin.R;

/**
 * Shows a picture full screen as soon as it is created: the bitmap when one is given, otherwise
 * the image at imageUrl. The layout's first ImageView shows it; a tap or Back closes it.
 */
public class ImagePopup {
    PopupWindow popupWindow;

    public ImagePopup(Context context, int layoutResId, View anchor, String imageUrl, Bitmap bitmap) {
        View content = LayoutInflater.from(context).inflate(layoutResId, null);
        // A layout with no ImageView still pops up, just without a picture.
        ImageView imageView = findImageView(content);
        if (imageView != null) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                // Glide loads the URL asynchronously, showing R.drawable.loading until the image
                // arrives and caching on disk with its automatic strategy.
                Glide.with(context)
                        .load(imageUrl)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.loading))
                        .into(imageView);
            }
        }
        // The last argument makes the window focusable, which it needs in order to receive the
        // Back key.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background lets Back and outside touches close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        };
        // Once it has a listener, the ImageView consumes its own taps, so both the picture and the
        // space around it need the close listener.
        content.setOnClickListener(close);
        if (imageView != null) {
            imageView.setOnClickListener(close);
        }
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Searches pre-order and depth-first: a view is tested before its children, and children are
     * visited in layout order, so the first ImageView in the layout wins; returns null when there
     * is none.
     */
    static ImageView findImageView(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findImageView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
