package galnetia;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import galnetia.error.InvalidRuleNameException;
import galnetia.event.CFGListDataEvent;
import galnetia.event.CFGListDataListener;

// CLASS:		CFGList
// NOTES:		- The rule name list model for the context free grammar
//				  display in CFGDisplay

public class CFGList {
	
	private Hashtable				rules;			// Contains the CFGNode objects tied to rule names
	/**
	 * ruleNameCache holds the same names as the keys of rules, in display order. Every change must
	 * update both.
	 */
	private Vector					ruleNameCache;	//	- Neccesary for ordered display
	private CFGNode					rootnode;		// This is the "true" top level rule
	private String					rootname;		// And its name
	
	private Vector					listeners;		// CFGListDataListeners
	
	public CFGNode
		getRootNode() {
			
		return rootnode;
	}
	
	public String
		getRootName() {
			
		return rootname;
	}
	
	// NOTE: The root can ONLY be set to an item that is already in the list
	public void
		setRootName(String rootname) {
			
		// A non-member is refused with a message, and the root and order stay unchanged.
		if (!rules.containsKey(rootname)) {
			System.err.println("Trying to set a non-member root!");
			return;
		}
		
		// Resolve & Set
		rootnode = getRule(rootname);
		this.rootname = rootname;
		
		// "Re-order" within list
		ruleNameCache.removeElement(rootname);
		// The root is always moved to the front, so position 0 shows it.
		ruleNameCache.insertElementAt(rootname, 0);
		
		fireRootChanged(rootname);
	}
	
	
	// The ListModel-type functions...
	public int
		getListSize() {
			
		return rules.size();	
	}
	
	public String
		getRuleName(int pos) {
			
		// pos indexes display order. Out of range throws ArrayIndexOutOfBoundsException.
		return (String)ruleNameCache.elementAt(pos);
	}
	
	public CFGNode
		getRuleNode(int pos) {
			
		return getRule((String)ruleNameCache.elementAt(pos));
	}
	
	// Special version of getRuleNode(String)
	public CFGNode
		getRule(String name) {
			
		return (CFGNode)rules.get(name);	
	}
	
	public void
		addRule(String name, CFGNode node)
		throws InvalidRuleNameException {
		
		// Validate rule name format
		validateRuleName(name);
		
		// validateRuleName throws before anything changes, so an invalid name leaves the list
		// untouched. A name already in the list keeps its place and gets the new node.
		rules.put(name, node);
		int index = ruleNameCache.indexOf(name);
		if (index >= 0) {
			if (name.equals(rootname)) rootnode = node;
			fireContentsChanged(name, index, index);
			return;
		}
		ruleNameCache.addElement(name);
		
		fireIntervalAdded(name, ruleNameCache.size() - 1, ruleNameCache.size() - 1);
	}
	
	public CFGNode
		deleteRule(String name) {
			
		CFGNode rc = getRule(name);
		rules.remove(name);
		
		// The index is taken before removal so listeners get the position the name held.
		int rindex = ruleNameCache.indexOf(name);
		ruleNameCache.removeElement(name);
		
		fireIntervalDeleted(name, rindex, rindex);
		return rc;
	}
	
	public void
		renameRule(String oldname, String newname)
		throws InvalidRuleNameException {
		
		// Validate rule name format
		validateRuleName(newname);
		if (!newname.equals(oldname) && rules.containsKey(newname))
			throw new InvalidRuleNameException("The rule \"" + newname + "\" already exists.");
			
		// Rename it in the hashtable
		CFGNode data = (CFGNode)rules.get(oldname);		// Get Data
		rules.remove(oldname);							// Delete old
		rules.put(newname, data);						// Put data back in the hashtable
		
		// Rename it in the display
		int index = ruleNameCache.indexOf(oldname);		// Position
		// The name keeps its display position. oldname must be in the list. For an unknown name
		// indexOf gives -1 and insertElementAt throws.
		ruleNameCache.removeElement(oldname);			// Remove Old
		ruleNameCache.insertElementAt(newname,index);	// Insert New
		if (oldname.equals(rootname)) rootname = newname;
		
		fireContentsChanged(oldname, index, index);
	}
	
