package galnetia.event;

import javax.swing.event.ListDataEvent;

/**
 * The event handed to a CFGListDataListener. Types 0 to 2 are those of ListDataEvent (contents
 * changed, interval added, interval removed); 3 is root changed.
 */
public class CFGListDataEvent extends ListDataEvent {
	public CFGListDataEvent( Object source, int type, int index0, int index1 ) {
		super( source, type, index0, index1 );
	}
}
