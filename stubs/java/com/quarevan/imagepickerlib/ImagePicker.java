// Stand-in for the image picker library's ImagePicker (not served): the settings EduApplication
// makes, and start(), which opens ImagePickerActivity.
package com.quarevan.imagepickerlib;

import android.app.Activity;
import android.content.Intent;

import com.quarevan.imagepickerlib.loader.ImageLoader;

import java.util.ArrayList;

/**
 * The result comes to onActivityResult as RESULT_OK with the chosen file paths, an
 * ArrayList&lt;String&gt; under {@link #EXTRA_SELECT_ITEMS}. Crop, preview and single-type are kept
 * as set but not applied by this stand-in (the app crops itself with CropImage).
 */
public class ImagePicker {

    public static final String EXTRA_SELECT_ITEMS = "selectItems";
    private static final ImagePicker INSTANCE = new ImagePicker();

    String title = "";
    String providerAuthority;
    boolean showCamera;
    boolean cropEnabled;
    boolean gifEnabled = true;
    boolean singleType;
    int maxCount = 1;
    boolean previewEnabled;
    ArrayList<String> selectedList = new ArrayList<>();
    ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    /** FileProvider authority for the camera's output file. */
    public ImagePicker setProviderAuthority(String authority) {
        this.providerAuthority = authority;
        return this;
    }

    /** Whether the first cell takes a photo. */
    public ImagePicker setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
        return this;
    }

    /** Whether GIF images are listed. */
    public ImagePicker setGifEnabled(boolean gifEnabled) {
        this.gifEnabled = gifEnabled;
        return this;
    }

    public ImagePicker setSingleType(boolean singleType) {
        this.singleType = singleType;
        return this;
    }

    /** Most images that can be chosen; with 1 a tap returns at once. */
    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    public ImagePicker setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
        return this;
    }

    /** Paths shown as already chosen (null for none). */
    public ImagePicker setSelectedList(ArrayList<String> selected) {
        this.selectedList = selected == null ? new ArrayList<>() : selected;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Opens the picker; the result comes back under requestCode. */
    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }
}
