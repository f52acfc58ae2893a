/*
 * Keeps the signed-in user's profile (a GetUserInfoByTokenRsp) in a static field backed by
 * AppSharedPreferences, and derives class, organization, tenant, SMS, free-flag, status and VIP
 * values from it. getUserInfo loads the profile lazily from the "UserDetailInfo_" key, and
 * setUserInfo writes both the preference and the field. For parent accounts, the chosen student id
 * is stored under a key built from the user id, and getCurrentStudent uses it to pick among
 * several students. Most derived getters read parents' values from that student and other users'
 * values from the start organization. A separate "LOGIN_INFOS" list keeps saved accounts and is
 * changed only under the class lock.
 */
package cn.com.obretec.xiaobilin.base;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.OrgInfo;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.models.TeacherBaseInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;

import com.blankj.utilcode.util.LogUtils;

import java.util.List;

/**
 * 根据token获取用户信息
 */
public class UserInfoByTokenService {

    private static final String logTag = UserInfoByTokenService.class.getSimpleName();

    /**
     * Parent应用专用：缓存当前家长下学生的id
     */
    private static String studentId;

    /**
     * In-memory copy of the profile. It is null until getUserInfo loads it or setUserInfo assigns
     * it, and clear sets it back to null so the next getUserInfo reads preferences again.
     */
    private static GetUserInfoByTokenRsp userInfo;

    /**
     *Parent应用专用：缓存当前家长下学生的对象
     */
    private static StudentBaseInfo currentStudent;


    public static GetUserInfoByTokenRsp getUserInfo() {
        // Loads lazily. If parsing throws, the error is logged and userInfo stays null, so the
        // next call tries the preference again.
        if (userInfo == null) {
            try {
                userInfo = FastJsonUtil.fromJson(AppSharedPreferences.getInstance(MyApplication.getAppContext()).get("UserDetailInfo_"), GetUserInfoByTokenRsp.class);
            } catch (Exception e) {
                LogUtils.e(logTag,e);

            }
        }
        return userInfo;
    }

    public static void setUserInfo(GetUserInfoByTokenRsp rspData){
        // Only userInfo is replaced here. A studentId already cached for an earlier account stays
        // in memory until clear or setStudentId runs.
        AppSharedPreferences.getInstance(MyApplication.getAppContext()).set("UserDetailInfo_",FastJsonUtil.toJson(rspData));
        userInfo = rspData;
    }


    /**
     * 尚未实现，始终返回 null
     */
    public static TeacherBaseInfo getCurrenTeacher(GetUserInfoByTokenRsp rspData){
        return null ;
    }

    /**
     * 获取当前用户的班级主任信息
     * @param rspData
     * @return
     */
    public static TeacherBaseInfo getClassAdviser(GetUserInfoByTokenRsp rspData){
        if(rspData==null)
            return null;
        // Takes the first adviser in the list. The result is null when rspData, the list, or its
        // contents are missing.
        if(rspData.getAdviserBaseInfoList()!=null && !rspData.getAdviserBaseInfoList().isEmpty() ){
           return rspData.getAdviserBaseInfoList().get(0);
        }
        return null ;
    }

    public static StudentBaseInfo getCurrentStudent(GetUserInfoByTokenRsp rspData) {
        if (rspData == null) {
            return null;
        }
        String role = rspData.getRole();

        StudentBaseInfo student = null;
        // A student account gets a result only when exactly one StudentBaseInfo is present. With
        // zero or several entries the method returns null, and roles other than student and parent
        // also return null.
        if (TextUtils.equals(role, "student")) {
            List<StudentBaseInfo> studentList = rspData.getStudentBaseInfoList();
            if (studentList != null && !studentList.isEmpty() && studentList.size() == 1) {

                student = studentList.get(0);
            }
        }else if(TextUtils.equals(role, "parent")){
            List<StudentBaseInfo> studentList = rspData.getStudentBaseInfoList();
            if (studentList != null && !studentList.isEmpty()) {
                // A parent with a single student gets that student directly, and the stored
                // selection is not read.
                if (studentList.size() == 1) {
                    return studentList.get(0);
                } else if (!TextUtils.isEmpty(getStudentId())) {
                    for (StudentBaseInfo info : studentList) {
                        if (info != null && getStudentId().equals(info.getStudentId())) {
                            student = info;
                            break;
                        }
                    }
                }
                // This fallback covers two cases: no stored id, or a stored id that matches no
                // entry (for example "C" against [A, B]). Either way the first student A is
                // returned.
                if (student == null) {
                    // 选择第一个里列表中第一个
                    student = studentList.get(0);
                }
            }
        }
        return student;
    }

