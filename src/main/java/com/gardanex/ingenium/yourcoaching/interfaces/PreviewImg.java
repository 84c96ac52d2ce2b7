/*
 * Image preview callbacks: an item tapped with its file, the preview closed, or messages sent.
 */
package com.gardanex.ingenium.yourcoaching.interfaces;

import java.io.File;
import java.util.ArrayList;

public interface PreviewImg {
    void onImageItemClick(int position, File file);

    void onImageItemClickClose();

    void onImageItemClickSend(ArrayList<String> messageList);
}
