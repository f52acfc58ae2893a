/*
 * Constant string keys, one per download type: subject, epub book and its logo, garden logo and
 * resource, push resource, and multimedia.
 */
package cn.com.obretec.xiaobilin.happywork;

public class DownloadTypeKey {

    public static final String SUBJECT = "Subject";

    public static final String EPUBBOOKBOOK = "EpubBook";

    public static final String EPUBBOOKLOGO = "EpubBookLogo";

    public static final String GARDENLOGO = "GardenLogo";

    public static final String GARDENRESOURCE = "GardenResource";

    public static final String PUSHRESOURCE = "PushResource";

    public static final String MULTIMEDIA = "Multimedia";
}
