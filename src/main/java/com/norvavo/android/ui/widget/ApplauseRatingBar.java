/*
 * Draws a star rating from its child views, which must all be ImageViews, and turns touches into a
 * rating. Down and move events mark stars pressed, up marks them selected, and cancel re-selects
 * the stored count. Every change stores the count and notifies the listener. The count is saved
 * and restored with the view's instance state, and each star's touch width is recomputed whenever
 * the view's size changes.
 */
package com.norvavo.android.ui.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Custom rating bar for reporting.
 */
public class ApplauseRatingBar extends LinearLayout implements View.OnTouchListener {
  /** Current rating. */
  int rating = 0;

  /** Listener for rating change. */
  OnRatingChangeListener onRatingChangeListener = null;

  // internal values

  /** Width of the single star. */
  int widthPerStar;

  /** View length. */
  int width = 0;

  public ApplauseRatingBar(Context context, AttributeSet attrs) {
    super(context, attrs);

    init();
  }

  private void init() {
    setOnTouchListener(this);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Runs before layout, when width is still 0, so this is 0 until onSizeChanged sets the real
    // width.
    widthPerStar = width / getChildCount();
  }

  public void setRating(int rating) {
    // Values outside 0 to the child count are ignored without notice.
    if (rating >= 0 && rating <= getChildCount()) {
      setSelectedStars(rating);
    }
  }

  /**
   * Set given amount of un-pressed stars.
   * 
   * @param rating amount of stars
   */

  void setSelectedStars(int rating) {
    for (int a = 0; a < getChildCount(); a++) {

      ImageView view = (ImageView) getChildAt(a);

      // Clears the pressed look left by a drag, so a star is never shown both pressed and
      // selected.
      view.setPressed(false);
      view.setSelected(a < rating);
    }

    this.rating = rating;

    notifyListener();
  }

  /**
   * Set given amount of pressed stars.
   * 
   * @param rating amount of stars
   */

  void setPressedStars(int rating) {
    for (int a = 0; a < getChildCount(); a++) {
      ImageView view = (ImageView) getChildAt(a);

      view.setSelected(false);
      view.setPressed(a < rating);
    }

    // A drag overwrites the stored rating, so on cancel this value, the count from the last down
    // or move, is what gets re-selected.
    this.rating = rating;

    notifyListener();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    width = w;
    // Integer division drops the remainder; for example, 350 pixels across 3 stars gives 116 per
    // star.
    widthPerStar = width / getChildCount();
  }

  @Override
  public boolean onTouchEvent(MotionEvent evt) {

    // Every event is mapped to a count first, even a cancel, which ignores it.
    int rating = getPositionForX(evt.getX());

    if (evt.getAction() == MotionEvent.ACTION_UP) {
      setSelectedStars(rating);
    }
    else if (evt.getAction() == MotionEvent.ACTION_DOWN
        || evt.getAction() == MotionEvent.ACTION_MOVE) {
      setPressedStars(rating);
    }
    else if (evt.getAction() == MotionEvent.ACTION_CANCEL) {
      setSelectedStars(this.rating);
    }

    // Consuming every event keeps the move, up and cancel events of the gesture coming to this
    // view.
    return true;
  }

  /**
   * Get rating for a specified x position.
   * 
   * @param x position
   * @return rating
   */
  public int getPositionForX(float x) {
    // A touch left of the view counts as one star, and one right of it counts as all stars.
    if (x < 0) {
      return 1;
    }
    else if (x > width) {
      return getChildCount();
    }
    int result = 0;

    int xInt = (int) x;
    result = xInt / widthPerStar;

    // Rounds up, so any part of a star counts as that star. With 500 pixels and 5 stars, x = 250
    // gives 2 remainder 50, so 3; x = 200 gives exactly 2; x = 0 gives 0.
    if (xInt % widthPerStar > 0) {
      result++;
    }

    return result;
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState ss = new SavedState(superState);

    ss.rating = rating;

    return ss;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    if (!(state instanceof SavedState)) {
      super.onRestoreInstanceState(state);

      return;
    }

    SavedState ss = (SavedState) state;

    super.onRestoreInstanceState(ss.getSuperState());

    // Redraws the saved count as selected stars, which also notifies the listener.
    setSelectedStars(ss.rating);
  }

  public void setOnRatingBarChangeListener(OnRatingChangeListener r) {
    onRatingChangeListener = r;
  }

  void notifyListener() {
    if (onRatingChangeListener != null) {
      onRatingChangeListener.onRatingChanged(rating);
    }
  }

  /**
   * Listener for changing rating.
   */
  public interface OnRatingChangeListener {
    /**
     * Invoke after changing amount of stars.
     * 
     * @param rating amount of stars
     */
    void onRatingChanged(int rating);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returning false leaves the event unhandled here, so it goes on to onTouchEvent.
    return false;
  }

  /**
   * {@link Parcelable} holding {@link ApplauseRatingBar}'s state.
   */
  static class SavedState extends BaseSavedState {
    int rating;

    SavedState(Parcelable superState) {
      super(superState);
    }

    private SavedState(Parcel in) {
      super(in);

      // Must read fields in the same order writeToParcel writes them, after the superclass state.
      rating = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);

      out.writeInt(rating);
    }

    public static final Parcelable.Creator<SavedState> CREATOR =
        new Parcelable.Creator<SavedState>() {
          public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
          }

          public SavedState[] newArray(int size) {
            return new SavedState[size];
          }
        };
  }

}
