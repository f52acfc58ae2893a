/*
 * Callback that reports the sing engine's initialisation status and result codes.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.view;

public interface IInitSingEngineListener {
    
    public static int STATUS_BEGIN_INIT = 1;
    public static int STATUS_END_INIT = 2;
    
    
    void onInit(int status,int result);
}
