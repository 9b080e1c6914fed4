/*
 * Tests CFGList as a store of named rules, using a two-rule list built by the parser or nodes
 * wired by hand. The tests cover resolving references, renaming, deleting, root handling and the
 * callbacks sent to listeners.
 */
package galnetia;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.junit.Test;

import galnetia.error.InvalidRuleNameException;
import galnetia.event.CFGListDataEvent;
import galnetia.event.CFGListDataListener;
import galnetia.parser.CFGParser;

public class CFGListTest {
	static CFGList sentence() throws Exception {
		CFGParser p = new CFGParser( new StringReader( "<s> = <n> \" runs\"\n<n> = \"cat\" | \"dog\"\n" ) );
		p.parse();
		return p.getList();
	}

	@Test
	public void buildsAndEditsInCode() throws Exception {
		CFGList list = new CFGList();
		CFGNode or = new CFGNode( CFGNode.COMBINATION );
		or.addPossibility( new CFGNode( CFGNode.STRING, "x" ) );
		or.addPossibility( new CFGNode( CFGNode.UNRESOLVED, "b" ) );
		CFGNode ref = new CFGNode( CFGNode.UNRESOLVED, "b" );
		// Rule a is the reference <b> followed by a combination of "x" and another <b>, with the
		// links set both ways.
		ref.setNext( or );
		or.setPrev( ref );

		list.addRule( "a", ref );
		list.addRule( "b", new CFGNode( CFGNode.STRING, "y" ) );
		list.addRule( "c", new CFGNode( CFGNode.STRING, "z" ) );
		list.setRootName( "a" );
		// Resolving from the head reaches into the combination's possibilities as well, so the
		// inner <b> ends up pointing at rule b.
		ref.resolveNode( list );
		assertSame( list.getRule( "b" ), or.getPossibility( 1 ).getRPointer() );

		list.renameRule( "b", "bee" );
		list.deleteRule( "c" );
		list.setRootName( "bee" );
		assertEquals( 2, list.getListSize() );
		assertEquals( "bee", list.getRuleName( 0 ) );
		assertEquals( "y", list.getRuleNode( 0 ).getText() );
		// The root prints first. References inside a keep the text "b" they were built with, so
		// renaming a rule does not rewrite them.
		assertEquals( "<bee> = \"y\"\n<a> = <b> \"x\" | <b> \n", list.toString() );
	}

	@Test
	public void resolvingGoesOnPastAMissingRuleAndRetriesIt() throws Exception {
		CFGList list = new CFGList();
		CFGNode head = new CFGNode( CFGNode.UNRESOLVED, "a" );
		CFGNode missing = new CFGNode( CFGNode.UNRESOLVED, "b" );
		CFGNode tail = new CFGNode( CFGNode.UNRESOLVED, "a" );
		head.setNext( missing );
		missing.setNext( tail );
		list.addRule( "a", head );

		head.resolveNode( list );
		// The missing rule b does not stop the walk: the later reference to a is still resolved,
		// and a second pass picks up b once it exists.
		assertEquals( CFGNode.RESOLVED, tail.getType() );
		list.addRule( "b", new CFGNode( CFGNode.STRING, "y" ) );
		head.resolveNode( list );
		assertEquals( CFGNode.RESOLVED, missing.getType() );
	}

	@Test
	public void eachNameStandsOnceForOneRule() throws Exception {
		CFGList list = sentence();
		// Renaming a rule to its own name is allowed, and addRule on an existing name replaces
		// that rule's node in place rather than adding a third rule.
		list.renameRule( "n", "n" );
		list.addRule( "s", new CFGNode( CFGNode.STRING, "sleeps" ) );
		assertEquals( "<s> = \"sleeps\"\n<n> = \"cat\" | \"dog\" \n", list.toString() );

		try {
			list.renameRule( "n", "s" );
			fail();
		} catch ( InvalidRuleNameException e ) {
			// A rename onto a name that is already taken throws and leaves the old name at its
			// index.
			assertEquals( "n", list.getRuleName( 1 ) );
		}
	}

	@Test
	public void refusesNonMemberRoot() throws Exception {
		CFGList list = sentence();
		// A root name that is not in the list is ignored: the root stays s and no rule is added.
		list.setRootName( "nothere" );
		assertEquals( "s", list.getRootName() );
		assertEquals( 2, list.getListSize() );
	}

	@Test
	public void renamingTheRootRenamesTheRoot() throws Exception {
		CFGList list = sentence();
		list.renameRule( "s", "sentence" );

		assertEquals( "sentence", list.getRootName() );
		assertTrue( list.toString().startsWith( "<sentence> = <n> \" runs\"\n" ) );
	}

	@Test
	public void listenersSeeEachChangeThroughItsOwnCallback() throws Exception {
		final StringBuffer sb = new StringBuffer();
		CFGList list = sentence();
		list.addCFGListDataListener( new CFGListDataListener() {
			void log( String what, CFGListDataEvent e ) {
				sb.append( what + "(" + e.getType() + ", " + e.getIndex0() + ", " + e.getIndex1() + ") " );
			}
			public void intervalAdded( CFGListDataEvent e ) { log( "added", e ); }
			public void intervalRemoved( CFGListDataEvent e ) { log( "removed", e ); }
			public void contentsChanged( CFGListDataEvent e ) { log( "changed", e ); }
			public void rootChanged( CFGListDataEvent e ) { log( "root", e ); }
		} );

		list.addRule( "v", new CFGNode( CFGNode.STRING, "sleeps" ) );
		list.renameRule( "v", "verb" );
		list.deleteRule( "n" );
		list.setRootName( "verb" );

		// Types follow CFGListDataEvent: 1 added, 0 changed, 2 removed, 3 root. v is appended at
		// index 2 and renamed there, n is removed from index 1, and the root event reports index
		// 0.
		assertEquals( "added(1, 2, 2) changed(0, 2, 2) removed(2, 1, 1) root(3, 0, 0) ", sb.toString() );
	}
}
