/*
 * Tests CFGTokenizer by joining every token's text until null: single-quoted strings come back
 * double-quoted, an escape loses its backslash, a blank line adds no second <EOL>, and three lines
 * are counted.
 */
package galnetia.parser;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.junit.Test;

public class CFGTokenizerTest {
	@Test
	public void readsTokensAndLines() throws Exception {
		CFGTokenizer ct = new CFGTokenizer( new StringReader( "<a> = \"x y\" | 'c'\n\n<b> = \"\\<\"" ) );
		StringBuffer sb = new StringBuffer();

		for ( CFGToken t = ct.nextToken(); t != null; t = ct.nextToken() ) {
			sb.append( t.toString() ).append( ' ' );
		}

		assertEquals( "<a> = \"x y\" | \"c\" <EOL>\n <b> = \"<\" ", sb.toString() );
		assertEquals( 3, ct.getLineNumber() );
	}
}
