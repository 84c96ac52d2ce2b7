package com.gardanex.ingenium.yourcoaching.Activity.Introduction;
public class ActivityStartLiveStream extends BaseActivity { public void setFragmentDuration(long d) { } }
