package unnamed;

import java.awt.CardLayout;

import mbdatasys.isydevice.widgets.IFolder;
import mbdatasys.isydevice.widgets.IWidget;

/**
 * Implements a holder of pages. Used to translate the tree model of load
 * controls into the panels desired as a user interior.
 * 
 * This is used for devices (devices folder, scenes folder and folders with in
 * the folder).
 * 
 * Its members is encapsulate and iterated inside a card-layout to setup the GUI
 * display. This is important to visibly switch one view for another in the same
 * display slot.
 */
public class CardFolder extends Panel implements IFolder {

	private static final long serialVersionUID = -443946245909166767L;

	/**
	 * Layout that shows one page at a time.
	 */
	public CardLayout cardLayout = null;

	/**
	 * Node whose label names this folder, if any.
	 */
	public DeviceNode node = null;
	
	/**
	 * Id of the page currently shown.
	 */
	public int currentIndex = -1;

	/**
	 * The name of the folder that this is simulating for the UI.
	 */
	public String name;

	public CardFolder(String nm) {
		initLayout();
		this.name = nm;
	}

	/**
	 * Show the next page in the folder display.
	 */
	public final void showNext() {
		// No bounds check: past the last page CardLayout finds no card of that id and keeps the
		// shown card while currentIndex still changes.
		showCard(currentIndex + 1);
	}

	/**
	 * Show the previous page in the folder display.
	 */
	public final void showPrevious() {
		showCard(currentIndex - 1);
	}

	public final int previousIndex() {
		// Returns -1 at index 1 as well as 0.
		if (currentIndex > 1) {
			return (currentIndex - 1);
		}
		return -1;
	}

	public final int nextIndex() {
		int max = getComponentCount();
		if (currentIndex < max) {
			return (currentIndex + 1);
		}
		return -1;
	}

	public void initLayout() {
		cardLayout = new CardLayout();
		setLayout(cardLayout);
	}

	/**
	 * Add a page as a card keyed by its page id.
	 */
	public final void addPage(GridFolder page) {
		// add to panel
		addComponent(page, String.valueOf(page.getPageId()));
	}

	/**
	 * Display a given page in the layout and mark its visibility as true.
	 * 
	 * Also hide the contents of the current page in doing so.
	 */
	public final void showCard(int next) {
		// hide the possibly-currently-visible card
		this.setVisible(false);
		// Hidden during the switch so the change appears at once when shown again.
		cardLayout.show(this, String.valueOf(next));
		// assume it is visible for all the components in this card.
		currentIndex = next;
		this.setVisible(true);

	}

	/**
	 * Build an array of the presentation pages.
	 */
	public final GridFolder[] getPages() {
		GridFolder[] pages = new GridFolder[getComponentCount()];
		for (int i = 0; i < pages.length; i++) {
			// Every child must be a GridFolder, or this cast throws.
			pages[i] = (GridFolder) getComponent(i);
		}
		return pages;
	}

	/**
	 * How the folder is brought in when shown.
	 */
	public int transition = 0;

	public final void setTransition(int t) {
		this.transition = t;
	}

	public final DeviceNode getNode() {
		return this.node;
	}

	public final void setNode(DeviceNode n) {
		this.node = n;
	}

	/**
	 * Folders can add components.
	 */
	public int getFolderType() {
		// Folder type 2 lets components be added.
		return 2;
	}

	public void refresh() {

	}

	/**
	 * 
	 * Return a UI control that has a name that matches the one requested.
	 * 
	 * The controls that are supported are buttons and meters on all pages are
	 * treated equally.
	 *  
	 * @param name
	 *            name of control to be located
	 * @return that control or null if not found
	 */
	public ControlElement findControl(String name) {
		ControlElement control = null;
		int max = getComponentCount();
		for (int i = 0; i < max; i++) {
			if (getComponent(i) instanceof GridFolder) {
				GridFolder page = (GridFolder) getComponent(i);
				IWidget aComponent = page.findWidget(name);
				if (aComponent != null) {
					// Returns the first match in page order.
					control = (ControlElement) aComponent;
					break;
				}
			}
		}
		return control;
	}

	/**
	 * Note we are intercepting this because we have hidden the name of the
	 * folder inside the node
	 * 
	 * @return the name of the folder IF there is node the use the name of the
	 *         node.
	 */
	public final String getFolderName() {

		if (node != null) {
			// The node's label takes precedence over the constructor name.
			return node.label;
		}
		return name;

	}

	public final String getName() {
		// Overridden so getName reports the same name as getFolderName.
		return getFolderName();
	}

}
