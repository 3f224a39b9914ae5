/*
 * Node button drawn only as an icon chosen by its numeric code. The constructor clears the text
 * and fixes the size from the preferred size. updateIcon sets the inherited icon field, and
 * isHoldComplete replaces the inherited hold check for codes 26 and 25.
 */
package unnamed;

public final class ControlButton extends NodeButton
{
	private static final long serialVersionUID = 7064282204245195133L;
	
	public ValueControl statusIndicator;
	
	public ControlButton(int type, String label, DeviceNode node)
	{
		super(type, label, node);
		// Text is cleared so only the icon shows, and the size is fixed once at construction.
		setText("");
		setSize(getPreferredSize());
	}

	@Override
	public final void updateIcon()
	{
		// Each recognized code loads one fixed resource into icon; a code that matches no branch
		// leaves icon as it was.
		if (code == 26)
		{
			icon = UiResources.loadIcon("/res/ctrl-btn-bright.png");
		}
		else if (code == 25)
		{
			icon = UiResources.loadIcon("/res/ctrl-btn-dim.png");
		}
		else if (code == 28)
		{
			icon = UiResources.loadIcon("/res/ctrl-btn-off.png");
		}
		else if (code == 27)
		{
			icon = UiResources.loadIcon("/res/ctrl-btn-on.png");
		}
		else if (code == 29)
		{
			icon = UiResources.loadIcon("/res/ctrl-btn-temp-up.png");
		}
		else if (code == 30)
		{
			icon = UiResources.loadIcon("/res/ctrl-btn-temp-down.png");
		}
		else if (code == 73)
		{
			icon = UiResources.loadIcon("/res/ctrl-btn-temp-cool.png");
		}
		else if (code == 72)
		{
			icon = UiResources.loadIcon("/res/ctrl-btn-temp-heat.png");
		}
		else if (code == 71)
		{
			icon = UiResources.loadIcon("/res/ctrl-btn-temp-prgcool.png");
		}
		else if (code == 70)
		{
			icon = UiResources.loadIcon("/res/ctrl-btn-temp-prgheat.png");
		}
		else if (code == 74)
		{
			icon = UiResources.loadIcon("/res/ctrl-btn-temp-off.png");
		}
		else if (code == 75)
		{
			icon = UiResources.loadIcon("/res/ctrl-btn-temp-prgauto.png");
		}
		else if (code == 50)
		{
			icon = UiResources.loadIcon("/res/nav_retry.png");
		}
		else if (code == 51)
		{
			icon = UiResources.loadIcon("/res/nav_ok.png");
		}

		else if (code >= 200 && code <= 223)
		{
			// The range test admits 200 to 223, but only 200-209 and 220-223 have cases, so
			// 210-219 fall through and leave icon unchanged.
			switch (code)
			{
				case 200:
					icon = UiResources.loadIcon("/res/ctrl-btn-security-0.png");
					break;
				case 201:
					icon = UiResources.loadIcon("/res/ctrl-btn-security-1.png");
					break;
				case 202:
					icon = UiResources.loadIcon("/res/ctrl-btn-security-2.png");
					break;
				case 203:
					icon = UiResources.loadIcon("/res/ctrl-btn-security-3.png");
					break;
				case 204:
					icon = UiResources.loadIcon("/res/ctrl-btn-security-4.png");
					break;
				case 205:
					icon = UiResources.loadIcon("/res/ctrl-btn-security-5.png");
					break;
				case 206:
					icon = UiResources.loadIcon("/res/ctrl-btn-security-6.png");
					break;
				case 207:
					icon = UiResources.loadIcon("/res/ctrl-btn-security-7.png");
					break;
				case 208:
					icon = UiResources.loadIcon("/res/ctrl-btn-security-8.png");
					break;
				case 209:
					icon = UiResources.loadIcon("/res/ctrl-btn-security-9.png");
					break;
				case 220:
					icon = UiResources.loadIcon("/res/ctrl-btn-security-clr.png");
					break;
				case 221:
					icon = UiResources.loadIcon("/res/ctrl-btn-security-disarm.png");
					break;
				case 222:
					icon = UiResources.loadIcon("/res/ctrl-btn-security-armstay.png");
					break;
				case 223:
					icon = UiResources.loadIcon("/res/ctrl-btn-security-armaway.png");
					break;
			}
		}
	}

	@Override
	public final void refreshState()
	{

	}

	@Override
	public final boolean isHoldComplete()
	{
		// Codes 26 and 25 count as held once more than 700 ms have passed since pressedAt: a press
		// 800 ms ago returns true and one exactly 700 ms ago returns false. Other codes use the
		// inherited rule.
		if (code == 26 || code == 25)
		{
			long pressedMs = System.currentTimeMillis() - pressedAt;
			// Logs the elapsed time on every check.
			Log.debug("DIM DUR=" + pressedMs);
			if (pressedMs > 700)
				return true;
			else
				return false;
		}
		else
			return super.isHoldComplete();
	}
	

}
