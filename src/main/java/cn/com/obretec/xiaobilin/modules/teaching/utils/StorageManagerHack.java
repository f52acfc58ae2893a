/*
 * Builds a list of storage volumes from StorageManager on Android 7.0 and later, turning each into
 * an immutable RefStorageVolume. The path comes from getDirectory on Android 11 and later, and
 * from a reflective getPath call below that. Volumes whose path cannot be read are left out.
 * getVolumeState reuses that list and looks up a volume by exact path.
 */
package cn.com.obretec.xiaobilin.modules.teaching.utils;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 读取系统存储卷（内部存储、可移除的 SD 卡等）的路径和挂载状态。
 * Android 7.0 起用 StorageManager.getStorageVolumes，路径在 11 以下通过隐藏方法 getPath 取得。
 */
public class StorageManagerHack {

    /** 一个存储卷：根路径、是否主存储、是否可移除、挂载状态 */
    public static class RefStorageVolume {
        private final String path;
        private final boolean primary;
        private final boolean removable;
        private final String state;

        RefStorageVolume(String path, boolean primary, boolean removable, String state) {
            this.path = path;
            this.primary = primary;
            this.removable = removable;
            this.state = state;
        }

        public String getPath() {
            return path;
        }

        public boolean isPrimary() {
            return primary;
        }

        public boolean isRemovable() {
            return removable;
        }

        public String getState() {
            return state;
        }
    }

    /**
     * 返回所有能取得路径的存储卷；系统低于 7.0 或取不到存储服务时返回 null。
     */
    public static RefStorageVolume[] getVolumeList(Context context) {
        // null, not an empty array, marks an older system or a missing context, so callers can
        // tell "unsupported" apart from "no volumes".
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null) {
            return null;
        }
        List<StorageVolume> volumes = storageManager.getStorageVolumes();
        java.util.ArrayList<RefStorageVolume> result = new java.util.ArrayList<>();
        for (StorageVolume volume : volumes) {
            String path = pathOf(volume);
            // A volume whose path comes back null is skipped, not listed with a null path.
            if (path != null) {
                result.add(new RefStorageVolume(path, volume.isPrimary(), volume.isRemovable(), volume.getState()));
            }
        }
        return result.toArray(new RefStorageVolume[0]);
    }

    /**
     * 返回 path 所在存储卷的状态（如 "mounted"）；找不到该卷时返回 "unknown"。
     */
    public static String getVolumeState(Context context, String path) {
        RefStorageVolume[] volumes = getVolumeList(context);
        if (volumes != null && path != null) {
            for (RefStorageVolume volume : volumes) {
                // Only an exact match counts: a folder inside a volume, such as its path plus
                // "/DCIM", gives "unknown".
                if (path.equals(volume.getPath())) {
                    return volume.getState();
                }
            }
        }
        // Also returned on older systems, for a null context and for a null path.
        return "unknown";
    }

    private static String pathOf(StorageVolume volume) {
        // Android 11 and later take the public accessor and never use reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File dir = volume.getDirectory();
            return dir == null ? null : dir.getAbsolutePath();
        }
        try {
            // Any failure to find or call the method ends in null, so that volume is skipped.
            Method getPath = StorageVolume.class.getMethod("getPath");
            Object path = getPath.invoke(volume);
            return path == null ? null : path.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
