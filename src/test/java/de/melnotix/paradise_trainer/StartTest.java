/*
 * Robolectric tests of what the main screen shows at start. Normally only load is enabled and no
 * dialog appears. A running game process brings a dialog that disables load and finishes the app,
 * and a stored update flag shows an update dialog once.
 */
package de.melnotix.paradise_trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends TrainerFixture {

	@Test
	public void mainScreenOpensWithOnlyLoadEnabled() {
		final IslandTrainer trainer = start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(trainer.findViewById(R.id.load_button).isEnabled());
		assertFalse(trainer.findViewById(R.id.save_button).isEnabled());
		assertFalse(trainer.findViewById(R.id.check_money).isEnabled());
	}

	@Test
	public void runningGameShowsDialogThatClosesTheApp() {
		final Context app = RuntimeEnvironment.getApplication();
		final ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		final List<RunningAppProcessInfo> processes = new ArrayList<RunningAppProcessInfo>(
				manager.getRunningAppProcesses());
		// Adds a process under the game's name to what the shadowed ActivityManager reports, so
		// the start sees the game running.
		processes.add(new RunningAppProcessInfo(IslandTrainer.islandGame, 4242, null));
		shadowOf(manager).setProcesses(processes);

		final IslandTrainer trainer = start();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(trainer.getString(R.string.gameRunning), shadowOf(dialog).getMessage());
		assertFalse(trainer.findViewById(R.id.load_button).isEnabled());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(trainer.isFinishing());
	}

	@Test
	public void updateDialogShowsOnceAndClearsThePreference() {
		final SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences(IslandTrainer.PREFS_NAME, 0);
		// The update flag is stored under the same preferences name that IslandTrainer reads.
		prefs.edit().putBoolean("update", true).commit();

		final IslandTrainer trainer = start();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(trainer.getString(R.string.update), shadowOf(dialog).getTitle());
		assertEquals(trainer.getString(R.string.updateText), shadowOf(dialog).getMessage());
		// Reading with a default of true proves the start wrote false rather than leaving the key
		// out.
		assertFalse(prefs.getBoolean("update", true));
		// Unlike the running-game dialog, the update dialog leaves load enabled.
		assertTrue(trainer.findViewById(R.id.load_button).isEnabled());
	}
}
