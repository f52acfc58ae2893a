/*
 * Describes one folder shown in a folder picker: its path, display name, first file, file count,
 * file list, a file-type marker and a default flag. Identity rests on the path alone, since equals
 * and hashCode compare only dir.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

import java.io.File;
import java.util.List;

/**
 * 用于文件夹选择对话框显示
 */
public class ImageFolder {

    /**
     * 文件夹名
     */
    private String name;

    /**
     * 文件夹路径
     */
    private String dir;

    /**
     * 第一个文件的路径
     */
    private String firstImagePath;

    /**
     * 该文件夹内文件数目
     */
    private int count;

    /**
     * 该文件夹内文件列表
     */
    private List<File> childFileList;

    /**
     * 用来标记展示的文件类型
     */
    private int fileType;

    /**
     * 用来标记 dir 里面是不是默认的
     */
    private boolean defaultDir = false;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public boolean isDefaultDir() {
        return defaultDir;
    }

    public void setDefaultDir(boolean defaultDir) {
        this.defaultDir = defaultDir;
    }

    public List<File> getChildFileList() {
        return childFileList;
    }

    public void setChildFileList(List<File> childFileList) {
        this.childFileList = childFileList;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
        // The name is whatever follows the last slash: "/sdcard/DCIM/Camera" gives "Camera", and a
        // path ending in a slash gives an empty name. A path with no slash is used whole, and a
        // null dir throws here.
        int lastIndexOf = this.dir.lastIndexOf("/");
        this.name = this.dir.substring(lastIndexOf + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    /**
     * There is no setter, so the name changes only through setDir.
     */
    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same field as equals, so folders with the same path hash alike whatever their
        // counts or lists. A null dir hashes to 31.
        result = prime * result + ((dir == null) ? 0 : dir.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ImageFolder other = (ImageFolder) obj;
        if (dir == null) {
            if (other.dir != null)
                return false;
        } else if (!dir.equals(other.dir))
            return false;
        return true;
    }
}
