/*
 * A transfer entry for folder browsing, adding checks for a directory path and for the ".." entry
 * that goes up a level.
 */
package cn.com.obretec.xiaobilin.modules.teaching.upload.info;

import java.io.File;

/**
 * 文件实体
 */
public class FileInfo extends TransferFileInfo {

    /**
     * 判断是否是目录
     */
    public boolean isDirectory() {
        return new File(getFilePath()).isDirectory();
    }

    /**
     * 判断是否是返回上一级目录的fileinfo
     */
    public boolean isReturnParent() {
        return "..".equals(getName());
    }


}
