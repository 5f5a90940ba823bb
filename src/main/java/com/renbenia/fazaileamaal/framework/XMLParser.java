/*
 * Downloads an RSS document over HTTP, parses it with DOM and turns every item element into an
 * RSSItem, reading guid and category as integers and title and description as trimmed text. The
 * connection is disconnected whether parsing succeeds or throws.
 */
package com.renbenia.fazaileamaal.framework;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads an RSS 2.0 feed of the publisher's server. Each item gives an RSSItem: guid as the id,
 * title, category (a category id in a chapter feed, a chapter id in a content feed) and description
 * as the content. Network and parse errors are thrown to the caller.
 */
public class XMLParser {

	public List<RSSItem> getRSSFeedItems(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		List<RSSItem> items = new ArrayList<RSSItem>();
		try {
			InputStream in = connection.getInputStream();
			// getElementsByTagName returns the items in document order, so the list keeps the
			// feed's order; a channel with no item elements gives an empty list.
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("item");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element item = (Element) nodes.item(i);
				// A guid or category that is not a plain integer makes parseInt throw
				// NumberFormatException, and the items read so far are never returned.
				items.add(new RSSItem(Integer.parseInt(getValue(item, "guid")), getValue(item, "title"),
						Integer.parseInt(getValue(item, "category")), getValue(item, "description")));
			}
		} finally {
			connection.disconnect();
		}
		return items;
	}

	private String getValue(Element item, String tag) {
		// Looks through all descendants of the item and takes the first match; if the tag is
		// absent, item(0) is null and the call throws.
		return item.getElementsByTagName(tag).item(0).getTextContent().trim();
	}
}
