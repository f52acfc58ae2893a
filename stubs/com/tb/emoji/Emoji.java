// Stand-in for the emoji panel library (com.tb.emoji, not served by a registry): one emoji. In text
// it is stored as the token "#[name]#" (getContent); EmojiUtil shows the token as the emoji
// character. The stand-in's set is a fixed table of common faces and signs.
package com.tb.emoji;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Emoji {

    private static final String[][] TABLE = {
            {"\u5fae\u7b11", "\ud83d\ude0a"},
            {"\u5927\u7b11", "\ud83d\ude04"},
            {"\u7b11\u54ed", "\ud83d\ude02"},
            {"\u53ef\u7231", "\ud83d\ude1a"},
            {"\u8c03\u76ae", "\ud83d\ude1c"},
            {"\u5077\u7b11", "\ud83e\udd2d"},
            {"\u5bb3\u7f9e", "\ud83d\ude33"},
            {"\u8272", "\ud83d\ude0d"},
            {"\u9177", "\ud83d\ude0e"},
            {"\u5f97\u610f", "\ud83d\ude0f"},
            {"\u60ca\u8bb6", "\ud83d\ude2e"},
            {"\u7591\u95ee", "\ud83e\udd14"},
            {"\u96be\u8fc7", "\ud83d\ude1e"},
            {"\u6d41\u6cea", "\ud83d\ude22"},
            {"\u5927\u54ed", "\ud83d\ude2d"},
            {"\u751f\u6c14", "\ud83d\ude20"},
            {"\u53d1\u6012", "\ud83d\ude21"},
            {"\u59d4\u5c48", "\ud83d\ude14"},
            {"\u7761\u89c9", "\ud83d\ude34"},
            {"\u6655", "\ud83d\ude35"},
            {"\u95ed\u5634", "\ud83e\udd10"},
            {"\u518d\u89c1", "\ud83d\udc4b"},
            {"\u5f3a", "\ud83d\udc4d"},
            {"\u5f31", "\ud83d\udc4e"},
            {"\u63e1\u624b", "\ud83e\udd1d"},
            {"\u80dc\u5229", "\u270c"},
            {"\u62b1\u62f3", "\ud83d\ude4f"},
            {"\u9f13\u638c", "\ud83d\udc4f"},
            {"\u7231\u5fc3", "\u2764"},
            {"\u5fc3\u788e", "\ud83d\udc94"},
            {"\u73ab\u7470", "\ud83c\udf39"},
            {"\u592a\u9633", "\u2600"},
            {"\u6708\u4eae", "\ud83c\udf19"},
            {"\u793c\u7269", "\ud83c\udf81"},
            {"\u86cb\u7cd5", "\ud83c\udf82"},
            {"\u5496\u5561", "\u2615"}
    };

    private static List<Emoji> all;

    private final String name;
    private final String symbol;

    Emoji(String name, String symbol) {
        this.name = name;
        this.symbol = symbol;
    }

    /** the token stored in text, e.g. #[name]# */
    public String getContent() {
        return "#[" + name + "]#";
    }

    /** the character shown for it */
    public String getSymbol() {
        return symbol;
    }

    static synchronized List<Emoji> all() {
        if (all == null) {
            List<Emoji> list = new ArrayList<>();
            for (String[] row : TABLE) {
                list.add(new Emoji(row[0], row[1]));
            }
            all = Collections.unmodifiableList(list);
        }
        return all;
    }

    /** The emoji whose name is given, or null. */
    static Emoji byName(String name) {
        for (Emoji e : all()) {
            if (e.name.equals(name)) {
                return e;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emoji && ((Emoji) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
