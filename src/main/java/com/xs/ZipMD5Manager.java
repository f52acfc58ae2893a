/*
 * Extracts a zip bundled in the app's assets into a directory and records MD5 hashes of chosen
 * extracted files in private SharedPreferences, so later calls can skip extraction.
 * unzipResourceFile resolves the target directory and loads the saved hash record. If that record
 * reports a successful save, each expected file is checked for presence and a matching uppercase
 * MD5, and any failed check deletes the directory and extracts again. Extraction first needs
 * enough free space, reports failures through the listener or the callback, and saves hashes only
 * after a complete unzip.
 */
package com.xs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.constraint.OffLineSourceEnum;
import com.constraint.ZipMD5Entity;
import com.xs.utils.AiUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * message:zip解压文件 + 参数个体验证（md5）
 * */
public class ZipMD5Manager {
    private static final String TAG = "ZipMD5Manager";
    private Context context;
    private SharedPreferences preferences;

    // sharedPreferences tag
    public static final String SP_SSOUND_SDK = "ssound_sdk";
    private ZipMD5Entity zipEntity;

    private OnUnzipError unZipErrorListener;
    private DecErrorCallback decErrorCallback;
    private String zipName;
    /**
     * Set on each unzipResourceFile call and read by both the check and the save, so it has to be
     * assigned before either runs.
     */
    private OffLineSourceEnum offLineSource;

    /**
     * 8 KB, used both as the buffered stream size and as the copy buffer size in unzipAsset.
     */
    private static final int BUFFER_SIZE = 1024 * 8;

    /**
     * Compared directly with the value from AiUtil.megabytesAvailable(); when that value is lower,
     * extraction is skipped.
     */
    public static final long SD_AVAILABLE_SIZE = 100;


    /**
     * Notified only when free space is too low; exceptions during extraction go to
     * DecErrorCallback instead.
     */
    public interface OnUnzipError{
        void unZipError();
    }

    public ZipMD5Manager(Context context) {
        this.context = context;
        // The preferences file is named after Class.toString(), which is "class " followed by the
        // fully qualified name, and is private to the app.
        preferences = context.getSharedPreferences(ZipMD5Manager.class.toString(), Context.MODE_PRIVATE);
    }

