// Stand-in for Matisse (com.zhihu.android:matisse, not served by Maven Central): the thumbnail
// loader choice. The stand-in picker shows no grid of its own (it uses the system picker), so this
// only marks the choice.
package com.zhihu.matisse.engine.impl;

/**
 * Empty here, unlike Matisse's GlideEngine, which implements ImageEngine and loads thumbnails with
 * Glide.
 */
public class GlideEngine {
}
