/*
 * Two constants with no fields, in ordinal order foreground then background.
 */
package cn.com.obretec.xiaobilin.models;

/**
 * Whether the app has an activity on screen (foreground) or not (background).
 */
public enum AppStatusEnum {
    foreground,
    background
}
