// Stand-in for the chat window library.
package com.livechatinc.inappchat.models;

public class NewMessageModel {

    private final String text;

    public NewMessageModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
