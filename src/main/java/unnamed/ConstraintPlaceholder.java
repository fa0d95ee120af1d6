package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.view.View;

/**
 * Supports having a layout view's visibility consistently controlled by a Placeholder.
 *
 * <ul>
 *     <li>When the contentId is set, the placeholder will look for its content view
 *     and hide it.</li>
 *     <li>When there is a content view, the Placeholder will set its width and height
 *     to match that of the content.</li>
 * </ul>
 */
public class ConstraintPlaceholder extends View {

  /**
   * Before JELLY_BEAN_MR1 this stays 0, which equals View.VISIBLE.
   */
  public int emptyVisibility;
  /**
   * Starts at -1, no content, so that updatePreLayout applies the empty visibility until a content
   * id is set.
   */
  public int contentId = -1;
  public View content;

  public ConstraintPlaceholder(Context context) {
    super(context);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      emptyVisibility = View.GONE;

      // The layout editor always shows the placeholder so that it can be seen.
      if (isInEditMode())
        emptyVisibility = View.VISIBLE;
    }
  }

  public View getContent() {
    return content;
  }

  public int getEmptyVisibility() {
    return emptyVisibility;
  }

  /**
   * Draws only in edit mode: a grey box with a "?" centred in the clip bounds.
   */
  @Override public void onDraw(Canvas canvas) {
    if (isInEditMode()) {
      canvas.drawRGB(223, 223, 223);
      Paint paint = new Paint();
      paint.setARGB(255, 210, 210, 210);
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
      Rect r = new Rect();
      canvas.getClipBounds(r);
      // Text size equals the clip height, so the glyph roughly fills the box.
      paint.setTextSize(r.height());
      int cHeight = r.height();
      int cWidth = r.width();
      // Left alignment makes the bounds relative to the origin; x and y then subtract r.left and
      // r.bottom to centre the glyph exactly.
      paint.setTextAlign(Paint.Align.LEFT);
      String text = "?";
      paint.getTextBounds(text, 0, text.length(), r);
      float x = cWidth / 2f - r.width() / 2f - r.left;
      float y = cHeight / 2f + r.height() / 2f - r.bottom;
      canvas.drawText(text, x, y, paint);
    }
  }

  public void setContentId(int id) {
    // If the id hasn't changed there is nothing to do.
    if (contentId == id) {
      return;
    }
    // Make sure we reset the old content visible and not managed by the Placeholder anymore.
    if (content != null) {
      content.setVisibility(VISIBLE);
      ((ConstraintLayoutParams) content.getLayoutParams()).isInPlaceholder = false;
      content = null;
    }

    contentId = id;
    // Look for a new content and hide it if it is found.
    if (contentId != -1) {
      // Needs an attached parent that is a View, otherwise this throws.
      View matchingView = ((View) getParent()).findViewById(contentId);
      if (matchingView != null) {
        // The found view is only hidden here. updatePreLayout looks it up again and stores it in
        // content.
        matchingView.setVisibility(GONE);
      }
    }
  }

  public void setEmptyVisibility(final int visibility) {
    emptyVisibility = visibility;
  }

  /**
   * Must run before layout, so that content and its flag are in place for updatePostMeasure.
   */
  public void updatePreLayout(ConstraintLayout container) {
    // Without a contentId and outside edit mode we take the empty visibility.
    if (contentId == -1 && !isInEditMode()) {
      setVisibility(emptyVisibility);
    }
    // Look up the content again and, if found, show it together with ourselves.
    content = container.findViewById(contentId);
    if (content != null) {
      ConstraintLayoutParams lp = (ConstraintLayoutParams) content.getLayoutParams();
      // setContentId sets this flag back to false when the content is released.
      lp.isInPlaceholder = true;
      content.setVisibility(VISIBLE);
      setVisibility(VISIBLE);
    }
  }

  public void updatePostMeasure(ConstraintLayout container) {
    // Without content the placeholder keeps its own measured size.
    if (content == null) {
      return;
    }
    ConstraintLayoutParams phLp = (ConstraintLayoutParams) getLayoutParams();
    ConstraintLayoutParams contentLp = (ConstraintLayoutParams) content.getLayoutParams();
    ConstraintWidget cW = contentLp.widget;
    // Keep the order: the content widget gets VISIBLE before its values are copied to the
    // placeholder's widget and GONE afterwards.
    cW.setVisibility(VISIBLE);
    phLp.widget.setWidth(cW.getWidth());
    phLp.widget.setHeight(cW.getHeight());
    cW.setVisibility(GONE);
  }
}
