// Stand-in for k4l-video-trimmer (life.knowledge4:videotrimmer, not served by a registry): the video
// is loaded and ready to play.
package life.knowledge4.videotrimmer.interfaces;

public interface OnK4LVideoListener {
    void onVideoPrepared();
}
