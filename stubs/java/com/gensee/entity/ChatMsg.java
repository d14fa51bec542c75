// A plain stand-in of the Gensee live/VOD SDK for building and running here: one chat message of
// a recorded session.
package com.gensee.entity;

public class ChatMsg {
    private final String sender;
    private final long senderId;
    /** Role bits of the sender; bit 0 set marks a host or presenter. */
    private final int senderRole;
    private final String richText;
    private final long timeStamp;

    public ChatMsg(String sender, long senderId, int senderRole, String richText, long timeStamp) {
        this.sender = sender;
        this.senderId = senderId;
        this.senderRole = senderRole;
        this.richText = richText;
        this.timeStamp = timeStamp;
    }

    public String getSender() {
        return sender;
    }

    public long getSenderId() {
        return senderId;
    }

    public int getSenderRole() {
        return senderRole;
    }

    public String getRichText() {
        return richText;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
