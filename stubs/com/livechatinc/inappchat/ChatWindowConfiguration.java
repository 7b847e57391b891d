// Stand-in for the chat window library.
package com.livechatinc.inappchat;

import android.os.Bundle;

public class ChatWindowConfiguration {

    public static final String KEY_LICENCE_NUMBER = "licence_number";
    public static final String KEY_GROUP_ID = "group_id";

    final String licenceNumber;
    final String groupId;

    public ChatWindowConfiguration(String licenceNumber, String groupId) {
        this.licenceNumber = licenceNumber;
        this.groupId = groupId;
    }

    public Bundle asBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LICENCE_NUMBER, licenceNumber);
        bundle.putString(KEY_GROUP_ID, groupId);
        return bundle;
    }
}
