/*
 * Serializable holder for one assessment request, filled by setters; singType is an int matched
 * against the SING_TYPE_* constants and defaults to 0, which none of them match.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.media;

import java.io.Serializable;

/**
 * H5 页面调用 startRecoder 时传入的评测请求（JSON）：
 * {"singType":1,"refText":"good morning","coreType":"en.sent.score"}。
 * singType：1 单词，2 句子，3 段落（朗读）；coreType 为空时按 singType 选择。
 */
public class AudioTestReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * SingEngineServer maps these to core types: 1 to the word score, 3 to the paragraph score,
     * and anything else, including 2 and 0, to the sentence score.
     */
    public static final int SING_TYPE_WORD = 1;
    public static final int SING_TYPE_SENTENCE = 2;
    public static final int SING_TYPE_PARAGRAPH = 3;

    private int singType;
    private String refText;
    private String coreType;

    public int getSingType() {
        return singType;
    }

    public void setSingType(int singType) {
        this.singType = singType;
    }

    public String getRefText() {
        return refText;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public String getCoreType() {
        return coreType;
    }

    public void setCoreType(String coreType) {
        this.coreType = coreType;
    }

    @Override
    public String toString() {
        return "AudioTestReq{singType=" + singType + ", refText='" + refText + "', coreType='" + coreType + "'}";
    }
}
