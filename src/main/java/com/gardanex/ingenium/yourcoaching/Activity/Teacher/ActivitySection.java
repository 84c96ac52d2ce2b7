package com.gardanex.ingenium.yourcoaching.Activity.Teacher;
public class ActivitySection extends android.app.Activity { public static android.app.Activity fa; }
