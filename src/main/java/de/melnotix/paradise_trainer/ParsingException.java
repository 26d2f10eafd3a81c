/*
 * Checked exception with no message or cause, since it declares no constructors.
 */
package de.melnotix.paradise_trainer;

/**
 * Thrown when a file or a map is not a save that can be read.
 */
public class ParsingException extends Exception {
	private static final long serialVersionUID = 1L;
}
