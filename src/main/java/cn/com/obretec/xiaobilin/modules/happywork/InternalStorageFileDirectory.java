/*
 * Names the app's working directories on external storage. Each constant's path is built once,
 * when the enum loads, from the external storage root plus a fixed relative path ending in a
 * slash, so callers can append a file name directly. setValue changes a constant's path for every
 * user of that constant.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import android.os.Environment;

public enum InternalStorageFileDirectory {
	root(Environment.getExternalStorageDirectory().getPath()
			+ "/CreativeWork/"), log(Environment.getExternalStorageDirectory()
			.getPath() + "/CreativeWork/log/"), upload(Environment
			.getExternalStorageDirectory().getPath() + "/CreativeWork/upload/"), upload_image(
			Environment.getExternalStorageDirectory().getPath()
					+ "/CreativeWork/upload/image/"), upload_record(
			Environment.getExternalStorageDirectory().getPath()
					+ "/CreativeWork/upload/record/"), servicedata(Environment
			.getExternalStorageDirectory().getPath()
			+ "/CreativeWork/local/data/servicedata/"), download(
			Environment.getExternalStorageDirectory().getPath()
					+ "/CreativeWork/download/"), download_attachment(
			Environment.getExternalStorageDirectory().getPath()
					+ "/CreativeWork/download/attachment/");

	InternalStorageFileDirectory(String value) {
		this.value = value;
	}

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
