// Stand-in for Matisse (com.zhihu.android:matisse, not served by Maven Central): where camera shots
// are stored and the FileProvider authority that hands them to the camera app.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
