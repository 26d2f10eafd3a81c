/*
 * Reads and writes a save game with Java serialization guarded by an Adler-32 checksum. The file
 * is an object stream that holds a long checksum followed by the bytes of an inner object stream
 * containing the game. The checksum covers secretInit's bytes and then that inner stream. The
 * String constructor loads and verifies a file into game, while saveGame writes game.getGame()
 * either to a path or, for backups, to app-private storage.
 */
package de.melnotix.paradise_trainer;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;

public class GameFile {
    /**
     * Holds a SaveGame when built from one, but holds whatever object was deserialized when read
     * from a file.
     */
    public Object game;
    /**
     * Seeds both checksums, so the reader and the writer must use the same value.
     */
    private final static String secretInit = "IslandDemoAppDelegate";
    
    public GameFile(SaveGame game) {
        this.game = game;
    }
    
    public GameFile(String gameFile)  throws ParsingException, FileNotFoundException
    {
        FileInputStream fis = new FileInputStream(gameFile);

        Adler32 adler32 = new Adler32();
        Object gameMap;
        try {
            ObjectInputStream obi = new ObjectInputStream(fis);
            
            // The checksum is read first because saveGame writes it before the payload.
            Long storedChecksum = obi.readLong();
                  
            adler32.update(secretInit.getBytes());
        
            CheckedInputStream cois = new CheckedInputStream(obi, adler32);
            ObjectInputStream ois2 = new ObjectInputStream(cois);
            
            
            gameMap = ois2.readObject();
                    
            // The value is taken after readObject, so it covers the bytes pulled through cois
            // during deserialization.
            long computedChecksum =cois.getChecksum().getValue();
            if (storedChecksum != computedChecksum) {
                throw new ParsingException();
            }
        
            ois2.close();
            cois.close();
            fis.close();      
        } catch (StreamCorruptedException e) {
            throw new ParsingException();
        } catch (IOException e) {
            // Any other I/O error, including a truncated file, is reported as
            // FileNotFoundException, just like a missing file.
            throw new FileNotFoundException();
        } catch (ClassNotFoundException e) {
            throw new ParsingException();
        } catch (ClassCastException e) {
            throw new ParsingException();
        } finally {
            try {
                fis.close();
            } catch (IOException e) {}
        }
        
        game = gameMap;
    }

    public void saveGame(String file, Context con) throws IOException
    {
        // Passes backup=true, so file is treated as a name in the app's private files.
        saveGame((SaveGame) game, file, con, true);
    }
    
    public void saveGame(SaveGame game, String file, Context con, boolean backup) throws IOException
    {
        FileOutputStream fos;
        Adler32 adler32 = new Adler32();
        
        adler32.update(secretInit.getBytes());
   
        
        /* First serialize the game to an array and get checksum value */
        ByteArrayOutputStream bb = new ByteArrayOutputStream();
        // Serializing into memory first yields the checksum before anything is written, since the
        // checksum must come before the payload in the file.
        CheckedOutputStream bb2 = new CheckedOutputStream(bb, adler32);


        ObjectOutputStream obo1 = new ObjectOutputStream(bb2);
        obo1.writeObject(game.getGame());
        // Closing flushes the stream's buffered data through bb2, so the checksum read below
        // includes all of it.
        obo1.close();
        bb.close();
         
        long checksum = bb2.getChecksum().getValue();
        
        // Open file for writing
        if(!backup)
        {
            // With backup false, file is a filesystem path, while backup true opens a private file
            // by name and MODE_PRIVATE replaces any existing one.
            fos = new FileOutputStream(file);
        } else {
            fos = con.openFileOutput(file, Context.MODE_PRIVATE);
        }
        ObjectOutputStream obo2 = new ObjectOutputStream(fos);
        
        /* Write checksum in file */
        obo2.writeLong(checksum);

        // Write Entry
        obo2.write(bb.toByteArray());
        obo2.close();
        fos.close();
    }
}
