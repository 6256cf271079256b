package com.welletec.android.library;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * Deals with the EditText entry box used for user name input.
 * Holds the current text for the box, and tells the input handler
 * when the box gains or loses focus.
 * Also listens for new name text.
 *
 */
public final class TextInputHandler implements View.OnFocusChangeListener, Gateway.PlayerNameListener, TextInputResetListener {
    EditText textField;
    public final InputMethodManager inputMethodManager;
    public final RelativeLayout loadingScreen;
    public final InputHandler overlay;
    String defaultText = "Player";

    /**
     * Reads the input manager, loading screen and listener from the activity, so the activity must
     * already exist.
     */
    public TextInputHandler() {
        FatAppActivity activity = Gateway.getActivity();
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        loadingScreen = activity.loadingScreen;
        overlay = activity.sensorListener;
    }

    /**
     * Show the name box in the loading screen at the given rectangle, creating it the first time
     */
    public final void showTextField(int left, int top, int width, int height) {
        if (textField == null) {
            textField = new EditText(loadingScreen.getContext());
            textField.setText(defaultText);
            textField.setSingleLine();
            textField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            textField.setOnEditorActionListener(new InputEditorListener(this));
            textField.setOnFocusChangeListener(this);
        }
        RelativeLayout.LayoutParams place = new RelativeLayout.LayoutParams(width, height);
        place.leftMargin = left;
        place.topMargin = top;
        loadingScreen.removeView(textField);
        loadingScreen.addView(textField, place);
    }

    /**
     * Take the name box out of the loading screen
     */
    public final void removeTextField() {
        if (textField != null) {
            loadingScreen.removeView(textField);
        }
    }

    /**
     * Reset the text back to the user name default
     */
    @Override
    public final void reset() {
        // Does nothing unless the field exists and has focus, so text in an unfocused field is
        // kept.
        if ((textField != null) && (textField.hasFocus())) {
            // if the text field has focus, reset it to the default value
            textField.setFocusable(false);
            textField.setFocusable(true);
            textField.setFocusableInTouchMode(true);
            // close the keyboard
            inputMethodManager.hideSoftInputFromWindow(textField.getWindowToken(), 0);
            textField.setText(defaultText);
        }
    }

    /**
     * Tell the input handler whether the text field has focus
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Focus changes from any other view this listener is attached to are ignored.
        if (v == textField) {
            overlay.setNameEntryPending(hasFocus);
        }
    }

    /**
     * When a new user name arrives, remember it and set the text field to it
     */
    @Override
    public final void onPlayerNameChange(String name) {
        // The name is stored even before the field exists, so a later reset restores it.
        defaultText = name;
        // if we've made the text field, modify it
        if (textField != null)
            textField.setText(defaultText);
    }


}
