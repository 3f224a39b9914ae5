/*
 * Shows the current time as M/d H:mm, for example 3/7 9:05, each time refresh runs.
 */
package unnamed;

import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JLabel;

/**
 * Shows the date and time, in nk8.xml's timeZoneOffset when one is set.
 */
public final class DateLabel extends JLabel implements Refreshable
{
	private static final long serialVersionUID = 1L;

	public DateLabel(String text, int width, int height)
	{
		super(text);
		setPreferredSize(new Dimension(width, height));
	}

	public final void refresh()
	{
		SimpleDateFormat format = new SimpleDateFormat("M/d H:mm");
		String offset = StringUtil.overrideOffset;
		if (offset != null)
		{
			offset = offset.trim();
			// A bare offset gets a plus sign, so 5 becomes GMT+5 and -3:30 stays GMT-3:30; an id
			// that TimeZone can't parse falls back to GMT.
			format.setTimeZone(TimeZone.getTimeZone("GMT" + (offset.startsWith("-") || offset.startsWith("+") ? offset : "+" + offset)));
		}
		setText(format.format(new Date()));
	}
}
