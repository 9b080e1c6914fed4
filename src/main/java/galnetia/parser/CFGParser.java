package galnetia.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

import galnetia.CFGList;
import galnetia.CFGNode;
import galnetia.error.InvalidGrammarException;
import galnetia.error.InvalidRuleNameException;

public class CFGParser {
	private final static int LEFT = 1;

	private final static int RIGHT = 2;

	private Reader input;

	private CFGTokenizer ct;

	private CFGList list;

	private int side;

	/**
	 * Reads one rule per line, as "name = body", then resolves every rule. Malformed lines are
	 * reported on stderr and skipped; only a rejected rule name throws. The first line that passes
	 * the key checks clears first, so if its body yields no node, no root is set.
	 */
	public void parse() throws InvalidGrammarException {
		Vector v = new Vector();
		boolean first = true;
		side = LEFT;

		while ( ct.hasMoreTokens() ) {
			v.setSize( 0 );
			// The rule's own line; by its ENDRULE the tokenizer has read the next line.
			int lineNo = ct.getLineNumber();

			// Collects the tokens of one rule. A null token means input ended in the middle of the
			// rule.
			for ( CFGToken t = ct.nextToken(); t != null && t.getType() != CFGToken.ENDRULE; t = ct.nextToken() ) {
				v.addElement( t );
			}

			// blank line
			if ( v.isEmpty() ) {
				continue;
			}

			CFGToken t1 = (CFGToken)v.elementAt( 0 );

			if ( v.size() < 2 || ( (CFGToken)v.elementAt( 1 ) ).getType() != CFGToken.EQUALS ) {
				System.err.println( lineNo + "Second token is not an equals! " );
				continue;
			}

			if ( t1.getType() == CFGToken.NODE || t1.getType() == CFGToken.STRING ) {
				String key = t1.getName();
				CFGNode node = makeNodesFromTokens( v, lineNo );

				if ( node == null ) {
					System.err.println( "ERROR! No head node! Line " + lineNo );
				} else {
					try {
						list.addRule( key, node );
					} catch ( InvalidRuleNameException irne ) {
						throw new InvalidGrammarException( "Line " + lineNo + ": " + irne.getMessage() );
					}

					if ( first ) {
						list.setRootName( key );
					}
				}
			} else {
				System.err.println( lineNo + "First token is not a node! " );
				continue;
			}

			first = false;
		}

		// Resolution runs only after all rules are added, so a rule may name one that is defined
		// later. Each rule's next chain is walked from its head.
		for ( Enumeration e = list.getRuleNames(); e.hasMoreElements(); ) {
			String ruleName = (String)e.nextElement();
			CFGNode node = list.getRule( ruleName );

			while ( node != null ) {
				node.resolveNode( list );
				node = node.getNext();
			}
		}
	}

	/**
	 * Builds the body from the tokens after "key =". Without "|", it returns the head of a
	 * prev/next linked sequence. With "|", it returns a COMBINATION node whose possibilities are each
	 * alternative's head; e.g. <a> "x" | 'c' gives OR[a→x, c]. A leading or doubled "|" adds a
	 * null possibility. Returns null when the body is empty.
	 */
	private final CFGNode makeNodesFromTokens( Vector v, int lineNo ) {
		CFGToken t;
		int n = v.size();
		int type;
		boolean foundOr = false;
		CFGNode cur = null, node = null, begnode = null, newNode;

		if ( n < 3 ) {
			// requires x = { tokens }
			return null;
		}

		tokens: for ( int i = 2; i < n; i++ ) {
			t = (CFGToken)v.elementAt( i );
			type = t.getType();

			switch ( type ) {
				case CFGToken.EQUALS:
					System.err.println( lineNo + ": Two equal signs; premature end of parsing." );
					// Tokens after a second "=" are dropped, and what was built so far is kept.
					break tokens;
				case CFGToken.OR:
					if ( node == null ) {
						node = new CFGNode( CFGNode.COMBINATION );
					}

					node.addPossibility( begnode );
					foundOr = true;
					begnode = null; // reset for next time
					cur = null;
					continue;
				case CFGToken.NODE:
					newNode = new CFGNode( CFGNode.UNRESOLVED, t.getName() );
					break;
				case CFGToken.STRING:
				case CFGToken.CHAR:
					// strings and chars both become STRING nodes
					newNode = new CFGNode( CFGNode.STRING, t.getName() );
					break;
				default:
					System.err.println( "ACK!  Token of type " + type + " in bad place!" );
					continue;
			}

			// cur is the tail of the current sequence, begnode its head
			if ( cur != null ) {
				cur.setNext( newNode );
				newNode.setPrev( cur );
				cur = newNode;
			} else {
				cur = newNode;
				begnode = newNode;
			}
		}

		if ( foundOr ) {
			// the last alternative has no trailing separator
			node.addPossibility( begnode );
			begnode = null;
			cur = null;
		} else {
			node = begnode;
		}

		return node;
	}

	public CFGList getList() {
		return list;
	}

	public CFGParser( Reader r ) throws IOException {
		input = r;
		ct = new CFGTokenizer( input );
		list = new CFGList();
	}
}
