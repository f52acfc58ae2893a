/*
 * Holds a group of files shown as a folder: a directory path or label, a display name taken from
 * it, the file list, the count, the file type and a default-folder flag. Folders with equal dir
 * values are equal, which lets the scans find an existing folder by its label and merge into it.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import java.io.File;
import java.util.List;

public class ImageFolder {

	private String dir;
	private String firstImagePath;
	private String name;
	private int count;
	private List<File> childFileList;
	private int fileType;
	private boolean defaultDir=false;

	/**
	 * Compares dir only, and two null dirs are equal; hashCode agrees by hashing dir alone.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (ImageFolder.class != obj.getClass()) {
			return false;
		}
		ImageFolder other = (ImageFolder) obj;
		if (dir == null) {
			if (other.dir != null) {
				return false;
			}
		} else if (!dir.equals(other.dir)) {
			return false;
		}
		return true;
	}

	public List<File> getChildFileList() {
		return childFileList;
	}

	public int getCount() {
		return count;
	}

	public String getDir() {
		return dir;
	}

	public int getFileType() {
		return fileType;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public String getName() {
		return name;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dir == null) ? 0 : dir.hashCode());
		return result;
	}

	public boolean isDefaultDir(){
		return defaultDir;
	}

	public void setChildFileList(List<File> childFileList) {
		this.childFileList = childFileList;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDefaultDir(boolean deafultDir) {
		this.defaultDir = deafultDir;
	}

	/**
	 * dir must not be null. name is the text after the last slash, so "a/DCIM/Camera" gives
	 * "Camera", while a label without a slash is kept whole.
	 */
	public void setDir(String dir) {
		this.dir = dir;
		int lastIndexOf = this.dir.lastIndexOf("/");
		this.name = this.dir.substring(lastIndexOf + 1);
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}
}
