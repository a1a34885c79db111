/*
 * Opens a full-screen dialog with an image Glide loads from a url, and returns the dialog so the
 * caller can close it later, e.g. from the save listener.
 */
package com.dalvalix.edu.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalvalix.edu.R;

public class ImageDialogUtils {

    /**
     * Shows the image full width; a tap on it closes the dialog. With a listener, save_text is
     * shown and its clicks go to the listener.
     */
    public static Dialog showImageDialog(Activity activity, String url, View.OnClickListener listener) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = View.inflate(activity, R.layout.dialog_image, null);
        ImageView imageView = view.findViewById(R.id.dialog_image);
        // Glide.with(activity) ties the load to the activity's lifecycle.
        Glide.with(activity).load(url).into(imageView);
        imageView.setOnClickListener(v -> dialog.dismiss());
        View saveText = view.findViewById(R.id.save_text);
        if (listener == null) {
            // GONE also removes the text's space from the layout.
            saveText.setVisibility(View.GONE);
        } else {
            saveText.setOnClickListener(listener);
        }
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}
