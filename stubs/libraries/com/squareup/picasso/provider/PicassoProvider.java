// Stand-in for Picasso's com.squareup.picasso.provider.PicassoProvider (not in com.squareup.picasso:picasso 2.71828
// or 2.8), which is not served here: only the members the app calls.
// It hands out the one Picasso instance of the real Picasso 2.8 on the classpath.
package com.squareup.picasso.provider;

import com.squareup.picasso.Picasso;

public final class PicassoProvider {

    private PicassoProvider() {
    }

    public static Picasso get() {
        return Picasso.get();
    }
}
