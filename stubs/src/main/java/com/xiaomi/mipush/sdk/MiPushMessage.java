/*
 * Stand-in for the MiPush SDK's message: its id and content.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private final String messageId;
    /**
     * There are no getters here, unlike the SDK's getContent and getMessageId.
     */
    private final String content;

    public MiPushMessage(String messageId, String content) {
        this.messageId = messageId;
        this.content = content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", content=" + content + "}";
    }
}
