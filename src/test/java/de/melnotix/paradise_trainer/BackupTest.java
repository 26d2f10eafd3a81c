/*
 * Robolectric tests for backups. The make-backup button copies the loaded save into the app's
 * private files under a timestamp name. The restore button opens BackupList, whose rows ask in a
 * dialog whether to revert to, delete or keep a backup. Each test loads a save through the main
 * screen in TrainerFixture's save folder, then checks toasts, files and the save's bytes after
 * each dialog button.
 */
package de.melnotix.paradise_trainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BackupTest extends TrainerFixture {
	/**
	 * Backup names in the same timestamp shape that a created backup must match.
	 */
	private static final String OLDER = "2025-12-31_09:00:00";
	private static final String NEWER = "2026-02-01_10:00:00";

	@Test
	public void makeBackupWritesTheLoadedSave() throws Exception {
		final IslandTrainer trainer = loadSave();
		trainer.findViewById(R.id.makeBackup_button).performClick();
		assertToast(trainer, R.string.backupCreated);

		final String[] files = trainer.fileList();
		assertEquals(1, files.length);
		assertTrue(files[0].matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d:\\d\\d:\\d\\d"));
		// Reads the backup back through the same GameFile and SaveGame path used for the real
		// save, so the numbers must equal those loadSave wrote.
		final SaveGame backup = new SaveGame(new GameFile(trainer.getFileStreamPath(files[0]).getPath()).game);
		assertEquals(Integer.valueOf(1500), backup.money);
		assertEquals(Integer.valueOf(40), backup.staff);
		assertEquals(Float.valueOf(1.0f), backup.time);
	}

	/** Loads a save, writes two backups and opens the list from the restore button. */
	private static BackupList openList() throws Exception {
		final IslandTrainer trainer = loadSave();
		// NEWER is written before OLDER, so the order asserted below is not just the order of
		// writing.
		new GameFile(new SaveGame(save(7, 8, 9, 10, 2.0f))).saveGame(NEWER, trainer);
		new GameFile(new SaveGame(save(1, 2, 3, 4, 1.0f))).saveGame(OLDER, trainer);
		trainer.findViewById(R.id.restoreBackup_button).performClick();
		final BackupList list = Robolectric.buildActivity(BackupList.class,
				shadowOf(trainer).getNextStartedActivity()).setup().get();
		// Runs whatever is queued on the main looper so the adapter is filled before its rows are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(OLDER, list.getListAdapter().getItem(0));
		assertEquals(NEWER, list.getListAdapter().getItem(1));
		return list;
	}

	private static AlertDialog tap(final BackupList list, final int position) {
		shadowOf(list.getListView()).performItemClick(position);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(String.format(list.getString(R.string.revertAsk), list.getListAdapter().getItem(position)),
				shadowOf(dialog).getMessage());
		return dialog;
	}

	@Test
	public void revertCopiesTheBackupOverTheSave() throws Exception {
		final BackupList list = openList();
		// Row 1 is NEWER, so reverting puts money 7 and speed 2.0 into the save, which a fresh
		// load then shows.
		click(tap(list, 1), AlertDialog.BUTTON_POSITIVE);
		assertEquals(list.getString(R.string.reverting) + NEWER, ShadowToast.getTextOfLatestToast());
		final IslandTrainer trainer = load();
		assertEquals("7", text(trainer, R.id.moneyOld));
		assertEquals("2.0", text(trainer, R.id.speedOld));
	}

	@Test
	public void deleteRemovesTheFileAndItsRow() throws Exception {
		final BackupList list = openList();
		click(tap(list, 0), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(OLDER + list.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] { NEWER }, list.fileList());
		assertEquals(1, list.getListAdapter().getCount());
		assertEquals(NEWER, list.getListAdapter().getItem(0));
	}

	@Test
	public void cancelAndAGoneBackupLeaveTheSaveAsItWas() throws Exception {
		final BackupList list = openList();
		final byte[] before = Files.readAllBytes(SAVE.toPath());
		click(tap(list, 1), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, list.fileList().length);
		assertArrayEquals(before, Files.readAllBytes(SAVE.toPath()));

		final AlertDialog dialog = tap(list, 1);
		// The file goes away while the dialog is open, so reverting must fail with the Error2
		// toast and leave the save's bytes as they were.
		list.deleteFile(NEWER);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Error2\n" + NEWER, ShadowToast.getTextOfLatestToast());
		assertArrayEquals(before, Files.readAllBytes(SAVE.toPath()));
		assertEquals(Arrays.asList(OLDER), Arrays.asList(list.fileList()));
	}

	@Test
	public void menuBackClosesTheList() throws Exception {
		final BackupList list = openList();
		selectMenuItem(list, R.id.menu_back);
		assertTrue(list.isFinishing());
	}
}
