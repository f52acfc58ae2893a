/*
 * Mutable bean with only String fields, so type and the two sign flags are matched by string
 * comparison rather than held as enums or booleans.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.model;

/**
 * One to-do entry (SchoolApp_queryMyToDo.do): a notice or homework ("notice" / "task") that asks
 * for a signature. isSign is "y" once the pupil signed; needSign is passed on to the statistics.
 */
public class Model_ToDo {
    private String id;
    private String title;
    private String type;
    private String isSign;
    private String needSign;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getNeedSign() {
        return needSign;
    }

    public void setNeedSign(String needSign) {
        this.needSign = needSign;
    }
}
