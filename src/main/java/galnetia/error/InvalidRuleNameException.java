/*
 * Checked exception with a message; the parser catches it from adding a rule and rethrows it as a
 * grammar error.
 */
package galnetia.error;

public class InvalidRuleNameException extends Exception {
	public InvalidRuleNameException( String s ) {
		super( s );
	}
}
