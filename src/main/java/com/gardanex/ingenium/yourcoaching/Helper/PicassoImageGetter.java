/*
 * Html.fromHtml calls getDrawable for each img tag and embeds the returned placeholder at once.
 * Picasso loads the source in the background and fills the placeholder, which then sizes itself
 * and makes the TextView lay its text out again.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.provider.PicassoProvider;

/** Html.ImageGetter loading each img of the html with Picasso, redrawing the TextView once it arrives. */
public class PicassoImageGetter implements Html.ImageGetter {

    private final TextView textView;

    public PicassoImageGetter(TextView target) {
        textView = target;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The placeholder starts with zero bounds, so the image takes no space until its bitmap
        // arrives.
        BitmapDrawablePlaceHolder drawable = new BitmapDrawablePlaceHolder();
        PicassoProvider.get().load(source).into(drawable);
        return drawable;
    }

    private class BitmapDrawablePlaceHolder extends BitmapDrawable implements Target {

        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing until a load succeeds; a failed load leaves the placeholder empty and
            // zero-sized.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            drawable = new BitmapDrawable(textView.getResources(), bitmap);
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
            // Setting the same text again makes the TextView measure the placeholder's new bounds;
            // without this the image would stay 0×0.
            textView.setText(textView.getText());
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
