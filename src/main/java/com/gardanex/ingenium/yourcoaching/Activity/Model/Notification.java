package com.gardanex.ingenium.yourcoaching.Activity.Model;

/** A notification as stored for the user (time in millis). */
public class Notification {
    public String notification_title;
    public String notification_text;
    public String time_of_notification;
}
