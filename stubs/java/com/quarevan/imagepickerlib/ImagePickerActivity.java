// Stand-in for the image picker library's picking screen (not served): a grid of the device's
// images (MediaStore), with a camera cell when enabled.
package com.quarevan.imagepickerlib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A tap chooses or un-chooses an image, up to the max count; with a max of 1 the tap returns at
 * once, otherwise "done" returns. A photo taken with the camera is returned at once.
 */
public class ImagePickerActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION = 2;

    private final ImagePicker picker = ImagePicker.getInstance();
    private final List<String> images = new ArrayList<>();
    private ArrayList<String> selected;
    private GridAdapter adapter;
    private TextView doneView;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selected = new ArrayList<>(picker.selectedList);
        if (savedInstanceState != null) photoPath = savedInstanceState.getString("photoPath");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.DKGRAY);
        TextView titleView = new TextView(this);
        titleView.setText(picker.title);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(30, 30, 30, 30);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        doneView = new TextView(this);
        doneView.setTextColor(Color.WHITE);
        doneView.setPadding(30, 30, 30, 30);
        doneView.setOnClickListener(v -> finishWithResult());
        bar.addView(doneView);
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onCellClick(position));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateDone();
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        if (requestCode == REQUEST_PERMISSION && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    /** Newest first; GIFs only when enabled. */
    private void loadImages() {
        images.clear();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path == null || (!picker.gifEnabled && "image/gif".equals(c.getString(1)))) continue;
                images.add(path);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onCellClick(int position) {
        if (picker.showCamera && position == 0) {
            takePhoto();
            return;
        }
        String path = images.get(position - (picker.showCamera ? 1 : 0));
        if (selected.remove(path)) {
            // un-chosen
        } else if (selected.size() < picker.maxCount) {
            selected.add(path);
            if (picker.maxCount == 1) {
                finishWithResult();
                return;
            }
        } else {
            Toast.makeText(this, "最多选择" + picker.maxCount + "张", Toast.LENGTH_SHORT).show();
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void takePhoto() {
        File dir = new File(getCacheDir(), "picker");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = picker.providerAuthority == null ? Uri.fromFile(file)
                : FileProvider.getUriForFile(this, picker.providerAuthority, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        photoPath = file.getAbsolutePath();
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photoPath != null
                && new File(photoPath).length() > 0) {
            if (selected.size() >= picker.maxCount) selected.remove(0);
            selected.add(photoPath);
            finishWithResult();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    private void updateDone() {
        doneView.setText("完成(" + selected.size() + "/" + picker.maxCount + ")");
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_ITEMS, selected));
        finish();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (picker.showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = getResources().getDisplayMetrics().widthPixels / 3;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(size, size);
            if (picker.showCamera && position == 0) {
                TextView camera = new TextView(ImagePickerActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.LTGRAY);
                camera.setLayoutParams(params);
                return camera;
            }
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImagePickerActivity.this);
            view.setLayoutParams(params);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path = images.get(position - (picker.showCamera ? 1 : 0));
            boolean on = selected.contains(path);
            view.setPadding(on ? 10 : 2, on ? 10 : 2, on ? 10 : 2, on ? 10 : 2);
            view.setBackgroundColor(on ? 0xFF1E88E5 : Color.WHITE);
            if (picker.imageLoader != null) picker.imageLoader.loadImage(view, path);
            return view;
        }
    }
}
