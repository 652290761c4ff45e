/*
 * Stand-in for the quick-app platform's channel between a quick app and this app.
 */
package org.hapjs.features.channel;

import org.hapjs.features.channel.appinfo.HapApplication;

public interface IHapChannel {
    HapApplication getHapApplication();

    boolean send(ChannelMessage message);

    boolean close(String reason);
}
