package com.gardanex.ingenium.yourcoaching.Activity.Admin;

/** The batch picker in AdapterSelectUserBatchList's "activityChangeUserBatch" mode: the same screen as ActivitySelectUserBatch. */
public class ActivityChangeUserBatch extends ActivitySelectUserBatch {
}
