/*
 * Sorts the students inside a group by name, using the platform's Chinese-locale collation rules
 * rather than raw character codes.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils;

import cn.com.obretec.xiaobilin.models.Object_ContectInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 组内学生排序比较器    昵称拼音排序
 */
public class ComparatorList implements Comparator<Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean> {
    @Override
    public int compare(Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean lhs, Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean rhs) {
        String lhsName = lhs.getStudentName();
        String rhsName = rhs.getStudentName();
        // A new Collator is obtained on every comparison, so sorting n names makes about n log n
        // lookups.
        Collator instance = Collator.getInstance(Locale.CHINA);//使用JDK的中文排序方案
        return instance.compare(lhsName, rhsName);//使用中文排序
    }
}
