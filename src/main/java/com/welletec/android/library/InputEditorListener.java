/*
 * Handles enter or done on the name text field. It drops and restores the field's focusability,
 * hides the soft keyboard and passes the typed text to the overlay's setPlayerName. Any other
 * action returns false, leaving it to the widget.
 */
package com.welletec.android.library;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class InputEditorListener implements TextView.OnEditorActionListener {
    private TextInputHandler handler;

    InputEditorListener(TextInputHandler handler) {
        this.handler = handler;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Handles only IME_NULL (unspecified, as from the enter key) and IME_ACTION_DONE.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
            // Turning focusable off takes focus from the field; turning it back on keeps the field
            // tappable for another edit.
            this.handler.textField.setFocusable(false);
            this.handler.textField.setFocusable(true);
            this.handler.textField.setFocusableInTouchMode(true);
            this.handler.inputMethodManager.hideSoftInputFromWindow(this.handler.textField.getWindowToken(), 0);
            this.handler.overlay.setPlayerName(this.handler.textField.getText().toString());
            handled = true;
        }
        return handled;
    }
}
