/*
 * Writes, deletes and restores save-game backups in the app's private storage. createBackup
 * serializes a SaveGame through GameFile under a timestamp name, deleteBackup removes a backup by
 * name, and revertBackup copies a stored backup byte for byte over IslandTrainer.targetGameFile.
 */
package de.melnotix.paradise_trainer;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Formatter;

public class Backup {
	
	Context con;
	
	public Backup(Context con) {
		this.con=con;
	}
	
	/*
	 * Erstellt ein Backup mit dem Inhalt von game
	 * 
	 */
	
	String createBackup(SaveGame game) throws IOException{
		GameFile gameFile = new GameFile(game);
        Date now = new Date();
        StringBuilder date = new StringBuilder();
        Formatter f = new Formatter(date);
        
        // Date counts years from 1900 and months from 0, so both are shifted to calendar values
        // before zero-padding.
        f.format("%d-%02d-%02d_%02d:%02d:%02d",now.getYear()+1900,now.getMonth()+1,now.getDate(),now.getHours(),now.getMinutes(),now.getSeconds());
        gameFile.saveGame(date.toString(), con);
        return "blub";
	}
	
	boolean deleteBackup(String fileName) {
		return con.deleteFile(fileName);
	}
	
	void revertBackup(String fileName) throws IOException {
		FileInputStream in = con.openFileInput(fileName);
		FileOutputStream out = new FileOutputStream(IslandTrainer.targetGameFile);
		byte[] tmp=new byte[4096];
		int bytes_read;
		// read returns -1 only at end of stream, and only bytes_read bytes of the buffer are
		// written because the last chunk is usually shorter than 4096.
		while ((bytes_read = in.read(tmp)) != -1) {
			out.write(tmp,0,bytes_read);
		}
		try {
			in.close();
		} catch (IOException e){}
		try {
			out.close();
		} catch (IOException e){}
	}
}
