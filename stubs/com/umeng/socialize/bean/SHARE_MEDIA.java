// Stand-in for Umeng share (SHARE_MEDIA): the share platforms the app names.
package com.umeng.socialize.bean;

/**
 * Fewer constants than Umeng's SHARE_MEDIA, which also names platforms such as Facebook and
 * Twitter.
 */
public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, MORE, SMS, EMAIL, FLICKR, FOURSQUARE, TUMBLR, POCKET,
    PINTEREST, INSTAGRAM, YNOTE, EVERNOTE
}
