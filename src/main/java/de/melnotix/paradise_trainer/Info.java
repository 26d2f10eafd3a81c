/*
 * Shows the static info layout and does nothing else.
 */
package de.melnotix.paradise_trainer;

import android.app.Activity;
import android.os.Bundle;

public class Info extends Activity {

	@Override
	protected void onCreate(Bundle icicle) {
		  super.onCreate(icicle);
		  setContentView(R.layout.info);
	}
}
