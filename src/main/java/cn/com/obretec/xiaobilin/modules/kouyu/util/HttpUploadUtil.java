/*
 * Declares an empty class with no fields or methods.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.util;

public class HttpUploadUtil
{
}
