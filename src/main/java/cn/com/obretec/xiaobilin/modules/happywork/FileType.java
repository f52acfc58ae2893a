/*
 * Enum of three file kinds, each carrying a numeric code: image 1, video 2, music 3.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

public enum FileType {
    image(1),
    video(2),
    music(3);

    Integer value;

    FileType(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return this.value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    /**
     * Linear scan comparing unboxed codes; returns null when no constant matches, e.g. for 4.
     */
    public static FileType getInstance(int value) {
        FileType[] values = FileType.values();
        for (FileType obj : values) {
            if (value == obj.getValue()) {
                return obj;
            }
        }
        return null;
    }
}
