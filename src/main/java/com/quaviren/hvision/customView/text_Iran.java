/*
 * TextView that switches to a font loaded from the app's assets only when init is called after
 * construction; none of the three constructors apply it.
 */
package com.quaviren.hvision.customView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class text_Iran extends TextView {

    public text_Iran(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public text_Iran(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public text_Iran(Context context) {
        super(context);

    }


    /**
     * Loads the typeface from the asset path again on each call, and createFromAsset throws if the
     * file is missing under assets.
     */
    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/b_yekan.ttf");
        setTypeface(tf);
    }
}
