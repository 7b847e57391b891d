/*
 * Opens a full-screen chat in one of two ways. start attaches a BTChatWindowView to the given
 * activity on its first call and only shows it on later calls. startChatActivity instead launches
 * the library's ChatWindowActivity, passing the built configuration as intent extras. show, hide,
 * onBackPressed and reload return early until start has created the window. Window events go to a
 * private listener that only logs them.
 */
package com.talrinix.sdk.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talrinix.sdk.utils.DeveloperLog;
import com.livechatinc.inappchat.ChatWindowActivity;
import com.livechatinc.inappchat.ChatWindowErrorType;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;

public class FullScreenChat {

    private static final String LOG_TAG = FullScreenChat.class.getSimpleName();

    private BTChatWindowView fullScreenChatWindow;

    public FullScreenChat() {
    }

    public void start(Activity activity, ChatConfiguration chatConfiguration) {

        // Built once: later calls ignore their activity and configuration and reuse the first
        // window.
        if (fullScreenChatWindow == null) {
            fullScreenChatWindow = BTChatWindowView.createAndAttachChatWindowInstance(activity);
            fullScreenChatWindow.setUpWindow(chatConfiguration.build());
            fullScreenChatWindow.setUpListener(new FullScreenChatEventListener());
            fullScreenChatWindow.initialize();
        }
        fullScreenChatWindow.showChatWindow();
    }

    public void startChatActivity(Activity activity, ChatConfiguration chatConfiguration) {
        Intent intent = new Intent(activity, ChatWindowActivity.class);
        // The configuration travels as a Bundle, so the launched activity needs no shared state
        // from this object.
        intent.putExtras(chatConfiguration.build().asBundle());
        activity.startActivity(intent);
    }


    public void show() {
        if (fullScreenChatWindow == null) {
            return;
        }

        // Shows only when currently hidden.
        if (!fullScreenChatWindow.isShown()) {
            fullScreenChatWindow.showChatWindow();
        }
    }

    public void hide() {
        if (fullScreenChatWindow == null) {
            return;
        }

        // Unlike show, hides without checking isShown().
        fullScreenChatWindow.hideChatWindow();
    }

    public void onBackPressed() {
        if (fullScreenChatWindow == null) {
            return;
        }

        // The window's boolean result is dropped, so callers cannot learn whether the back press
        // was consumed.
        fullScreenChatWindow.onBackPressed();
    }

    public void reload() {
        if (fullScreenChatWindow == null) {
            return;
        }
        fullScreenChatWindow.reload();
    }

    /**
     * Logs each event; every boolean callback returns false, so no URI or error is claimed as
     * handled.
     */
    private class FullScreenChatEventListener implements ChatWindowView.ChatWindowEventsListener {

        @Override
        public void onChatWindowVisibilityChanged(boolean visible) {
            DeveloperLog.LogD(LOG_TAG, "onChatWindowVisibilityChanged");
        }

        @Override
        public void onNewMessage(NewMessageModel message, boolean windowVisible) {
            DeveloperLog.LogD(LOG_TAG, "onNewMessage: " + message.getText());
        }

        @Override
        public void onStartFilePickerActivity(Intent intent, int requestCode) {
            // Only logs; the picker intent is never started, so no file result is produced.
            DeveloperLog.LogD(LOG_TAG, "onStartFilePickerActivity");
        }

        @Override
        public boolean handleUri(Uri uri) {
            DeveloperLog.LogD(LOG_TAG, "handleUri: " + uri.toString());
            return false;
        }

        @Override
        public boolean onError(ChatWindowErrorType errorType, int errorCode, String errorDescription) {
            DeveloperLog.LogD(LOG_TAG, "onError: " + errorDescription);
            return false;
        }
    }
}
