/*
 * Long-press callback with the position, a rearrange flag and the content list involved.
 */
package com.gardanex.ingenium.yourcoaching.interfaces;

import com.gardanex.ingenium.yourcoaching.Model.response.contentList.Result;

import java.util.ArrayList;

public interface LongItemClickListener {
    void onItemLongClick(int position, boolean rearrange, ArrayList<Result> contentList);
}
