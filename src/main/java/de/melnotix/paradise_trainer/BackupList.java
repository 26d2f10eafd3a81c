/*
 * Shows the backup names passed in the intent's fileList extra as a locale-sorted list. Tapping an
 * entry remembers its text and position and opens a dialog whose three buttons all go to
 * revertListener. Revert copies the backup over the game file through Backup. Delete removes the
 * file and, if that succeeds, its list row. Cancel does nothing.
 */
package de.melnotix.paradise_trainer;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Formatter;

public class BackupList extends ListActivity {
	
	ArrayAdapter<String> arrAd;
	ArrayList<String> fileArray;
	String[] fileList;
	String myText;
	int myPos;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] fileList;
							
		Intent intent= getIntent();
         
		// The caller must supply the fileList extra, because Arrays.asList below needs a non-null
		// array.
		fileList=intent.getStringArrayExtra("fileList");
         
		this.fileArray=new ArrayList<String>(Arrays.asList(fileList));
		// Collator orders names by the default locale's rules rather than by raw char values.
		Collections.sort(fileArray,Collator.getInstance());
		// The adapter wraps fileArray itself, so later removals from that list show up after
		// notifyDataSetChanged.
		arrAd = new ArrayAdapter<String>(this, R.layout.backuplist,fileArray);
		     
		setListAdapter(arrAd);
		ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> par, View view, int pos, long id){
				// The tapped entry is kept in fields because the dialog listener runs later and
				// reads them to know which backup to act on.
				myText= (String) getListAdapter().getItem(pos);
				myPos=pos;
				StringBuilder revertask = new StringBuilder();
				Formatter f = new Formatter(revertask);
				Context con = getBaseContext();
				// The revertAsk resource is a format string whose placeholder receives the tapped
				// backup name.
				f.format(con.getString(R.string.revertAsk), myText);

		        new AlertDialog.Builder(view.getContext())
		        .setMessage(revertask.toString())
		        .setPositiveButton(con.getString(R.string.revert), revertListener)
		        .setNegativeButton(con.getString(R.string.cancel),revertListener)
		        .setNeutralButton(con.getString(R.string.delete),revertListener)
		        .show();
			}
		});	
	}
	
private OnClickListener revertListener = new OnClickListener() {
        
        public void onClick(DialogInterface dialog, int which) {
                if (which == AlertDialog.BUTTON_POSITIVE){
                        //er möchte das backup zurückladen
                	try {
                		Backup back = new Backup(getBaseContext());
                		// This overwrites IslandTrainer.targetGameFile with the backup's bytes.
                		// FileNotFoundException is a subclass of IOException, so it must be caught
                		// first to show Error2 instead of Error1.
                		back.revertBackup(myText);
                		arrAd.notifyDataSetChanged();
                		Toast.makeText(getBaseContext(),getBaseContext().getString(R.string.reverting)+myText, Toast.LENGTH_LONG).show();
                	} catch (FileNotFoundException e) {
                		Toast.makeText(getBaseContext(), "Error2\n"+myText,Toast.LENGTH_LONG).show();
                	} catch (IOException io) {
                		Toast.makeText(getBaseContext(), "Error1\n"+myText,Toast.LENGTH_LONG).show();
                	} 
                }
                else if(which == AlertDialog.BUTTON_NEGATIVE){
                        //changed my mind
                }
                else if (which == AlertDialog.BUTTON_NEUTRAL){
                        //delete backup
                        Backup back = new Backup(getBaseContext());
                        // deleteFile returns false when nothing was deleted, and in that case the
                        // list is left unchanged.
                        boolean success = back.deleteBackup(myText);
                        if (success){
                        	// Removing by the stored position keeps fileArray in step with the
                        	// rows the adapter shows.
                        	fileArray.remove(myPos);
                        	arrAd.notifyDataSetChanged();
                        	Toast.makeText(getBaseContext(),myText+getBaseContext().getString(R.string.deleted), Toast.LENGTH_LONG).show();
                        }
                        else
                        	Toast.makeText(getBaseContext(), "ERROR DELETING",Toast.LENGTH_LONG).show();
                }
        }

};

@Override
public boolean onCreateOptionsMenu(Menu menu){
	MenuInflater mi= getMenuInflater();
	mi.inflate(R.menu.backupmenu, menu);
	return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item){
	switch(item.getItemId()){
	// The back menu item only closes the activity, and all other items fall through to the default
	// handling.
	case R.id.menu_back:
		finish();
		return true;
	}
	return super.onOptionsItemSelected(item);
}
}
