/*
 * Robolectric tests drive the embedded fragment, the overlay chat and the chat activities by
 * calling the chat window's web view callbacks directly, as the page would. Helpers find the
 * window and inject page messages, load errors and file chooser requests. All tests share the
 * singleton configuration, which setUp refills before each test, and the picked field, which the
 * file chooser callback overwrites.
 */
package com.talrinix.sdk.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.livechatinc.inappchat.ChatWindowActivity;
import com.livechatinc.inappchat.ChatWindowErrorType;
import com.livechatinc.inappchat.ChatWindowView;
import com.talrinix.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ChatSdkTest {

    /**
     * The expected URL once licence 1234 and group 5 from setUp fill the two placeholders of the
     * chat URL template.
     */
    private static final String PAGE = "https://chat.example.com/licence/1234/chat?group=5";

    private final ChatConfiguration configuration = ChatConfiguration.getInstance();
    private Activity host;
    /**
     * Starts as an empty array, not null, so a later assertNull proves that the chooser callback
     * really received null.
     */
    private Uri[] picked = {};

    @Before
    public void setUp() {
        configuration.setLicenceNumber("1234");
        configuration.setGroupId("5");
        host = Robolectric.setupActivity(Activity.class);
    }

    private ChatWindowView add(ChatFragment fragment) {
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.embedded_chat_window);
    }

    private static ChatWindowView window(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The window factories append to the content view, so the newest window is its last child.
        return (ChatWindowView) content.getChildAt(content.getChildCount() - 1);
    }

    private static ShadowWebView page(ChatWindowView chatWindow) {
        return shadowOf((WebView) chatWindow.getChildAt(0));
    }

    private static void pageSends(ChatWindowView chatWindow, String text) {
        ((ChatWindowView.ChatPageInterface) page(chatWindow).getJavascriptInterface(ChatWindowView.JS_INTERFACE)).onNewMessage(text);
        // The page interface posts the listener call to the main thread, so the looper is drained
        // before callers assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pageFails(ChatWindowView chatWindow, String description) {
        // The window's client asks the listener's onError first and shows the description as the
        // page only when that call returns false.
        page(chatWindow).getWebViewClient().onReceivedError(null, -2, description, PAGE);
    }

    private Intent pageAsksForFile(ChatWindowView chatWindow, Activity activity) {
        // The callback saves what the page would receive. The component must answer with
        // startActivityForResult, and that request's intent is returned.
        page(chatWindow).getWebChromeClient().onShowFileChooser(null, value -> picked = value, null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void embeddedChatLoadsPageAndCountsHiddenMessages() throws Exception {
        // Reads the private counter by reflection. A message while the window is hidden raises it
        // to 1, and a message while it is shown brings it back to 0.
        ChatFragment fragment = ChatFragment.newInstance(configuration);
        ChatWindowView chatWindow = add(fragment);
        java.lang.reflect.Field unread = ChatFragment.class.getDeclaredField("counter");
        unread.setAccessible(true);
        assertEquals(PAGE, page(chatWindow).getLastLoadedUrl());
        assertTrue(chatWindow.isShown());
        fragment.hide();
        pageSends(chatWindow, "hello");
        assertEquals(1, unread.getInt(fragment));
        fragment.show();
        pageSends(chatWindow, "seen");
        assertEquals(0, unread.getInt(fragment));
        // A back press on a shown window hides it and reports the press as taken.
        assertTrue(fragment.onBackPressed());
        assertFalse(chatWindow.isShown());
        // A fragment built by Fragment.instantiate, without newInstance, must still load PAGE from
        // the shared configuration.
        assertEquals(PAGE, page(add((ChatFragment) Fragment.instantiate(host, ChatFragment.class.getName()))).getLastLoadedUrl());
    }

    @Test
    public void embeddedChatErrors() {
        // Before the page has finished loading, an error shows a toast, reloads once and logs the
        // description under the SDK tag.
        ChatFragment fragment = ChatFragment.newInstance(configuration);
        ChatWindowView chatWindow = add(fragment);
        pageFails(chatWindow, "offline");
        assertEquals("offline", ShadowToast.getTextOfLatestToast());
        assertEquals(1, page(chatWindow).getReloadInvocations());
        assertTrue(ShadowLog.getLogsForTag("TalrinixSDK").get(0).msg.contains("offline"));

        // Once onPageFinished has run, code -2 is expected to be left unhandled, while -6 is
        // handled with a second reload.
        page(chatWindow).getWebViewClient().onPageFinished(null, PAGE);
        assertFalse(fragment.onError(ChatWindowErrorType.WebViewClient, -2, "lost"));
        assertTrue(fragment.onError(ChatWindowErrorType.WebViewClient, -6, "refused"));
        assertEquals(2, page(chatWindow).getReloadInvocations());

        // A fragment that was never added has no window, yet it must still claim -6. The test
        // expects two toasts in all.
        assertTrue(ChatFragment.newInstance(configuration).onError(ChatWindowErrorType.WebViewClient, -6, "detached"));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void embeddedChatHandsPickedFileToPage() {
        Intent request = pageAsksForFile(add(ChatFragment.newInstance(configuration)), host);
        Uri file = Uri.parse("content://files/1");
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked);
    }

    @Test
    public void fullScreenChatLaysOneWindowOverActivity() {
        // start must create a BTChatWindowView. After hide, a second start shows that same window
        // instead of adding another.
        FullScreenChat chat = new FullScreenChat();
        chat.start(host, configuration);
        ChatWindowView chatWindow = window(host);
        assertTrue(chatWindow instanceof BTChatWindowView);
        assertEquals(PAGE, page(chatWindow).getLastLoadedUrl());
        chat.hide();
        chat.start(host, configuration);
        assertTrue(chatWindow.isShown());
        assertSame(chatWindow, window(host));

        pageSends(chatWindow, "hello");
        assertTrue(ShadowLog.getLogsForTag("FullScreenChat").stream().anyMatch(log -> log.msg.equals("onNewMessage: hello")));
        // A link off the chat host is claimed, and an activity is started with that URL.
        assertTrue(page(chatWindow).getWebViewClient().shouldOverrideUrlLoading(null, "https://example.org/faq"));
        assertEquals("https://example.org/faq", shadowOf(host).getNextStartedActivity().getDataString());
        // Here onError must return false, because the window shows the error text as its page.
        pageFails(chatWindow, "offline");
        assertEquals("offline", page(chatWindow).getLastLoadData().data);
    }

    @Test
    public void nothingHappensBeforeTheWindowExists() {
        // Every call made before a window exists must do nothing: nothing throws, and nothing is
        // added to the content view.
        ChatFragment fragment = ChatFragment.newInstance(configuration);
        fragment.show();
        fragment.hide();
        fragment.reload();
        assertFalse(fragment.onBackPressed());
        FullScreenChat chat = new FullScreenChat();
        chat.show();
        chat.hide();
        chat.onBackPressed();
        chat.reload();
        assertEquals(0, ((ViewGroup) host.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void chatActivityShowsConfiguredChat() {
        // The launch intent's extras must carry the licence and group under the keys the chat
        // activity reads.
        new FullScreenChat().startChatActivity(host, configuration);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(ChatWindowActivity.class, intent).setup().get();
        assertEquals(PAGE, page(window(activity)).getLastLoadedUrl());
    }

    @Test
    public void fullScreenChatActivityButtonsErrorsPickerAndBack() {
        // The content view holds a button row as child 0 and the chat window last. Button 0 shows
        // the chat, and button 1 hides it.
        FullScreenChatActivity activity = Robolectric.setupActivity(FullScreenChatActivity.class);
        ChatWindowView chatWindow = window(activity);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) chatWindow.getParent()).getChildAt(0);
        assertEquals(PAGE, page(chatWindow).getLastLoadedUrl());
        buttons.getChildAt(0).performClick();
        assertTrue(chatWindow.isShown());
        buttons.getChildAt(1).performClick();
        assertFalse(chatWindow.isShown());

        // An error both shows a toast and replaces the page with its text, so onError returns
        // false here.
        pageFails(chatWindow, "offline");
        assertEquals("offline", ShadowToast.getTextOfLatestToast());
        assertEquals("offline", page(chatWindow).getLastLoadData().data);
        shadowOf(activity).receiveResult(pageAsksForFile(chatWindow, activity), Activity.RESULT_CANCELED, null);
        assertNull(picked);

        // The first back press closes the shown chat without finishing the activity. The second,
        // with the chat already hidden, finishes it.
        activity.showChat(null);
        activity.onBackPressed();
        assertFalse(chatWindow.isShown() || activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
