// Stand-in for the crop library's crop screen (not served): crops without asking, centred on the
// image, and returns the result to the caller.
package com.quarevan.cropimagelib.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes the source, cuts the largest centred rectangle of the aspect ratio, scales it to the
 * requested size, writes a JPEG to the cache dir and returns its file Uri (RESULT_OK; a failure
 * comes back as the result's error).
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        try {
            result.putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(crop(getIntent())));
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_ERROR, e);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private File crop(Intent in) throws IOException {
        Uri source = in.getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (source == null) throw new IOException("no image to crop");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        int w = bounds.outWidth, h = bounds.outHeight;
        if (w <= 0 || h <= 0) throw new IOException("not an image: " + source);
        int ax = w, ay = h;
        if (in.getBooleanExtra(CropImage.EXTRA_FIXED, false) && in.getIntExtra(CropImage.EXTRA_ASPECT_X, 0) > 0
                && in.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0) > 0) {
            ax = in.getIntExtra(CropImage.EXTRA_ASPECT_X, 1);
            ay = in.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1);
        }
        // largest centred rectangle of ratio ax:ay
        int cw = w, ch = (int) ((long) w * ay / ax);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * ax / ay);
        }
        int outW = in.getIntExtra(CropImage.EXTRA_WIDTH, 0), outH = in.getIntExtra(CropImage.EXTRA_HEIGHT, 0);
        if (outW <= 0 || outH <= 0) {
            outW = cw;
            outH = ch;
        } else if (ax * outH != ay * outW) {
            // requested size of another ratio: fit the crop inside it
            float scale = Math.min(outW / (float) cw, outH / (float) ch);
            outW = Math.max(1, Math.round(cw * scale));
            outH = Math.max(1, Math.round(ch * scale));
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (cw / (opts.inSampleSize * 2) >= outW && ch / (opts.inSampleSize * 2) >= outH) {
            opts.inSampleSize *= 2;
        }
        Bitmap src = decode(source, opts);
        if (src == null) throw new IOException("cannot decode " + source);
        // the decoded bitmap may be smaller than the bounds (sampling); scale the crop rectangle
        float f = src.getWidth() / (float) w;
        int left = Math.round((w - cw) / 2f * f), top = Math.round((h - ch) / 2f * f);
        Rect from = new Rect(left, top, left + Math.round(cw * f), top + Math.round(ch * f));
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, from, new Rect(0, 0, outW, outH), new Paint(Paint.FILTER_BITMAP_FLAG));
        src.recycle();
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            if (!out.compress(Bitmap.CompressFormat.JPEG, 90, os)) throw new IOException("cannot write " + file);
        } finally {
            out.recycle();
        }
        return file;
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options opts) throws IOException {
        try (InputStream is = getContentResolver().openInputStream(uri)) {
            if (is == null) throw new IOException("cannot open " + uri);
            return BitmapFactory.decodeStream(is, null, opts);
        }
    }
}
