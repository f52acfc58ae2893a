/*
 * Turns a content or file Uri into a file-system path string, choosing the lookup by the running
 * API level. Below API 11 it queries the content resolver directly, up to API 18 it uses a
 * CursorLoader, and from API 19 on it parses document Uris. Document Uris are routed by authority
 * to external storage, downloads or media. The downloads, media and plain content routes end in
 * getDataColumn, which reads the _data column. When that query throws, the Uri's last path segment
 * names a file in Constant.cacheDir, the content is copied there with copy, and the copy's
 * absolute path is returned instead.
 */
package cn.com.obretec.xiaobilin.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zalbera.service.utils.common.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 获取本地file文件路径，通过content协议Uri
 */

public class Uri2PathUtil {

    /**
     * Returns whatever the chosen helper returns, so null can mean no row, no match or an
     * unrecognised Uri. The version split matters because CursorLoader needs API 11 and
     * DocumentsContract needs API 19.
     */
    public static String getRealPathFromUri(Context context, Uri source){
        String result;
        // API<11：android2.3及以下使用
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            result = getPathFromContentResolver(context, source);
        }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){// API 11到API 18
            result = getPathFromCursorLoader(context, source);
        }else{// API 大于等于19
            result = getPathFromDocumentUri(context, source);
        }
        return result;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri){
        // The constant string is compared against the authority, so a null authority gives false
        // rather than throwing; the two checks below work the same way.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri){
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri){
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * loadInBackground runs the query on the calling thread and returns its cursor. Null is
     * returned when there is no cursor or no rows.
     */
    private static String getPathFromCursorLoader(Context context, Uri uri){
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(context, uri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor != null){
            // An empty cursor is closed before null is returned, so it is not left open.
            if (!cursor.moveToFirst()){
                cursor.close();
                return null;
            }
            String res;
            res = cursor.getString(cursor.getColumnIndex(proj[0]));
            cursor.close();
            return res;
        }else{
            return null;
        }
    }

    private static String getPathFromContentResolver(Context context, Uri uri){
        String[] proj = {MediaStore.Images.Media.DATA};
        // Projects only the DATA column and reads the first row; a null cursor or no rows give
        // null.
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()){
            String res;
            res = cursor.getString(cursor.getColumnIndex(proj[0]));
            cursor.close();
            return res;
        }else{
            return null;
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getPathFromDocumentUri(Context context, Uri uri){
        // Only Uris from a DocumentsProvider enter the authority branches. A document Uri with any
        // other authority, or an external-storage id whose volume is not primary, falls through to
        // the null at the end.
        if (DocumentsContract.isDocumentUri(context, uri)){
            if (Uri2PathUtil.isExternalStorageDocument(uri)){
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document id has the form volume:relative path. For example, primary:DCIM/a.jpg
                // gives type primary and split[1] DCIM/a.jpg, so the result is the external
                // storage root plus /DCIM/a.jpg.
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)){
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }else if (Uri2PathUtil.isDownloadsDocument(uri)){
                final String id = DocumentsContract.getDocumentId(uri);
                // A numeric id is a row of the public downloads. Any other id, as newer Android
                // versions give, is looked up through the document Uri itself.
                final Uri contentUri = TextUtils.isDigitsOnly(id) ? ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id)) : uri;
                // No selection is needed because the Uri itself names a single row.
                return Uri2PathUtil.getDataColumn(context, contentUri, null, null);
            }else if (Uri2PathUtil.isMediaDocument(uri)){
                final String docId = DocumentsContract.getDocumentId(uri);
                // Media ids look like image:1234: the type picks the collection, and split[1] is
                // the row id matched by the _id=? selection below.
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type)){
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }else if ("video".equals(type)){
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }else if ("audio".equals(type)){
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }else {
                    // Any type other than image, video or audio is looked up in the generic
                    // external files collection.
                    contentUri = MediaStore.Files.getContentUri("external");
                }

                final String[] selectionArgs = new String[]{split[1]};

                return Uri2PathUtil.getDataColumn(context, contentUri, "_id=?", selectionArgs);
            }
        }else if ("content".equalsIgnoreCase(uri.getScheme())){
            return Uri2PathUtil.getDataColumn(context, uri, null, null);
        }else if ("file".equalsIgnoreCase(uri.getScheme())){
            return uri.getPath();
        }
        return null;
    }

    /**
     * Streams the Uri's content into dstFile through IOUtils.copy. An IOException is printed and
     * not rethrown, so the method returns normally either way.
     */
    public static void copy(Context context, Uri srcUri, File dstFile){
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try{
            inputStream = context.getContentResolver().openInputStream(srcUri);
            // openInputStream may return null, in which case no output stream is opened and
            // nothing is written.
            if (inputStream == null) return;
            outputStream = new FileOutputStream(dstFile);
            IOUtils.copy(inputStream, outputStream);
        }catch (IOException e){
            e.printStackTrace();
        }finally{
            try{
                inputStream.close();
                outputStream.close();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs){

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try{
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // Only the first row is read; no cursor or no rows give null.
            if (cursor != null && cursor.moveToFirst()){
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }else{
                return null;
            }
        }catch(Exception e){
            e.printStackTrace();
            // Reached when the query or getColumnIndexOrThrow throws, for example when the
            // provider has no _data column. The content is then copied into the cache directory
            // and the copy's path is returned.
            return getFilePathFromURI(context, uri);
        }finally{
            // The cursor is closed on every path, including the return inside try and the fallback
            // copy.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Takes the text after the last slash of the Uri path: /external/files/report.pdf gives
     * report.pdf, a path ending in / gives an empty string, and a path with no slash gives null.
     */
    public static String getFileName(Uri uri){
        if (uri == null) return null;
        String fileName = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1){
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    public static String getFilePathFromURI(Context context, Uri uri){
        String fileName = getFileName(uri);
        // An empty or null name returns null without copying anything.
        if (!TextUtils.isEmpty(fileName)){
            File copyFile = new File(Constant.cacheDir, fileName);
            // Because the name has no slash, only names like .. or links can leave the cache
            // directory; such a name is refused with null before anything is written.
            if (!isDirectChildOfParent(copyFile)) return null;
            copy(context, uri, copyFile);
            // The path is returned once copy returns, whether or not any bytes were written.
            return copyFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * Compares the parent of the canonical file with the canonical form of the literal parent, so
     * a last component that resolves elsewhere gives false. For example, cache/.. canonicalises to
     * the cache directory's parent, whose own parent is not the cache directory. An I/O error
     * while canonicalising also gives false.
     */
    private static boolean isDirectChildOfParent(File file){
        try{
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent == null) return false;
            File canonicalParent = file.getCanonicalFile().getParentFile();
            return canonicalParent != null && canonicalParent.equals(parent.getCanonicalFile());
        }catch (IOException e){
            e.printStackTrace();
            return false;
        }
    }
}
