// Stand-in for jungle mediaplayer (com.jungle.mediaplayer, not served by a registry): a player event
// listener whose callbacks do nothing until overridden; a player calls onPlayComplete when playback
// reaches the end.
package com.jungle.mediaplayer.base;

public class SimpleMediaPlayerListener {

    public void onPlayComplete() {
    }
}
