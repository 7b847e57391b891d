/*
 * Supplies a chat window view that a factory builds in code and appends to an activity's content
 * view, on top of whatever is already there.
 */
package com.talrinix.sdk.chat;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.livechatinc.inappchat.ChatWindowView;

public class BTChatWindowView extends ChatWindowView {

    public BTChatWindowView(Context context) {
        super(context, null);
    }

    public static BTChatWindowView createAndAttachChatWindowInstance(Activity activity) {
        BTChatWindowView chatWindow = new BTChatWindowView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(chatWindow);
        return chatWindow;
    }
}
