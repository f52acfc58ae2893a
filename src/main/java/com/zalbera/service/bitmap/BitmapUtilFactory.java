/*
 * Loads, downscales and JPEG-compresses images from disk, writes compressed previews into a
 * breviaryImage folder next to each source file, and keeps decoded bitmaps in a size-bounded LRU
 * memory cache held by a lazily created singleton. loadBitmapToImageView first checks the cache.
 * On a miss it compresses on a worker thread via getCompressImage, which caches the result under
 * the path or a path_width_height key, and then posts a message so a main-thread handler reads the
 * bitmap back from the cache into the view. Some entries carry the source file's modification
 * time, so lookups given that file can drop stale bitmaps.
 */
package com.zalbera.service.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.zalbera.service.log.Logger;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;
import com.zalbera.service.utils.file.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * 图片处理包括压缩的管理类缓存图片
 */
public class BitmapUtilFactory
{

    // --记录到文件中的日志式样
    private static final String TAG = "BitmapUtilFactory";

    // 分割符号
    public static final String KEY_SEPARATOR = "_";

    // 预览图片存储的文件夹名称
    private static final String BREVIARY_FOLDER_NAME = "breviaryImage";

    /**
     * Shared instance created by getInstance and set back to null by clearCache, after which the
     * next getInstance builds a new cache.
     */
    private static BitmapUtilFactory bitmapUtil;

    /**
     * Maps a key, either an image path or path_width_height, to a BitmapInfo; the capacity and
     * entry sizes are both measured in kilobytes.
     */
    private LruCache<String, BitmapInfo> mMemoryCache;

    /**
     * Default target size, in kilobytes, of saved preview files for the short
     * loadBitmapToImageView overload.
     */
    private static int COMPRESS_SIZE = 50;

    /**
     * Default starting JPEG quality, on the 0 to 100 scale, for the same overload.
     */
    private static int COMPRESS_QUALITY = 100;

