/*
 * Builds and runs the 800x480 screen. Its window's content pane holds a background panel carrying
 * a top bar (home, back, date, status, exit), a middle area showing the current folder, and a
 * bottom bar (paging arrows, folder name). setFolder swaps the middle content and then calls
 * updateControls, which sets the navigation buttons from the folder's kind and position. A timer
 * task refreshes every registered status widget, and dispose cancels it before closing the window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsDevice;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import mbdatasys.isydevice.widgets.IControl;
import mbdatasys.isydevice.widgets.IDeviceScreen;
import mbdatasys.isydevice.widgets.IFolder;

public final class DeviceScreen implements IDeviceScreen
{
	private JWindow windowHost = null;
	private JFrame frame = null;
	private ScreenSaverPanel overlayPanel = null;
	private BackgroundPanel backgroundPanel = null;
	private Panel middlePanel = null;
	private Panel topPanel = null;
	private Panel bottomPanel = null;
	private WidgetFactory controller = null;

	private NodeButton prevButton = null;
	private NodeButton nextButton = null;
	private NodeButton homeButton = null;
	private NodeButton backButton = null;
	public NodeButton exitButton = null;
	private CardFolder currentFolder = null;
	private JLabel folderLabel = null;

	/**
	 * Every element must implement Refreshable, because refresh casts each one. The top bar
	 * registers its date and status labels here.
	 */
	public ArrayList statusWidgets = new ArrayList();
	/**
	 * Set by setFolder. While it is true, updateControls invalidates the middle panel and packs
	 * the window so the new folder's layout is recomputed.
	 */
	private boolean needsRefresh;
	/**
	 * Kept so dispose can cancel the periodic refresh.
	 */
	private TimerTask timertask;

	public DeviceScreen()
	{
		// Argument 1 yields the window that is cast to JWindow, and 2 the one cast to JFrame.
		WindowFactory windowFactory = new WindowFactory();

		// Settings.useWindow picks a bare JWindow or a framed JFrame; getWindow and
		// getContentPane read the same flag, so it must not change after construction.
		if (Settings.useWindow)
		{
			JWindow window = (JWindow) windowFactory.createWindow(1);
			window.setSize(800, 480);

			setWindow(window);
		}
		else
		{
			JFrame frame = (JFrame) windowFactory.createWindow(2);
			frame.setIconImage(UiResources.loadIcon("/res/icon32.png").getImage());
			frame.setSize(800, 480);
			frame.setTitle("ExampleCo NK8-PC");
			frame.setAlwaysOnTop(false);
			frame.setResizable(false);
			this.frame = frame;
		}

		// Runs after the window field is set, because buildLayout reaches the window and content
		// pane through getWindow.
		buildLayout();

		// The folder factory receives this screen, so it is created once the layout exists.
		controller = new WidgetFactory(new FolderFactory(this));

		// periodically refresh the status widgets
		timertask = new TimerTask()
		{
			@Override
			public final void run()
			{
				refresh(false);
			}
		};
		// The first refresh runs 25000 ms after construction and then every 59000 ms, on the
		// timer's own thread rather than the Swing event thread.
		TaskScheduler.getInstance().timer.schedule(timertask, 25000L, 59000L);
		

	}

	/**
	 * Refreshes each status widget, then repaints. With force, the background panel and its
	 * children are painted synchronously at once; otherwise repaint(1) only asks for a repaint
	 * within 1 ms.
	 */
	public final void refresh(boolean force)
	{
		for (int i = 0; i < statusWidgets.size(); i++)
		{
			Refreshable widget = (Refreshable) statusWidgets.get(i);
			widget.refresh();
		}

		if (force)
		{
			backgroundPanel.paintImmediately(0, 0, backgroundPanel.getWidth(), backgroundPanel.getHeight());
		}
		else
			getWindow().repaint(1l);
	}

	public final void updateControls()
	{
		// The exit button is only ever shown here, never hidden; its starting visibility comes
		// from createTopPanel.
		if (Settings.showExit && exitButton != null)
		{
			exitButton.setVisible(true);
		}
		CardFolder folder = currentFolder;

		// The home panel hides the paging arrows and disables back and home; control folders hide
		// the arrows but keep back and home enabled.
		if (folder instanceof HomePanel)
		{
			prevButton.setVisible(false);
			nextButton.setVisible(false);
			backButton.setEnabled(false);
			homeButton.setEnabled(false);
		}
		else if (folder instanceof IControl)
		{
			prevButton.setVisible(false);
			nextButton.setVisible(false);
			backButton.setEnabled(true);
			homeButton.setEnabled(true);
		}
		else
		{
			// previousIndex and nextIndex return -1 at either end of the folder, which disables the
			// matching arrow.
			prevButton.setVisible(true);
			nextButton.setVisible(true);
			if (folder.previousIndex() == -1)
			{
				prevButton.setEnabled(false);
			}
			else
				prevButton.setEnabled(true);
			if (folder.nextIndex() == -1)
			{
				nextButton.setEnabled(false);
			}
			else
				nextButton.setEnabled(true);

			// A folder whose node has a null children list also disables back and home, while a
			// folder with no node keeps them enabled.
			if (folder.node != null && folder.node.children == null)
			{
				backButton.setEnabled(false);
				homeButton.setEnabled(false);
			}
			else
			{
				backButton.setEnabled(true);
				homeButton.setEnabled(true);
			}
		}

		// Relayout happens only after setFolder has set the flag.
		if (needsRefresh)
		{
			middlePanel.invalidate();
			getWindow().pack();
		}

	}

	public final IFolder getFolder()
	{
		return currentFolder;
	}

	public final void setFolder(IFolder folder)
	{
		// The folder must be a CardFolder or the cast below throws ClassCastException. Leaving an
		// IControl folder first unloads it and restores the default background.
		needsRefresh = true;

		if (currentFolder != null && currentFolder instanceof IControl)
		{
			IControl control = (IControl) currentFolder;
			control.unload();
			backgroundPanel.setIcon(UiResources.loadIcon("/res/background.png"));
		}

		currentFolder = (CardFolder) folder;

		// Both branches show the folder name, but only a non-control folder also makes the bottom
		// bar visible and revalidates the label's parent.
		if (folder instanceof IControl)
		{
			backgroundPanel.setIcon(UiResources.loadIcon("/res/background.png"));

			folderLabel.setVisible(true);
			folderLabel.setText(folder.getName());
		}
		else
		{
			bottomPanel.setVisible(true);

			folderLabel.setVisible(true);
			folderLabel.setText(folder.getName());
			folderLabel.getParent().invalidate();
			folderLabel.getParent().repaint();
		}

		// With syncFolderUpdates the swap holds this screen's monitor. In both paths the middle
		// panel stays hidden while it is cleared and refilled.
		if (Settings.syncFolderUpdates)
		{
			synchronized (this)
			{
				middlePanel.setVisible(false);
				middlePanel.clear();
				middlePanel.setFolder(folder);
				middlePanel.setVisible(true);
			}
		}
		else
		{
			middlePanel.setVisible(false);
			middlePanel.clear();
			middlePanel.setFolder(folder);
			middlePanel.setVisible(true);
		}

		// Must run after currentFolder is assigned, since updateControls reads it.
		updateControls();
	}

	@Override
	public final String toString()
	{
		return "" + getWindow().getSize();
	}

	private void buildLayout()
	{
		// Creates five panels, but only the background panel goes into the content pane. The top,
		// middle and bottom panels are added to it, and the overlay is created and reset without
		// being added.
		getWindow().setSize(800, 480);
		Container pane = getContentPane();
		BorderLayout layout = new BorderLayout();
		pane.setLayout(layout);
		((JComponent) pane).setOpaque(false);

		this.backgroundPanel = createBackgroundPanel();
		this.topPanel = createTopPanel();
		this.middlePanel = createMiddlePanel();
		this.bottomPanel = createBottomPanel();
		this.overlayPanel = createOverlayPanel();

		overlayPanel.reset();

		addPanels();

		pane.add(this.backgroundPanel, BorderLayout.CENTER);
	}

	private void addPanels()
	{
		backgroundPanel.add(topPanel, BorderLayout.NORTH);
		backgroundPanel.add(middlePanel, BorderLayout.CENTER);
		backgroundPanel.add(bottomPanel, BorderLayout.SOUTH);
	}

	private void removeOverlay()
	{
		backgroundPanel.remove(overlayPanel);
	}

	public final void resetPanels()
	{
		// Acts only while the overlay is active: it deactivates the overlay, removes it from the
		// background panel and re-adds the three content panels.
		if (overlayPanel.active)
		{
			overlayPanel.setActive(false);
			removeOverlay();
			addPanels();
			backgroundPanel.repaint();
		}
	}

	private static BackgroundPanel createBackgroundPanel()
	{
		BackgroundPanel panel = new BackgroundPanel();

		panel.setIcon(UiResources.loadIcon("/res/background.png"));
		BorderLayout layout = new BorderLayout();
		panel.setLayout(layout);
		return panel;
	}

	private static ScreenSaverPanel createOverlayPanel()
	{
		return new ScreenSaverPanel();
	}

	private Panel createMiddlePanel()
	{
		// Fixed at 800 wide and 64 * 4 + 50 = 306 pixels high; it also assigns the middlePanel
		// field directly.
		middlePanel = new Panel();
		RowLayout rowlayout = new RowLayout(1, 0, 0);
		middlePanel.setLayout(rowlayout);
		middlePanel.setOpaque(false);
		middlePanel.setFixedSize(new Dimension(800, 64 * 4 + 50));
		
		middlePanel.panelName = "middlePanelX";
		return middlePanel;
	}

	private Panel createBottomPanel()
	{
		// The bottom bar is fixed at 800x80, and each side panel is 20 pixels wider than the
		// matching paging arrow icon.
		Panel panel;

		panel = new Panel();
		panel.setBorder(BorderFactory.createEmptyBorder(6, 5, 10, 5));
		panel.setFixedSize(new Dimension(800, 80));
		BorderLayout layout = new BorderLayout();
		panel.setLayout(layout);
		panel.setOpaque(false);

		Panel westPanel = new Panel();
		FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT, 10, 2);
		westPanel.setLayout(flowLayout1);
		westPanel.setOpaque(false);
		westPanel.setFixedSize(new Dimension(20 + UiResources.loadIcon("/res/nav_page_lf_active.png").getIconWidth(),
				60));

		Panel centerPanel = new Panel();
		FlowLayout flowLayout3 = new FlowLayout(FlowLayout.CENTER, 0, 0);
		centerPanel.setLayout(flowLayout3);
		centerPanel.setOpaque(true);
		centerPanel.setBorder(BorderFactory.createEmptyBorder(11, 0, 0, 0));

		Panel eastPanel = new Panel();
		FlowLayout flowLayout2 = new FlowLayout(FlowLayout.RIGHT, 10, 2);
		eastPanel.setLayout(flowLayout2);
		eastPanel.setOpaque(false);
		eastPanel.setFixedSize(new Dimension(20 + UiResources.loadIcon("/res/nav_page_rt_active.png").getIconWidth(),
				60));

		panel.add(westPanel, "West");
		panel.add(centerPanel, "Center");
		panel.add(eastPanel, "East");

		// Both arrows start disabled until updateControls sets them for the first folder.
		final NavButton prev = new NavButton(1, "nav-prev", null);
		prevButton = prev;
		westPanel.add(prev);
		prev.setEnabled(false);

		final NavButton next = new NavButton(1, "nav-next", null);
		nextButton = next;
		eastPanel.add(next);
		next.setEnabled(false);

		// The folder label is 550 wide and as tall as the east panel's minimum height.
		folderLabel = new TaggedWidget("", 550, (int) eastPanel.getMinimumSize().getHeight());
		folderLabel.setFont(UiResources.getFont("current-folder-label"));
		folderLabel.setForeground(Color.white);
		folderLabel.setVerticalAlignment(SwingConstants.TOP);
		folderLabel.setVerticalTextPosition(SwingConstants.TOP);
		centerPanel.add(folderLabel);
		return panel;
	}

	private Panel createTopPanel()
	{
		// Top bar with home and back on the left, the date and status labels in the center, and
		// exit on the right. The center panel is fixed at 400 / 4 = 100 pixels wide.
		Panel panel = new Panel();
		BorderLayout layout = new BorderLayout();
		panel.setLayout(layout);
		panel.setOpaque(false);

		Panel westPanel = new Panel();
		FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT, 10, 2);
		westPanel.setLayout(flowLayout1);
		westPanel.setOpaque(false);
		westPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 0));

		Panel eastPanel = new Panel();
		FlowLayout flowLayout2 = new FlowLayout(FlowLayout.RIGHT, 10, 2);
		eastPanel.setLayout(flowLayout2);
		eastPanel.setOpaque(false);
		eastPanel.setFixedSize(new Dimension(50 + UiResources.loadIcon("/res/nav_page_lf_active.png").getIconWidth(),
				60));
		eastPanel.setBorder(BorderFactory.createEmptyBorder(10, 30, 0, 5));

		final NavButton home = new NavButton(1, "nav-home", null);
		homeButton = home;
		westPanel.add(home);

		final NavButton back = new NavButton(1, "nav-back", null);
		backButton = back;
		westPanel.add(back);

		Panel centerPanel = new Panel();
		FlowLayout flowLayout3 = new FlowLayout(FlowLayout.RIGHT);
		centerPanel.setLayout(flowLayout3);
		centerPanel.setOpaque(false);
		centerPanel.setFixedSize(new Dimension(400 / 4, 60));
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

		final DateLabel dateLabel = new DateLabel("", 400 / 2, 25);
		dateLabel.setFont(UiResources.getFont("date-label"));
		dateLabel.setForeground(Color.WHITE);
		dateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		dateLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

		final StatusLabel statusLabel = new StatusLabel(-1, "nav-status", null, 400 / 2, 25);
		statusLabel.setFont(UiResources.getFont("date-label"));
		statusLabel.setForeground(Palette.STATUS_TEXT);
		statusLabel.setAlignment(SwingConstants.RIGHT);
		statusLabel.setStatus("OFFLINE");
		statusLabel.refresh();

		centerPanel.add(dateLabel);
		centerPanel.add(statusLabel);

		// Registering both labels lets refresh and the timer task update them.
		statusWidgets.add(dateLabel);
		statusWidgets.add(statusLabel);

		final NodeButton exit = new NavButton(1, "nav-exit", null);
		exitButton = exit;
		eastPanel.add(exit);

		panel.add(westPanel, "West");
		panel.add(eastPanel, "East");
		panel.add(centerPanel, "Center");

		if (!Settings.showExit)
		{
			exit.setVisible(false);
		}

		// Hidden corner hot spots. In the top-right 15x15 area (x >= 785, y <= 15), press and
		// release are forwarded to the exit button. A release in the top-left area (x <= 15, y <=
		// 15) opens a home panel in debug mode and a status dialog otherwise.
		panel.addMouseListener(new MouseListener()
		{
			public final void mouseClicked(MouseEvent e)
			{

			}

			public final void mousePressed(MouseEvent e)
			{
				int x = e.getX();
				int y = e.getY();
				if (x >= 800 - 15)
				{
					if (y <= 15)
					{
						e.setSource(exitButton);
						// The press passes 0 to dispatchMouse and mouseReleased passes 1.
						exitButton.dispatchMouse(e, 0);
					}
				}

			}

			public final void mouseReleased(MouseEvent e)
			{
				int x = e.getX();
				int y = e.getY();
				System.out.println("CLICKED " + x + "," + y);
				if (x >= 800 - 15)
				{
					if (y <= 15)
					{
						e.setSource(exitButton);
						exitButton.dispatchMouse(e, 1);
					}
				}
				else if (x <= 15)
				{
					if (y <= 15)
					{
						// debug mode
						if (Settings.debugMode)
						{
							IFolder folder = new HomePanel("", 6);
							setFolder(folder);
						}
						else
						{
							// open status
							MessageDialog panel = new MessageDialog("", true, true);
							// Falls back to a fixed message when no controller or client exists
							// yet.
							if (ScreenController.instance == null || ScreenController.instance.client == null)
							{
								panel.setMessage("No Client created yet.");
							}
							else
							{
								String debugInfo = ScreenController.instance.client.generateDebugInfo();
								panel.setMessage(debugInfo);
							}
							setFolder(panel);
						}
					}
				}
			}

			public final void mouseEntered(MouseEvent e)
			{
			}

			public final void mouseExited(MouseEvent e)
			{
			}
		});

		return panel;
	}

	public final void setBusy(boolean busy)
	{
		getWindow().setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	public final void dispose()
	{
		// The timer task is cancelled first so no further refresh runs against the disposed
		// window.
		timertask.cancel();
		getWindow().dispose();
	}

	public final void setFullScreen(boolean fullScreen)
	{
		if (fullScreen)
		{
			GraphicsDevice graphicsDevice = getWindow().getGraphicsConfiguration().getDevice();
			graphicsDevice.setFullScreenWindow(getWindow());
		}
		else
		{
			// Passing null to setFullScreenWindow leaves full-screen mode on the window's graphics
			// device.
			GraphicsDevice graphicsDevice = getWindow().getGraphicsConfiguration().getDevice();
			graphicsDevice.setFullScreenWindow(null);
		}
	}

	private Container getContentPane()
	{
		if (Settings.useWindow)
			return ((JWindow) getWindow()).getContentPane();
		else
			return ((JFrame) getWindow()).getContentPane();
	}

	private void setWindow(JWindow window)
	{
		this.windowHost = window;
		// Installs a fresh JPanel as the content pane, which the JComponent cast in buildLayout
		// relies on in window mode.
		window.setContentPane(new JPanel());
	}

	public final Window getWindow()
	{
		if (Settings.useWindow)
			return windowHost;
		else
			return frame;
	}

	public final FolderFactory2 getController()
	{
		// Returns the WidgetFactory built in the constructor, typed as its FolderFactory2 base.
		return controller;
	}
}
