package com.zalbera.imsdk.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会话标识：会话类型 + 目标 id（单聊为对方用户 id，群聊为群 id）。name/uri 为界面缓存用的名称和头像。
 */
public class ConversationInfo implements Parcelable {

    /**
     * 会话类型。数值与序号一致（ProtoModelConverterServiceImpl 用数值当序号取 values()），
     * name 的小写形式用作 teewon://…/conversation/&lt;type&gt; 的路径段。
     */
    public enum ConversationType {
        PRIVATE(0, "private"),
        GROUP(1, "group"),
        DISCUSSION(2, "discussion"),
        READ(3, "read");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public static ConversationType setValue(int value) {
            for (ConversationType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return PRIVATE;
        }
    }

    private ConversationType type;
    private String target;
    private String name;
    private String uri;

    public ConversationInfo(ConversationType type, String target) {
        this.type = type;
        this.target = target;
    }

    public ConversationType getType() {
        return type;
    }

    public void setType(ConversationType type) {
        this.type = type;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConversationInfo)) {
            return false;
        }
        ConversationInfo that = (ConversationInfo) o;
        return type == that.type && (target == null ? that.target == null : target.equals(that.target));
    }

    @Override
    public int hashCode() {
        return 31 * (type == null ? 0 : type.hashCode()) + (target == null ? 0 : target.hashCode());
    }

    @Override
    public String toString() {
        return "ConversationInfo{" + type + ", " + target + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type == null ? -1 : type.getValue());
        dest.writeString(target);
        dest.writeString(name);
        dest.writeString(uri);
    }

    protected ConversationInfo(Parcel in) {
        int typeValue = in.readInt();
        type = typeValue == -1 ? null : ConversationType.setValue(typeValue);
        target = in.readString();
        name = in.readString();
        uri = in.readString();
    }

    public static final Creator<ConversationInfo> CREATOR = new Creator<ConversationInfo>() {
        @Override
        public ConversationInfo createFromParcel(Parcel source) {
            return new ConversationInfo(source);
        }

        @Override
        public ConversationInfo[] newArray(int size) {
            return new ConversationInfo[size];
        }
    };
}
