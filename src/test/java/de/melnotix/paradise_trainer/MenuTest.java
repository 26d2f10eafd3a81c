/*
 * Robolectric tests of the main screen's options menu and back key. Help starts Info with the help
 * text. Exit and back both open a rating dialog that closes the app only once its negative button
 * is pressed.
 */
package de.melnotix.paradise_trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends TrainerFixture {

	@Test
	public void helpOpensInfoWithTheHelpText() {
		final IslandTrainer trainer = start();
		selectMenuItem(trainer, R.id.menu_help);
		final Intent intent = shadowOf(trainer).getNextStartedActivity();
		assertEquals(Info.class.getName(), intent.getComponent().getClassName());
		final Info info = Robolectric.buildActivity(Info.class, intent).setup().get();
		assertEquals(info.getString(R.string.info), text(info, R.id.textView1));
	}

	private static void assertThankYouCloses(final IslandTrainer trainer) {
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(trainer.getString(R.string.thankYou), shadowOf(dialog).getTitle());
		assertEquals(trainer.getString(R.string.rateText), shadowOf(dialog).getMessage());
		// The dialog alone must not finish the activity; only the negative button does.
		assertFalse(trainer.isFinishing());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(trainer.isFinishing());
	}

	@Test
	public void exitAndBackKeyAskToRateThenClose() {
		final IslandTrainer fromMenu = start();
		selectMenuItem(fromMenu, R.id.menu_exit);
		assertThankYouCloses(fromMenu);

		final IslandTrainer fromBack = start();
		// Both the down and the up event are sent, as a real back press delivers both.
		fromBack.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		fromBack.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertThankYouCloses(fromBack);
	}
}
