/*
 * Connects the image picker's loader interface to Glide. Each path is read as a local file and
 * drawn center-cropped into the view, and the request follows the lifecycle of the view's context.
 */
package com.dalvalix.edu.net;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quarevan.imagepickerlib.loader.ImageLoader;

import java.io.File;

/**
 * Loads the image picker's thumbnails from local files with Glide.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String path) {
        Glide.with(imageView.getContext())
                .load(new File(path))
                .apply(new RequestOptions().centerCrop())
                .into(imageView);
    }
}