    /**
     * 检查解压过的文件是否正确
     *
     * @return true : 所有文件包括和正确 false 存在缺失或错误的问题
     */
    private boolean checkResourceIsExist(File file, ZipMD5Entity zipMD5Entity) {
        // Each key is appended directly to the absolute path, so a key such as "/a.bin" resolves
        // to "<root>/a.bin". The loop returns on the first missing or mismatched file, so true
        // means every listed file passed.
        List<String> addResourcePathList = ZipMD5Entity.addResourcePathList(offLineSource);
        for (int i = 0; i < addResourcePathList.size(); i++) {
            String key = addResourcePathList.get(i);
            String path = file.getAbsolutePath() + key;
            File modelFile = new File(path);
            if (!modelFile.exists()) {
                Log.d(TAG, "checkResourceIsExist : false");
                return false;
            }
            try {
                // Compares the saved hash for this key with the file's current uppercase hex MD5;
                // any difference means the extracted copy no longer matches the recorded one.
                if (!zipMD5Entity.loadMD5(key).equals(getFileMd5Upper(modelFile))) {
                    return false;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "checkResourceIsExist : true");
        return true;
    }

    private void reportDecError(Exception error) {
        if (decErrorCallback != null) {
            decErrorCallback.decErrorCallback(error);
        }
    }
    /**
     * 解压文件所存放到的文件夹
     * */
    private static File getUnzipDirectory(Context context) {
        // Prefers app-specific external storage and falls back to the internal files directory
        // when that is null or does not exist.
        File file = context.getExternalFilesDir(null);
        if (file==null||!file.exists()){
            file = context.getFilesDir();
        }
        return file;
    }

    /**
     * Streams the file in 2048-byte chunks into MD5 and returns lowercase hex, or an empty string
     * when the file is null or missing or reading fails.
     */
    private static String getFileMd5(File file) {
        String value = "";
        MessageDigest messageDigest;
        RandomAccessFile randomAccessFile = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            if (file==null) return "";
            if (!file.exists()) return "";
            randomAccessFile = new RandomAccessFile(file, "r");
            int byteArrayLength = 2048;
            byte[] byteArray = new byte[byteArrayLength];
            while (true) {
                int readCount = randomAccessFile.read(byteArray);
                if (readCount == -1) {
                    break;
                }
                messageDigest.update(byteArray, 0, readCount);
            }
            // Signum 1 keeps the digest positive, and toString(16) drops leading zeros, so a
            // digest whose first byte is 0x0A gives 31 characters and the loop pads it back to 32.
            BigInteger bigInteger = new BigInteger(1, messageDigest.digest());
            value = bigInteger.toString(16); //16进制数字
            //如果生成数字未满32位,需要前面补0
            while (value.length() < 32) {
                value = "0" + value;
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }
    /**
     * Hashes by memory-mapping the whole file instead of reading chunks; throws
     * FileNotFoundException when the file cannot be opened and returns null if mapping or hashing
     * fails.
     */
    private static String getMappedFileMd5(File file) throws FileNotFoundException {
        String value = null;
        FileInputStream in = new FileInputStream(file);
        try {
            MappedByteBuffer byteBuffer = in.getChannel()
                    .map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            BigInteger bi = new BigInteger(1, md5.digest());
            value = bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * Uppercasing keeps the hashes compared in checkResourceIsExist in the same case as those
     * written by saveResourceMd5s.
     */
    private static String getFileMd5Upper(File file) throws FileNotFoundException {
        return getFileMd5(file).toUpperCase();
    }
    @NonNull
    private ZipMD5Entity loadSavedEntity() {
        // When nothing has been saved the default value is passed on, and ZipMD5Entity's
        // isSaveSuccess flag decides whether earlier hashes are usable.
        String savedMD5String = preferences.getString(SP_SSOUND_SDK, "");
        return new ZipMD5Entity(savedMD5String);
    }

    // 删除文件以及文件夹
    private static void deleteDirectory(File directory) {
        // Non-directories, including a path that does not exist yet, are left untouched, so this
        // does nothing before the first extraction.
        if (!directory.isDirectory()) {
            return;
        }
        File[] list = directory.listFiles();
        if (list == null){
            return;
        }
        for (int i = 0; i < list.length; i++) {
            File file = list[i];
            if (file==null){
                return;
            }
            // Subdirectories are emptied recursively first because File.delete only removes empty
            // directories.
            if (file.isDirectory()) {
                deleteDirectory(file);
            }
            // Each entry is renamed to a timestamp-suffixed name before deletion, so its original
            // path is freed before the delete.
            File fileTo = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(fileTo);
            fileTo.delete();
        }
        File newEndFile = new File(directory.getAbsolutePath() + System.currentTimeMillis());
        directory.renameTo(newEndFile);
        newEndFile.delete();
    }

    /**
     * Unlike the check, missing files are skipped rather than stopping the loop, so only files
     * that were actually extracted get a saved hash.
     */
    private void saveResourceMd5s(File file, ZipMD5Entity zipMD5Entity) {
        List<String> addResourcePathList = ZipMD5Entity.addResourcePathList(offLineSource);
        for (int i = 0; i < addResourcePathList.size(); i++) {
            String key = addResourcePathList.get(i);
            String path = file.getAbsolutePath() + key;
            File modelFile = new File(path);
            if (!modelFile.exists()) {
                continue;
            }
            try {
                String md5String = getFileMd5Upper(modelFile);
                zipMD5Entity.saveMD5(preferences, key, md5String);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    private void setDecErrorCallback(DecErrorCallback decErrorCallback) {
        this.decErrorCallback = decErrorCallback;
    }

    /**
     * Directory entries become folders; file entries get any missing parent folders created and
     * are copied through the buffer. Exceptions propagate to unzipToDirectory.
     */
    private static void unzipAsset(Context context, String zipFile, File destPath) throws IOException {
        if (!destPath.exists()) {
            destPath.mkdirs();
        }
        // Looks for the file in the assets folder
        InputStream is = context.getAssets().open(zipFile);
        ZipInputStream zip = new ZipInputStream(new BufferedInputStream(is, BUFFER_SIZE));
        ZipEntry ze = null;
        while ((ze = zip.getNextEntry()) != null) {
            if (ze.isDirectory()) {
                File file = new File(destPath, ze.getName());
                file.mkdirs();
            } else {
                File outFile = new File(destPath, ze.getName());
                File parentFolder = outFile.getParentFile();
                if (parentFolder != null && !parentFolder.exists()) {
                    parentFolder.mkdirs();
                }
                byte[] buffer = new byte[BUFFER_SIZE];
                OutputStream outStream = new FileOutputStream(outFile);
                int len;
                // read returns -1 at the end of the current entry, which ends this copy before
                // getNextEntry moves to the next one.
                while ((len = zip.read(buffer, 0, buffer.length)) > 0) {
                    outStream.write(buffer, 0, len);
                }
                outStream.flush();
                outStream.close();
            }
        }
        zip.close();
        is.close();
    }

    /**
     * Free space is checked before any asset is opened; a shortage is reported only to
     * unZipErrorListener, an extraction exception only to ec, and both return before any hash is
     * saved.
     */
    private void unzipToDirectory(File unzipDirectory, String zipName, ZipMD5Entity zip, DecErrorCallback ec) {
        float availableSize = AiUtil.megabytesAvailable();
        if (SD_AVAILABLE_SIZE>availableSize){
            if (unZipErrorListener!=null) {
                unZipErrorListener.unZipError();
            }
            return;
        }
        try {
            unzipAsset(context, zipName, unzipDirectory);
        } catch (Exception e) {
            if (ec!=null) {
                ec.decErrorCallback(e);
            }
            return;
        }
        // Runs only after a complete unzip, so hashes of a partial extraction are never saved.
        saveResourceMd5s(unzipDirectory, zip);
    }

    public void setOnUzipErrorListener(OnUnzipError onUnzipError){
        this.unZipErrorListener  =onUnzipError;
    }
    /**
     *
     * @return 解压文件路径
     */
    public File unzipResourceFile(String zipName, OffLineSourceEnum offLineSource, DecErrorCallback ec) {
        // Passing null for the directory selects the default location under getUnzipDirectory.
        return unzipResourceFile(zipName,null,offLineSource,ec);
    }
    public File unzipResourceFile(String zipName,String filePathDec, OffLineSourceEnum offLineSource, DecErrorCallback ec) {
        //get support Source
        this.offLineSource = offLineSource;
        //get zip name
        this.zipName = zipName;
        File unzipDirectory;
        if (TextUtils.isEmpty(filePathDec)) {
            // The regex strips only the last extension, e.g. "model.zip" becomes folder "model"
            // and "a.b.zip" becomes "a.b".
            unzipDirectory = new File(getUnzipDirectory(context), zipName.replaceAll("\\.[^.]*$", ""));
        }else{
            unzipDirectory = new File(filePathDec);
        }
        ZipMD5Entity savedEntity = loadSavedEntity();
        // With a successful saved record the files are verified and extracted again only on a
        // failed check; without one, extraction runs straight into the directory as it stands.
        if (savedEntity.isSaveSuccess) {
            if (checkResourceIsExist(unzipDirectory, savedEntity)){
                Log.w(TAG, "unzipResourceFile: " + "success" );
            }else {
                // Deleting first keeps files from an earlier extraction that failed the check from
                // staying next to the new ones.
                deleteDirectory(unzipDirectory);
                unzipToDirectory(unzipDirectory, zipName, savedEntity, ec);
                Log.w(TAG, "unzipResourceFile: " + "success[2]" );
            }
        } else {
            unzipToDirectory(unzipDirectory, zipName, savedEntity, ec);
            Log.w(TAG, "unzipResourceFile: " + "first success" );
        }
        // The directory is returned even when extraction failed or was skipped; failures are
        // reported only through the callbacks.
        return unzipDirectory;
    }

    /**
     * Receives any exception thrown while opening or unpacking the asset zip.
     */
    public interface DecErrorCallback {
        /**
         * 解压失败
         *
         * @param error 异常
         */
        void decErrorCallback(Exception error);

    }
}
