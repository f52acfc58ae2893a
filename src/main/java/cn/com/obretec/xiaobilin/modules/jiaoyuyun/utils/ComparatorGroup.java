/*
 * Orders student group beans by grade, lowest first, by subtracting grades: grade 2 against grade
 * 5 gives -3, so grade 2 sorts first.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils;

import cn.com.obretec.xiaobilin.models.Object_ContectInfo;

import java.util.Comparator;

public class ComparatorGroup implements Comparator<Object_ContectInfo.SchoolStudentInfosBean>{
    @Override
    public int compare(Object_ContectInfo.SchoolStudentInfosBean s, Object_ContectInfo.SchoolStudentInfosBean t1) {
        // 按年级升序
        return s.getGrade() - t1.getGrade();
    }
}
