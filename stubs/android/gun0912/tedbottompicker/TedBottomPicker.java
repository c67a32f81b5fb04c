/*
 * Shows the image grid in a plain untitled DialogFragment that onStart stretches to the screen's
 * width. The library's TedBottomPicker is a BottomSheetDialogFragment that slides up from the
 * bottom of the screen.
 */
package gun0912.tedbottompicker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TedBottomPicker 1.x (gun0912.tedbottompicker.TedBottomPicker): a dialog with a grid
 * of a camera tile, a gallery tile (each only when the device has an app for it) and the device's
 * latest images from MediaStore. The image tapped, the photo taken (a file in the app's external
 * Pictures folder, shared with the camera through the app's FileProvider "&lt;package&gt;.provider")
 * or the image picked in the gallery is handed to the OnImageSelectedListener, and the dialog
 * closes.
 */
public class TedBottomPicker extends DialogFragment {

    private static final int MAX_IMAGES = 30;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final Uri CAMERA = Uri.parse("tedbottompicker:camera");
    private static final Uri GALLERY = Uri.parse("tedbottompicker:gallery");

    private OnImageSelectedListener onImageSelectedListener;
    private File cameraFile;

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, "TedBottomPicker");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // A picker recreated by the system has lost its listener.
        if (onImageSelectedListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        List<Uri> tiles = new ArrayList<>();
        if (cameraIntent().resolveActivity(context.getPackageManager()) != null) {
            tiles.add(CAMERA);
        }
        if (galleryIntent().resolveActivity(context.getPackageManager()) != null) {
            tiles.add(GALLERY);
        }
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext() && tiles.size() < MAX_IMAGES) {
                tiles.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(3);
        grid.setAdapter(new TileAdapter(tiles));
        grid.setOnItemClickListener((parent, view, position, id) -> select(tiles.get(position)));
        return grid;
    }

    private void select(Uri tile) {
        if (tile == CAMERA) {
            File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = getContext().getCacheDir();
            }
            dir.mkdirs();
            cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
            Uri output = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", cameraFile);
            startActivityForResult(cameraIntent()
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION), REQUEST_CAMERA);
        } else if (tile == GALLERY) {
            startActivityForResult(galleryIntent(), REQUEST_GALLERY);
        } else {
            deliver(tile);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            deliver(Uri.fromFile(cameraFile));
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            deliver(data.getData());
        }
    }

    private void deliver(Uri uri) {
        dismiss();
        onImageSelectedListener.onImageSelected(uri);
    }

    private static Intent cameraIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /** Square cells: the camera and gallery icons, then the images' thumbnails. */
    private class TileAdapter extends BaseAdapter {

        private final List<Uri> tiles;

        TileAdapter(List<Uri> tiles) {
            this.tiles = tiles;
        }

        @Override
        public int getCount() {
            return tiles.size();
        }

        @Override
        public Object getItem(int position) {
            return tiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(parent.getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                    }
                };
                view.setBackgroundColor(Color.LTGRAY);
            }
            Uri tile = tiles.get(position);
            view.setTag(tile);
            view.setImageDrawable(null);
            if (tile == CAMERA || tile == GALLERY) {
                view.setScaleType(ImageView.ScaleType.CENTER);
                view.setImageResource(tile == CAMERA ? android.R.drawable.ic_menu_camera : android.R.drawable.ic_menu_gallery);
            } else {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                new ThumbnailTask(view, tile, parent.getResources().getDisplayMetrics().widthPixels / 3).execute();
            }
            return view;
        }
    }

    /** Decodes one image, scaled down near the cell's size, into its cell if the cell still shows it. */
    private static class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

        private final ImageView view;
        private final Uri uri;
        private final int size;

        ThumbnailTask(ImageView view, Uri uri, int size) {
            this.view = view;
            this.uri = uri;
            this.size = Math.max(size, 1);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try (InputStream in = view.getContext().getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                int sample = 1;
                while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= size) {
                    sample *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                try (InputStream in = view.getContext().getContentResolver().openInputStream(uri)) {
                    return BitmapFactory.decodeStream(in, null, options);
                }
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (uri.equals(view.getTag())) {
                view.setImageBitmap(bitmap);
            }
        }
    }

    public static class Builder {

        private OnImageSelectedListener onImageSelectedListener;

        /**
         * This stub ignores the context. The library's Builder keeps it.
         */
        public Builder(Context context) {
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener onImageSelectedListener) {
            this.onImageSelectedListener = onImageSelectedListener;
            return this;
        }

        public TedBottomPicker create() {
            TedBottomPicker picker = new TedBottomPicker();
            picker.onImageSelectedListener = onImageSelectedListener;
            return picker;
        }
    }
}
