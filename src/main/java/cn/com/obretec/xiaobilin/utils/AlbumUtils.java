package cn.com.obretec.xiaobilin.utils;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.AlbumFilter;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.widget.CropImageView;

import java.util.HashSet;
import java.util.Set;

/**
 * Builds and launches the Matisse picker with the app's fixed theme, crop sizes, capture
 * FileProvider and Glide engine. Callers differ only in the arguments they pass.
 */
public class AlbumUtils {

    /**
     * Image-only set used whenever a caller passes null types. It feeds both choose() and
     * AlbumFilter, so the picker and the filter always agree.
     */
    private static final Set<MimeType> DEFAULT_MIME_TYPES = new HashSet<MimeType>(){{
        add(MimeType.PNG);
        add(MimeType.JPEG);
        add(MimeType.BMP);
        add(MimeType.GIF);
    }};
    /**
     * Fallback applied when a caller passes zero or a negative maxSelectable.
     */
    private static int defaultMaxSelectable = 1;
    /**
     * Resolved once at class load. MyApplication.getAppContext() must already be non-null the
     * first time AlbumUtils is touched, or class initialization fails.
     */
    private static int gridExpectedSize = MyApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.grid_expected_size);

    /**
     * 打开系统相册和相机--裁剪自定义
     * @param activity
     * @param requestCode
     * @param openCamera
     * @param isCrop
     * @param types
     * @param maxSelectable
     * @param restrictedOrientation
     */
    public static void hdOpenAlbumWithCustCrop(final Activity activity, final int requestCode, final boolean openCamera, final boolean isCrop, final Set<MimeType> types, final int maxSelectable, final int restrictedOrientation) {
        // A null activity makes this a silent no-op rather than a crash.
        if (activity == null)  return;
        // The application context is used only for dip-to-pixel conversion of the crop sizes, so
        // nothing holds the activity longer than Matisse does.
        Context context = activity.getApplicationContext();
        // Unlike openAlbum, this always enables custom crop, never opens the camera directly,
        // hides the counter and always uses the class default grid size. showSingleMediaType is
        // true only when the default image set is used.
        Matisse.from(activity)
                .choose(types == null ? DEFAULT_MIME_TYPES : types).showSingleMediaType(types == null) // 显示什么类型(图片 or 视频)
                .theme(R.style.Matisse_Dracula) // 黑色系主题
                .addFilter(new AlbumFilter(types == null ? DEFAULT_MIME_TYPES : types)) // 过滤器(图片、视频、大小)
                .capture(openCamera) // 是否选择拍摄
                .captureStrategy(
                        new CaptureStrategy(true, "cn.com.obretec.xiaobilin.FileProvider"))
                .openCamera(false) // 不直接拍摄
                .isCrop(isCrop) //是否裁剪
                .cropOutPutX(DensityUtil.dip2px(context, 350)).cropOutPutY(DensityUtil.dip2px(context, 350)) //输出大小
                .cropStyle(CropImageView.Style.RECTANGLE) // 裁剪样式
                .cropFocusWidth(DensityUtil.dip2px(context, 280)).cropFocusHeight(DensityUtil.dip2px(context, 280))
                .isCropSaveRectangle(false) // 从上下/左右内部截取 还是 框外
                .countable(false)// 可选的照片数量是否显示
                .maxSelectable(maxSelectable <= 0 ? defaultMaxSelectable : maxSelectable)// 可选的最大数
                .gridExpectedSize(gridExpectedSize)// 照片墙的预期大小(照片显示大小，函数内只是收集了一些参数，没有去计算)
                .restrictOrientation(restrictedOrientation) // 照片方向
                .setCustomCrop(true)
                .thumbnailScale(0.85f) // 界面中图片缩放比例
                .imageEngine(new GlideEngine()) // 加载方式(Glide)
                .forResult(requestCode); // 请求码
    }

    /**
     * 打开系统相册和相机
     * @param activity
     * @param requestCode
     * @param openCamera
     * @param isCrop
     * @param types
     * @param maxSelectable
     */
    public static void openAlbum(final Activity activity, final Fragment fragment, final int requestCode, final boolean popCamera, final boolean openCamera, final boolean isCrop, final Set<MimeType> types, final int maxSelectable, final int gridExpectedSize) {
        // Delegates with restrictedOrientation -1, passed straight through to
        // restrictOrientation().
        openAlbum(activity, fragment, requestCode, popCamera, openCamera, isCrop, types, maxSelectable, gridExpectedSize, -1);
    }

    /**
     * 打开系统相册和相机
     * @param activity
     * @param requestCode
     * @param openCamera
     * @param isCrop
     * @param types
     * @param maxSelectable
     * @param gridExpectedSize
     * @param restrictedOrientation
     */
    public static void openAlbum(final Activity activity, final Fragment fragment , final int requestCode, final boolean popCamera, final boolean openCamera, final boolean isCrop, final Set<MimeType> types, final int maxSelectable, final int gridExpectedSize, final int restrictedOrientation) {
        // Needs at least one host. With neither an activity nor a fragment, nothing is opened and
        // no result will arrive.
        if (activity == null && fragment == null)  return;
        Context context;
        Matisse matisse;
        // If both are given, the activity wins and the fragment is ignored, so the result goes to
        // the activity's onActivityResult.
        if (activity != null) {
            matisse = Matisse.from(activity);
            context = activity.getApplicationContext();
        } else{
            matisse = Matisse.from(fragment);
            // The fragment must be attached. Fragment.getContext() returns null when it is
            // detached, and this line would then throw.
            context = fragment.getContext().getApplicationContext();
        }
        // A null types means the default image set, shown as a single media type. A
        // caller-supplied set shows all its types mixed.
        matisse.choose(types == null ? DEFAULT_MIME_TYPES : types).showSingleMediaType(types == null) // 显示什么类型(图片 or 视频)
                .theme(R.style.Matisse_Dracula) // 黑色系主题
                .addFilter(new AlbumFilter(types == null ? DEFAULT_MIME_TYPES : types)) // 过滤器
                .capture(popCamera) // 是否选择拍摄
                .captureStrategy(
                        new CaptureStrategy(true, "cn.com.obretec.xiaobilin.FileProvider"))
                .openCamera(openCamera) // 是否直接拍摄
                .isCrop(isCrop) //是否裁剪
                .cropOutPutX(DensityUtil.dip2px(context, 350)).cropOutPutY(DensityUtil.dip2px(context, 350)) //输出大小(宽高)
                .cropStyle(CropImageView.Style.RECTANGLE) // 裁剪样式
                .cropFocusWidth(DensityUtil.dip2px(context, 280)).cropFocusHeight(DensityUtil.dip2px(context, 280)) // 裁剪框大小
                .isCropSaveRectangle(false) // 从上下/左右内部截取 还是 框外
                .countable(true)// 可选的照片数量是否显示
                .maxSelectable(maxSelectable <= 0 ? defaultMaxSelectable : maxSelectable) // 可选择的最大数
                .gridExpectedSize(gridExpectedSize <= 0 ? AlbumUtils.gridExpectedSize : gridExpectedSize) // 照片墙的预期大小(照片显示大小，函数内只是收集了一些参数，没有去计算)
                .restrictOrientation(restrictedOrientation) // 照片方向
                .thumbnailScale(0.85f) // 界面中图片缩放比例
                .imageEngine(new GlideEngine()) // 加载方式
                .forResult(requestCode); // 请求码
    }

    /**
     * 打开系统相册与相机(这里是来自 Activity)
     * @param activity
     * @param requestCode
     */
    public static void openAlbum(final Activity activity, final int requestCode) {
        // Defaults are single selection, the camera tile in the grid, no direct camera, no crop,
        // images only and the default grid size.
        openAlbum(activity, null, requestCode, true, false, false,  null, 1, -1);
    }

    /**
     * 打开系统相册与相机(这里是来自 Fragment)
     * @param fragment
     * @param requestCode
     */
    public static void openAlbum(final Fragment fragment, final int requestCode) {
        // Same defaults as the Activity overload, but the result is delivered to the fragment.
        openAlbum(null, fragment, requestCode, true, false, false,  null, 1, -1);
    }

    /**
     * 打开系统相册与相机
     * @param activity
     * @param requestCode
     * @param openCamera
     * @param isCrop
     */
    public static void openAlbum(final Activity activity, final int requestCode, final boolean popCamera, final boolean openCamera, final boolean isCrop) {
        openAlbum(activity, null, requestCode, popCamera, openCamera, isCrop,  null, 1, -1);
    }

    /**
     * 打开系统相册与相机
     * @param fragment
     * @param requestCode
     * @param openCamera
     * @param isCrop
     */
    public static void openAlbum(final Fragment fragment, final int requestCode, final boolean popCamera, final boolean openCamera, final boolean isCrop) {
        openAlbum(null, fragment, requestCode, popCamera, openCamera, isCrop,  null, 1, -1);
    }

    /**
     * 打开系统相册与相机
     * @param activity
     * @param requestCode
     * @param openCamera
     * @param isCrop
     * @param maxSelectable
     */
    public static void openAlbum(Activity activity, int requestCode, boolean popCamera, boolean openCamera, boolean isCrop, int maxSelectable) {
        openAlbum(activity, null, requestCode, popCamera, openCamera, isCrop,  null, maxSelectable, -1);
    }

    /**
     * 打开系统相册与相机
     * @param fragment
     * @param requestCode
     * @param openCamera
     * @param isCrop
     * @param maxSelectable
     */
    public static void openAlbum(Fragment fragment, int requestCode, boolean popCamera, boolean openCamera, boolean isCrop, int maxSelectable) {
        openAlbum(null, fragment, requestCode, popCamera, openCamera, isCrop,  null, maxSelectable, -1);
    }

    /**
     * 打开系统相册与相机
     * @param activity
     * @param requestCode
     * @param openCamera
     * @param isCrop
     * @param maxSelectable
     * @param restrictedOrientation
     */
    public static void openAlbum(Activity activity, int requestCode, boolean popCamera, boolean openCamera, boolean isCrop, int maxSelectable, int restrictedOrientation) {
        openAlbum(activity, null, requestCode, popCamera, openCamera, isCrop,  null, maxSelectable, -1, restrictedOrientation);
    }

    /**
     * 打开系统相册与相机
     * @param activity
     * @param requestCode
     * @param openCamera
     * @param isCrop
     * @param maxSelectable
     * @param restrictedOrientation
     * @param types
     */
    public static void openAlbum(Activity activity, int requestCode, boolean popCamera, boolean openCamera, boolean isCrop, int maxSelectable, int restrictedOrientation, Set<MimeType> types) {
        // Only overload besides the full one that lets a caller restrict the MIME types.
        openAlbum(activity, null, requestCode, popCamera, openCamera, isCrop, types, maxSelectable, -1, restrictedOrientation);
    }
}
