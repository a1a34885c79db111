// Stand-in for the image picker library's image loader interface (not served).
package com.quarevan.imagepickerlib.loader;

import android.widget.ImageView;

public interface ImageLoader {
    /** Shows the image file at path in imageView. */
    void loadImage(ImageView imageView, String path);
}
