/*
 * Compares either Object_SchoolStudentInfo beans by class name or plain Strings, both with Chinese
 * collation. The branch is chosen from o1's runtime class alone, so o2 must be of the same type.
 * Any other type compares as equal.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils;

import cn.com.obretec.xiaobilin.models.Object_SchoolStudentInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Object_SchoolStudentInfo 按班级名称排序
 * String 按中文排序
 */
public class ComparatorList2 implements Comparator{
@Override
public int compare(Object o1, Object o2) {

    // Matches the exact class name, so subclasses of Object_SchoolStudentInfo do not enter this
    // branch and fall through to 0.
    if(Object_SchoolStudentInfo.class.getName().equals(o1.getClass().getName())){
        String lhsText = ((Object_SchoolStudentInfo) o1).getClassName().toString();
        String rhsText = ((Object_SchoolStudentInfo) o2).getClassName().toString();
        Collator instance = Collator.getInstance(Locale.CHINESE);//使用JDK的中文排序方案
        return instance.compare(lhsText, rhsText);//使用中文排序
    }else if("java.lang.String".equals(o1.getClass().getName())){
        String lhsText = o1.toString();
        String rhsText = o2.toString();
        Collator instance = Collator.getInstance(Locale.CHINESE);//使用JDK的中文排序方案
        return instance.compare(lhsText, rhsText);//使用中文排序
    }
    // Unrecognised types always give 0, so they keep whatever relative order the sort leaves them
    // in.
    return 0;
}
}
