/*
 * Immutable event whose only content is a message string set once by the constructor.
 */
package com.brisatix.voicepacket.data.eventbus;

public class StopFloatService {
    private String message;

    public StopFloatService(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
