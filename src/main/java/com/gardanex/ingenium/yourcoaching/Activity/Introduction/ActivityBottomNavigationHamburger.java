package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

/** Base of the screens that host one main fragment; the fragment sets the screen's title. */
public class ActivityBottomNavigationHamburger extends BaseActivity {
}
