/*
 * Maps one system configuration entry: its key, name, module, update time and description, plus a
 * nested value object holding the flags and per-platform URLs that the entry configures. All
 * fields are plain strings, stored and returned as given. The outer class and its value object are
 * both Serializable, so the whole entry can be serialized.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 系统配置返回
 */

public class ObjectSystemConfigRsp implements Serializable {

    /**
     * Set explicitly, so the serial version does not change when the class is recompiled after
     * edits; objects written earlier stay readable as long as the fields stay compatible.
     */
    public static final long serialVersionUID = 953213213127L;
    private String key;
    private String name;
    private String module;
    private String lastUpdateTime;
    private String description;
    private Object_ValueEntity valueObject;

    public String getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getModule() {
        return module;
    }

    public String getName() {
        return name;
    }

    public Object_ValueEntity getValueObject() {
        return valueObject;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValueObject(Object_ValueEntity valueObject) {
        this.valueObject = valueObject;
    }

    /**
     * A non-static inner class: each instance holds a hidden reference to its enclosing entry, so
     * it can only be created through an outer instance (outer.new Object_ValueEntity()), and
     * serializing it also serializes that enclosing entry.
     */
    public class Object_ValueEntity implements Serializable{
        /**
         * showReport and showComment are strings, not booleans; how their values are read is left
         * to the caller.
         */
        private String showReport;
        private String reportUrlIOS;
        private String commonUrlAndroid;
        private String commonUrlIOS;
        private String reportUrlAndroid;
        private String showComment;

        public String getCommonUrlAndroid() {
            return commonUrlAndroid;
        }

        public String getCommonUrlIOS() {
            return commonUrlIOS;
        }

        public String getReportUrlAndroid() {
            return reportUrlAndroid;
        }

        public String getReportUrlIOS() {
            return reportUrlIOS;
        }

        public String getShowComment() {
            return showComment;
        }

        public String getShowReport() {
            return showReport;
        }

        public void setCommonUrlAndroid(String commonUrlAndroid) {
            this.commonUrlAndroid = commonUrlAndroid;
        }

        public void setCommonUrlIOS(String commonUrlIOS) {
            this.commonUrlIOS = commonUrlIOS;
        }

        public void setReportUrlAndroid(String reportUrlAndroid) {
            this.reportUrlAndroid = reportUrlAndroid;
        }

        public void setReportUrlIOS(String reportUrlIOS) {
            this.reportUrlIOS = reportUrlIOS;
        }

        public void setShowComment(String showComment) {
            this.showComment = showComment;
        }

        public void setShowReport(String showReport) {
            this.showReport = showReport;
        }
    }
}