    @SuppressWarnings("deprecation")
    private BitmapUtilFactory()
    {
        // 获取最大的运行内存
        final int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);
        // use 1 / 4 of the available memory for image cache
        final int cacheSize = maxMemory / 4;
        // Capacity is a quarter of the heap limit, measured in kilobytes to match sizeOf; for
        // example, a 256 MB heap limit is 262144 KB, which gives a 65536 KB cache.
        mMemoryCache = new LruCache<String, BitmapInfo>(cacheSize)
        {
            // Weighs each entry by its bitmap's bytes in kilobytes, so eviction follows memory use
            // rather than entry count; a 1000x1000 ARGB_8888 bitmap is 4000000 bytes, or 3906 KB.
            @Override
            protected int sizeOf(String key, BitmapInfo value)
            {
                // 获取图片占用空间大小，返回值单位是kb
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * compressImageSize:(对图片进行等比例压缩，不改变图片大小。)
     */
    private Bitmap compressImageSize(String imagePath, float imageHeight, float imageWidth)
    {
        Bitmap result = null;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 只获取图片的信息，但是并不解析图片的内容，不用给图片分配内存。
        newOpts.inJustDecodeBounds = true;
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
        // Bounds-only decode: it fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        BitmapFactory.decodeFile(imagePath, newOpts);
        // Must be reset before the second decode, or that decode would again return no bitmap.
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        Logger.i(TAG, "outWidth = " + newOpts.outWidth + ", " + newOpts.outHeight + ", width = " + imageWidth + ", " + imageHeight, false);
        // Source-to-target ratio per side, rounded up; a 3000x4000 source for a 400x600 target
        // gives wRatio ceil(7.5) = 8 and hRatio ceil(6.67) = 7.
        int hRatio = (int)Math.ceil(h / imageHeight);
        int wRatio = (int)Math.ceil(w / imageWidth);
        // The larger ratio is used so both sides fit inside the target; in the example above,
        // inSampleSize becomes 8.
        if (hRatio < wRatio)
        {// 压缩比取大的那个，保证缩放后宽能放下的下有空间。
            newOpts.inSampleSize = wRatio;
        }
        else
        {
            newOpts.inSampleSize = hRatio;
        }

        Logger.i(TAG, "compressImageSize-->newOpts.inSampleSize = " + newOpts.inSampleSize, false);
        // Only bounds that are not positive can make a ratio fall below 1, and the sample size is
        // then raised to 1, meaning no subsampling.
        if (newOpts.inSampleSize < 1)
        {
            newOpts.inSampleSize = 1;
        }
        // Returns null if the file cannot be decoded.
        result = BitmapFactory.decodeFile(imagePath, newOpts);
        return result;
    }

    /**
     * compressImageToSaveFile:(压缩图片并将图片保存到文件)
     * 
     * @param isMultiSize
     *            ：是否开启大小的缓存
     */
    private Bitmap compressImageToSaveFile(String imagePath, float imageHeight, float imageWidth, int compressSize, int compressQuality, boolean isMultiSize)
    {
        Bitmap result = null;
        /**
         * 指定存放预览图片的文件夹路径，并处理好路径的斜杆，以免添加到后面预览图片名称 使两者变为正确路径
         */

        String folderPath = imagePath.substring(0, imagePath.lastIndexOf('/') + 1) + BREVIARY_FOLDER_NAME + "/";
        // The preview folder sits beside the source, so /a/b/photo.jpg gives /a/b/breviaryImage/;
        // a path without '/' makes lastIndexOf return -1, which gives the relative folder
        // breviaryImage/.
        File folder = new File(folderPath);
        if (!folder.exists())
        {
            folder.mkdirs();
        }
        /**
         * 预览图片需要保存的路径 首先截取原始图片的名称对原始图片重命名 将截取原始图片名称的路径与存放预览图片的文件夹路径相加 得到要存储预览图片的文件全路径
         */
        String compressImageName = imagePath.substring(imagePath.lastIndexOf('/') + 1);

        // The preview keeps the source's file name inside that folder, for example
        // /a/b/breviaryImage/photo.jpg.
        String compressImagePath = folderPath + compressImageName;

        // 用于存储不同大小的预览图,避免大图会出现模糊
        if (isMultiSize)
        {
            // The float sizes are appended in decimal form, so width 400 and height 600 give
            // photo.jpg_400.0_600.0; getCompressImage builds its memory-cache key the same way
            // from the full source path.
            compressImagePath = compressImagePath + KEY_SEPARATOR + imageWidth + KEY_SEPARATOR + imageHeight;
        }

        File compressImageFile = new File(compressImagePath);
        // An existing preview is decoded in place of the source, is not checked again against
        // compressSize, and is reused without checking whether the source has changed.
        if (compressImageFile.exists())
        {

            result = compressImageSize(compressImagePath, imageHeight, imageWidth);

        }
        else
        {

            // Otherwise the source is downscaled, and the quality loop below produces the bytes
            // written to the preview file; the bitmap returned is the downscaled one, not a decode
            // of those bytes.
            result = compressImageSize(imagePath, imageHeight, imageWidth);
            if (result == null)
            {
                return result;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // compressQuality arrives already limited to the range 10 to 100 by getCompressImage.
            result.compress(Bitmap.CompressFormat.JPEG, compressQuality, baos);
            // Each pass lowers JPEG quality by 10 until the output is at most compressSize KB or
            // quality cannot drop further; e.g. quality 100 and 50 KB may step 100, 90, 80.
            while (baos.toByteArray().length > compressSize * 1024 && compressQuality >= 10)
            { // 循环判断如果压缩后图片是否大于 kb,大于继续压缩
                baos.reset();// 重置baos即清空baos
                compressQuality -= 10;// 每次都减少10
                result.compress(Bitmap.CompressFormat.JPEG, compressQuality, baos);// 这里压缩options%，把压缩后的数据存放到baos中(100表示不压缩，0表示压缩到最小)
            }
            // A failed write is only printed, so the next call finds no preview and compresses
            // from the source again.
            saveBitmap(baos.toByteArray(), compressImagePath);

        }
        return result;
    }

    /**
     * Creates the shared instance on first use; synchronizing on the class ensures that concurrent
     * first calls build only one cache.
     */
    public static synchronized BitmapUtilFactory getInstance()
    {
        if (bitmapUtil == null)
        {
            bitmapUtil = new BitmapUtilFactory();
        }
        return bitmapUtil;
    }

    private void saveBitmap(byte[] buffer, String compressImagePath)
    {

        if (buffer == null)
        {
            return;
        }
        File imageFile = new File(compressImagePath);
        // An existing file is left as it is, so the first preview written for a path stays until
        // that file is deleted.
        if (imageFile.exists())
        {
            return;
        }
        FileOutputStream fos = null;
        try
        {
            imageFile.createNewFile();
            fos = new FileOutputStream(imageFile);
            fos.write(buffer);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // flush and close are tried separately, so a failed flush still lets the stream close.
            if (fos != null)
            {
                try
                {
                    fos.flush();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 
     * addBitmapToMemoryCache:(将图片加入内存缓存，不记录修改时间)
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap)
    {

        // Empty keys, null bitmaps and recycled bitmaps are ignored.
        if (TextUtils.isEmpty(key) || bitmap == null || bitmap.isRecycled() == true)
        {
            return;
        }
        BitmapInfo bitmapInfo = new BitmapInfo();
        bitmapInfo.setBitmap(bitmap);
        // A zero time marks the entry as not tied to a file, so the file-aware lookup does not
        // treat it as stale.
        bitmapInfo.setModifiedTime(0);

        // An existing live entry is kept rather than replaced; the lookup also drops an entry
        // whose bitmap was recycled, which lets this put take its place.
        if (getBitmapFromMemCache(key) == null)
        {
            Logger.i(TAG, "addBitmapToMemoryCache imageFile is null-->getBitmapFromMemCache(key) == null", true);
            mMemoryCache.put(key, bitmapInfo);
        }
    }

    /**
     * 
     * clearCache:(清空缓存并释放单例)
     */
    public void clearCache()
    {
        if (mMemoryCache != null)
        {// 先清空了缓存中的内容后，再释放对象。
            if (mMemoryCache.size() > 0)
            {
                mMemoryCache.evictAll();
            }
            // With both the cache and the singleton set to null, this object must not be used
            // again, and callers get a new one through getInstance.
            mMemoryCache = null;
            bitmapUtil = null;
            // This is only a request, and the collector may ignore it.
            System.gc();
        }

    }

    /**
     * compressImage:(对位图进行质量压缩，压缩到要求大小)
     */
    public Bitmap compressImage(Bitmap image, int outputSize)
    {// 模前压缩，质量压缩到要求大小
        if (null == image)
        {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality starts at 100 and drops by 10 while the JPEG is larger than outputSize KB; the
        // last pass can reach 0, so there are at most eleven encodes (100, 90, ..., 0).
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        while (baos.toByteArray().length > outputSize * 1024 && options > 0)
        { // 循环判断如果压缩后图片是否大于 kb,大于继续压缩  (修改要求大小前先乘以1024，使达到符合要求)
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中(100表示不压缩，0表示压缩到最小)
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decodes the final JPEG bytes into a new bitmap, so the result shows the lossy quality
        // but keeps the input's pixel dimensions.
        Bitmap tmpBitmap = BitmapFactory.decodeStream(isBm, null, null);
        // The input bitmap is recycled, so the caller must not use it after this call; the bitmap
        // returned is a different object.
        image.recycle();
        return tmpBitmap;
    }

    /**
     * 
     * deleteCompressImage:(删除预览图片文件并移出缓存)
     */
    public void deleteCompressImage(String imagePath)
    {

        // Builds the same path as compressImageToSaveFile without the size suffix, so
        // /a/b/photo.jpg maps to /a/b/breviaryImage/photo.jpg.
        String folderPath = imagePath.substring(0, imagePath.lastIndexOf('/') + 1) + BREVIARY_FOLDER_NAME + "/";
        String compressImagePath = folderPath + imagePath.substring(imagePath.lastIndexOf('/') + 1);

        File file = new File(compressImagePath);
        if (file.exists())
        {
            file.delete();
        }
        // Only the entry keyed by the plain path is removed; entries under path_width_height keys
        // remain in memory.
        mMemoryCache.remove(imagePath);
    }

    /**
     * 
     * getBitmapFromMemCache:(获取指定key的图片)
     * 
     * @return Bitmap
     */
    public Bitmap getBitmapFromMemCache(String key)
    {
        if (TextUtils.isEmpty(key) == true)
        {
            return null;
        }
        Bitmap result = null;
        // LruCache.get also marks the entry as the most recently used.
        BitmapInfo info = mMemoryCache.get(key);
        if (info != null)
        {
            result = info.getBitmap();
            // A recycled bitmap cannot be drawn, so its entry is dropped and the caller sees a
            // miss.
            if (result != null && result.isRecycled())
            {
                // 如果改对象已经被回收
                this.removeBitmapFromMemoryCache(key);
                result = null;
            }
        }
        return result;
    }

    /**
     * getCompressImage:(从文件中获取要压缩的图片
     */
    public Bitmap getCompressImage(String imagePath, float imageHeight, float imageWidth, int compressSize, int compressQuality, boolean isMultiSize)
    {

        // Quality is limited to the range 10 to 100 before the quality loop in
        // compressImageToSaveFile runs; for example, 5 becomes 10 and 120 becomes 100.
        if (compressQuality < 10)
        {
            compressQuality = 10;
        }
        else if (compressQuality > 100)
        {
            compressQuality = 100;
        }

        Bitmap lastBitmap = compressImageToSaveFile(imagePath, imageHeight, imageWidth, compressSize, compressQuality, isMultiSize);

        if (lastBitmap != null)
        {
            if (isMultiSize)
            {
                // This key matches the one loadBitmapToImageView builds, so its handler can find
                // this bitmap.
                String key = imagePath + KEY_SEPARATOR + imageWidth + KEY_SEPARATOR + imageHeight;
                // Goes through getInstance rather than this; the two are the same object unless
                // clearCache has reset the singleton in the meantime.
                BitmapUtilFactory.getInstance().addBitmapToMemoryCache(key, lastBitmap);
            }
            else
            {
                BitmapUtilFactory.getInstance().addBitmapToMemoryCache(imagePath, lastBitmap);
            }
        }

        return lastBitmap;
    }

    /**
     * getImage:(通过指定图片文件，获取压缩后的图片
     */
    public Bitmap getImage(String pathName, float height, float width, int outputSize)
    {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opts);
        opts.inJustDecodeBounds = false;
        int be = 1;
        int srcWidth = opts.outWidth;
        int srcHeight = opts.outHeight;
        // Sample size follows the longer side, truncated; a square image follows its height.
        if (srcWidth > srcHeight && srcWidth > width)
        {
            // Truncated ratio to the target width; a 3000x2000 source with width 400 gives 7.5,
            // which becomes 7.
            be = (int)(srcWidth / width);
        }
        else if (srcWidth <= srcHeight && srcHeight > height)
        {
            be = (int)(opts.outHeight / height);
        }
        // When the image already fits, be stays 1; this check also covers a negative target size,
        // which would make the ratio negative.
        if (be <= 0)
        {
            be = 1;
        }

        opts.inSampleSize = be;
        Bitmap lastBitmap = BitmapFactory.decodeFile(pathName, opts);
        // compressImage recycles this decoded bitmap and returns a re-encoded copy, and a file
        // that cannot be decoded yields null.
        return this.compressImage(lastBitmap, outputSize);
    }

    /**
     * loadBitmapToImageView:(使用默认的大小和质量加载图片到imageView
     */
    public void loadBitmapToImageView(String imagePath, float imageHeight, float imageWidth, ImageView imageView)
    {

        // Uses the defaults of 50 KB and quality 100, and stores one preview per path rather than
        // one per size.
        this.loadBitmapToImageView(imagePath, imageHeight, imageWidth, COMPRESS_SIZE, COMPRESS_QUALITY, imageView);

    }

    /**
     * removeBitmapFromMemoryCache:(从缓存中删除指定的bitmap)
     */
    public void removeBitmapFromMemoryCache(String key)
    {
        if (TextUtils.isEmpty(key))
        {
            return;
        }
        // Removal drops only the cache's reference; the bitmap is not recycled here.
        mMemoryCache.remove(key);
    }

    /**
     * removeReturnBitmapFromMemoryCache:(删除指定的bitmap, 并返回该bitmap。)
     * 
     * @param key
     * @return
     */
    public Bitmap removeReturnBitmapFromMemoryCache(String key)
    {
        if (TextUtils.isEmpty(key))
        {
            return null;
        }
        Bitmap result = null;
        // Hands back the removed bitmap so the caller can still use or recycle it; returns null if
        // there was no entry.
        BitmapInfo info = mMemoryCache.remove(key);
        if (info != null)
        {
            result = info.getBitmap();
        }
        return result;
    }

    /**
     * loadBitmapToImageView:(设置保持imageView加载的图片的大小，尺寸的大小、质量的大小)
     * 
     * @param imagePath
     * @param imageHeight
     * @param imageWidth
     * @param compressSize
     * @param compressQuality
     * @param imageView
     */
    public void loadBitmapToImageView(String imagePath, float imageHeight, float imageWidth, int compressSize, int compressQuality, ImageView imageView)
    {

        this.loadBitmapToImageView(imagePath, imageHeight, imageWidth, compressSize, compressQuality, imageView, false);
    }

    // 使用Handler更新主线程的UI
    private final static Handler loadHandler = new Handler(Looper.getMainLooper())
    {
        // Overriding dispatchMessage sends every message on this handler here; the cache is read
        // again on the main thread, so if the entry was evicted in the meantime, the view receives
        // null.
        @Override
        public void dispatchMessage(Message msg)
        {
            LoadBitmapVo vo = (LoadBitmapVo)msg.obj;
            vo.imageView.setImageBitmap(BitmapUtilFactory.getInstance().getBitmapFromMemCache(vo.filePath));
        }

    };

    /***
     * loadBitmapToImageView:(设置保持imageView加载的图片的大小，尺寸的大小、质量的大小，显示到对应的视图中
     * 
     * @param imagePath
     * @param imageHeight
     * @param imageWidth
     * @param compressSize
     * @param compressQuality
     * @param imageView
     * @param isMultiSize
     */
    public void loadBitmapToImageView(final String imagePath, final float imageHeight, final float imageWidth, final int compressSize, final int compressQuality,
            final ImageView imageView, final boolean isMultiSize)
    {

        // 使用Handler更新主线程的UI
        // loadHandler为控制
        final Message msg = new Message();
        // The vo pairs the target view with the cache key and travels in msg.obj to the handler.
        LoadBitmapVo vo = new LoadBitmapVo();
        vo.imageView = imageView;
        // 当允许存储多个bitmap时，最终的路径后面根据大小添加
        if (isMultiSize)
        {
            // The key format must match the one in getCompressImage so the handler finds the
            // stored bitmap, for example /a/b/photo.jpg_400.0_600.0.
            vo.filePath = imagePath + KEY_SEPARATOR + imageWidth + KEY_SEPARATOR + imageHeight;
        }
        else
        {
            vo.filePath = imagePath;
        }
        msg.obj = vo;

        // On a cache hit the message still goes through the handler instead of setting the view
        // directly, so the update runs on the main thread even if this method is called from
        // another thread.
        if (BitmapUtilFactory.getInstance().getBitmapFromMemCache(vo.filePath) != null)
        {
            loadHandler.sendMessage(msg);
            return;
        }

        // 开启线程来进行压缩图片，压缩结束后，发送消息告诉更新主线程的UI
        ThreadUtil.execute(new IRunnableExecuteWork()
        {
            @Override
            public void run()
            {
                // Reading the file, compressing and writing the preview all happen on the worker
                // thread.
                Bitmap result = BitmapUtilFactory.getInstance().getCompressImage(imagePath, imageHeight, imageWidth, compressSize, compressQuality, isMultiSize);
                // If decoding fails, no message is sent and the view keeps whatever it showed
                // before.
                if (result != null)
                {
                    loadHandler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * 内部类，保存要加载的图片key和视图
     */
    private class LoadBitmapVo
    {
        public ImageView imageView;

        public String filePath;

    }

    /**
     * 
     * getBitmapFromMemCache:(获取指定key的对象)
     * 
     * @param key
     * @param imageFile
     * @return Bitmap
     */
    public Bitmap getBitmapFromMemCache(String key, File imageFile)
    {
        if (TextUtils.isEmpty(key) == true)
        {
            return null;
        }
        Bitmap result = null;
        BitmapInfo info = mMemoryCache.get(key);
        if (info != null)
        {
            result = info.getBitmap();
            if (result != null && result.isRecycled())
            {
                // 如果改对象已经被回收
                this.removeBitmapFromMemoryCache(key);
                result = null;
            }

            // 判断文件的修改时间是否一致，如果不一致需要重新读取该文件
            if (FileUtil.isFileExist(imageFile))
            {
                // The time check runs only while the file exists; if the source is deleted, the
                // cached bitmap is still returned.
                long modifiedTime = info.getModifiedTime();
                // Only entries that recorded a non-zero time are compared with the file's current
                // lastModified; a stored 1000 against a file time of 2000 removes the entry and
                // reports a miss.
                if (modifiedTime > 0 && modifiedTime != imageFile.lastModified())
                {
                    this.removeBitmapFromMemoryCache(key);
                    return null;
                }
            }

        }
        return result;
    }

    /**
     * 
     * addBitmapToMemoryCache:(将图片加入内存缓存，并记录文件的修改时间)
     * 
     * @param key
     *            加入
     * @param bitmap
     * @param imageFile
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap, File imageFile)
    {
        if (TextUtils.isEmpty(key) || bitmap == null || bitmap.isRecycled() == true)
        {
            return;
        }
        BitmapInfo bitmapInfo = new BitmapInfo();
        bitmapInfo.setBitmap(bitmap);
        // 如果文件本来就存在，才会记录下修改时间
        if (FileUtil.isFileExist(imageFile))
        {
            // Stores the file's time so a later lookup given the same file can detect a change; a
            // missing file leaves the time at 0.
            bitmapInfo.setModifiedTime(imageFile.lastModified());
        }

        // This lookup ignores file times, so an existing live entry is kept as it is, including
        // its old time.
        if (getBitmapFromMemCache(key) == null)
        {
            Logger.i(TAG, "addBitmapToMemoryCache imageFile not null-->getBitmapFromMemCache(key) == null", true);
            mMemoryCache.put(key, bitmapInfo);
        }
    }

    /**
     * 
     * compressImage:(对位图进行质量的处理)
     * 
     * @param imagePath
     * @param outputSize
     * @return Bitmap
     */
    public Bitmap compressImage(String imagePath, int outputSize)
    {
        if (TextUtils.isEmpty(imagePath))
        {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        // Decodes at full size with no subsampling, so memory use follows the source dimensions.
        Bitmap image = BitmapFactory.decodeFile(imagePath, opts);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Same quality loop as compressImage(Bitmap, int): steps of 10 down from 100, possibly
        // reaching 0.
        while (baos.toByteArray().length > outputSize * 1024 && options > 0)
        { // 循环判断如果压缩后图片是否大于 kb,大于继续压缩  (修改要求大小前先乘以1024，使达到符合要求)
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中(100表示不压缩，0表示压缩到最小)
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap tmpBitmap = BitmapFactory.decodeStream(isBm, null, null);
        image.recycle();
        // The result is cached under the source path with no file time, sharing a key with
        // getCompressImage's single-size entries, and an existing entry is not replaced.
        if (tmpBitmap != null)
        {
            // 只是加入内存缓存的
            BitmapUtilFactory.getInstance().addBitmapToMemoryCache(imagePath, tmpBitmap);

        }
        return tmpBitmap;
    }

    /**
     * 
     * getImage(获取压缩的bitmap)
     * 
     * @param image
     * @param height
     * @param width
     * @param outputSize
     * @return Bitmap
     */
    public Bitmap getImage(Bitmap image, float height, float width, int outputSize)
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // 其中压缩格式可以是JPEG、PNG和WEBP 注：把一个位图按照指定的格式 JPEG、PNG、WEBP等等、好像是说PNG是无损压缩、JPEG是有损的。
        // 对应的quality （0-100） 作用于JPEG和WEBP时候可以明显降低图片的损失质量压缩。 PNG格式好像这里不适用。
        // 返回true:说明压缩图片成功。 false:
        image.compress(Bitmap.CompressFormat.JPEG, 100, os);
        // The first encode uses quality 100; if its size divided by 1024 (integer division)
        // exceeds 1024, meaning 1025 KB or more, the image is encoded again at quality 50.
        if (os.toByteArray().length / 1024 > 1024)
        {
            os.reset();
            // 这里压缩50%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, 50, os);
        }
        // 怪事了 为什么不用decodeFile的方式。 这种取流的形式。
        ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Reads only the dimensions of the encoded bytes, without allocating pixels.
        BitmapFactory.decodeStream(is, null, opts);

        opts.inJustDecodeBounds = false;
        // Uses the same sample-size rule as getImage(String, ...), applied to the encoded size.
        int be = 1;
        int srcWidth = opts.outWidth;
        int srcHeight = opts.outHeight;
        if (srcWidth > srcHeight && srcWidth > width)
        {// 以快的那个边截取
            be = (int)(srcWidth / width);
        }
        else if (srcWidth <= srcHeight && srcHeight > height)
        {
            be = (int)(opts.outHeight / height);
        }
        if (be <= 0)
        {
            be = 1;
        }

        opts.inSampleSize = be;

        // A new stream is needed because the bounds decode has already consumed the first one.
        ByteArrayInputStream is2 = new ByteArrayInputStream(os.toByteArray());
        Bitmap tmpBitmap = BitmapFactory.decodeStream(is2, null, opts);
        // The input bitmap is recycled here, and compressImage then recycles tmpBitmap, so only
        // the returned bitmap can still be used.
        image.recycle();
        return this.compressImage(tmpBitmap, outputSize);
    }

    /**
     * 
     * getBitmapFromMemCache:(获取指定key的图片，key是采用filepath)
     * 
     * @param key
     * @param filepath
     * @return Bitmap
     */
    public Bitmap getBitmapFromMemCache(String key, String filepath)
    {

        // Without a path there is no file to compare against, so the lookup that ignores file
        // times is used.
        if (TextUtils.isEmpty(filepath))
        {
            return getBitmapFromMemCache(key);
        }

        File imageFile = new File(filepath);
        return getBitmapFromMemCache(key, imageFile);

    }

    /**
     * 
     * addBitmapToMemoryCache:(将图片加入内存缓存，有文件路径时记录文件的修改时间)
     * 
     * @param key
     * @param bitmap
     * @param filepath
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap, String filepath)
    {
        // Without a path the entry is stored with time 0 and is not treated as stale on later
        // lookups.
        if (TextUtils.isEmpty(filepath))
        {
            addBitmapToMemoryCache(key, bitmap);
        }
        else
        {
            File imageFile = new File(filepath);
            addBitmapToMemoryCache(key, bitmap, imageFile);
        }

    }

}
