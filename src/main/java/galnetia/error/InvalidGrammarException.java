/*
 * Checked exception with a message; the parser throws it, prefixed with the line number, when
 * adding a rule fails.
 */
package galnetia.error;

public class InvalidGrammarException extends Exception {
	public InvalidGrammarException( String s ) {
		super( s );
	}
}
