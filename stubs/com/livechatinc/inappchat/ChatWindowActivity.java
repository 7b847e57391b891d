// Stand-in for the chat window library.
package com.livechatinc.inappchat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import static com.livechatinc.inappchat.ChatWindowConfiguration.*;

import com.livechatinc.inappchat.models.NewMessageModel;

public class ChatWindowActivity extends Activity implements ChatWindowView.ChatWindowEventsListener {

    private ChatWindowView chatWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        chatWindow = ChatWindowView.createAndAttachChatWindowInstance(this);
        chatWindow.setUpWindow(new ChatWindowConfiguration(extras.getString(KEY_LICENCE_NUMBER), extras.getString(KEY_GROUP_ID)));
        chatWindow.setUpListener(this);
        chatWindow.initialize();
        chatWindow.showChatWindow();
    }

    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {
    }

    @Override
    public void onNewMessage(NewMessageModel message, boolean windowVisible) {
    }

    @Override
    public void onStartFilePickerActivity(Intent intent, int requestCode) {
    }

    @Override
    public boolean handleUri(Uri uri) {
        return false;
    }

    @Override
    public boolean onError(ChatWindowErrorType errorType, int errorCode, String errorDescription) {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!chatWindow.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
