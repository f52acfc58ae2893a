// Stand-in for Matisse (com.zhihu.android:matisse, not served by Maven Central): the picker screen.
// It opens the camera (openCamera) or the system picker (with the camera offered when capture is
// on), copies the chosen media to local files, drops items that the filters refuse, center-crops a
// single image to the crop frame ratio and output size when cropping is on, and returns the file
// paths under Matisse.EXTRA_RESULT_SELECTION_PATH with RESULT_OK.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {

    private static final int REQUEST_PICK = 1;
    private static final String STATE_CAPTURE = "capture_file";

    private SelectionCreator spec;
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spec = SelectionCreator.current();
        if (spec == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (spec.orientation != -1) {
            setRequestedOrientation(spec.orientation);
        }
        if (savedInstanceState != null) {
            String f = savedInstanceState.getString(STATE_CAPTURE);
            captureFile = f == null ? null : new File(f);
            return;
        }
        Intent intent;
        if (spec.openCamera) {
            intent = cameraIntent();
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType("image/*");
            if (spec.mimeTypes != null && !spec.mimeTypes.isEmpty()) {
                String[] types = new String[spec.mimeTypes.size()];
                int i = 0;
                for (MimeType t : spec.mimeTypes) {
                    types[i++] = t.getName();
                }
                pick.putExtra(Intent.EXTRA_MIME_TYPES, types);
            }
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, spec.maxSelectable > 1);
            intent = Intent.createChooser(pick, null);
            if (spec.capture) {
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent()});
            }
        }
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (RuntimeException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) {
            outState.putString(STATE_CAPTURE, captureFile.getAbsolutePath());
        }
    }

    private Intent cameraIntent() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (spec.captureStrategy != null) {
            try {
                // isPublic is ignored here: the shot always goes to the cache folder from newFile,
                // whereas Matisse picks a public or an app-private Pictures folder by that flag.
                File file = newFile(".jpg");
                Uri uri = FileProvider.getUriForFile(this, spec.captureStrategy.authority, file);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                captureFile = file;
            } catch (RuntimeException e) {
                // no provider for that folder: the camera returns a small picture in the result
                captureFile = null;
            }
        }
        return camera;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            List<Uri> uris = new ArrayList<>();
            if (data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        if (clip.getItemAt(i).getUri() != null) {
                            uris.add(clip.getItemAt(i).getUri());
                        }
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            for (Uri uri : uris) {
                // The system picker cannot cap the count, so items past maxSelectable are dropped
                // without notice; Matisse's own grid refuses the extra selection when it is made.
                if (paths.size() >= Math.max(1, spec.maxSelectable)) {
                    break;
                }
                String path = accept(uri);
                if (path != null) {
                    paths.add(path);
                }
            }
            if (uris.isEmpty()) {
                String path = capturedPath(data);
                if (path != null) {
                    paths.add(path);
                }
            }
            if (spec.crop && paths.size() == 1) {
                String cropped = crop(paths.get(0));
                if (cropped != null) {
                    paths.set(0, cropped);
                }
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            // Only paths are returned here; Matisse also puts the picked content URIs in the
            // result under a separate extra.
            result.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private String capturedPath(Intent data) {
        if (captureFile != null && captureFile.length() > 0) {
            return captureFile.getAbsolutePath();
        }
        Object thumb = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (thumb instanceof Bitmap) {
            return save((Bitmap) thumb);
        }
        return null;
    }

    /** Copies the item to a local file unless a filter refuses it. */
    private String accept(Uri uri) {
        String mime = getContentResolver().getType(uri);
        File file;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            file = new File(uri.getPath());
        } else {
            file = newFile(mime != null && mime.endsWith("png") ? ".png" : mime != null && mime.endsWith("gif") ? ".gif" : ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return null;
                }
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                return null;
            }
        }
        Item item = new Item(uri, mime, file.length());
        for (Filter f : spec.filters) {
            if (f.needFiltering(this, item)) {
                IncapableCause cause = f.filter(this, item);
                if (cause != null) {
                    if (cause.getMessage() != null) {
                        Toast.makeText(this, cause.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return null;
                }
            }
        }
        return file.getAbsolutePath();
    }

    /** Center-crops to the crop frame ratio and scales to the output size. */
    private String crop(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int outW = spec.cropOutPutX > 0 ? spec.cropOutPutX : bounds.outWidth;
        int outH = spec.cropOutPutY > 0 ? spec.cropOutPutY : bounds.outHeight;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (bounds.outWidth / (opts.inSampleSize * 2) >= outW && bounds.outHeight / (opts.inSampleSize * 2) >= outH) {
            opts.inSampleSize *= 2;
        }
        Bitmap src = BitmapFactory.decodeFile(path, opts);
        if (src == null) {
            return null;
        }
        float ratio = spec.cropFocusWidth > 0 && spec.cropFocusHeight > 0
                ? spec.cropFocusWidth / (float) spec.cropFocusHeight : outW / (float) outH;
        int w = src.getWidth();
        int h = src.getHeight();
        int cw = w;
        int ch = Math.round(w / ratio);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * ratio);
        }
        Bitmap cut = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        Bitmap scaled = Bitmap.createScaledBitmap(cut, outW, outH, true);
        return save(scaled);
    }

    private String save(Bitmap bitmap) {
        File out = newFile(".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, os);
        } catch (Exception e) {
            return null;
        }
        return out.getAbsolutePath();
    }

    private File newFile(String ext) {
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "matisse");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 10000) + ext);
    }
}
