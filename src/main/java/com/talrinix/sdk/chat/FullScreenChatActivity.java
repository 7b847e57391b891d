/*
 * Sets its content view, attaches a chat window built from the shared ChatConfiguration, and
 * initializes it without showing it. showChat and hideChat take a View, the signature
 * android:onClick handlers need. File-picker requests start from this activity, and their results
 * are forwarded back to the window. Back presses go to the window first.
 */
package com.talrinix.sdk.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talrinix.sdk.R;
import com.livechatinc.inappchat.ChatWindowErrorType;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;

public class FullScreenChatActivity extends Activity implements ChatWindowView.ChatWindowEventsListener {

    private ChatWindowView chatWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_window_launcher);

        chatWindow = ChatWindowView.createAndAttachChatWindowInstance(this);
        chatWindow.setUpWindow(ChatConfiguration.getInstance().build());
        chatWindow.setUpListener(this);
        // Initialized but left hidden until showChat is called.
        chatWindow.initialize();
    }

    public void showChat(View view) {
        chatWindow.showChatWindow();
    }

    public void hideChat(View view) {
        chatWindow.hideChatWindow();
    }

    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {
    }

    @Override
    public void onNewMessage(NewMessageModel message, boolean windowVisible) {
    }

    @Override
    public void onStartFilePickerActivity(Intent intent, int requestCode) {
        // The result returns through onActivityResult below, which hands it back to the window.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean handleUri(Uri uri) {
        return false;
    }

    @Override
    public boolean onError(ChatWindowErrorType errorType, int errorCode, String errorDescription) {
        // Shows the description and returns false, leaving the error unhandled.
        Toast.makeText(this, errorDescription, Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void onBackPressed() {
        // The window gets the first chance; only when it does not consume the press does the
        // default behaviour run, normally finishing the activity.
        if (!chatWindow.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the framework's handling and gives the chat window the picker result.
        chatWindow.onActivityResult(requestCode, resultCode, data);
    }
}
