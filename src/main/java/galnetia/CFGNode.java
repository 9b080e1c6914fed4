package galnetia;

import java.util.Enumeration;
import java.util.Vector;

// CLASS:		CFGNode
// NOTES:		- Every CFGNode represents a single element of a rule, and
//				  links to the element that follows it through "next".
//				- There are four types of CFGNodes, which are listed below.
//						1.  COMBINATION
//							A possibility of two or more expressions, 
//						2.  STRING
//							A terminal string
//						3.  UNRESOLVED
//							A reference by name to a rule not yet looked up
//						4.  RESOLVED
//							An expression tied to another rule in the list

public final class CFGNode {
	
	// Static Definitions: Constants to save typing.
	public static final int UNRESOLVED		= 1;
	/**
	 * Values outside 1 to 4 print as "?" in toString().
	 */
	public static final int RESOLVED		= 2;
	public static final int STRING			= 3;
	public static final int COMBINATION		= 4;
	
	// CFGNode Variables
	private int							type;		// As listed above
	private String						upointer;	// String representing rule pointed to
	private CFGNode						rpointer;	// Actual rule resolved; only valid when resolved
	private String						text;
	private Vector						nodes;		// List of CFGNodes (combination)
	
	/**
	 * next chains the elements of one rule in sequence. The alternatives of a COMBINATION live in
	 * nodes instead.
	 */
	private CFGNode						next;		// Structure variables
	private CFGNode						prev;
	
	public final void
		addPossibility(CFGNode node) {
			
		if (type != COMBINATION) {
			System.err.println("Trying to add possibility to type " + type + " node.");
			return;
		} 
		
		nodes.addElement(node);
	}
	
	public final int
		getPossibilityCount() {
			
		// Only COMBINATION nodes built with the one-argument constructor have a nodes vector. On
		// other nodes these accessors throw NullPointerException.
		return nodes.size();
	}
	
	public final CFGNode
		getPossibility(int index) {
			
		return (CFGNode)nodes.elementAt(index);
	}
	
	public final int
		getIndexOfPossibility(CFGNode pnode) {
			
		return nodes.indexOf(pnode);
	}

	// This is the function that resolves the nodes in each item
	public final void
		resolveNode(CFGList grammar) {
			
		switch(type) {
				
			case COMBINATION:
				
				// Recursion follows possibilities and next only, never rpointer. A rule that
				// refers to itself therefore does not recurse endlessly.
				Enumeration e = nodes.elements();
				
				// Resolve all on same "level"
				for(;e.hasMoreElements();) {
					CFGNode nd = (CFGNode)e.nextElement();
					nd.resolveNode(grammar);
				}
				
				break;
				
			case UNRESOLVED:
			
				rpointer = grammar.getRule(upointer);
				
				// The node stays UNRESOLVED, so a later call retries the lookup. The rest of the
				// chain is still resolved.
				if (rpointer == null) {
					System.err.println(
						"Error: Could not resolve node " + upointer + "!");
					break;
				}
				
				// Mark as resolved
				type = RESOLVED; 
				break;
		}		
		
		// Move down the chain
		if (getNext() != null)
			getNext().resolveNode(grammar);		
	}
	
	public final void
		setNext(CFGNode next) {
			
		this.next = next;
	}
	
	public final CFGNode
		getNext() {
			
		return next;
	}
	
	public final void
		setPrev(CFGNode prev) {
			
		this.prev = prev;
	}
	
	public final CFGNode
		getPrev() {
			
		return prev;
	}
		
	public final String
		toString() {
			
		StringBuffer sb = new StringBuffer();
		
		switch(type) {
			
			// In saving the document, we want them to have a 
			// human-readable name
			case RESOLVED:
			case UNRESOLVED:
				// upointer is kept after resolution so the saved text still shows the rule name.
				sb.append("<" + upointer + ">");
				break;
				
			case STRING:
				sb.append("\"" + encode(text) + "\"");
				break;
				
			case COMBINATION:
			
				Enumeration e = nodes.elements();
				
				for(;e.hasMoreElements();) {
					CFGNode nd = (CFGNode)e.nextElement();
					sb.append(nd.toString());
					
					// This skips the separator after the last possibility. Example: possibilities
					// "a" and <b>, followed by a STRING "c", print as "a" | <b> "c".
					if (!e.hasMoreElements()) { continue; }
						sb.append(" | ");
				}
				
				break;
				
			// Should never happen
			default:
				sb.append("?");
				break;
		}
		
		if (getNext() != null) {
			sb.append(" ");
			sb.append(getNext().toString());
		}
		
		return sb.toString();
	}
	
	public final int
		getType() {
			
		return type;
	}
	
	public final String
		getUPointer() {
	
		return upointer;
	}
	
	public final String
		getText() {
			
		return text;
	}
	
	public final CFGNode
		getRPointer() {
			
		return rpointer;
	}
	
	// Utility function
	private final String
		encode(String in) {
			
		StringBuffer sb = new StringBuffer();
	
		// Only quote, backslash and newline are escaped. For example a"b becomes a\"b, and a tab
		// passes raw.
		int inlen = in.length();
		
		for(int i=0;i<inlen;i++) {
			char ch = in.charAt(i);
			
			switch(ch) {
				
				case '"':
					sb.append("\\\"");
					break;
					
				case '\\':
					sb.append("\\\\");
					break;
					
				case '\n':
					sb.append("\\n");
					break;
					
				// Default is to append raw
				default:
					sb.append(ch);
					break;
			}
		}
		
		return sb.toString();
	}
		
	// Constructors
	private CFGNode() {}
	
	//	- STRING type constructor
	//	- UNRESOLVED type constructor
	public CFGNode(int type, String textOrRef) {
		
		this.type = type;
		
		// Other types print a message and leave the node without text or reference. A COMBINATION
		// made here has no nodes vector.
		if (this.type == UNRESOLVED)
			this.upointer = textOrRef;
		else if (this.type == STRING)
			this.text = textOrRef;
		else {
			System.err.println("Invalid Node type: " + this.type);
		}
	}
	
	//	- COMBINATION type constructor
	public CFGNode(int type) {
		
		this.type = type;
		
		// The type is stored even when it is invalid, and then nodes stays null.
		if (type != CFGNode.COMBINATION) {
			System.err.println("Invalid Node type: " + this.type);
			return;
		}
		
		// Initialize nodes
		nodes = new Vector();
	}

}