    /**
     * 保存当前选择中家长账户中的 student信息
     * @param studentId
     */
    public static void setStudentId(String studentId) {
        // Checks the field directly instead of calling getUserInfo. After clear, the call logs a
        // warning and drops the id, even if a profile is still stored in preferences.
        if(userInfo == null){
            LogUtils.w("设置学生id内存变量是吧,未初始化用户信息");
            return ;
        }
        // The key includes the user id, so each account keeps its own selected student.
        AppSharedPreferences.getInstance(MyApplication.getAppContext())
                .set("Parent_Current_Student_" + userInfo.getUserId(), studentId);
        UserInfoByTokenService.studentId = studentId;
    }

    /**
     * 获取当先选择中家长账户中的 student id
     *
     * @return
     */
    public static String getStudentId() {
        if(getUserInfo() == null ){
            return null;
        }
        // Read from preferences once. The value then stays cached until setStudentId or clear
        // changes it.
        if (studentId == null) {
            studentId = AppSharedPreferences.getInstance(MyApplication.getAppContext())
                    .get("Parent_Current_Student_" + getUserInfo().getUserId());
        }
        return studentId;
    }

    /**
     * 清除内存中共享变量
     */
    public static void clear(){
        // Only memory is reset. The persisted profile and student selection remain, so the next
        // getters reload them.
        studentId = null ;
        userInfo = null ;
    }

    /**
     * 当前用户的角色是否是家长
     * @param userInfo
     * @return
     */
    public static boolean currentUserIsParent(GetUserInfoByTokenRsp userInfo){
        if(userInfo == null){
            return false;
        }
        if(TextUtils.equals(userInfo.getRole(),"parent")){
            return true;
        }
        return false;
    }

    /**
     * 获取当前用户的学生班级信息
     * @param userInfo
     * @return
     */
    public static String getCurrentUserClassId(GetUserInfoByTokenRsp userInfo){
        String result = "";
        if(userInfo==null){
            return result ;
        }
        String role = userInfo.getRole();
        // Students and parents take the class from getCurrentStudent. A classAdviser with a
        // non-empty adviser list uses the first adviser. Every other case, including a
        // classAdviser with no advisers, falls to the first teacher entry.
        if(TextUtils.equals(role,"student") || TextUtils.equals(role,"parent")){
            StudentBaseInfo studentBaseInfo = getCurrentStudent(userInfo);
            if(studentBaseInfo!=null && studentBaseInfo.getClassId() != null){
                result = studentBaseInfo.getClassId();
            }
        }else if(TextUtils.equals(role , "classAdviser") && userInfo.getAdviserBaseInfoList()!=null && !userInfo.getAdviserBaseInfoList().isEmpty()){
            // The guard above ensures getClassAdviser returns non-null here. The classId itself
            // may still be null, unlike the student branch, which keeps "" in that case.
            result = getClassAdviser(userInfo).getClassId();
        }else{
            List<TeacherBaseInfo> teacherBaseInfos = userInfo.getTeacherBaseInfoList();
            if(teacherBaseInfos != null && !teacherBaseInfos.isEmpty()){
                result = teacherBaseInfos.get(0).getClassId();
            }
        }
        return result;
    }

