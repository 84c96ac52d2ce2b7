/*
 * Hands one conversation message, as a MessageArray, to its listener.
 */
package com.gardanex.ingenium.yourcoaching.interfaces;

import com.gardanex.ingenium.yourcoaching.Model.response.conversation.MessageArray;

public interface SendDataToFragmentListener {
    void onDataSend(MessageArray messageArray);
}
