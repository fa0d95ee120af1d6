// Stand-in for com.triposo.barone.EllipsizingTextView (a TextView that ellipsizes text over several
// lines; not served): the platform TextView, which ellipsizes by its own maxLines and ellipsize
// attributes.
package com.triposo.barone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizingTextView extends TextView {

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
