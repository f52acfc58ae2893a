/*
 * Creates app storage directories, but only when the SD card check passes. initSdcardDir picks the
 * paths from one of two directory enums and runs initDir on each one.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.jiaoyuyun.models.ExternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.InternalStorageFileDirectory;

import com.zalbera.service.sdcardspace.SDCardUtils;
import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileInitEngine {
    private static final String TAG = FileInitEngine.class.getName();

    /**
     * 初始化文件夹
     */
    public static boolean initDir(File dir) {
        // Returns false for a null dir or a failed card check, true if the directory already
        // exists, and otherwise the result of makeDir.
        boolean result = false;
        if (dir == null) {
            return result;
        }
        if (!SDCardUtils.checkSDCardOK()) {
            return false;
        }
        boolean isExist;
        isExist = FileUtil.checkFileExist(dir);
        if (isExist) {
            return true;
        } else {
            if (!FileUtil.checkFileExist(dir)) {
                result = FileUtil.makeDir(dir);
            }
        }
        return result;
    }

    public static boolean initSdcardDir(boolean isInternalStorage){
        boolean result = true;
        List<String> directorys = new ArrayList<>();
        // The flag chooses between the internal and the external directory enum values.
        if(isInternalStorage){
            for(InternalStorageFileDirectory item : InternalStorageFileDirectory.values()){
                directorys.add(item.getValue());
            }
        }else{
            for(ExternalStorageFileDirectory item : ExternalStorageFileDirectory.values()){
                directorys.add(item.getValue());
            }
        }
        // Every directory is attempted even after a failure; the returned value is that of the
        // last one, and an empty list returns true.
        for(String value : directorys){
            result = initDir(new File(value));
        }
        return result;
    }
}
