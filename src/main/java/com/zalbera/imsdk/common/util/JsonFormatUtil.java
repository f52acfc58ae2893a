/*
 * Re-indents a JSON string in one character-by-character pass, with no parsing: it breaks lines
 * after opening brackets and commas and before closing brackets, indents with one tab per nesting
 * level, and leaves quoted text as it is. printJson sends the result to the log.
 */
package com.zalbera.imsdk.common.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: Json美化 工具类
 **/
public final class JsonFormatUtil {

    private static final Logger LOG = LoggerFactory.getLogger(JsonFormatUtil.class);

    /**
     * 添加Json中的缩进（制表符）
     *
     * @param sb  美化Json字符串
     * @param num 缩进层数
     */
    private static void addIndentBlank(StringBuilder sb, int num) {
        for (int i = 0; i < num; i++) {
            sb.append('\t');
        }
    }
    /**
     * json字符串格式化
     *
     * @param jsonStr 美化前Json字符串
     * @return 美化后Json字符串，输入为空时返回空字符串
     */
    public static String formatJson(String jsonStr) {

        // Null and empty input both return an empty string, so printJson logs an empty line
        // instead of failing.
        if (jsonStr == null || "".equals(jsonStr)) return "";
        // 美化后Json字符
        StringBuilder sb = new StringBuilder();
        // 前一个字符
        char pChar = '\0';
        // 是否在Json("" 包括的字符块内)
        boolean isInJson = false;
        // Json缩进层数
        int indentNum = 0;
        int len = jsonStr.length();
        for (int i = 0; i < len; i++) {
            char c = jsonStr.charAt(i);
            // 1、一旦碰到双引号 就取反isInJson(判断是否在Json""值内)
            if (c == '"') {
                // A quote right after a backslash is an escaped quote inside a string, so it must
                // not end the quoted region.
                if (pChar != '\\') {
                    isInJson = !isInJson;
                }
                sb.append(c);
            }else if (c == '[' || c == '{') {
                // 2、如果不在Json的""值范围内 && 在'[' | '{'之后 开启新的一行拼接
                sb.append(c);
                // Brackets inside quoted text are copied with no line break, so string contents
                // keep their layout; for example, {"a":1} becomes {, a newline and one tab, "a":1,
                // a newline, then }.
                if (!isInJson) {
                    sb.append('\n');
                    indentNum++;
                    addIndentBlank(sb, indentNum);
                }
            } else if (c == ']' || c == '}'){
                // 3、如果不在Json的""值范围内 && 在']' ｜'}'之前 开启新的一行拼接
                if (!isInJson) {
                    sb.append('\n');
                    // The depth is lowered before indenting, so a closing bracket lines up with
                    // the line that opened its block; input whitespace is copied as-is.
                    indentNum--;
                    addIndentBlank(sb, indentNum);
                }
                sb.append(c);
            } else if (c == ','){
                sb.append(c);
                // 4、如果pChar不为'\\' && 不在Json的""值范围内 &&  在','之后 开启新的一行拼接
                if (pChar != '\\' && !isInJson) {
                    sb.append('\n');
                    addIndentBlank(sb, indentNum);
                }
            } else {
                sb.append(c);
            }
            pChar = c;
        }
        return sb.toString();
    }

    /**
     * 格式化json 并通过日志输出
     *
     * @param jsonStr 待格式化的Json字符串
     */
    public static void printJson(String jsonStr) {
        LOG.info(formatJson(jsonStr));
    }
}
