/*
 * Embeds a chat window view from a layout and acts as its event listener. The configuration passed
 * in at construction is only built and applied in onViewCreated, which also registers the
 * listener, initializes the window and shows it. Until the view exists, chatWindow is null, and
 * show, hide, reload and onBackPressed are guarded so they do nothing. File-picker requests start
 * from this fragment, so their results come back through onActivityResult and are forwarded to the
 * window.
 */
package com.talrinix.sdk.chat;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.talrinix.sdk.R;
import com.talrinix.sdk.utils.DeveloperLog;
import com.livechatinc.inappchat.ChatWindowErrorType;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;

/**
 * Fragment with attached ChatWindowView
 */
public class ChatFragment extends Fragment implements ChatWindowView.ChatWindowEventsListener, OnBackPressedListener {

    /**
     * Counts messages that arrive while the window is hidden; set back to zero whenever the window
     * becomes visible.
     */
    private int counter;
    private ChatWindowView chatWindow;

    private static final String START_CHAT_TEXT = "Show chat";
    private ChatConfiguration chatConfiguration ;


    public ChatFragment() {
        this(ChatConfiguration.getInstance());
    }

    /**
     * Built through newInstance, or through the public constructor with the shared configuration
     * when the system recreates it; the configuration is held until the view exists and is
     * applied in onViewCreated.
     */
    private ChatFragment(ChatConfiguration chatConfiguration) {
        this.chatConfiguration=chatConfiguration;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_embedded, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        chatWindow = view.findViewById(R.id.embedded_chat_window);
        // The window gets its configuration and this listener before initialize(), and is shown
        // right away, so callers need no separate show() call.
        chatWindow.setUpWindow(chatConfiguration.build());
        chatWindow.setUpListener(this);
        chatWindow.initialize();
        chatWindow.showChatWindow();
    }

    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {
        if (visible) {
            counter = 0;
        }
    }

    @Override
    public void onNewMessage(NewMessageModel message, boolean windowVisible) {
        // Only hidden arrivals count: three messages while hidden give 3, and the next visible
        // change resets it to 0.
        if (!windowVisible) {
            counter++;
        }
    }

    @Override
    public void onStartFilePickerActivity(Intent intent, int requestCode) {
        // Started from the fragment rather than the activity so the result is delivered to this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean handleUri(Uri uri) {
        // Returns false for every URI, so the fragment claims none of them.
        return false;
    }

    @Override
    public boolean onError(ChatWindowErrorType errorType, int errorCode, String errorDescription) {

        // Skipped when detached, since getActivity() is needed for the toast; the error is still
        // reported as handled.
        if(isAdded()) {

            // A host-lookup failure from the WebView after the chat has loaded is returned
            // unhandled, with no reload and no toast.
            if (errorType == ChatWindowErrorType.WebViewClient && errorCode == WebViewClient.ERROR_HOST_LOOKUP && chatWindow.isChatLoaded()) {

                return false;
            } else {
                DeveloperLog.LogD("errorType: " + errorType + "description: " + errorDescription);
                // Any other error reloads the window, shows its description and falls through to
                // return true.
                reload();
                Toast.makeText(getActivity(), errorDescription, Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes picker results, such as a chosen file, on to the chat window before the
        // framework's own handling.
        chatWindow.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static ChatFragment newInstance(ChatConfiguration chatConfiguration ) {
       return new ChatFragment(chatConfiguration);
    }

    public void show(){
        if(chatWindow != null && !chatWindow.isShown()){
            chatWindow.showChatWindow();
        }
    }

    public void hide(){
        if(chatWindow != null && chatWindow.isShown()){
            chatWindow.hideChatWindow();
        }
    }

    public void reload(){
        if(chatWindow != null){
            chatWindow.reload();
        }
    }

    @Override
    public boolean onBackPressed() {
        if(null!=chatWindow){
        // With no view yet there is nothing to go back in, so false leaves the back press to the
        // host.
        return chatWindow.onBackPressed();
        }else{
            return false;
        }
    }
}
