// Stand-in for Rong IM cloud (TextMessage): the content of a text message.
package io.rong.message;

public class TextMessage {
    /**
     * Never read; Rong's has getContent.
     */
    private final String content;

    public TextMessage(String content) {
        this.content = content;
    }
}
