package com.norvavo.android.ui.steps;

/**
 * Callbacks a step row uses to ask its container to change the list.
 */
public interface StepsOperations {
    void addNew();

    void addAfter(int position);

    void removeEmpty(int position);

    void updateAddButtons();

    void propagateFocus(boolean hasFocus);
}
