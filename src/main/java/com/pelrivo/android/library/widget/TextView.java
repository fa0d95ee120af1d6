package com.pelrivo.android.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.triposo.barone.EllipsizingTextView;

import unnamed.Logger;
import org.apache.commons.lang3.StringUtils;
import unnamed.Styleable;

/**
 * An EllipsizingTextView that applies a typeface loaded from the asset path in the typefacePath
 * attribute.
 */
public class TextView extends EllipsizingTextView {

    public static final String LOG_TAG = TextView.class.getSimpleName();

    /**
     * Creates the view and applies the typeface from the typefacePath attribute.
     *
     * @param context context
     * @param attrs   attrs
     */
    public TextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Creates the view and applies the typeface from the typefacePath attribute.
     *
     * @param context         context
     * @param attrs           attrs
     * @param defaultAttrStyl defaultAttrStyl
     */
    public TextView(Context context, AttributeSet attrs, int defaultAttrStyl) {
        super(context, attrs, defaultAttrStyl);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.TextView);
        CharSequence typefacePath = a.getText(Styleable.TextView_typefacePath);
        a.recycle();
        final String typefacePathString = typefacePath == null ? null : typefacePath.toString();
        // A missing or empty attribute keeps the default typeface.
        if (StringUtils.isNotEmpty(typefacePathString)) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), typefacePathString);
            // A null typeface is only logged, and the view keeps its current typeface.
            if (typeface == null) {
                Logger.warn(LOG_TAG, "typeface with path '" + typefacePath + "' can not be resolved.");
            } else {
                this.setTypeface(typeface);
            }
        }
    }
}
