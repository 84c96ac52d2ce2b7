/*
 * Reuses the conversation SentBy unchanged under this package's type name.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.postdetail;

public class SentBy__1 extends com.gardanex.ingenium.yourcoaching.Model.response.conversation.SentBy {
}
