/*
 * Callback that receives the whole list of chosen contacts at once.
 */
package com.gardanex.ingenium.yourcoaching.interfaces;

import com.gardanex.ingenium.yourcoaching.Activity.Model.SelectUserModel;

import java.util.ArrayList;

public interface onPickContact {
    void onClick(ArrayList<SelectUserModel> modelArrayList);
}
