/*
 * Data holder linking one class and one subject to the teacher who teaches it, with that teacher's
 * avatar URLs and adviser flag; Lombok generates the accessors and toString.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class TeachSubjectInfoEntity extends BaseEntity<TeachSubjectInfoEntity> {

    private String classId; // 班级ID

    private String className; // 班级名称

    private String subjectId; // 科目ID

    private String subjectName; // 科目名称

    private String teacherId; // 老师userId

    private String teacherName; // 老师名称

    /**
     * Because the field name starts with is, Lombok names its accessors isAdviser() and
     * setAdviser().
     */
    private boolean isAdviser; // 是否为班主任

    // 老师头像的layered图像地址
    private String teacherMaxAvatarUrl;

    // 老师头像的avatar图像地址
    private String teacherMinAvatarUrl;

    /**
     * Starts at 0 rather than null, so unboxing it before any setter call does not throw.
     */
    private Integer type = 0 ;

}
