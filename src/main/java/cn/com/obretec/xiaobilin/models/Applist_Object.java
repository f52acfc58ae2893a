package cn.com.obretec.xiaobilin.models;

/**
 * Older name of {@link Object_Applist}: one section of the app list with its apps
 * ({@code Applist_Object.List_Object}), ordered by sort.
 */
public class Applist_Object extends Object_Applist {
}
