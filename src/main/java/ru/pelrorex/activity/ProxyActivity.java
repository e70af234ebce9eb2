/*
 * Opens an image link from a custom-scheme intent full screen, loads it into a zoomable view and
 * lets the user save it as a JPEG. onCreate rebuilds a web URL from the intent data and hands it
 * to Utils.downloadImageInView; PhotoViewAttacher is attached only once the image has loaded. Two
 * long-press paths, the attacher's long-tap listener and the view's own long-click listener, open
 * the same one-item dialog, whose only choice calls saveImageFile. saveImageFile reads the bitmap
 * straight from ivProxy, so it relies on the image already being shown.
 */
package ru.pelrorex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.beshkenadze.android.utils.ImageLoader;
import net.beshkenadze.android.utils.Utils;

import ru.pelrorex.dneprmogilev.R;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.VersionedGestureDetector;

public class ProxyActivity extends Activity {
    /**
     * Created in the load callback, so it stays null until the image has arrived.
     */
    protected PhotoViewAttacher mAttacher;
    private ImageView ivProxy;
    /**
     * Handed to PhotoViewAttacher once the attacher exists; it shows the same save dialog as the
     * view's long-click listener further down.
     */
    VersionedGestureDetector.OnLongTapListener onLongTapListener = new VersionedGestureDetector.OnLongTapListener() {
        @Override
        public void onLongTap() {
            final CharSequence[] items = {getString(R.string.save_photo)};
            AlertDialog.Builder builder = new AlertDialog.Builder(ProxyActivity.this);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // Item 0 is the only entry, the save action; any other index does nothing.
                    switch (item) {
                        case 0:
                            saveImageFile();
                            break;
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which happens further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String oldUrl = getIntent().getData().toString().replace("rusportsdneprmogilevproxy://", "");
        String newUrl;
        try {
            Uri original = Uri.parse(URLDecoder.decode(oldUrl, "utf8"));
            newUrl = (original.getScheme()==null ? "http://" : original.getScheme() + "://")
                    + (original.getHost()==null ? "pelrorex.ru" : original.getEncodedAuthority())
                    + original.getPath()
                    + (original.getEncodedQuery()==null ? "" : "?" + original.getEncodedQuery());
            // The layout and both listeners are set inside the try, after decoding has produced
            // the URL.
            setContentView(R.layout.proxy_layout);
            ivProxy = findViewById(R.id.ivProxy);
            Utils.downloadImageInView(this, ivProxy, newUrl,  new ImageLoader.OnImageLoadListener() {
                @Override
                public void onLoad() {
                    // Attaching after load lets the zoom handler work on the downloaded drawable
                    // rather than on an empty view.
                    mAttacher = new PhotoViewAttacher(ivProxy, onLongTapListener);
                }
            });
            ivProxy.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Before the image arrives the drawable is null, so the long press is not
                    // consumed and no save dialog appears.
                    if (ivProxy.getDrawable() != null) {
                        final CharSequence[] items = {getString(R.string.save_photo)};
                        AlertDialog.Builder builder = new AlertDialog.Builder(ProxyActivity.this);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                switch (item) {
                                    case 0:
                                        saveImageFile();
                                        break;
                                }
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        return true;
                    }
                    return false;
                }
            });
        } catch (UnsupportedEncodingException e) {
        }
    }

    private void saveImageFile() {
        String state = Environment.getExternalStorageState();
        // Any state other than mounted read/write, such as read-only media, ends with an error
        // toast and nothing written.
        if(!Environment.MEDIA_MOUNTED.equals(state)) {
            Toast.makeText(ProxyActivity.this, R.string.error_storage, Toast.LENGTH_LONG).show();
        } else {
            File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "pelrorex.ru");
            // The mkdirs result is not checked; an existing folder is fine, and a failure surfaces
            // later when the file is created.
            storageDir.mkdirs();
            // Names are stamped to the second from local time, in the form
            // photo_yyyyMMdd_HHmmss.jpg.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeStamp = formatter.format(new Date());
            String imageFileName = "photo_" + timeStamp + ".jpg";
            try {
                File newFile = new File(storageDir, imageFileName);
                newFile.createNewFile();
                FileOutputStream os = new FileOutputStream(newFile.getAbsolutePath());
                try {
                    // The cast expects the loader to have placed a BitmapDrawable; any other
                    // drawable, or a null one, throws and is reported by the catch below.
                    BitmapDrawable drawable = (BitmapDrawable) ivProxy.getDrawable();
                    Bitmap bitmap = drawable.getBitmap();
                    // Always written as JPEG at quality 90, whatever the source format was.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                } finally {
                    // Closing in finally releases the file even when compression throws.
                    os.close();
                }
                Toast.makeText(ProxyActivity.this,
                        R.string.saving_photo_success, Toast.LENGTH_LONG).show();
                // Asks the media scanner to index the new file so gallery apps can list it.
                Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(newFile);
                scanFileIntent.setData(contentUri);
                sendBroadcast(scanFileIntent);
            } catch (Exception e) {
                Toast.makeText(ProxyActivity.this,
                        R.string.error_saving_photo, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }
}
