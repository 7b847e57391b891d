/*
 * Keeps one process-wide licence number and group id that a host sets through the singleton, and
 * turns them into a library configuration whenever build is called.
 */
package com.talrinix.sdk.chat;

import com.livechatinc.inappchat.ChatWindowConfiguration;

/**
 * The one shared chat configuration. A host app sets the licence number and group id before
 * showing a chat.
 */
public class ChatConfiguration {

    private static final ChatConfiguration INSTANCE = new ChatConfiguration();

    private String licenceNumber;
    private String groupId;

    private ChatConfiguration() {
    }

    public static ChatConfiguration getInstance() {
        return INSTANCE;
    }

    public void setLicenceNumber(String licenceNumber) {
        this.licenceNumber = licenceNumber;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Reads the fields at call time, so a value that was never set is passed on as null.
     */
    public ChatWindowConfiguration build() {
        return new ChatWindowConfiguration(licenceNumber, groupId);
    }
}
