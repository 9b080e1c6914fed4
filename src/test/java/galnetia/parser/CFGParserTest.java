/*
 * Tests CFGParser on grammar text. Rule names may be written <name> or "name", alternatives are
 * split by |, a trailing backslash continues a rule, and strings take backslash escapes. The tests
 * check that later rules get resolved, that written output parses back to the same text, and which
 * bad lines are skipped or stop the parse.
 */
package galnetia.parser;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.junit.Test;

import galnetia.CFGList;
import galnetia.CFGNode;
import galnetia.error.InvalidGrammarException;

public class CFGParserTest {
	static CFGList parse( String text ) throws Exception {
		CFGParser p = new CFGParser( new StringReader( text ) );
		p.parse();
		return p.getList();
	}

	@Test
	public void parsesRulesRootAndLaterReferences() throws Exception {
		// The trailing backslash joins the next line, so "a\"b\n" follows 'd' inside the second
		// possibility, and the single quotes around d are dropped.
		CFGList list = parse( "<s> = <n> \" runs\"\n\"n\" = \"cat\" | 'd' \\\n \"a\\\"b\\n\"\n" );

		assertEquals( 2, list.getListSize() );
		assertEquals( "s", list.getRootName() );
		CFGNode s = list.getRootNode();
		assertEquals( CFGNode.RESOLVED, s.getType() );
		assertSame( list.getRule( "n" ), s.getRPointer() );
		assertEquals( " runs", s.getNext().getText() );

		CFGNode n = list.getRule( "n" );
		assertEquals( CFGNode.COMBINATION, n.getType() );
		assertEquals( 2, n.getPossibilityCount() );
		assertEquals( "cat", n.getPossibility( 0 ).getText() );
		assertEquals( "d", n.getPossibility( 1 ).getText() );
		assertEquals( "a\"b\n", n.getPossibility( 1 ).getNext().getText() );
	}

	@Test
	public void writtenGrammarParsesBackToTheSame() throws Exception {
		String text = parse( "<s> = <n> \" runs\" '!'\n<n> = \"c\\\\at\" | <s>\n" ).toString();
		CFGList back = parse( text );

		assertEquals( "s", back.getRuleName( 0 ) );
		assertEquals( text, back.toString() );
		assertEquals( "c\\at", back.getRule( "n" ).getPossibility( 0 ).getText() );
	}

	@Test
	public void malformedLinesAreSkippedAndUnknownReferencesStayUnresolved() throws Exception {
		// The line without = and the line starting with | are both dropped. a becomes the root as
		// the only rule kept, and <missing> stays unresolved.
		CFGList list = parse( "<x> \"no equals\"\n<a> = <missing>\n| = \"x\"\n" );

		assertEquals( 1, list.getListSize() );
		assertEquals( "a", list.getRootName() );
		assertEquals( CFGNode.UNRESOLVED, list.getRootNode().getType() );
	}

	@Test
	public void rejectedRuleNameStopsWithItsOwnLine() throws Exception {
		try {
			parse( "<a> = \"x\"\n\n<b> = \"y\"\n\"bad name\" = \"z\"\n<c> = \"w\"\n" );
			fail();
		} catch ( InvalidGrammarException e ) {
			assertTrue( e.getMessage(), e.getMessage().startsWith( "Line 4: " ) );
		}
	}
}
