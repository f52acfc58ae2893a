/*
 * Holds SDK-wide state in one process-wide instance that wraps the application Context. The state
 * is the current user id and token, the IM HTTP address, the server host and port, and static file
 * server URL prefixes. init must run before getInstance returns non-null. initConfig,
 * initBaseConfig and setUserAndToken fill the fields later, and until then the getters return null
 * or 0. obtainMediaFileSavedUri builds a per-user media directory path under the app's files
 * directory.
 */
package com.zalbera.imsdk.imlib;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;

import com.zalbera.imsdk.imlib.model.ConversationInfo;

/**
 * IM SDK 的全局上下文：应用 Context、当前用户与 token、IM 服务器地址和文件服务器地址。
 * TeewonIM.init 时创建，IM 配置（系统配置接口返回的 IM HTTP 地址、IM 服务器地址和端口）由 initConfig 设置。
 */
public class TeewonContext extends ContextWrapper {

    /** 应用的 appKey，打开已读回执详情等 SDK 页面时作为 Intent 的 category。 */
    public static String AppId = "";
    /** 文件上传地址（系统配置 ecoFSUpload）。 */
    public static String UPLOAD_IMAGE_URL_PREFIX = "";
    /** 文件下载地址前缀（系统配置 ecoFSMedia），相对的媒体地址拼在它后面。 */
    public static String DOWNLOAD_IMAGE_URL_PREFIX = "";
    /** 文件服务的分支代码，随上传地址交给 IM 服务。 */
    public static String fsBranchCode = "";

    /**
     * Replaced on every init call and null before the first one.
     */
    private static TeewonContext sInstance;

    private String currentUserId;
    private String token;
    private String httpUri;
    private String imServer;
    private int imPort;
    private String mapLocationMarkerUrl;

    private TeewonContext(Context base) {
        super(base);
    }

    public static void init(Context context, String appKey) {
        // Prefers the application context so the instance does not hold on to an Activity, and
        // falls back to the given context when there is none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sInstance = new TeewonContext(app);
        AppId = appKey;
    }

    public static TeewonContext getInstance() {
        return sInstance;
    }

    /**
     * @param httpUri  IM HTTP 接口地址（如 http://host:port）
     * @param imServer IM 服务器主机
     * @param imPort   IM 服务器端口
     */
    public void initConfig(String httpUri, String imServer, int imPort) {
        this.httpUri = httpUri;
        this.imServer = imServer;
        this.imPort = imPort;
    }

    public void initBaseConfig(String fileServerHost, String fileServerRouteUrl) {
        // Null arguments become empty strings, so the static prefixes are never set to null here.
        UPLOAD_IMAGE_URL_PREFIX = fileServerHost == null ? "" : fileServerHost;
        DOWNLOAD_IMAGE_URL_PREFIX = fileServerRouteUrl == null ? "" : fileServerRouteUrl;
    }

    public void setUserAndToken(String userId, String token) {
        this.currentUserId = userId;
        this.token = token;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public String getToken() {
        return token;
    }

    public String getHttpUri() {
        return httpUri;
    }

    public String getImServer() {
        return imServer;
    }

    public int getImPort() {
        return imPort;
    }

    public String getMapLocationMarkerUrl() {
        return mapLocationMarkerUrl;
    }

    public void setMapLocationMarkerUrl(String mapLocationMarkerUrl) {
        this.mapLocationMarkerUrl = mapLocationMarkerUrl;
    }

    /**
     * 单聊和群聊都发已读回执。
     */
    public boolean isReadReceiptConversationType(ConversationInfo.ConversationType type) {
        // Every other type, including null, returns false.
        return type == ConversationInfo.ConversationType.PRIVATE || type == ConversationInfo.ConversationType.GROUP;
    }

    /**
     * 媒体文件（语音、图片、视频）的本地保存目录；toString() 即目录的绝对路径。
     */
    public Uri obtainMediaFileSavedUri() {
        // For user "u1" this gives <filesDir>/teewon/u1; with no user set, the last segment is
        // "anonymous". The directory is only named here, not created.
        return Uri.parse(getFilesDir().getAbsolutePath() + "/teewon/" + (currentUserId == null ? "anonymous" : currentUserId));
    }
}
