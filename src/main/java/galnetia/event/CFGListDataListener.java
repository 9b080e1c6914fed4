/*
 * Callback interface with four notifications, each taking a CFGListDataEvent: intervals added or
 * removed, contents changed, root changed.
 */
package galnetia.event;

import java.util.EventListener;

public interface CFGListDataListener extends EventListener {
	public void intervalAdded( CFGListDataEvent e );

	public void intervalRemoved( CFGListDataEvent e );

	public void contentsChanged( CFGListDataEvent e );

	public void rootChanged( CFGListDataEvent e );
}
