/*
 * Plain holder for one app category of the discovery page; both values are text and stay null
 * until set or parsed.
 */
package cn.com.obretec.xiaobilin.modules.faxian.model;

/**
 * 发现页的应用分类（CommonFind_queryFindAppTypeList 的一项）：分类 id 和名称。
 */
public class Model_FX_Type {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
