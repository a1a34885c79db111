/*
 * A framed image that shows a drawable resource until setImage gives it a server file name, then
 * loads that file's full url with Glide. A cover image on top receives clicks, and lock disables
 * it.
 */
package com.dalvalix.edu.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalvalix.edu.R;
import com.dalvalix.edu.config.ApiUrls;

/**
 * One photo slot of the real-name form: a sample picture until a file is set, then that file.
 * The cover on top takes the taps.
 */
public class AuthImageView extends FrameLayout {
    private ImageView imageView;
    private ImageView coverImageView;
    private String fileName;
    /**
     * The sample shown while fileName is empty; setResId replaces it.
     */
    private int resId = R.drawable.ic_placeholder;

    public AuthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_auth_image, this, true);
        imageView = findViewById(R.id.auth_image);
        coverImageView = findViewById(R.id.auth_cover);
        imageView.setImageResource(resId);
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * A server file name; null or empty empties the slot.
     */
    public void setImage(String fileName) {
        this.fileName = fileName;
        if (TextUtils.isEmpty(fileName)) {
            imageView.setImageResource(resId);
        } else {
            // ApiUrls.getFullUrl turns the stored name into the address Glide loads.
            Glide.with(getContext()).load(ApiUrls.getFullUrl(fileName)).into(imageView);
        }
    }

    public void setResId(int resId) {
        this.resId = resId;
        // A loaded file stays on screen; the new sample shows only while the slot is empty.
        if (TextUtils.isEmpty(fileName)) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * No more changes: the slot ignores taps.
     */
    public void lock() {
        setEnabled(false);
        setClickable(false);
        // The cover sits on top and takes the taps, so disabling it is what stops its clicks.
        coverImageView.setEnabled(false);
    }

    public ImageView getCoverImageView() {
        return coverImageView;
    }
}
