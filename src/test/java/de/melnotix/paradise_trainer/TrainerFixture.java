/*
 * Shared Robolectric base for the trainer tests. Before each test it creates the folders above the
 * game's fixed save path and remembers the highest one it made, so teardown removes only that
 * tree. The static helpers build save maps, write them through GameFile, start the main screen,
 * press load, and read views, toasts, menus and dialog buttons.
 */
package de.melnotix.paradise_trainer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Makes the game's save folder for a test, writes saves into it and removes what it made. */
@RunWith(RobolectricTestRunner.class)
public abstract class TrainerFixture {
	static final File SAVE = new File(IslandTrainer.targetGameFile);
	/**
	 * Highest file or folder on the save's path that did not exist before the test; everything
	 * from it down is deleted afterwards.
	 */
	private File made;

	@Before
	public void makeSaveFolder() {
		made = SAVE;
		// Climbs while the parent is missing: if the save's folder already existed, made stays the
		// save file itself; if that folder was missing too, made becomes it or a higher missing
		// folder.
		while (!made.getParentFile().exists()) {
			made = made.getParentFile();
		}
		SAVE.getParentFile().mkdirs();
	}

	@After
	public void removeWhatWasMade() {
		delete(made);
	}

	private static void delete(final File file) {
		// listFiles returns null for a plain or missing file, which ends the recursion before the
		// file itself is deleted.
		final File[] children = file.listFiles();
		if (children != null) {
			for (final File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** A save as the game writes it: profile with state, time, achievements and map. */
	static HashMap<Object, Object> save(final Object money, final Object piastres, final Object exp,
			final Object staff, final Object speed) {
		final HashMap<Object, Object> time = new HashMap<Object, Object>();
		time.put("timeSpeedMult", speed);
		final HashMap<Object, Object> state = new HashMap<Object, Object>();
		state.put("money1", money);
		state.put("money2", piastres);
		state.put("exp", exp);
		state.put("staff", staff);
		state.put("time", time);
		final HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("buildings", new ArrayList<Object>());
		final HashMap<Object, Object> profile = new HashMap<Object, Object>();
		profile.put("state", state);
		profile.put("achievements", new HashMap<Object, Object>());
		profile.put("map", map);
		final HashMap<Object, Object> game = new HashMap<Object, Object>();
		game.put("profile", profile);
		return game;
	}

	/** Writes any map as a save file, through the app's own writer. */
	static void write(final HashMap<Object, Object> game) throws IOException {
		// The anonymous SaveGame returns the given map from getGame, so any map, even one the app
		// could not load, is written in the app's own format.
		new GameFile((SaveGame) null).saveGame(new SaveGame() {
			@Override
			public HashMap<Object, Object> getGame() {
				return game;
			}
		}, IslandTrainer.targetGameFile, null, false);
	}

	static IslandTrainer start() {
		return Robolectric.buildActivity(IslandTrainer.class).setup().get();
	}

	/** Starts the app and presses load. */
	static IslandTrainer load() {
		final IslandTrainer trainer = start();
		trainer.findViewById(R.id.load_button).performClick();
		return trainer;
	}

	/** Writes a save with money 1500, piastres 25, experience 3000, staff 40 and speed 1.0, and loads it. */
	static IslandTrainer loadSave() throws Exception {
		write(save(1500, 25, 3000, 40, 1.0f));
		return load();
	}

	static String text(final Activity activity, final int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void assertToast(final Activity activity, final int id) {
		assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
	}

	static void selectMenuItem(final Activity activity, final int id) {
		// Triggers the options menu item as if it were chosen from the panel.
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
	}

	static void click(final AlertDialog dialog, final int which) {
		dialog.getButton(which).performClick();
		// Runs work the button handler posted to the main looper before the test checks its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
