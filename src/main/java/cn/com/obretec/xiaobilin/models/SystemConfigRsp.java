/*
 * One system setting from the server, with key, name, value, module and description as plain text.
 * There are no defaults, so a field the response omits stays null.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 一项系统配置
 */
public class SystemConfigRsp implements Serializable {

    private String key;
    private String name;
    /**
     * Kept as text whatever kind of setting it is, so callers parse numbers or flags themselves.
     */
    private String value;
    private String module;
    private String description;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
