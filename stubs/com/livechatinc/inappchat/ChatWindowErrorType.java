// Stand-in for the chat window library.
package com.livechatinc.inappchat;

public enum ChatWindowErrorType {
    WebViewClient
}