    /**
     * 获取当前用户所属机构id
     * @param userInfo
     * @return
     */
    public static String getCurrentOrgId( GetUserInfoByTokenRsp userInfo){
        String result = "";
        if (userInfo == null) {
            return result;
        }
        // Only parents read the org id from the selected student. Students, teachers and every
        // other role use the start organization.
        if(currentUserIsParent(userInfo)){
            StudentBaseInfo studentBaseInfo = getCurrentStudent(userInfo);
            if(studentBaseInfo!=null && studentBaseInfo.getOrgId() != null){
                result = studentBaseInfo.getOrgId();
            }
        }else {
            OrgInfo orgInfo = userInfo.getStartOrganizationBaseInfo();
            if(orgInfo!=null && orgInfo.getOrgId() != null){
                result = orgInfo.getOrgId();
            }
        }
        return result;
    }

    /**
     * 获取当前用户所属机构名称
     * @param userInfo
     * @return
     */
    public static String getCurrentOrgName( GetUserInfoByTokenRsp userInfo){
        String result = "";
        if (userInfo == null) {
            return result;
        }
        if(currentUserIsParent(userInfo)){
            StudentBaseInfo studentBaseInfo = getCurrentStudent(userInfo);
            // The name is copied only when the student's orgId is non-null, so a name without an
            // org id yields "". A present org id with a null name yields null.
            if(studentBaseInfo!=null && studentBaseInfo.getOrgId() != null){
                result = studentBaseInfo.getOrganizationName();
            }
        }else {
            OrgInfo orgInfo = userInfo.getStartOrganizationBaseInfo();
            // Same rule as the parent branch: the organization name depends on getOrgId being
            // non-null, not on the name itself.
            if(orgInfo!=null && orgInfo.getOrgId() != null){
                result = orgInfo.getOrganizationName();
            }
        }
        return result;
    }

    /**
     * 获取当前用户所属租户id
     * @param userInfo
     * @return
     */
    public static String getCurrentTenantId( GetUserInfoByTokenRsp userInfo){
        String result = "";
        if (userInfo == null) {
            return result;
        }
        if(currentUserIsParent(userInfo)){
            StudentBaseInfo studentBaseInfo = getCurrentStudent(userInfo);
            if(studentBaseInfo!=null && studentBaseInfo.getTenantId() != null){
                result = studentBaseInfo.getTenantId();
            }
        }else {
            OrgInfo orgInfo = userInfo.getStartOrganizationBaseInfo();
            if(orgInfo!=null && orgInfo.getTenantId() != null){
                result = orgInfo.getTenantId();
            }
        }
        return result;
    }


    /**
     * 获取当前用户所支持的短信
     * @param userInfo
     * @return
     */
    public static String getSms( GetUserInfoByTokenRsp userInfo){
        String result = "";
        if (userInfo == null) {
            return result;
        }
        if(currentUserIsParent(userInfo)){
            StudentBaseInfo studentBaseInfo = getCurrentStudent(userInfo);
            if(studentBaseInfo!=null && studentBaseInfo.getSms() != null){
                result = studentBaseInfo.getSms();
            }
        }else {
            OrgInfo orgInfo = userInfo.getStartOrganizationBaseInfo();
            if(orgInfo!=null && orgInfo.getSms() != null){
                result = orgInfo.getSms();
            }
        }
        return result;
    }

    /**
     * 获取当前用户是否是免费用户
     * @param userInfo
     * @return
     */
    public static String getIsFree( GetUserInfoByTokenRsp userInfo){
        String result = "";
        if (userInfo == null) {
            return result;
        }
        if(currentUserIsParent(userInfo)){
            StudentBaseInfo studentBaseInfo = getCurrentStudent(userInfo);
            if(studentBaseInfo!=null && studentBaseInfo.getIsFree() != null){
                result = studentBaseInfo.getIsFree();
            }
        }else {
            OrgInfo orgInfo = userInfo.getStartOrganizationBaseInfo();
            if(orgInfo!=null && orgInfo.getIsFree() != null){
                result = orgInfo.getIsFree();
            }
        }
        return result;
    }

