// Stand-in for k4l-video-trimmer (life.knowledge4:videotrimmer, not served by a registry): progress
// and result of a trim.
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void onTrimStarted();

    /** the trimmed video, a file Uri */
    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
