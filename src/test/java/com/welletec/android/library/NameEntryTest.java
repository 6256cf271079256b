/*
 * Tests of the name box that TextInputHandler places over the loading screen. They cover where it
 * sits, its default text, when the engine hears that entry starts and ends, which editor actions
 * send the name, and how a name from the engine becomes the default that a tap on the game
 * restores. Setup shows the box, puts the window in touch mode so focus behaves as on a device,
 * and runs a frame first.
 */
package com.welletec.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public final class NameEntryTest extends AppTest {
    private GameRenderer renderer;
    private TextInputHandler names;
    private EditText box;

    @Before
    public void showBox() {
        this.renderer = startRenderer();
        this.names = this.activity.textInput;
        this.names.showTextField(10, 20, 200, 40);
        this.box = this.names.textField;
        // The player's finger on the screen puts the window in touch mode.
        ReflectionHelpers.callInstanceMethod(this.box.getViewRootImpl(), "ensureTouchMode",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        frame(this.renderer);
    }

    /**
     * The engine list keeps growing across calls, so later results still hold earlier entries.
     * Skipping the first two drops the surface-created and surface-changed calls that the renderer
     * start adds. A frame runs first because the calls in these tests show up only after one.
     */
    private java.util.List<String> heard() {
        frame(this.renderer);
        return engine().subList(2, engine().size());
    }

    @Test
    public void typedNameReachesTheEngineOnDone() {
        assertSame(this.activity.loadingScreen, this.box.getParent());
        // 20 is the second argument given to showTextField.
        assertEquals(20, ((RelativeLayout.LayoutParams) this.box.getLayoutParams()).topMargin);
        assertEquals("Player", this.box.getText().toString());
        assertTrue(this.box.requestFocus());
        assertEquals("[inputNameEntryInProgress true]", heard().toString());
        this.box.setText("Ann");
        this.box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(this.box.hasFocus());
        // Done drops focus, then the engine hears that entry has ended and gets the typed text.
        assertEquals("[inputNameEntryInProgress true, inputNameEntryInProgress false, inputPlayerName Ann]",
                heard().toString());
    }

    @Test
    public void onlyEnterAndDoneSendTheName() {
        this.box.requestFocus();
        // NEXT neither ends entry nor sends the name.
        this.box.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals("[inputNameEntryInProgress true]", heard().toString());
        // UNSPECIFIED has the same value as IME_NULL, which an Enter key reports. It sends the
        // current text, here still the default "Player".
        this.box.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        assertEquals("[inputNameEntryInProgress true, inputNameEntryInProgress false, inputPlayerName Player]",
                heard().toString());
    }

    @Test
    public void engineNameBecomesTheDefaultThatATouchOnTheGamePutsBack() {
        Gateway.playerNameChanged("Bob");
        // Idling lets the name change run on the main looper before the text is checked.
        idle();
        assertEquals("Bob", this.box.getText().toString());
        this.box.setText("Bo");
        // While the box has no focus, a touch on the game leaves the edited text alone.
        glView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 1, 1));
        assertEquals("Bo", this.box.getText().toString());
        this.box.requestFocus();
        // With focus, the same touch puts back the engine's name and takes focus away.
        glView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 1, 1));
        assertEquals("Bob", this.box.getText().toString());
        assertFalse(this.box.hasFocus());
        this.names.removeTextField();
        assertNull(this.box.getParent());
    }
}
