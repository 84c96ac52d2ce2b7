package com.gardanex.ingenium.yourcoaching.View;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityAttemptHomework;

/** The attempt screen under the name its callers start (homework lists, public tests, course tests). */
public class ActivityHomeWorkAttempt extends ActivityAttemptHomework {
}
