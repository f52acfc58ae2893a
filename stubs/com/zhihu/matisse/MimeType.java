// Stand-in for Matisse (com.zhihu.android:matisse, not served by Maven Central): the media types a
// pick may be limited to.
package com.zhihu.matisse;

/**
 * Only four image types here; Matisse's enum also has WEBP and video types.
 */
public enum MimeType {
    JPEG("image/jpeg", "image/jpg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp", "image/x-ms-bmp");

    private final String[] names;

    MimeType(String... names) {
        this.names = names;
    }

    /** the main MIME name, e.g. image/png */
    public String getName() {
        return names[0];
    }

    public boolean matches(String mime) {
        if (mime == null) {
            return false;
        }
        for (String n : names) {
            if (n.equalsIgnoreCase(mime)) {
                return true;
            }
        }
        return false;
    }
}
