// Stand-in for the chat window library.
package com.livechatinc.inappchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.livechatinc.inappchat.models.NewMessageModel;

public class ChatWindowView extends FrameLayout {

    public static final String CHAT_URL = "https://chat.example.com/licence/%s/chat?group=%s";
    public static final String JS_INTERFACE = "ChatWindow";
    private static final int REQUEST_CODE_FILE = 21354;

    private final WebView webView;
    private ChatWindowConfiguration configuration;
    private ChatWindowEventsListener listener;
    private ValueCallback<Uri[]> fileCallback;
    private boolean chatLoaded;

    public ChatWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView);
        setVisibility(GONE);
    }

    public static ChatWindowView createAndAttachChatWindowInstance(Activity activity) {
        ChatWindowView chatWindow = new ChatWindowView(activity, null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(chatWindow);
        return chatWindow;
    }

    public void setUpWindow(ChatWindowConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setUpListener(ChatWindowEventsListener listener) {
        this.listener = listener;
    }

    public void initialize() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ChatWebViewClient());
        webView.setWebChromeClient(new ChatWebChromeClient());
        webView.addJavascriptInterface(new ChatPageInterface(), JS_INTERFACE);
        webView.loadUrl(String.format(CHAT_URL, configuration.licenceNumber, configuration.groupId));
    }

    public void showChatWindow() {
        setVisibility(VISIBLE);
        listener.onChatWindowVisibilityChanged(true);
    }

    public void hideChatWindow() {
        setVisibility(GONE);
        listener.onChatWindowVisibilityChanged(false);
    }

    public void reload() {
        webView.reload();
    }

    public boolean isChatLoaded() {
        return chatLoaded;
    }

    public boolean onBackPressed() {
        if (isShown()) {
            hideChatWindow();
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FILE && fileCallback != null) {
            boolean picked = resultCode == Activity.RESULT_OK && data != null && data.getData() != null;
            fileCallback.onReceiveValue(picked ? new Uri[]{data.getData()} : null);
            fileCallback = null;
        }
    }

    public interface ChatWindowEventsListener {

        void onChatWindowVisibilityChanged(boolean visible);

        void onNewMessage(NewMessageModel message, boolean windowVisible);

        void onStartFilePickerActivity(Intent intent, int requestCode);

        boolean handleUri(Uri uri);

        boolean onError(ChatWindowErrorType errorType, int errorCode, String errorDescription);
    }

    private class ChatWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            chatLoaded = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (!listener.onError(ChatWindowErrorType.WebViewClient, errorCode, description)) {
                webView.loadData(description, "text/plain", "UTF-8");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (Uri.parse(CHAT_URL).getHost().equals(uri.getHost())) {
                return false;
            }
            if (!listener.handleUri(uri)) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            return true;
        }
    }

    private class ChatWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            fileCallback = callback;
            listener.onStartFilePickerActivity(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), REQUEST_CODE_FILE);
            return true;
        }
    }

    public class ChatPageInterface {

        @JavascriptInterface
        public void onNewMessage(String text) {
            post(() -> listener.onNewMessage(new NewMessageModel(text), isShown()));
        }
    }
}
