/*
 * Immutable event holding one text message, set at construction and read through getMessage.
 */
package com.brisatix.voicepacket.data.eventbus;

public class AudioCompleted {
    private String message;

    public AudioCompleted(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
