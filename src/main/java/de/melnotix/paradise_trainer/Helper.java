/*
 * Runs shell commands as root by piping them into su, and uses that to test for a root shell and
 * to make the game's save world readable and writable.
 */
package de.melnotix.paradise_trainer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Root access through su.
 */
public class Helper {

	/**
	 * Runs the commands in a root shell and returns the first line that they
	 * print ("" for none), or null when su can't start or refuses.
	 */
	private static String runAsRoot(final String commands) {
		try {
			final Process su = Runtime.getRuntime().exec("su");
			final OutputStream in = su.getOutputStream();
			// The added exit and closing the stream let the shell end after the commands.
			in.write((commands + "\nexit 0\n").getBytes());
			in.close();
			final BufferedReader out = new BufferedReader(new InputStreamReader(
					su.getInputStream()));
			final String line = out.readLine();
			out.close();
			if (su.waitFor() != 0) {
				return null;
			}
			return line == null ? "" : line;
		} catch (final IOException e) {
			return null;
		} catch (final InterruptedException e) {
			return null;
		}
	}

	/** True when su starts and its shell runs as root. */
	public static boolean canRunRootCommands() {
		// id -u prints 0 only for the root user; null or any other output gives false.
		return "0".equals(runAsRoot("id -u"));
	}

	/** Makes the game's save readable and writable for this app. */
	public static boolean chmodGameFile() {
		return runAsRoot("chmod 666 " + IslandTrainer.targetGameFile) != null;
	}
}