	public Enumeration 
		getRuleNames() {
			
		// These come in hashtable order, not display order. Use getRuleName(pos) for the ordered
		// list.
		return rules.keys();
	}
	
	// Standard Java
	public java.lang.String
		toString() {
			
		// Init Stuff
		StringBuffer sb = new StringBuffer();
		Enumeration names = ruleNameCache.elements();
		
		// Display root node first
		sb.append("<" + getRootName() + "> = ");
		// A root must be set before calling, since getRootNode() is dereferenced.
		sb.append(getRootNode().toString());
		sb.append("\n");
		
		// Display the rest
		for(;names.hasMoreElements();) {
			String name = (String)names.nextElement();
			CFGNode node = getRule(name);
			
			// The root is skipped by node identity, not by name.
			if (node == getRootNode()) continue; // Already did top level node
			
			sb.append("<" + name + "> = ");
			sb.append(node.toString());
			sb.append(" ");
			sb.append("\n");
		}
		
		return sb.toString();
	}
	
	// listener management.
	public void
		addCFGListDataListener(CFGListDataListener listener) {
			
		listeners.addElement(listener);
	}
	
	public void
		removeCFGListDataListener(CFGListDataListener listener) {
			
		listeners.removeElement(listener);
	}	

	public void
		fireIntervalAdded(Object source, int index0, int index1) {
			
		// Interval Added Event (type 1)
		Enumeration e = listeners.elements();
		for(;e.hasMoreElements();) {
			Object obj = e.nextElement();
			
			if (obj instanceof CFGListDataListener) {
				((CFGListDataListener)obj).intervalAdded(
					new CFGListDataEvent(source, CFGListDataEvent.INTERVAL_ADDED, index0, index1));
			}
		}
	}
	
	public void
		fireIntervalDeleted(Object source, int index0, int index1) {
	
		// Interval Removed Event (type 2)
		Enumeration e = listeners.elements();
		for(;e.hasMoreElements();) {
			Object obj = e.nextElement();
			
			if (obj instanceof CFGListDataListener) {
				((CFGListDataListener)obj).intervalRemoved(
					new CFGListDataEvent(source, CFGListDataEvent.INTERVAL_REMOVED, index0, index1));
			}
		}
	}
	
	public void
		fireContentsChanged(Object source, int index0, int index1) {
			
		// Contents Changed Event (type 0)
		Enumeration e = listeners.elements();
		for(;e.hasMoreElements();) {
			Object obj = e.nextElement();
			
			if (obj instanceof CFGListDataListener) {
				((CFGListDataListener)obj).contentsChanged(
					new CFGListDataEvent(source, CFGListDataEvent.CONTENTS_CHANGED, index0, index1));
			}
		}
	}
	
	public void
		fireRootChanged(Object source) {
			
		// Root Changed Event (type 3)
		Enumeration e = listeners.elements();
		for(;e.hasMoreElements();) {
			Object obj = e.nextElement();
			
			if (obj instanceof CFGListDataListener) {
				((CFGListDataListener)obj).rootChanged(
					new CFGListDataEvent(source, 3, 0, 0));
			}
		}
	}
	
	/**
	 * The rejected characters are delimiters in the text printed by CFGNode.toString(). < and >
	 * surround references, " surrounds strings and spaces separate elements; the single quote is
	 * rejected as well. A null name throws NullPointerException; an empty name passes.
	 */
	public void
		validateRuleName(String name)
		throws InvalidRuleNameException {
			
		int count = name.length();
		for(int i=0;i<count;i++) {
			
			switch(name.charAt(i)) {
			
				case '<':
				case '>':
				case '"':
				case '\'':
				case ' ':
				
					throw new InvalidRuleNameException("The rule \"" + name + "\" has an invalid character.");
			}
		}
	}
	
	public CFGList() {
		
		// Init Stuff
		rules			= new Hashtable();
		ruleNameCache	= new Vector();
		listeners		= new Vector();
	}
		
}
