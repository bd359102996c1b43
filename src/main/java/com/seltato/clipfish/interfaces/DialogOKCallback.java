package com.seltato.clipfish.interfaces;

/**
 * Called when the OK button of a message dialog is pressed.
 */
public interface DialogOKCallback {

    /**
     * Receives no data; it only reports that OK was pressed.
     */
    void onOkClicked();
}
