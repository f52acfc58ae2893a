/*
 * Static helpers for shared storage, built around the mount state reported by Environment. The two
 * path fields are resolved once, when the class loads, through StorageServiceFactory.
 * getDirectoryTotalFileSize walks a directory tree recursively and adds file lengths into a
 * caller-owned SDCardSize, rechecking the mount state at each level. filesize turns a byte count
 * into a number string and a unit.
 */
package com.zalbera.service.sdcardspace;

import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.text.DecimalFormat;

public class SDCardUtils {
    /**
     * Fixed at class initialisation; later changes in the storage service are not reflected here.
     */
    public static final String internalStoragePath = StorageServiceFactory.getStorageService().getInternalStoragePath(); // 内置sdcard

    public static final String externalStoragePath = StorageServiceFactory.getStorageService().getExternalStoragePath(); // 外置卡

    /**
     * 检查SDCard是否正常，返回true为正常
     */
    public static boolean checkSDCardOK() {
        // Any state other than MEDIA_MOUNTED, such as read-only or removed, yields false.
        return getSDCardStatus().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**  
     * 计算SDCard上文件夹的空间，结果累加到sdCardCapacity中.  
     *   
     * @param filePath 需要计算的文件路径  
     * @param sdCardCapacity 累加的总大小  
     */
    public static void getDirectoryTotalFileSize(File filePath, SDCardSize sdCardCapacity) {
        if (!FileUtil.checkFileExist(filePath)) {
            return;
        }
        // This check runs on every recursive call, so an unmount mid-walk stops the remaining
        // directories from being counted.
        if (!checkSDCardOK()) {
            return;
        }
        File[] files = filePath.listFiles(); // 把所有文件存入数组

        if (files == null || files.length == 0) {
            return;
        }

        boolean hasDirectory = false; // 判断该目录中是否存在目录
        for (File file : files) {
            if (file != null && file.isDirectory()) {
                hasDirectory = true;
                break;
            }
        }

        if (!hasDirectory) {
            // With no subdirectory, every non-null entry's length is added, not only those passing
            // isFile.
            for (File file : files) { // 如果下面全部都是文件，那么直接累加文件大小
                if (file != null) {
                    sdCardCapacity.setTotalSize(sdCardCapacity.getTotalSize() + file.length());
                }
            }
            return;
        }

        // Example: a.txt of 100 bytes plus sub/ holding a 50-byte file raises the total by 150,
        // the 50 arriving through the recursive call.
        for (File file : files) { // 如果下面有文件夹，那么递归计算文件夹
            if (file != null && file.isDirectory()) {
                getDirectoryTotalFileSize(file, sdCardCapacity);
            } else if (file != null && file.isFile()) {
                sdCardCapacity.setTotalSize(sdCardCapacity.getTotalSize() + file.length());
            }
        }
    }

    /**
     * 获取SDCard状态
     */
    public static String getSDCardStatus() {
        return android.os.Environment.getExternalStorageState();
    }

    /**
     * 文件大小计算
     */
    public String[] filesize(long amount) {

        // Divides by 1024 up to three times with integer division, so the fraction is dropped:
        // 1,572,864 amount gives {"1", "MB"}, and values under 1024 keep an empty unit.
        long step = 1024L;
        String unitSize = "";
        if (amount >= step) {
            amount = amount / step;
            unitSize = "KB";
            if (amount >= step) {
                amount = amount / step;
                unitSize = "MB";

                if (amount >= step) {
                    amount = amount / step;
                    unitSize = "GB";
                }
            }
        }

        // Groups digits in threes with the default locale's separator, which mainly shows at the
        // GB level, where amount is not capped at 1024.
        DecimalFormat df = new DecimalFormat();
        df.setGroupingSize(3);
        String size = df.format(amount);
        return new String[] { size, unitSize };
    }

}
