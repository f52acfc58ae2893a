/*
 * Finds the mounted storage roots on the device and picks an icon drawable for a file path from
 * its extension. getAllRootFilePath reads the volume list and states through StorageManagerHack,
 * putting the primary volume first and appending removable ones. If volumes were listed but none
 * was added, it falls back to the storage service's internal and external paths. getFileIconByPath
 * stands alone and shares no state.
 */
package cn.com.obretec.xiaobilin.modules.teaching.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.obretec.xiaobilin.R;

import com.zalbera.service.sdcardspace.StorageServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class FileUtils
{
    public static List<String> getAllRootFilePath(Context context)
    {
        ArrayList<String> rootPaths = new ArrayList<String>();
        StorageManagerHack.RefStorageVolume[] volumeList = StorageManagerHack.getVolumeList(context);
        // A null volume list returns the empty list at once, so the storage-service fallback below
        // is not reached in that case.
        if(volumeList == null)
        {
            return rootPaths;
        } else {
            for (StorageManagerHack.RefStorageVolume volume:volumeList) {
                try {
                    // If the state lookup for a volume throws, its stack trace is printed and the
                    // loop goes on with the next volume.
                    String state = StorageManagerHack.getVolumeState(context, volume.getPath());
                    if ("mounted".equals(state)) {
                        // The primary volume is inserted at index 0 and removable volumes are
                        // appended, so a volume that is neither is left out.
                        if (volume.isPrimary())
                            rootPaths.add(0, volume.getPath());
                        if (volume.isRemovable())
                            rootPaths.add(volume.getPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Fall back to the storage service paths, without the trailing slash
        if (rootPaths.isEmpty()) {
            // Only a path ending in '/' is added, with that slash cut off: "/mnt/sdcard/" becomes
            // "/mnt/sdcard". An empty path or one with no trailing slash is dropped.
            String storagePath = StorageServiceFactory.getStorageService().getInternalStoragePath();
            if ((!TextUtils.isEmpty(storagePath)) && (storagePath.charAt(-1 + storagePath.length()) == '/'))
                rootPaths.add(storagePath.substring(0, -1 + storagePath.length()));
            storagePath = StorageServiceFactory.getStorageService().getExternalStoragePath();
            if ((!TextUtils.isEmpty(storagePath)) && (storagePath.charAt(-1 + storagePath.length()) == '/'))
                rootPaths.add(storagePath.substring(0, -1 + storagePath.length()));
        }
        return rootPaths;
    }

    public static int getFileIconByPath(String path) {
        int iconId = R.drawable.unkown;
        // Lowercasing first lets "Report.PDF" match ".pdf". A null path throws here.
        path = path.toLowerCase();
        if (path.endsWith(".txt")) {
           return R.drawable.txt;
        } else if (path.endsWith(".doc") || path.endsWith(".docx")) {
            return R.drawable.doc;
        } else if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
            return R.drawable.xls;
        } else if (path.endsWith(".ppt") || path.endsWith(".pptx")) {
            return R.drawable.ppt;
        } else if (path.endsWith(".xml")) {
            return R.drawable.xml;
        } else if (path.endsWith(".htm") || path.endsWith(".html")) {
            return R.drawable.html;
        } else if (path.endsWith(".mp4") || path.endsWith(".avi") || path.endsWith(".mkv") ||
                path.endsWith(".rmvb") || path.endsWith(".wmv") || path.endsWith(".flv") ||
                path.endsWith(".3gp") || path.endsWith(".rm")) {
            return R.drawable.upload_vidio;
        } else if (path.endsWith(".mp3") || path.endsWith(".ogg") || path.endsWith(".wav") ||
                path.endsWith(".aac") || path.endsWith(".wma") || path.endsWith(".ape") ||
                path.endsWith(".flac") || path.endsWith("amr") || path.endsWith(".m4a")) {
            return R.drawable.music;
        } else if (path.endsWith(".zip") || path.endsWith(".rar") || path.endsWith(".7z")) {
            return R.drawable.zip;
        } else if (path.endsWith(".pdf")) {
            return R.drawable.pdf;
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png") ||
                path.endsWith(".gif") || path.endsWith(".bmp") || path.endsWith(".svg")) {
            return R.drawable.picture;
        }
        // A path whose extension matches none of the checks above gets R.drawable.unkown.
        return iconId;
    }
}
