/*
 * A plain CheckBox subclass with only the three standard view constructors;
 * MultiSelectionQuestionView casts each inflated option view to this type.
 */
package com.norvavo.android.survey.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class MultiSelectionCheckboxView extends CheckBox {
  public MultiSelectionCheckboxView(Context context) {
    super(context);
  }

  public MultiSelectionCheckboxView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MultiSelectionCheckboxView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
