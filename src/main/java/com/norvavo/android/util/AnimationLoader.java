/*
 * Loads animation resources by ID through AnimationUtils, using the Context given at construction
 * so callers need not pass one each time.
 */
package com.norvavo.android.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationLoader {

  Context context;

  public AnimationLoader(Context context) {
    this.context = context;
  }

  public Animation loadAnimation(int animResourceID) {
    return AnimationUtils.loadAnimation(context, animResourceID);
  }
}
