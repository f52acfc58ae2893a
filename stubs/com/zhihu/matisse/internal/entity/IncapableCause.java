// Stand-in for Matisse (com.zhihu.android:matisse, not served by Maven Central): why a filter
// refused an item; the picker shows the message.
package com.zhihu.matisse.internal.entity;

/**
 * Holds a message only; Matisse's IncapableCause also has a title and a display form.
 */
public class IncapableCause {
    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
