/*
 * Callback for a picked chat group, carrying its conversation fields as strings.
 */
package com.gardanex.ingenium.yourcoaching.interfaces;

public interface ChatGroupSelectionListener {
    void onItemClick(int position, String conversation_id, String name, String url, String canStudentMsg, String canStudentPost, String unreadMessageCount);
}