    /**
     * 获取当前用户的机构状态
     * @param userInfo
     * @return
     */
    public static String getCurrentStatus( GetUserInfoByTokenRsp userInfo){
        // "0" is the default: it is returned for a null profile, for a parent with no resolvable
        // student, and for a student with neither a status nor a class id.
        String result = "0";
        if (userInfo == null) {
            return result;
        }
        if(currentUserIsParent(userInfo)){
            StudentBaseInfo studentBaseInfo = getCurrentStudent(userInfo);
            if(studentBaseInfo!=null){
                // For parents, an explicit status wins. Without one, a non-empty class id yields
                // "1". Example: status null and classId "c1" gives "1".
                if(studentBaseInfo.getStatus()!=null) {
                    result = studentBaseInfo.getStatus();
                }else if(!TextUtils.isEmpty(studentBaseInfo.getClassId())){
                    result = "1";
                }
            }
        }else {
            // Non-parents get the profile's own status as is, which can be null.
            result = userInfo.getStatus();
        }
        return result;
    }

    /**
     *
     * 获取头像vip会员的到期日
     * @param userInfo
     * @return
     */
    public static String getVipEndDate( GetUserInfoByTokenRsp userInfo){
        String result = "";
        if (userInfo == null) {
            return result;
        }
        String role = userInfo.getRole();
        // Only parent and student roles have a VIP end date here; other roles get "". The value
        // can be null when the student has none.
        if(TextUtils.equals(role,"parent") || TextUtils.equals(role,"student")){
            StudentBaseInfo studentBaseInfo = getCurrentStudent(userInfo);
            if(studentBaseInfo!=null ){
                result = studentBaseInfo.getVipEndDate();
            }
        }
        return result;
    }

    /**
     * 缓存登陆的账号信息
     * @param rspData
     */
    public static synchronized void saveOrUpdateLoginUserInfo(GetUserInfoByTokenRsp rspData){
        if(rspData == null){
            return ;
        }

        AppSharedPreferences sp = AppSharedPreferences.getInstance(MyApplication.getAppContext());
        // Each call reads the whole list from preferences, edits it, and writes it back.
        // synchronized on the class keeps this read-modify-write from interleaving with
        // removeLoginUserInfo.
        List<GetUserInfoByTokenRsp> loginUserList = sp.getList("LOGIN_INFOS",GetUserInfoByTokenRsp.class);

        // Whether an entry is replaced or appended depends on GetUserInfoByTokenRsp.equals, which
        // indexOf uses.
        int index = loginUserList.indexOf(rspData);
        if(index != -1){
             loginUserList.set(index,rspData);
        }else{
            loginUserList.add(rspData);
        }
        sp.setList("LOGIN_INFOS",loginUserList);
    }

    /**
     * 清除指定账号信息缓存
     * @param rspData
     */
    public static synchronized void removeLoginUserInfo(GetUserInfoByTokenRsp rspData){
        if(rspData == null){
            return ;
        }

        AppSharedPreferences sp = AppSharedPreferences.getInstance(MyApplication.getAppContext());
        List<GetUserInfoByTokenRsp> loginUserList = sp.getList("LOGIN_INFOS",GetUserInfoByTokenRsp.class);

        // indexOf finds only the first equal entry, so a single call removes at most one account.
        // The list is written back even when nothing matched.
        int index = loginUserList.indexOf(rspData);
        if(index != -1){
            loginUserList.remove(index);
        }
        sp.setList("LOGIN_INFOS",loginUserList);

    }

    /**
     * 获取登陆用户的信息
     * @return
     */
    public static List<GetUserInfoByTokenRsp> getLoginUserInfoList(){

        // Not synchronized. It returns whatever list the last setList call stored.
        AppSharedPreferences sp = AppSharedPreferences.getInstance(MyApplication.getAppContext());
        return sp.getList("LOGIN_INFOS",GetUserInfoByTokenRsp.class);
    }

}
