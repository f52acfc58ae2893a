/*
 * Describes one management control. ctrlType selects which action the control stands for, using
 * the MY_SCHOOL to MY_DYNAMIC constants (1 to 8), while bottomName and topIcon hold the label and
 * corner icon shown for it. Values are stored as given. Nothing checks that ctrlType is one of the
 * constants, and an unset ctrlType stays 0, which matches none of them.
 */
package cn.com.obretec.xiaobilin.v2.entity;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * 控制按钮的对象类型
 */
public class ManagerCtrlInfo extends BaseEntity {

    /**
     * 对应我的学校
     */
    public static final int MY_SCHOOL = 1;

    /**
     * 对应学校班级
     */
    public static final int SCHOOL_CLASS = 2;

    /**
     * 对应老师管理
     */
    public static final int TEACHER_MANAGER = 3;

    /**
     * 对应创建班级
     */
    public static final int CREATE_CLASS = 4;

    /**
     * 对应添加老师
     */
    public static final int ADD_TEACHER = 5;

    /**
     * 对应我的班级
     */
    public static final int MY_CLASS = 6;

    /**
     * 对应添加班级
     */
    public static final int ADD_CLASS = 7;

    /**
     * 对应我的动态
     */
    public static final int MY_DYNAMIC = 8;

    /**
     * 标示当前对象,之后判断
     */
    private int ctrlType;

    /**
     * dialog 弹框名称
     */
    private String bottomName;

    /**
     * 左上角所显示的icon
     */
    private int topIcon;

    public String getBottomName() {
        return bottomName;
    }

    /**
     * Equals CREATE_CLASS when it was set to 4, and likewise for the other constants.
     */
    public int getCtrlType() {
        return ctrlType;
    }

    public int getTopIcon() {
        return topIcon;
    }

    public void setBottomName(String bottomName) {
        this.bottomName = bottomName;
    }

    public void setCtrlType(int ctrlType) {
        this.ctrlType = ctrlType;
    }

    public void setTopIcon(int topIcon) {
        this.topIcon = topIcon;
    }

    /**
     * Lists all three fields for logging; bottomName is wrapped in quotes, and a null name prints
     * as 'null'.
     */
    @Override
    public String toString() {
        return "ManagerCtrlInfo{" +
                "ctrlType=" + ctrlType +
                ", topIcon=" + topIcon +
                ", bottomName='" + bottomName + '\'' +
                '}';
    }
}
