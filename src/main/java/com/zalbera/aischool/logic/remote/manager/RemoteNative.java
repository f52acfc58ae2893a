/*
 * Loads the native video libraries when the class is first used, then exposes native calls that
 * set up a decoder, release it, and decode H.264 data into a Bitmap.
 */
package com.zalbera.aischool.logic.remote.manager;

import android.graphics.Bitmap;

import cn.com.obretec.xiaobilin.modules.teaching.utils.Logger;

public class RemoteNative
{
	private static final String TAG = "RemoteNative";
	
	static
	{
		String[] libs ={"avutil-54", "swresample-1", "avcodec-56", "avresample-2", "avformat-56", "swscale-3", "twsmremoteshared"};
		// Libraries load in array order, and a failure is only logged, so the loop carries on and
		// the class still initializes.
		for(String lib : libs)
		{
            try
            {
    	        System.loadLibrary(lib);
    			Logger.i("System.loadLibrary "+lib+" success");
            }
            catch (Throwable e)
            {
                e.printStackTrace();
    			Logger.i("System.loadLibrary "+lib+" exception....");
            }
		}
	}
	
    public native void Init(int width, int height);
    public native void Deinit();

    public native int DecodeFrame(Bitmap bitmap, byte[] pH264Data
			, int h264DataLen);
    
}
