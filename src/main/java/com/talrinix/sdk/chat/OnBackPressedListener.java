/*
 * Lets a chat component claim a back press before its host does.
 */
package com.talrinix.sdk.chat;

/**
 * Returns true when the back press was taken.
 */
public interface OnBackPressedListener {

    boolean onBackPressed();
}
