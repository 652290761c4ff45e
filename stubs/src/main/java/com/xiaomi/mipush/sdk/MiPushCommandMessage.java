/*
 * Stand-in for the MiPush SDK's command result: the command and its result code.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushCommandMessage implements Serializable {
    private final String command;
    /**
     * There is no getter here, unlike the MiPush SDK's getResultCode.
     */
    private final long resultCode;

    public MiPushCommandMessage(String command, long resultCode) {
        this.command = command;
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", resultCode=" + resultCode + "}";
    }
}
