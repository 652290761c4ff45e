/*
 * Stand-in for the quick-app platform's channel service, which only a device with the quick-app
 * platform has. The app registers its checker and handler with initialize; openChannel plays the
 * quick-app side: it opens a channel when the checker accepts the app, and the returned Channel
 * sends messages to the app and keeps its replies.
 */
package org.hapjs.features.channel;

import android.content.Context;

import org.hapjs.features.channel.appinfo.HapApplication;

import java.util.ArrayList;
import java.util.List;

public class HapChannelManager {
    public static final int CODE_CLOSED_BY_APP = 0;

    private static final HapChannelManager INSTANCE = new HapChannelManager();

    private ApplicationChecker checker;
    private EventHandler handler;

    public static HapChannelManager get() {
        return INSTANCE;
    }

    public void initialize(Context context, ApplicationChecker checker, EventHandler handler) {
        this.checker = checker;
        this.handler = handler;
    }

    /**
     * Returns null when nothing is registered or the checker refuses the app.
     */
    public Channel openChannel(HapApplication application) {
        if (checker == null || handler == null || !checker.accept(application)) {
            return null;
        }
        Channel channel = new Channel(application);
        handler.onOpen(channel);
        return channel;
    }

    public class Channel implements IHapChannel {
        private final HapApplication application;
        private final List<ChannelMessage> replies = new ArrayList<>();
        private boolean closed;

        Channel(HapApplication application) {
            this.application = application;
        }

        @Override
        public HapApplication getHapApplication() {
            return application;
        }

        @Override
        public boolean send(ChannelMessage message) {
            if (closed) {
                return false;
            }
            replies.add(message);
            return true;
        }

        @Override
        public boolean close(String reason) {
            if (closed) {
                return false;
            }
            closed = true;
            handler.onClose(this, CODE_CLOSED_BY_APP, reason);
            return true;
        }

        /**
         * The quick app's side: hands the message to the app and returns false on a closed
         * channel.
         */
        public boolean sendToApp(ChannelMessage message) {
            if (closed) {
                return false;
            }
            handler.onReceiveMessage(this, message);
            return true;
        }

        public List<ChannelMessage> getReplies() {
            return replies;
        }

        public boolean isClosed() {
            return closed;
        }
    }

    public interface ApplicationChecker {
        boolean accept(HapApplication application);
    }

    public interface EventHandler {
        void onOpen(IHapChannel channel);

        void onReceiveMessage(IHapChannel channel, ChannelMessage message);

        void onClose(IHapChannel channel, int code, String msg);

        void onError(IHapChannel channel, int code, String msg);
    }
}
