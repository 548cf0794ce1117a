package com.zeus.core.exitdialog;

import android.app.Dialog;

import com.teltavel.app.ModActivity;
import com.teltavel.app.R;
import com.teltavel.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(GameHost.Runner.class)
public class ExitDialogTest {

    @Test
    public void exitAsksForConfirmationAndNoKeepsTheGameRunning() throws Exception {
        ModActivity game = Robolectric.buildActivity(ModActivity.class).setup().get();
        // The SDK is initialised and given time to settle before exit is requested.
        GameHost.call("Yunbu.init");
        GameHost.waitFor(1000);
        GameHost.call("Yunbu.exit");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        assertTrue(dialog.isShowing());
        // The yes button is only checked for a listener, not clicked.
        assertTrue(dialog.findViewById(R.id.ares_btn_exit_yes).hasOnClickListeners());

        // Choosing no closes the dialog and leaves the activity running.
        dialog.findViewById(R.id.ares_btn_exit_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }
}
