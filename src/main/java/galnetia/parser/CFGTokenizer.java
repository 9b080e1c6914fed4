/*
 * Turns grammar text into CFGTokens, one line at a time. nextElement yields raw pieces split at
 * tabs, spaces, angle brackets, quotes and backslashes, resolves backslash escapes, and emits one
 * linefeed element at each line boundary. nextToken groups those pieces into node, string, char,
 * or, equals and end-of-rule tokens.
 */
package galnetia.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.StringTokenizer;

public class CFGTokenizer {
	/**
	 * Delimiters come back as pieces of their own, so quoted spaces survive; = and | are not
	 * delimiters and match only as whole pieces, as in <a> = "b" | <c>, but not in a=b.
	 */
	public final static String tokens = "\t <>\"\\'";
	public static final boolean incTokens = true;
	public final static String startNode = "<";
	public final static String endNode = ">";
	public final static String startString = "\"";
	public final static String endString = "\"";
	public final static String startChar = "'";
	public final static String endChar = "'";
	public final static String or = "|";
	public final static String equals = "=";
	public final static String linefeed = "\n";
	public final static String carriagereturn = "\r";
	public final static String crlf = "\r\n";
	private Reader input;
	private BufferedReader br;
	private StringTokenizer st;
	private boolean nomore;
	private String holdback;
	private int lineno;

	public String nextElement() {
		if ( holdback != null ) {
			String s = holdback;
			holdback = null;
			return s;
		}

		boolean newLine = false;

		if ( nomore ) {
			return null;
		}

		// Runs of empty lines yield a single linefeed; at end of input null, not a linefeed, ends
		// the last rule.
		while ( !st.hasMoreTokens() ) {
			newLine = true;
			String strbuff = null;

			try {
				// I/O errors count as end of input.
				strbuff = br.readLine();
			} catch ( IOException ioe ) {
				strbuff = null;
			}

			if ( strbuff == null ) {
				nomore = true;
				return null;
			}

			lineno++;
			st = new StringTokenizer( strbuff, tokens, incTokens );
		}

		if ( newLine ) {
			return linefeed;
		}

		String s = st.nextToken();

		// The next piece's first character picks the escape and the rest of that piece is held
		// back, e.g. \tab yields a tab, then "ab"; a trailing backslash drops the next linefeed,
		// which joins the two lines.
		if ( s.equals( "\\" ) ) {
			if ( !st.hasMoreTokens() ) {
				nextElement();
				return nextElement();
			}

			String strbuff = st.nextToken();
			char c = strbuff.charAt( 0 );
			holdback = strbuff.substring( 1 );

			if ( holdback.length() < 1 ) {
				holdback = null;
			}

			switch ( c ) {
				case '=':
					s = "=";
					break;
				case 'n': // line feed
					s = "\n";
					break;
				case 't':
					s = "\t";
					break;
				case 'b': // backspace
					s = "\b";
					break;
				case 's': // empty but dummy string
					s = "";
					break;
				case '\\':
					s = "\\";
					break;
				case '%':
					s = "%";
					break;
				default: // unknown escape, kept as written
					// Escaped delimiters land here: \" gives backslash-quote, which the string
					// branch of nextToken turns into a bare quote.
					s = "\\" + Character.toString( c );
			}
		}

		return s;
	}

	/**
	 * nomore is set only when a read hits end of input, so nextToken can still return null after
	 * this returns true.
	 */
	public boolean hasMoreElements() {
		if ( null != holdback ) {
			return true;
		}

		return !nomore;
	}

	/**
	 * Skips whitespace and unquoted words until a token starts; a linefeed piece yields ENDRULE
	 * and end of input yields null.
	 */
	public CFGToken nextToken() {
		String s;

		do {
			s = nextElement();

			if ( s == null ) {
				return null;
			}

			if ( s.equals( startNode ) ) {
				String name = nextElement();
				s = nextElement();

				if ( s == null || !s.equals( endNode ) ) {
					System.err.println( "error! <" + name + s + " is not a valid node name!" );
				}

				// Input that ends right after the opener leaves no name, and ends the rule as input does.
				return name == null ? null : new CFGToken( CFGToken.NODE, name );
			} else if ( s.equals( startString ) ) {
				// An unclosed string runs across lines, with each break appended as a newline,
				// until a quote or end of input.
				StringBuffer sb = new StringBuffer();

				for ( s = nextElement(); s != null && !s.equals( endString ); s = nextElement() ) {
					if ( s.equals( "\\\"" ) ) {
						sb.append( "\"" );
					} else if ( s.equals( "\\<" ) ) {
						sb.append( "<" );
					} else if ( s.equals( "\\>" ) ) {
						sb.append( ">" );
					} else {
						sb.append( s );
					}
				}

				if ( s == null || !s.equals( endString ) ) {
					System.err.println( "error! \"" + sb.toString() + s + " is not a valid string!" );
				}

				return new CFGToken( CFGToken.STRING, sb.toString() );
			} else if ( s.equals( startChar ) ) {
				String name = nextElement();
				s = nextElement();

				if ( s == null || !s.equals( endChar ) ) {
					if ( s == null || s.length() > 1 ) { // a single-character closer is not reported
						System.err.println( "error! '" + name + s + " is not a valid char!" );
					}
				}

				return name == null ? null : new CFGToken( CFGToken.CHAR, name );
			} else if ( s.equals( or ) ) {
				return new CFGToken( CFGToken.OR );
			} else if ( s.equals( equals ) ) {
				return new CFGToken( CFGToken.EQUALS );
			}
		} while ( !s.equals( crlf ) && !s.equals( linefeed ) && !s.equals( carriagereturn ) ); // EOL sentinel

		return new CFGToken( CFGToken.ENDRULE );
	}

	public boolean hasMoreTokens() {
		return hasMoreElements();
	}

	public int getLineNumber() {
		return lineno;
	}

	private CFGTokenizer() {
	}

	public CFGTokenizer( Reader r ) throws IOException {
		input = r;
		nomore = false;
		holdback = null;
		br = new BufferedReader( input );
		// Read eagerly so that no linefeed precedes the first line; with empty input, the first
		// nextElement call returns null.
		String line = br.readLine();
		lineno = 1;
		st = new StringTokenizer( line == null ? "" : line, tokens, incTokens );
	}
}
