// Stand-in for the emoji panel library (com.tb.emoji, not served by a registry): shows the
// "#[name]#" emoji tokens in a text as their emoji characters, by covering each known token with a
// span that draws the character; the text itself keeps the tokens. Unknown tokens stay as written.
package com.tb.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ReplacementSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {

    private static final Pattern TOKEN = Pattern.compile("#\\[([^\\]#]+)\\]#");

    private EmojiUtil() {
    }

    public static SpannableStringBuilder handlerEmojiText(SpannableStringBuilder text, Context context) throws IOException {
        if (text == null) {
            return new SpannableStringBuilder();
        }
        for (EmojiSpan old : text.getSpans(0, text.length(), EmojiSpan.class)) {
            text.removeSpan(old);
        }
        Matcher m = TOKEN.matcher(text);
        while (m.find()) {
            Emoji emoji = Emoji.byName(m.group(1));
            if (emoji != null) {
                text.setSpan(new EmojiSpan(emoji.getSymbol()), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    public static void handlerEmojiText(TextView textView, CharSequence content, Context context) throws IOException {
        textView.setText(handlerEmojiText(new SpannableStringBuilder(content == null ? "" : content), context));
    }

    public static void handlerEmojiEditText(EditText editText, CharSequence content, Context context) throws IOException {
        editText.setText(handlerEmojiText(new SpannableStringBuilder(content == null ? "" : content), context));
        editText.setSelection(editText.getText().length());
    }

    /** Draws one emoji character in place of the token it covers. */
    static class EmojiSpan extends ReplacementSpan {
        private final String symbol;

        EmojiSpan(String symbol) {
            this.symbol = symbol;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return Math.round(paint.measureText(symbol));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.drawText(symbol, x, y, paint);
        }
    }
}
