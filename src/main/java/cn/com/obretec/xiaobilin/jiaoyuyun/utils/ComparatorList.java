/*
 * Orders either school student records by class name or plain strings, using a Chinese-locale
 * Collator. The runtime class of the first argument decides which branch runs, and the second
 * argument is cast to that same type.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.utils;

import cn.com.obretec.xiaobilin.models.Object_SchoolStudentInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class ComparatorList implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        if(object1.getClass().getName().equals("cn.com.obretec.xiaobilin.models.Object_SchoolStudentInfo")) {
            String c1 = ((Object_SchoolStudentInfo) object1).getClassName().toString();
            String c2 = ((Object_SchoolStudentInfo) object2).getClassName().toString();
            Collator instance = Collator.getInstance(Locale.CHINESE);
            return instance.compare(c1, c2);
        } else if(object1.getClass().getName().equals("java.lang.String")){
            String c1 = object1.toString();
            String c2 = object2.toString();
            Collator instance = Collator.getInstance(Locale.CHINESE);
            return instance.compare(c1, c2);
        }
        // Any other type compares as equal, and so does a subclass, since the class name must
        // match exactly.
        return 0;
    }

}
