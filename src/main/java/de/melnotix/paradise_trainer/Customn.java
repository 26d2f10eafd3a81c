/*
 * Edits five game values passed in as string extras: money, piastres, exp, staff and speed. On
 * save, four fields are parsed as int and speed as float, put into a Bundle on an intent, and
 * returned with RESULT_OK. If any field fails to parse, no intent is returned and the result code
 * is 200. The activity finishes either way, and the back menu item closes it without setting a
 * result.
 */
package de.melnotix.paradise_trainer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

public class Customn extends Activity {
	
	EditText speed;
	EditText staff;
	EditText exp;
	EditText money;
	EditText piastres;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customn);
		money = (EditText) findViewById(R.id.moneyC);
		piastres = (EditText) findViewById(R.id.piastresC);
		exp = (EditText) findViewById(R.id.expC);
		staff = (EditText) findViewById(R.id.staffC);
		speed = (EditText) findViewById(R.id.speedC);
		
		Intent myIntent = this.getIntent();
        // The starting intent must carry extras, because getExtras returns null otherwise and the
        // getString calls below would fail.
        Bundle myBundle =myIntent.getExtras();
        money.setText(myBundle.getString("money"));
        exp.setText(myBundle.getString("exp"));
        piastres.setText(myBundle.getString("piastres"));
        staff.setText(myBundle.getString("staff"));
        speed.setText(myBundle.getString("speed"));
        
        Button save_btn = (Button) findViewById(R.id.save_btn); 
        
        save_btn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), IslandTrainer.class);
				Bundle myBundle = new Bundle();
				// The whole bundle is built before setResult, so one bad field leaves no partial
				// data. For example, an empty money field or a value beyond int range makes
				// parseInt throw, so only code 200 is set.
				try {
					myBundle.putInt("money", Integer.parseInt(money.getText()
							.toString()));
					myBundle.putInt("piastres", Integer.parseInt(piastres
							.getText().toString()));
					myBundle.putInt("exp", Integer.parseInt(exp.getText()
							.toString()));
					myBundle.putInt("staff", Integer.parseInt(staff.getText()
							.toString()));
					myBundle.putFloat("speed", Float.parseFloat(speed.getText()
							.toString()));
					i.putExtras(myBundle);
					setResult(RESULT_OK, i);
				} catch (NumberFormatException nfe) {
					setResult(200);
				}
				finish();
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater mi= getMenuInflater();
		mi.inflate(R.menu.backupmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		case R.id.menu_back:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
