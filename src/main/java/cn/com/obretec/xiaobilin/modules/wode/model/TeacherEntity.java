/*
 * Teacher profile holding contact details, avatar URLs and the teacher's class and subject
 * assignments. getSubjectNames folds those assignments into one space-separated string of distinct
 * subject names.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class TeacherEntity extends BaseEntity<TeacherEntity> {

    private List<AdviserInfoEntity> adviserInfoList;

    private String maxAvatarUrl; // 图像地址
    private String avatarUrl; // 图像地址
    private String minAvatarUrl; // 图像地址

    private String gender; // 性别
    private String loginId; // 登录Id
    private String mobile; // 电话地址
    private String name; // 姓名
    List<TeachSubjectInfoEntity> teachSubjects; // 老师所教的科目列表
    private String userId; // 老师Id
    private String wechatNum; // 微信号码

    public boolean isAdviser(String classId) {
        return false;
    }

    /**
     * A HashSet drops repeats, so a subject taught in several classes appears once; the order is
     * the set's and is not fixed. Each name gets a trailing space, e.g. two subjects give "Math
     * English ". A null list gives "", and a null subject name is appended as the text null.
     */
    public String getSubjectNames(){
        StringBuffer subjects = new StringBuffer();
        Set<String> subjectSet = new HashSet<>();
        if (teachSubjects != null) {
            for (TeachSubjectInfoEntity teachSubjectInfoEntity : teachSubjects) {
                subjectSet.add(teachSubjectInfoEntity.getSubjectName());
            }
            for (String subjectName : subjectSet) {
                subjects.append(subjectName).append(" ");
            }
        }
        return subjects.toString();
    }
}
