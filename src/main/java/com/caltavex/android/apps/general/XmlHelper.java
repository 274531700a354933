package com.caltavex.android.apps.general;

import org.w3c.dom.Node;

import java.util.ArrayList;

public class XmlHelper
{
	/**
	 * Follows a path of element names separated by |, such as "grid|cells|cell", down from node and
	 * returns every element at its end, in document order. Names are matched ignoring case.
	 */
	public static ArrayList<Node> getSubNodes(String path, Node node)
	{
		ArrayList<Node> nodes = new ArrayList<Node>();
		nodes.add(node);

		for (String name : path.split("\\|"))
		{
			ArrayList<Node> children = new ArrayList<Node>();
			for (Node parent : nodes)
			{
				for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
				{
					if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equalsIgnoreCase(name))
						children.add(child);
				}
			}
			nodes = children;
		}
		return nodes;
	}
}
