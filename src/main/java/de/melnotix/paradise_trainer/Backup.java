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
	 * Erstellt ein Backup mit dem Inhalt von myg
	 * 
	 */
	
	String createBackup(SaveGame myg) throws IOException{
		GameFile g = new GameFile(myg);
        Date now = new Date();
        StringBuilder date = new StringBuilder();
        Formatter f = new Formatter(date);
        
        f.format("%d-%02d-%02d_%02d:%02d:%02d",now.getYear()+1900,now.getMonth()+1,now.getDate(),now.getHours(),now.getMinutes(),now.getSeconds());
        g.saveGame(date.toString(), con);
        return "blub";
	}
	
	boolean deleteBackup(String s) {
		return con.deleteFile(s);
	}
	
	void revertBackup(String s) throws IOException {
		FileInputStream in = con.openFileInput(s);
		FileOutputStream erg = new FileOutputStream("/data/data/com.seventeenbullets.android.island/files/profile0.sav");
		byte[] tmp=new byte[4096];
		int bytes_read;
		while ((bytes_read = in.read(tmp)) != -1) {
			erg.write(tmp,0,bytes_read);
		}
		try {
			in.close();
		} catch (IOException s2){}
		try {
			erg.close();
		} catch (IOException s3){}
	}
}
