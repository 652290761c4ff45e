/*
 * Stand-in for the quick-app platform's channel message: a code and its data.
 */
package org.hapjs.features.channel;

public class ChannelMessage {
    public int code;
    private Object data;

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
