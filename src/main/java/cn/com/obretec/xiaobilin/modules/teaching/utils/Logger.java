package cn.com.obretec.xiaobilin.modules.teaching.utils;

// Logging is disabled; all methods are no-ops
public class Logger
{
    /**
     * The arguments are still evaluated by the caller, but nothing is written anywhere.
     */
    public static void i(String message)
    {
    }

    public static void i(String tag,String message)
    {
    }

    public static void i(String tag,String message,boolean flag)
    {
    }
}
