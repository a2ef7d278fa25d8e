/*
 * Immutable event with a single message string fixed when it is constructed.
 */
package com.brisatix.voicepacket.data.eventbus;

public class NotifyMyPlaylist {
    private String message;

    public NotifyMyPlaylist(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
