package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;

/**
 * desc：登录处理入口
 */

public interface ILoginManager {
    /**
     * desc：检查sdcard状态
     */
    public boolean checkSdcardStatus(Context context, ILoginListener loginListener);
    /**
     * desc：登录前操作
     */
    public boolean beforeLogin(Context context,ILoginListener loginListener);
    /**
     * desc：登录
     */
    public void startLogin(Context context,LoginReq loginReq,ILoginListener loginListener);
    /**
     * desc：扫码登录
     */
    public void scanLogin(Context context,LoginReq loginReq,IScanLoginListener scanListener);
    /**
     * desc：手动登录
     */
    public void inputLogin(Context context,String loginName,String pwd,String schoolId,ILoginListener loginListener);
    /**
     * desc：更新本地缓存
     */
    public boolean updateLocalCache(Context context);
    /**
     * desc：删除校园目录
     */
    public void deleteCloudZoneDir();
    /**
     * desc：获得学校名称
     */
    public void getSchoolName(GetSchoolNameListReq getSchoolNameListReq,IGetSchoolListListener callEvent);
}
