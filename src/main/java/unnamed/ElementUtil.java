package unnamed;

import java.util.ArrayList;

/**
 * Finds elements in a parsed nk8.xml.
 */
public final class ElementUtil
{
	private ElementUtil()
	{
	}

	/**
	 * @return the first element under root with this tag whose attribute has this value, or null
	 */
	public static XmlElement findElement(XmlElement root, String tag, String attribute, String value)
	{
		// The search is depth first in document order. A child's own subtree is searched before
		// that child's later siblings.
		for (int i = 0; i < root.children.size(); i++)
		{
			XmlElement child = (XmlElement) root.children.get(i);
			// A null value never matches, so the result is then always null.
			if (child.tagName.equals(tag) && value != null && value.equals(child.getAttribute(attribute)))
				return child;
			XmlElement found = findElement(child, tag, attribute, value);
			if (found != null)
				return found;
		}
		return null;
	}

	public static XmlElement[] findChildren(XmlElement parent, String tag)
	{
		ArrayList found = new ArrayList();
		// Direct children only. The result is empty, never null, when none match.
		for (int i = 0; i < parent.children.size(); i++)
		{
			XmlElement child = (XmlElement) parent.children.get(i);
			if (child.tagName.equals(tag))
				found.add(child);
		}
		return (XmlElement[]) found.toArray(new XmlElement[0]);
	}
}
