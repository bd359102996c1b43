/*
 * Defines four severity levels, each with a numeric value, a lowercase wire string and resource
 * ids for its label, seek bar background, thumb and text color. fromString and fromInt map input
 * back to a level and fall back to LOW for anything they cannot match. The drawable and color
 * getters resolve their ids through the injected component's Resources each time they are called.
 */
package com.norvavo.android.protocol.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;

public enum Severity {
    LOW(0, "low", R.string.applause_severity_low, R.drawable.applause_report_seekbar_low, R.drawable.applause_report_seekbar_thumb_low, R.color.applause_report_severity_low),
    MEDIUM(1, "medium", R.string.applause_severity_medium, R.drawable.applause_report_seekbar_medium, R.drawable.applause_report_seekbar_thumb_medium, R.color.applause_report_severity_medium),
    HIGH(2, "high", R.string.applause_severity_high, R.drawable.applause_report_seekbar_high, R.drawable.applause_report_seekbar_thumb_high, R.color.applause_report_severity_high),
    CRITICAL(3, "critical", R.string.applause_severity_critical, R.drawable.applause_report_seekbar_critical, R.drawable.applause_report_seekbar_thumb_critical, R.color.applause_report_severity_critical);

    /**
     * For every constant, value equals its ordinal, and fromInt relies on this when it indexes
     * values() directly.
     */
    private int value;
    private String valueStr;
    private int labelRes;
    private int backgroundDrawable;
    private int thumbDrawable;
    private int textColor;

    Severity(int value, String valueStr, int labelRes, int backgroundDrawable, int thumbDrawable, int textColor) {
        this.value = value;
        this.valueStr = valueStr;
        this.labelRes = labelRes;
        this.backgroundDrawable = backgroundDrawable;
        this.thumbDrawable = thumbDrawable;
        this.textColor = textColor;
    }

    public int getValue() {
        return value;
    }

    public String getValueStr() {
        return valueStr;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public static Severity fromString(String value) {
        // TextUtils.isEmpty treats null and "" alike, so both give LOW, just as an unmatched
        // string does.
        if (TextUtils.isEmpty(value)) {
            return LOW;
        } else {
            for (Severity severity : values()) {
                if (value.equalsIgnoreCase(severity.getValueStr())) {
                    return severity;
                }
            }
        }

        return LOW;
    }

    /**
     * Example: fromInt(2) returns HIGH, while fromInt(-1) and fromInt(4) both fall back to LOW.
     */
    public static Severity fromInt(int v) {
        if (v < 0) {
            return LOW;
        }
        if (v >= values().length) {
            return LOW;
        }

        return values()[v];
    }

    public static Severity getDefault() {
        return LOW;
    }

    public Drawable getProgressDrawable() {
        // Nothing is cached; each call looks up Resources through the injector again and returns a
        // new lookup result.
        return DaggerInjector.get().getResources().getDrawable(backgroundDrawable);
    }

    public Drawable getThumbDrawable() {
        return DaggerInjector.get().getResources().getDrawable(thumbDrawable);
    }

    public int getTextColor() {
        return DaggerInjector.get().getResources().getColor(textColor);
    }
}
