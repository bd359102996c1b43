/*
 * Stored survey states: NEW moves to READY_TO_SEND or DECLINED, and both then move to SENT.
 */
package com.norvavo.android.survey;

public enum SurveyState {

  NEW,
  READY_TO_SEND,
  DECLINED,
  SENT,
}
