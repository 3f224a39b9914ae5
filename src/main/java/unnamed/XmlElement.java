package unnamed;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * An element of nk8.xml with its attributes and child elements.
 */
public final class XmlElement
{
	public String tagName;
	public List children = new ArrayList();

	private Element element;

	/**
	 * Reads a whole document; this element becomes its root.
	 */
	public final void parse(Reader reader) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		set(factory.newDocumentBuilder().parse(new InputSource(reader)).getDocumentElement());
	}

	private void set(Element e)
	{
		element = e;
		tagName = e.getTagName();
		// Cleared so that parsing again into the same element doesn't mix two trees.
		children.clear();
		NodeList nodes = e.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			// Only element children are kept; text, comments and whitespace between tags are
			// dropped.
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				XmlElement child = new XmlElement();
				child.set((Element) nodes.item(i));
				children.add(child);
			}
		}
	}

	/**
	 * @return the attribute's value, or null when it is missing
	 */
	public final String getAttribute(String name)
	{
		// DOM's getAttribute gives "" for a missing attribute too, so hasAttribute is what tells
		// missing from empty.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	public final String getAttribute(String name, String defaultValue)
	{
		String value = getAttribute(name);
		return value == null ? defaultValue : value;
	}
}
