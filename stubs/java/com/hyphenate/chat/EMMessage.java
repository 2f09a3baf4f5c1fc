// Stand-in for the Hyphenate chat SDK written for this app: a chat message with its sender, receiver and time.
package com.hyphenate.chat;

public class EMMessage {
    private final EMMessageBody body;
    private final String to;
    private final long msgTime;
    private String from;

    private EMMessage(EMMessageBody body, String to) {
        this.body = body;
        this.to = to;
        this.msgTime = System.currentTimeMillis();
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(new EMTextMessageBody(content), username);
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
