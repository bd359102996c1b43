/*
 * Turns a VAST ticket string into ads by removing whitespace between tags, tabs and newlines, then
 * parsing the text into a DOM document and passing it to Vast2Parser. The document builder and the
 * VAST parser are created once in the constructor and reused by every parse call.
 */
package se.pridenex.kit.adrequestor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import se.pridenex.kit.model.Ad;

class TicketParser {

	private Vast2Parser vastParser;
	private DocumentBuilder documentBuilder;
	
	/**
	 * Default constructor
	 * @throws ParserConfigurationException
	 */
	public TicketParser() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		try {
			// Tickets need no doctype, refusing it keeps external entities out
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// The platform parser doesn't support this feature
		}
	    documentBuilder = factory.newDocumentBuilder();
	    vastParser = new Vast2Parser();
	}
	
	public List<Ad> parse(String ticket) throws IOException, SAXException, VastException {
		// Stripping whitespace between tags keeps elements as first children, since Vast2Parser
		// casts getFirstChild() to Element.
		ticket = ticket.replaceAll(">\\s+<", "><");
		ticket = ticket.replaceAll("[\\t\\n]+", "");
		return vastParser.parseVast(documentBuilder.parse(new ByteArrayInputStream(ticket.getBytes())));
	}
	
}
