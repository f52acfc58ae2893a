/*
 * Class info plus the current user's adviser flag and, for a teacher, the taught subject's name
 * and id.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class UserOwnClassInfoEntity extends ClassInfoEntity {

    private boolean adviser;

    // 当前用户是教师时，代表所教科目名称
    private String teachSubject;

    // 当前用户是教师时，代表所教科目Id
    private String subjectId;
}
