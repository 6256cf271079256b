/*
 * Robolectric tests that launch the activity AppTest sets up and check what the player meets
 * first. These are the splash cover laid over the GL view, the refused-licence dialog and the
 * input lock it brings, each branch of the licence callback, and which cover art is picked for the
 * screen. Frames, touches, idling and the list of engine calls come from the AppTest helpers.
 * Every licence check is refused at once during launch, so each test starts after that refusal.
 */
package com.welletec.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.vending.licensing.t;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public final class LaunchTest extends AppTest {
    @Test
    public void launchShowsSplashThenGameView() {
        ViewManager root = this.activity.loadingScreen;
        assertSame(this.activity, Gateway.getActivity());
        assertSame(root, ((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0));
        // 320 is the width of the base cover art on the default test screen.
        assertEquals(320, ((BitmapDrawable) root.cover.getDrawable()).getBitmap().getWidth());
        assertTrue(root.getChildAt(0) instanceof GameGlView);
        // The cover lasts between 2.9 and 3 seconds of main-looper time. It is still there at 2900
        // ms, and at 3000 ms both the view and the cover field are gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(2, root.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(root.cover);
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void refusedLicenceDisablesInputAndAsksOnceAFrame() {
        // The refusal already happened during setup. The event reaches the log as the event name,
        // a space and the parameter map, so this reads "Licence Result" with {Allowed=False}.
        assertFalse(this.activity.licenseCheckEnabled);
        assertEquals("Licence Result {Allowed=False}", ShadowLog.getLogsForTag("Analytics").get(0).msg);
        GameRenderer renderer = startRenderer();
        frame(renderer);
        frame(renderer);
        // Two frames but one dialog: a dialog that is already showing is not raised again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        this.activity.sensorListener.handleTouch(touch(0, 1000, 5, 5));
        frame(renderer);
        // The touch never reaches the engine, which has only heard the surface being created and
        // sized to 320 by 480.
        assertEquals("[onRenderSurfaceCreated, onRenderSurfaceChanged 320 480]", engine().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A second LicenseChecker line means the positive button ran the check again, and it was
        // refused again.
        assertEquals(2, ShadowLog.getLogsForTag("LicenseChecker").size());
        frame(renderer);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(this.activity.isFinishing());
    }

    @Test
    public void licenceCallbackBranches() {
        LicenceCheckCallback callback = new LicenceCheckCallback(this.activity);
        callback.a();
        assertTrue(this.activity.licenseCheckEnabled);
        assertTrue(inputEnabled());
        // An error code clears the flag but leaves input on, while b() turns input off as well.
        callback.a(t.NON_MATCHING_UID);
        assertFalse(this.activity.licenseCheckEnabled);
        assertTrue(inputEnabled());
        callback.a();
        callback.b();
        assertFalse(this.activity.licenseCheckEnabled);
        assertFalse(inputEnabled());
    }

    private boolean inputEnabled() {
        // The field is private, so it is read by reflection.
        return ReflectionHelpers.getField(this.activity.sensorListener, "inputEnabled");
    }

    @Test
    public void splashTakesDoubleSizeArtFromOneAndAHalfTimesTheBaseScreen() {
        // hdpi scales dp by 1.5, so 320x480 dp is 480x720 px, one and a half times a 320x480 base,
        // and the 640-wide art is used. At 470 dp the height is 705 px and the 320-wide art is
        // used.
        RuntimeEnvironment.setQualifiers("w320dp-h480dp-hdpi");
        ScaledImageView large = this.activity.loadingScreen.createCover("Default", "jpg");
        assertEquals(640, ((BitmapDrawable) large.getDrawable()).getBitmap().getWidth());
        RuntimeEnvironment.setQualifiers("w320dp-h470dp-hdpi");
        ScaledImageView small = this.activity.loadingScreen.createCover("Default", "jpg");
        assertEquals(320, ((BitmapDrawable) small.getDrawable()).getBitmap().getWidth());
        ScaledImageView missing = this.activity.loadingScreen.createCover("Missing", "jpg");
        // An asset that cannot be found gives a view with no drawable, and laying it out does not
        // throw.
        missing.layout(0, 0, 320, 480);
        assertNull(missing.getDrawable());
    }
}
