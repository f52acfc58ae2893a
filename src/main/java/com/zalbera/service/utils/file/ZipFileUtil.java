/*
 * Zip helpers on java.util.zip: extracting every entry into a directory, packing a single file or
 * a whole directory tree, and listing the names of file entries. Extraction and packing move data
 * with IOUtils.copy and close every stream in finally blocks. Entry names in a packed archive
 * start with the packed item's own name.
 */
package com.zalbera.service.utils.file;

import com.zalbera.service.utils.common.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * zip 压缩/解压工具
 */
public class ZipFileUtil {

	/**
	 * 解压 zipFile 到 outPath 目录；条目名中带 ".." 的拒绝解压
	 */
	public static boolean unZipFile(String zipFile, String outPath) throws Exception {
		File outDir = new File(outPath);
		if (!outDir.exists() && !outDir.mkdirs()) {
			throw new IOException("create dir " + outPath + " failed.");
		}
		// The trailing separator keeps a sibling such as /out2 from passing the prefix test for
		// /out.
		String outCanonical = outDir.getCanonicalPath() + File.separator;
		ZipFile zf = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(outDir, entry.getName());
				// Resolving each target canonically refuses any entry that would land outside
				// outPath, such as one named ../x, before that entry is written; entries extracted
				// earlier stay on disk.
				if (!target.getCanonicalPath().startsWith(outCanonical)) {
					throw new IOException("illegal zip entry " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				File parent = target.getParentFile();
				// Parents are created even when the archive has no directory entries for them.
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				InputStream in = null;
				OutputStream out = null;
				try {
					in = zf.getInputStream(entry);
					out = new BufferedOutputStream(new FileOutputStream(target));
					IOUtils.copy(in, out);
				} finally {
					IOUtils.closeQuietly(in);
					IOUtils.closeQuietly(out);
				}
			}
		} finally {
			zf.close();
		}
		// Never returns false; every failure is thrown instead.
		return true;
	}

	/**
	 * 把文件或目录 path 压缩成 dstZipFilePath
	 */
	public static void zip(String path, String dstZipFilePath) throws Exception {
		File src = new File(path);
		if (!src.exists()) {
			throw new IOException(path + " does not exist.");
		}
		ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dstZipFilePath)));
		try {
			// Packing a directory named docs yields the entries docs/ and docs/a.txt, so
			// extracting the archive recreates the docs folder.
			addToZip(zos, src, src.getName());
		} finally {
			zos.close();
		}
	}

	private static void addToZip(ZipOutputStream zos, File file, String entryName) throws IOException {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			// The trailing '/' is what makes ZipEntry.isDirectory true, and it keeps empty
			// directories in the archive.
			zos.putNextEntry(new ZipEntry(entryName + "/"));
			zos.closeEntry();
			if (children != null) {
				for (File child : children) {
					addToZip(zos, child, entryName + "/" + child.getName());
				}
			}
		} else {
			zos.putNextEntry(new ZipEntry(entryName));
			InputStream in = new BufferedInputStream(new FileInputStream(file));
			try {
				IOUtils.copy(in, zos);
			} finally {
				IOUtils.closeQuietly(in);
			}
			zos.closeEntry();
		}
	}

	/**
	 * 返回 zip 包中所有文件条目（不含目录）的名字；打不开时返回空列表
	 */
	public static List<String> getFilesCountOfZip(String zipFilePath) {
		List<String> names = new ArrayList<String>();
		ZipFile zf = null;
		try {
			zf = new ZipFile(zipFilePath);
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (!entry.isDirectory()) {
					names.add(entry.getName());
				}
			}
		} catch (IOException e) {
			// Errors are printed and swallowed, so a missing or corrupt archive looks the same as
			// one with no files.
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(zf);
		}
		return names;
	}
}
