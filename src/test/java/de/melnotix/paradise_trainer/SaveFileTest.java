/*
 * Robolectric tests of loading, changing and saving the game's save from the main screen. A load
 * fills an old and a new column with money, piastres, experience, staff and speed. Check boxes set
 * each new value to its maximum, and the Customn screen, started for a result, returns typed
 * values cut to those maxima. Saving writes the new values to the file, while broken files, bad
 * input or an unwritable path each end in their own error toast.
 */
package de.melnotix.paradise_trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.FileWriter;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class SaveFileTest extends TrainerFixture {
	/**
	 * OLD, NEW, CHECKS and FIELDS are parallel: indexes 0 to 4 are money, piastres, experience,
	 * staff and speed, and LOADED holds the values loadSave writes, in that order.
	 */
	private static final int[] OLD = { R.id.moneyOld, R.id.piastresOld, R.id.expOld, R.id.staffOld,
			R.id.speedOld };
	private static final int[] NEW = { R.id.moneyNew, R.id.piastresNew, R.id.expNew, R.id.staffNew,
			R.id.speedNew };
	private static final int[] CHECKS = { R.id.check_money, R.id.check_piastres, R.id.check_exp,
			R.id.check_staff, R.id.check_speed };
	private static final int[] FIELDS = { R.id.moneyC, R.id.piastresC, R.id.expC, R.id.staffC, R.id.speedC };
	private static final String[] LOADED = { "1500", "25", "3000", "40", "1.0" };

	/**
	 * Compares ids[i] with values[i], so values needs at least as many entries as ids.
	 */
	private static void assertShown(final Activity trainer, final int[] ids, final String... values) {
		for (int i = 0; i < ids.length; i++) {
			assertEquals(values[i], text(trainer, ids[i]));
		}
	}

	@Test
	public void loadShowsTheValuesAndEnablesEditing() throws Exception {
		final IslandTrainer trainer = loadSave();
		assertShown(trainer, OLD, LOADED);
		assertShown(trainer, NEW, LOADED);
		for (final int id : new int[] { R.id.save_button, R.id.button_customn, R.id.makeBackup_button,
				R.id.restoreBackup_button, R.id.check_money, R.id.check_piastres, R.id.check_exp,
				R.id.check_staff, R.id.check_speed }) {
			assertTrue(trainer.findViewById(id).isEnabled());
		}
		assertToast(trainer, R.string.gameLoaded);
	}

	@Test
	public void loadWithoutSaveReportsErrorLoading() {
		final IslandTrainer trainer = load();
		assertToast(trainer, R.string.errorLoading);
		assertFalse(trainer.findViewById(R.id.save_button).isEnabled());
	}

	@Test
	public void loadOfWhatIsNoSaveReportsErrorParsing() throws Exception {
		final FileWriter text = new FileWriter(SAVE);
		text.write("not a save");
		text.close();
		assertToast(load(), R.string.errorParsing);

		// Second case: a save whose profile lacks its map must be rejected just like plain text.
		final HashMap<Object, Object> noMap = save(1, 2, 3, 4, 1.0f);
		((HashMap<?, ?>) noMap.get("profile")).remove("map");
		write(noMap);
		assertToast(load(), R.string.errorParsing);

		// Third case: money written as a Long, where a loadable save holds an Integer, is rejected
		// too, and editing stays off.
		write(save(1L, 2, 3, 4, 1.0f));
		final IslandTrainer trainer = load();
		assertToast(trainer, R.string.errorParsing);
		assertFalse(trainer.findViewById(R.id.save_button).isEnabled());
	}

	@Test
	public void checkBoxesSetTheMaximumAndBringBackTheLoadedValue() throws Exception {
		final IslandTrainer trainer = loadSave();
		for (final int id : CHECKS) {
			trainer.findViewById(id).performClick();
		}
		// Each checked box sets its new value to the maximum: money 90000000, piastres 900000,
		// experience 1000000, staff 8000, speed 100.0.
		assertShown(trainer, NEW, "90000000", "900000", "1000000", "8000", "100.0");
		for (final int id : CHECKS) {
			trainer.findViewById(id).performClick();
		}
		assertShown(trainer, NEW, LOADED);
	}

	/** Presses custom on the main screen and returns the Customn screen that it opens. */
	private static Customn openCustomn(final IslandTrainer trainer) {
		trainer.findViewById(R.id.button_customn).performClick();
		final Intent intent = shadowOf(trainer).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(Customn.class, intent).setup().get();
	}

	/** Hands what Customn returned back to the main screen. */
	private static void returnTo(final IslandTrainer trainer, final Customn customn) {
		final ShadowActivity shadow = shadowOf(customn);
		assertTrue(customn.isFinishing());
		shadowOf(trainer).receiveResult(new Intent(trainer, Customn.class), shadow.getResultCode(),
				shadow.getResultIntent());
	}

	private static void type(final Customn customn, final String... values) {
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) customn.findViewById(FIELDS[i])).setText(values[i]);
		}
		customn.findViewById(R.id.save_btn).performClick();
	}

	@Test
	public void customValuesAreShownCutToTheirMaximum() throws Exception {
		final IslandTrainer trainer = loadSave();
		trainer.findViewById(R.id.check_staff).performClick();
		final Customn customn = openCustomn(trainer);
		// Customn opens with the current new values, so the staff field already holds the maximum
		// 8000 set by the check box.
		assertShown(customn, FIELDS, "1500", "25", "3000", "8000", "1.0");

		type(customn, "95000000", "700", "999", "12", "2.5");
		returnTo(trainer, customn);
		// 95000000 comes back as the money maximum 90000000, values under their maximum pass
		// unchanged, and the typed staff value of 12 unchecks the staff box.
		assertShown(trainer, NEW, "90000000", "700", "999", "12", "2.5");
		assertFalse(((CheckBox) trainer.findViewById(R.id.check_staff)).isChecked());
	}

	@Test
	public void customValuesThatAreNoNumbersChangeNothing() throws Exception {
		final IslandTrainer trainer = loadSave();
		final Customn customn = openCustomn(trainer);
		// One field that is no number drops the whole input, even the four valid values.
		type(customn, "lots", "700", "999", "12", "2.5");
		returnTo(trainer, customn);
		assertToast(trainer, R.string.errorParsingValues);
		assertShown(trainer, NEW, LOADED);

		final Customn back = openCustomn(trainer);
		((EditText) back.findViewById(R.id.moneyC)).setText("5");
		// Leaving through the menu's back item returns without applying the typed money.
		selectMenuItem(back, R.id.menu_back);
		returnTo(trainer, back);
		assertShown(trainer, NEW, LOADED);
	}

	@Test
	public void saveWritesTheNewValues() throws Exception {
		final IslandTrainer trainer = loadSave();
		trainer.findViewById(R.id.check_money).performClick();
		trainer.findViewById(R.id.check_speed).performClick();
		trainer.findViewById(R.id.save_button).performClick();
		assertToast(trainer, R.string.gameSaved);

		final HashMap<?, ?> profile = (HashMap<?, ?>) ((HashMap<?, ?>) new GameFile(
				IslandTrainer.targetGameFile).game).get("profile");
		final HashMap<?, ?> achievements = (HashMap<?, ?>) profile.get("achievements");
		// The written save's empty achievements map now holds the experience and staff counts,
		// 3000 and 40.
		assertEquals(3000, achievements.get("count_exp1"));
		assertEquals(40, achievements.get("count_total_staff"));
		// A fresh load shows the saved maxima for money and speed and the unchanged rest.
		assertShown(load(), OLD, "90000000", "25", "3000", "40", "100.0");
	}

	@Test
	public void saveThatCannotBeWrittenReportsErrorSaving() throws Exception {
		final IslandTrainer trainer = loadSave();
		// A folder at the save's path makes writing fail.
		assertTrue(SAVE.delete() && SAVE.mkdir());
		trainer.findViewById(R.id.save_button).performClick();
		assertToast(trainer, R.string.errorSaving);
	}
}
