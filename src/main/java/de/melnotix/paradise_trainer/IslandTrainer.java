/*
 * Edits a save file at a fixed path on a rooted device. On start it checks root access and whether
 * the target process is running, then wires the buttons and checkboxes. Loading parses the file
 * into loadedGame and clones it into newGame. Checkboxes and the Customn activity's result change
 * only newGame, always limited by the static max fields, and saving writes newGame back to the
 * same path. loadedGame keeps the values as read, so unticking a box restores them, and backups
 * are made from it. A first-run time kept in preferences feeds a countdown; at zero the caps are
 * reset and ticked boxes are reapplied.
 */
package de.melnotix.paradise_trainer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class IslandTrainer extends Activity {
	static final String islandGame = "com.seventeenbullets.android.island";
	/**
	 * Both the load and the save listener use this path, so saving always overwrites the file that
	 * was loaded.
	 */
	public static final String targetGameFile = "/data/data/com.seventeenbullets.android.island/files/profile0.sav";
	Button btn_load, btn_save, btn_customn, btn_makeBackup, btn_restoreBackup;
	private GameFile gameFile;
	private SaveGame loadedGame;
	public SaveGame newGame;
	private CheckBox money_check, piastres_check, exp_check, staff_check,
			speed_check;
	/**
	 * The countdown schedules against this value; because it is zero, start + millis in
	 * mUpdateTimeTask equals the current uptime.
	 */
	private static Long mStartTime = new Long(0);
	/**
	 * These caps are static, so every instance shares them. lock lowers them and unlock restores
	 * them from its own literals, so a changed default must be changed in both places.
	 */
	private static Integer moneyMax = 90000000;
	private static Integer piastresMax = 900000;
	private static Integer expMax = 1000000;
	private static Integer staffMax = 8000;
	private static Integer speedMax = 100;
	private TextView moneyOld, piastresOld, expOld, staffOld, speedOld,
			moneyNew, piastresNew, expNew, staffNew, speedNew;
	/**
	 * demoMode gates the countdown, the lowered caps, the disabled speed box and the forced speed
	 * of 1.0 on custom values.
	 */
	private Boolean demoMode = false;
	/**
	 * Seconds, compared against now - firstRun, which onCreate also computes in seconds.
	 */
	private Long demoTime = new Long(900); // Demo 15 min
	private Long toGo = new Long(0); // helper
	/**
	 * Example: a loaded piastres value of 1000 gives a cap of 1800, unless piastresMax is already
	 * lower.
	 */
	private double demoFactor = 1.8; // demo * this gives the limits
	// for the resources
	private Handler mHandler = new Handler();
	/**
	 * Request code that onActivityResult matches to recognise the reply from Customn.
	 */
	final int GET_CUSTOMN_VALUES = 300;
	int result;
	static final String PREFS_NAME = "IslandTrainerPrefs";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// restore saved values
		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		final SharedPreferences.Editor editor = settings.edit();

		// Seconds since the epoch, in the same unit as firstRun and demoTime.
		final long now = new Date().getTime() / 1000L;
		long firstRun = now;
		// Using now as the default marks a missing key: firstRun equals now only when nothing was
		// stored, and the check below relies on that.
		firstRun = settings.getLong("firstRun", now);
		// should we show a dialog to notify about update?
		final boolean update = settings.getBoolean("update", false);
		// After an update, firstRun becomes 0, so now - firstRun is huge and toGo turns negative.
		// The first countdown tick then unlocks at once.
		if (update) {
			new AlertDialog.Builder(IslandTrainer.this)
					.setMessage(R.string.updateText)
					.setPositiveButton("\u786e\u5b9a", null)
					.setTitle(R.string.update)
					.show();
			editor.putBoolean("update", false);
			editor.putLong("firstRun", 0); // reset timer after a update
			firstRun = 0;
			editor.commit();
		}
		// no saved firstRun -> first run of app
		if (firstRun == now) {
			editor.putLong("firstRun", now);
			editor.commit();
		}
		// do we have to allow pro options?
		if (now - firstRun < demoTime) {

		}

		setContentView(R.layout.main);
		btn_load = (Button) findViewById(R.id.load_button);
		btn_save = (Button) findViewById(R.id.save_button);
		btn_customn = (Button) findViewById(R.id.button_customn);
		btn_makeBackup = (Button) findViewById(R.id.makeBackup_button);
		btn_restoreBackup = (Button) findViewById(R.id.restoreBackup_button);
		money_check = (CheckBox) findViewById(R.id.check_money);
		piastres_check = (CheckBox) findViewById(R.id.check_piastres);
		exp_check = (CheckBox) findViewById(R.id.check_exp);
		staff_check = (CheckBox) findViewById(R.id.check_staff);
		speed_check = (CheckBox) findViewById(R.id.check_speed);

		// Root access is checked before the running-game test. Only the demo and normal branches
		// enable the load button explicitly.
		if (!Helper.canRunRootCommands()) {
			new AlertDialog.Builder(IslandTrainer.this)
					.setMessage(getString(R.string.noRoot))
					.setPositiveButton(R.string.refund, marketListener).show();
		} else if (isGameRunning()) {
			new AlertDialog.Builder(IslandTrainer.this)
					.setMessage(getString(R.string.gameRunning))
					.setPositiveButton("\u786e\u5b9a", finishListener).show();
		} else if (demoMode) {
			toGo = demoTime - (now - firstRun);
			// Removing the callback before posting keeps a single countdown chain if onCreate runs
			// again.
			mHandler.removeCallbacks(mUpdateTimeTask);
			mHandler.postDelayed(mUpdateTimeTask, 100);

			// disable speedcheck for demo version
			speed_check.setEnabled(false);
			new AlertDialog.Builder(IslandTrainer.this)
					.setTitle(R.string.firstInstall)
					.setMessage(R.string.firstText).setPositiveButton("\u786e\u5b9a",null).show();
			btn_load.setEnabled(true);
		} else {
			btn_load.setEnabled(true);
		}

		// This must run before any load, because ShowCurrentValues and the checkbox listeners use
		// the TextViews it looks up.
		setCheckBoxListeners();

		btn_customn.setOnClickListener(btnCustomnListener);

		btn_load.setOnClickListener(btnLoadListener);

		btn_save.setOnClickListener(btnSaveListener);

		btn_makeBackup.setOnClickListener(btnMakeBackupListener);

		btn_restoreBackup.setOnClickListener(btnRestoreBackupListener);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back shows the rating dialog instead of closing; that dialog's button calls finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pleaseRate();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void pleaseRate() {
		if (!demoMode) {
			new AlertDialog.Builder(IslandTrainer.this)
				.setTitle(R.string.thankYou)
				.setMessage(R.string.rateText)
				.setNegativeButton(R.string.close, finishListener).show();
		} else {
			finish();
		}
	}

	/**
	 * Formats seconds as mm:ss with zero padding. Minutes are not capped at 59: 305 gives "05:05"
	 * and 3600 gives "60:00".
	 */
	private static String toGoNice(final Long seconds) {
		final int toGoMin = (int) (seconds / 60L);
		final int toGoSec = (int) (seconds % 60L);
		return new String((toGoMin < 10 ? "0" : "") + toGoMin + ":"
				+ (toGoSec < 10 ? "0" : "") + toGoSec);
	}

	private View.OnClickListener btnCustomnListener = new View.OnClickListener() {
		public void onClick(final View v) {
			// Hands the current newGame values to Customn as strings. newGame must already be set
			// by a load, which is also what enables this button.
			final Intent myIntent = new Intent(v.getContext(), Customn.class);
			final Bundle stats = new Bundle();
			stats.putString("money", newGame.money.toString());
			stats.putString("piastres", newGame.piastres.toString());
			stats.putString("exp", newGame.exp.toString());
			stats.putString("staff", newGame.staff.toString());
			stats.putString("speed", newGame.time.toString());
			myIntent.putExtras(stats);
			IslandTrainer.this.startActivityForResult(myIntent,
					GET_CUSTOMN_VALUES);
		}
	};

	private View.OnClickListener btnLoadListener = new View.OnClickListener() {
		public void onClick(final View v) {
			final Context con = v.getContext();
			try {
				// The file is read only when chmodGameFile returns true. A false result leaves the
				// UI unchanged and shows no message.
				if (Helper.chmodGameFile()) {
					btn_load.setEnabled(false);
					gameFile = new GameFile(targetGameFile);
					loadedGame = new SaveGame(gameFile.game);
					// newGame is the copy that gets edited. loadedGame keeps the values as read,
					// for the unticked checkboxes and for backups.
					newGame = loadedGame.clone();
					// limit resources for demo mode
					if (demoMode) {
						// lock must follow the clone because it derives the caps from newGame's
						// values, which still equal the loaded ones here.
						lock();
					}
					btn_load.setEnabled(true);
					ShowCurrentValues();
					btn_save.setEnabled(true);
					btn_customn.setEnabled(true);
					btn_makeBackup.setEnabled(true);
					btn_restoreBackup.setEnabled(true);
					money_check.setEnabled(true);
					piastres_check.setEnabled(true);
					exp_check.setEnabled(true);
					staff_check.setEnabled(true);
					// don't enable speed_check in demo mode
					if (!demoMode) {
						speed_check.setEnabled(true);
					}
					Toast.makeText(getBaseContext(),
							con.getString(R.string.gameLoaded),
							Toast.LENGTH_LONG).show();
				}
			} catch (final FileNotFoundException e) {
				Toast
						.makeText(getBaseContext(),
								con.getString(R.string.errorLoading),
								Toast.LENGTH_LONG).show();
				e.printStackTrace();
			} catch (final ParsingException e) {
				Toast.makeText(getBaseContext(),
						con.getString(R.string.errorParsing),
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

		// Each cap becomes the smaller of its current value and the loaded value times demoFactor,
		// truncated to int. Example: money 50000 gives 90000, which is below 90000000, so moneyMax
		// becomes 90000. Caps only shrink here, so a later load with larger values cannot raise
		// them.
		private void lock() {
			int tmpMax = new Double(newGame.piastres.intValue() * demoFactor)
					.intValue();
			piastresMax = (tmpMax > piastresMax.intValue()) ? piastresMax
					.intValue() : tmpMax;
			tmpMax = new Double(newGame.money.intValue() * demoFactor)
					.intValue();
			moneyMax = (tmpMax > moneyMax.intValue()) ? moneyMax.intValue()
					: tmpMax;
			tmpMax = new Double(newGame.exp.intValue() * demoFactor).intValue();
			expMax = (tmpMax > expMax.intValue()) ? expMax.intValue() : tmpMax;
			tmpMax = new Double(newGame.staff.intValue() * demoFactor)
					.intValue();
			staffMax = (tmpMax > staffMax.intValue()) ? staffMax.intValue()
					: tmpMax;
		}
	};

	private View.OnClickListener btnSaveListener = new View.OnClickListener() {
		public void onClick(final View v) {
			final Context con = v.getContext();
			try {
				// updateMaps runs on newGame before it is handed to saveGame. An IOException only
				// produces a toast and a stack trace.
				newGame.updateMaps();
				gameFile.saveGame(newGame, targetGameFile, v.getContext(), false);
				Toast.makeText(getBaseContext(), con.getString(R.string.gameSaved),
						Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				Toast.makeText(getBaseContext(), con.getString(R.string.errorSaving),
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener btnMakeBackupListener = new View.OnClickListener() {
		public void onClick(final View v) {
			final Backup backup = new Backup(v.getContext());
			try {
				// The backup is taken from loadedGame, so it holds the values as read from the
				// file, not the edits.
				backup.createBackup(loadedGame);
				Toast.makeText(getBaseContext(),
						v.getContext().getString(R.string.backupCreated),
						Toast.LENGTH_LONG).show();
			} catch (final IOException e) {
				Toast.makeText(
						getBaseContext(),
						v.getContext().getString(R.string.backupCreatingError),
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener btnRestoreBackupListener = new View.OnClickListener() {
		public void onClick(final View v) {
			final Context con = v.getContext();

			// Passes the names of this app's private files to BackupList, which receives them as
			// the "fileList" extra.
			final String[] files = con.fileList();
			final Intent myIntent = new Intent(IslandTrainer.this,
					BackupList.class);
			myIntent.putExtra("fileList", files);
			startActivity(myIntent);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_help:
			startActivity(new Intent(IslandTrainer.this, Info.class));
			return true;
		case R.id.menu_exit:
	        pleaseRate();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		switch (requestCode) {
		case GET_CUSTOMN_VALUES:
			// Values from Customn replace newGame's fields and are then clamped to the caps.
			// Example: money 100000000 becomes 90000000 with the default cap. Speed is not checked
			// against speedMax; demo mode forces it to 1.0.
			if (resultCode == RESULT_OK) {
				final Bundle myBundle = data.getExtras();
				if (myBundle == null) {
					Toast.makeText(
							getBaseContext(),
							getBaseContext().getString(
									R.string.errorParsingValues),
							Toast.LENGTH_LONG).show();
					break;
				}
				newGame.money = myBundle.getInt("money");
				newGame.exp = myBundle.getInt("exp");
				newGame.piastres = myBundle.getInt("piastres");
				newGame.staff = myBundle.getInt("staff");
				newGame.time = myBundle.getFloat("speed");
				newGame.money = (newGame.money.intValue() > moneyMax.intValue()) ? moneyMax
						: newGame.money;
				newGame.staff = (newGame.staff.intValue() > staffMax
						.intValue()) ? staffMax : newGame.staff;
				newGame.exp = (newGame.exp.intValue() > expMax.intValue()) ? expMax
						: newGame.exp;
				newGame.piastres = (newGame.piastres.intValue() > piastresMax
						.intValue()) ? piastresMax : newGame.piastres;
				newGame.time = (demoMode) ? 1.0f : newGame.time.floatValue();
				// The boxes are cleared because the shown values no longer match either the caps
				// or the loaded values.
				money_check.setChecked(false);
				piastres_check.setChecked(false);
				exp_check.setChecked(false);
				staff_check.setChecked(false);
				speed_check.setChecked(false);
				moneyNew.setText(newGame.money.toString());
				piastresNew.setText(newGame.piastres.toString());
				expNew.setText(newGame.exp.toString());
				staffNew.setText(newGame.staff.toString());
				speedNew.setText(newGame.time.toString());
			} else if (resultCode == RESULT_CANCELED || resultCode == 0) {
				// user canceled
			} else {
				Toast.makeText(getBaseContext(),
						getBaseContext().getString(R.string.errorParsingValues),
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	// Update UI in this task
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			// Each tick reschedules itself at start + millis + 1000, which equals the current
			// uptime plus one second. toGo drops before it is shown, so a start of 300 first shows
			// "04:59".
			final long start = mStartTime;
			final long millis = SystemClock.uptimeMillis() - start;
			toGo--;
			final TextView restricted = (TextView) findViewById(R.id.textRestricted);
			restricted.setText(getString(R.string.restricted) + ": "
					+ toGoNice(toGo));
			if (toGo > 0) {
				mHandler.postAtTime(this, start + millis + 1000);
			} else {
				// At zero, demo mode ends, the caps are restored, the label is cleared and no
				// further tick is posted.
				demoMode = false;
				unlock();
				restricted.setText("");
			}
		}
	};

	/**
	 * Restores the default caps and reapplies them to the ticked boxes so the shown values follow
	 * the new caps. The speed box is only enabled, not reapplied. The checkboxes are enabled only
	 * after a load, so newGame is set when any box is ticked.
	 */
	private void unlock() {
		moneyMax = 90000000;
		piastresMax = 900000;
		expMax = 1000000;
		staffMax = 8000;
		speedMax = 100;
		speed_check.setEnabled(true);
		if (staff_check.isChecked()) {
			newGame.staff = staffMax;
			staffNew.setText(newGame.staff.toString());
		}
		if (exp_check.isChecked()) {
			newGame.exp = expMax;
			expNew.setText(newGame.exp.toString());
		}
		if (piastres_check.isChecked()) {
			newGame.piastres = piastresMax;
			piastresNew.setText(newGame.piastres.toString());
		}
		if (money_check.isChecked()) {
			newGame.money = moneyMax;
			moneyNew.setText(newGame.money.toString());
		}
	}

	/**
	 * The old and new columns both start at the loaded values until a checkbox or Customn changes
	 * newGame.
	 */
	private void ShowCurrentValues() {
		moneyOld.setText(loadedGame.money.toString());
		moneyNew.setText(moneyOld.getText());
		piastresOld.setText(loadedGame.piastres.toString());
		piastresNew.setText(piastresOld.getText());
		expOld.setText(loadedGame.exp.toString());
		expNew.setText(expOld.getText());
		staffOld.setText(loadedGame.staff.toString());
		staffNew.setText(staffOld.getText());
		speedOld.setText(loadedGame.time.toString());
		speedNew.setText(speedOld.getText());

	}

	/**
	 * Besides attaching the listeners, this looks up the ten TextViews. Each box switches one
	 * field between its current cap and the loaded value, read at click time.
	 */
	private void setCheckBoxListeners() {
		moneyOld = (TextView) findViewById(R.id.moneyOld);
		moneyNew = (TextView) findViewById(R.id.moneyNew);
		piastresOld = (TextView) findViewById(R.id.piastresOld);
		piastresNew = (TextView) findViewById(R.id.piastresNew);
		expOld = (TextView) findViewById(R.id.expOld);
		expNew = (TextView) findViewById(R.id.expNew);
		staffOld = (TextView) findViewById(R.id.staffOld);
		staffNew = (TextView) findViewById(R.id.staffNew);
		speedOld = (TextView) findViewById(R.id.speedOld);
		speedNew = (TextView) findViewById(R.id.speedNew);
		money_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				if (money_check.isChecked()) {
					newGame.money = moneyMax;
				} else {
					newGame.money = loadedGame.money;
				}
				moneyNew.setText(newGame.money.toString());
			}
		});
		piastres_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				if (piastres_check.isChecked()) {
					newGame.piastres = piastresMax;
				} else {
					newGame.piastres = loadedGame.piastres;
				}
				piastresNew.setText(newGame.piastres.toString());
			}
		});
		exp_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				if (exp_check.isChecked()) {
					newGame.exp = expMax;
				} else {
					newGame.exp = loadedGame.exp;
				}
				expNew.setText(newGame.exp.toString());
			}
		});
		staff_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				if (staff_check.isChecked()) {
					newGame.staff = staffMax;
				} else {
					newGame.staff = loadedGame.staff;
				}
				staffNew.setText(newGame.staff.toString());
			}
		});
		speed_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				if (speed_check.isChecked()) {
					newGame.time = speedMax.floatValue();
				} else {
					newGame.time = loadedGame.time.floatValue();
				}
				speedNew.setText(newGame.time.toString());
			}
		});
	}

	/**
	 * Compares each running process name exactly against islandGame and logs every name under the
	 * tag "BLUB".
	 */
	private boolean isGameRunning() {
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
				.getRunningAppProcesses();
		for (int i = 0; i < procInfos.size(); i++) {
			Log.w("BLUB", procInfos.get(i).processName);
			if (procInfos.get(i).processName.equals(islandGame)) {
				return true;
			}
		}
		return false;
	}

	// Listener for the "Finish" Button of the alert Dialog
	private DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
		public void onClick(final DialogInterface dialog, final int which) {
			finish();
		}
	};

	// Listener for the market Button of the alert Dialog
	private DialogInterface.OnClickListener marketListener = new DialogInterface.OnClickListener() {
		// Opens the store page for this app, then closes the activity.
		public void onClick(final DialogInterface dialog, final int which) {
			final Uri marketUri = Uri
					.parse("market://details?id=de.melnotix.paradise_trainer");
			final Intent marketIntent = new Intent(Intent.ACTION_VIEW)
					.setData(marketUri);
			startActivity(marketIntent);
			finish();
		}
	};
}
