/*
 * Works out the internal and external storage roots from the process environment and answers path
 * and space questions about them. Volume candidates come from environment variables whose names
 * contain EXTERNAL_STORAGE or SECONDARY_STORAGE, split on ':' and cached. They are kept only if a
 * check directory under them exists or can be created. The internal root comes from
 * EXTERNAL_STORAGE, and on API 23 and up it passes a write test first, with Environment's
 * directory as the fallback choice remembered in storageInitType. The external root is the first
 * kept volume that differs from the internal root. Both roots end in "/", which the prefix
 * comparisons and path rewrites rely on. Sizes are block size times block count from StatFs, with
 * -1 when no path is known.
 */
package com.zalbera.service.sdcardspace.service;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.zalbera.service.log.Logger;
import com.zalbera.service.sdcardspace.interfaces.IStorageService;
import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StorageServiceImpl implements IStorageService {
    private static final String TAG = StorageServiceImpl.class.getSimpleName();
    private static final String INTERNAL_STORAGE_KEY = "EXTERNAL_STORAGE"; // 内部外部
    private static final String EXTERNAL_STORAGE_KEY = "SECONDARY_STORAGE"; // 外部
    private static final String CHECK_STORAGE_PATH = "/aischool/check_storage";
    /**
     * Snapshot of System.getenv taken once in the constructor; later environment changes are not
     * seen.
     */
    private final Map<String, String> envMap;
    /**
     * Filled lazily by getVolumePaths and never cleared, so the first non-empty scan is kept for
     * the object's life.
     */
    private final List<String> sdcardPathList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * -1 means not yet decided, 1 means the EXTERNAL_STORAGE variable passed the write test, and 2
     * means Environment.getExternalStorageDirectory is used.
     */
    private int storageInitType = -1; // 是否使用Environment.getExternalStorageDirectory();进行赋值

    public StorageServiceImpl() {
        envMap = System.getenv();
        Logger.i(TAG, " envMap = " + envMap, true);

    }

    @Override
    public String changeExternalPathToInternalPath(String path) {
        if (path == null) {
            Logger.w(TAG, " path is null,not allow to change.");
            return null;
        }
        String externalPath = getExternalStoragePath();
        String internalPath = getInternalStoragePath();
        if (externalPath == null || internalPath == null) {
            return null;
        }
        // The internal root is tested first, so a path already under it comes back unchanged.
        if (path.indexOf(internalPath) == 0) {
            // /storage/sdcard0
            return path;
        }
        if (path.indexOf(externalPath) == 0) {
            // /storage/sdcard1/
            String relatePath = path.substring(externalPath.length());
            // Example: with external "/storage/sdcard1/" and internal "/storage/sdcard0/",
            // "/storage/sdcard1/a/b" becomes "/storage/sdcard0/a/b".
            return internalPath + relatePath;
        }
        Logger.w(TAG, " path is not external path.");
        return null;
    }

    @Override
    public String changeInternalPathToExternalPath(String path) {
        if (path == null) {
            Logger.w(TAG, " path is null,not allow to change.");
            return null;
        }
        String externalPath = getExternalStoragePath();
        String internalPath = getInternalStoragePath();
        if (externalPath == null || internalPath == null) {
            return null;
        }
        // Mirror of changeExternalPathToInternalPath: "/storage/sdcard0/x" becomes
        // "/storage/sdcard1/x" with the roots from that example.
        if (path.indexOf(externalPath) == 0) {
            // /storage/sdcard1
            return path;
        }
        if (path.indexOf(internalPath) == 0) {
            // /storage/sdcard0/
            String relatePath = path.substring(internalPath.length());
            return externalPath + relatePath;
        }
        Logger.w(TAG, " path is not external path.");
        return null;
    }

    @Override
    public boolean checkExternalCapacityEnough(long size) {
        long availableSize = getExternalAvaliableBSpaceSize();
        long leaveSize = availableSize - size;
        // Strictly greater: 100 bytes free with size 100 gives false, and -1 from a missing
        // external root gives false for any non-negative size.
        return leaveSize > 0;
    }

    @Override
    public boolean checkExternalStorageExisted() {
        boolean isExisted = false;
        List<String> storagePathList = getStoragePathList();

        for (String path : storagePathList) {
            // The write test creates and writes a temp file on each candidate, so this check has
            // side effects on storage.
            if (!path.equals(getInternalStoragePath()) && checkIfcanWrite(path)) {
                isExisted = true;
                break;
            }
        }

        return isExisted;
    }

    @Override
    public boolean checkInternalCapacityEnough(long size) {
        long availableSize = getAvaliableBSpaceSize(getInternalStoragePath());
        long leaveSize = availableSize - size;
        return leaveSize > 0;
    }

    @Override
    public long getExternalAvaliableBSpaceSize() {
        return getAvaliableBSpaceSize(getExternalStorageMountPath());
    }

    @Override
    public String getExternalStoragePath() {
        return getExternalStorageMountPath();
    }

    @Override
    public long getExternalTotalSpaceSize() {
        String storagePath = getExternalStorageMountPath();
        long res = -1;
        if (storagePath != null) {
            StatFs statFs = new StatFs(storagePath);
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            res = blockSize * blockCount;
        }

        return res;
    }

    @Override
    public String getInternalStoragePath() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getInternalPathApi23();
        }
        // String.valueOf turns a missing variable into the text "null", so this branch never
        // returns null.
        return new StringBuilder(String.valueOf(envMap.get(INTERNAL_STORAGE_KEY))).append("/").toString();
    }

    @Override
    public String getRootPath(String filePath) {
        if (filePath == null) {
            Logger.w(TAG, " path is null.");
            return null;
        }
        String externalStoragePath = getExternalStoragePath();
        // External is checked before internal, so a path under both prefixes reports the external
        // root.
        if ((externalStoragePath != null) && (filePath.indexOf(externalStoragePath) == 0)) {
            return externalStoragePath;
        }
        String internalStoragePath = getInternalStoragePath();
        if ((internalStoragePath != null) && (filePath.indexOf(internalStoragePath) == 0)) {
            return internalStoragePath;
        }
        return null;
    }

    @Override
    public List<String> getStoragePathList() {
        List<String> resPathList = new ArrayList<String>();
        List<String> volumePathlist = getVolumePaths();
        // Each volume is normalised to end in "/" so it compares equal to the internal root built
        // the same way.
        for (String path : volumePathlist) {
            if (!path.endsWith("/")) {
                path += "/";
            }
            String checkFilePath = new File(path, CHECK_STORAGE_PATH).getPath();
            // Keeps a volume only if <volume>/aischool/check_storage exists or mkdirs succeeds, so
            // this call can create that directory.
            if (checkMountPath(checkFilePath)) {
                resPathList.add(path);
            }
        }
        return resPathList;
    }

    @Override
    public StorageType getStorageType(String filePath) {
        if (filePath == null) {
            Logger.w(TAG, " path is null.");
            return StorageType.unkown;
        }
        String externalStoragePath = getExternalStoragePath();
        if ((externalStoragePath != null) && (filePath.indexOf(externalStoragePath) == 0)) {
            return StorageType.enternalStorage;
        }
        String internalStoragePath = getInternalStoragePath();
        if ((internalStoragePath != null) && (filePath.indexOf(internalStoragePath) == 0)) {
            return StorageType.internalStorage;
        }
        return StorageType.unkown;
    }

    @Override
    public long getTotalSpaceSize(String filePath) {
        // checkMountPath creates filePath when it is missing, so asking for a size can create
        // directories; -1 is returned only when creation fails.
        if (checkMountPath(filePath)) {
            StatFs statFs = new StatFs(filePath);
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            return blockSize * blockCount;
        }
        return -1;
    }

    /**
     * 判断某路径是否具有写权限
     */
    private boolean checkIfcanWrite(String path) {
        boolean isCanWrite = false;
        try {
            if (!path.endsWith("/")) {
                path += "/";
            }
            // The test file is <path>/aischool/check_storage/temp.txt; an old copy is deleted
            // first so createNewFile starts fresh.
            String checkFilePath = new File(path, CHECK_STORAGE_PATH).getPath();
            File file = new File(checkFilePath, "temp.txt");
            if (FileUtil.isFileExist(file)) {
                FileUtil.deleteFile(file);
            }
            file.createNewFile();
            FileUtil.saveStringToFile("1", file);

            isCanWrite = true;
        } catch (Exception e) {
            e.printStackTrace();
            isCanWrite = false;
        }
        Logger.i(TAG, "checkIfcanWrite:" + isCanWrite, true);
        return isCanWrite;
    }

    /**
     * 判断某路径是否存在，不存在则进行创建
     */
    private boolean checkMountPath(String mountPath) {
        // True when the path already exists or mkdirs succeeds in creating it and any missing
        // parents.
        boolean isExisted = false;
        File mountfile = new File(mountPath);
        if (mountfile.exists()) {
            isExisted = true;
        } else {
            isExisted = mountfile.mkdirs();
        }
        return isExisted;
    }

    private long getAvaliableBSpaceSize(String storagePath) {
        long res = -1;
        if (storagePath != null) {
            StatFs statFs = new StatFs(storagePath);
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            // Available blocks count only space usable by the app, so this can be less than the
            // raw free space.
            res = blockSize * availableBlocks;
        }
        return res;
    }

    private String getExternalStorageMountPath() {
        // The volume list is rebuilt on every call, which repeats the check-directory creation for
        // each volume.
        List<String> list = getStoragePathList();
        String externalPath = null;
        for (String path : list) {
            // Uses string equality with the internal root, so the trailing "/" added on both sides
            // is needed for a match.
            if (!path.equals(getInternalStoragePath())) {
                externalPath = path;
                break;
            }
        }

        return externalPath;
    }

    /**
     * 获取内置sdcard路径
     */
    private String getInternalPathApi23() {
        // Concatenation always yields a string, so a missing variable gives "null/" rather than
        // null.
        String internalPath = envMap.get(INTERNAL_STORAGE_KEY) + "/";

        // The write test runs only on the first call; later calls reuse the decision stored in
        // storageInitType.
        if (storageInitType == -1) {
            if (internalPath != null && checkIfcanWrite(internalPath)) {
                Logger.i(TAG, "envMap.get(INTERNAL_STORAGE_KEY) can write...", true);
                storageInitType = 1;
            } else {
                Logger.i(TAG, "envMap.get(INTERNAL_STORAGE_KEY) can not write, use Environment.getExternalStorageDirectory()....", true);
                internalPath = Environment.getExternalStorageDirectory().getPath() + "/";
                storageInitType = 2;
            }
        } else {
            if (storageInitType == 2) {
                internalPath = Environment.getExternalStorageDirectory().getPath() + "/";
            }
        }

        Logger.i(TAG, "getInternalPathApi23:" + internalPath, true);
        return internalPath;
    }

    private List<String> getVolumePaths() {
        synchronized (sdcardPathList) {
            // Once a scan has found at least one path, the same shared list object is returned
            // without rescanning.
            if (!sdcardPathList.isEmpty()) {
                return sdcardPathList;
            }
        }

        Set<String> keys = envMap.keySet();
        synchronized (sdcardPathList) {
            for (String key : keys) {
                // A value such as "/storage/sdcard0:/storage/sdcard1" splits into two entries; if
                // no key matches, the list stays empty and the next call scans again.
                if (key.contains(INTERNAL_STORAGE_KEY) || key.contains(EXTERNAL_STORAGE_KEY)) {
                    String value = envMap.get(key);
                    if (value != null) {
                        String[] paths = value.split(":");
                        if (paths != null && paths.length > 0) {
                            sdcardPathList.addAll(Arrays.asList(paths));
                        }
                    }
                }
            }
        }
        Logger.i(TAG, "sdcardPathList = " + sdcardPathList, true);
        return sdcardPathList;
    }

}
