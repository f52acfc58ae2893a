/*
 * One bureau or school entry with an id and a display name, both text; being Serializable, it can
 * be passed between screens in an Intent.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import java.io.Serializable;

/**
 * 学校列表（GetSchoolListRsp）中的一个教育局/学校条目。
 */
public class BureauInfo implements Serializable {

    /**
     * A fixed serial version keeps serialized entries readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String bureauId;

    private String bureauName;

    public String getBureauId() {
        return bureauId;
    }

    public String getBureauName() {
        return bureauName;
    }

    public void setBureauId(String bureauId) {
        this.bureauId = bureauId;
    }

    public void setBureauName(String bureauName) {
        this.bureauName = bureauName;
    }

    @Override
    public String toString() {
        return "BureauInfo{bureauId='" + bureauId + "', bureauName='" + bureauName + "'}";
    }
}
