/*
 * Creates the app's storage directories named by the internal or external directory enums, and
 * does so only while the SD card check passes. initSdcardDir picks the enum by its flag and sends
 * each path through initDir.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.ExternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.InternalStorageFileDirectory;

import com.zalbera.service.sdcardspace.SDCardUtils;
import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileInitEngine {
    private final static String TAG = FileInitEngine.class.getCanonicalName();

    /**
     * Returns true when the directory already exists or was just made; returns false for null, a
     * failed SD card check, or a failed makeDir.
     */
    public static boolean initDir(File fileDir) {
        boolean result = false;
        if (fileDir == null) {
            return result;
        }
        if (SDCardUtils.checkSDCardOK()) {
            if (FileUtil.checkFileExist(fileDir)) {
                return true;
            }
            if(!FileUtil.checkFileExist(fileDir)) {
                result = FileUtil.makeDir(fileDir);
            }
        }
        return result;
    }

    /**
     * true selects the InternalStorageFileDirectory paths and false the
     * ExternalStorageFileDirectory paths; each path becomes a File handed to initDir.
     */
    public static boolean initSdcardDir(boolean isInternal) {
        List<String> fileDirs = new ArrayList<>();
        if(isInternal){
            InternalStorageFileDirectory[] internalFileDirs = InternalStorageFileDirectory.values();
            for (InternalStorageFileDirectory internalFileDir : internalFileDirs) {
                fileDirs.add(internalFileDir.getValue());
            }
        }else {
            ExternalStorageFileDirectory[] iNetFileDirs = ExternalStorageFileDirectory.values();
            for (ExternalStorageFileDirectory iNetFileDir : iNetFileDirs) {
                fileDirs.add(iNetFileDir.getValue());
            }
        }
        boolean result = true;
        for (String fileDirPath : fileDirs) {
            File fileDir = new File(fileDirPath);
            result = initDir(fileDir);
        }
        return result;
    }
}
