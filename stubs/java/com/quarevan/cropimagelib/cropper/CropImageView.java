// Stand-in for the crop library's CropImageView (not served): holds the types RealNameAuthActivity
// uses, the crop shape and the crop result.
package com.quarevan.cropimagelib.cropper;

import android.net.Uri;

public final class CropImageView {

    public enum CropShape { RECTANGLE }

    private CropImageView() {
    }

    /** Result of a crop: the cropped image's Uri, or the error that stopped it. */
    public static final class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The error, null when the crop succeeded. */
        public Exception getError() {
            return error;
        }

        /** Uri (file scheme) of the cropped JPEG, null on error. */
        public Uri getUri() {
            return uri;
        }
    }
}
