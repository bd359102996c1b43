package se.pridenex.kit.adrequestor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.pridenex.kit.model.Ad;
import se.pridenex.kit.model.Companion;
import se.pridenex.kit.model.Creative;
import se.pridenex.kit.model.LinearCreative;
import se.pridenex.kit.model.MediaFile;
import se.pridenex.kit.reflect.ReflectHelper;

/**
 * A parser for VAST 2.0 tickets.
 * 
 */
class Vast2Parser {

	/**
	 * Constructor
	 */
	Vast2Parser() {

	}

	/**
	 * Validates and parses a VAST document and returns the contained ads.
	 * 
	 * @param document
	 * @return
	 * @throws VastException
	 */
	public List<Ad> parseVast(Document document) throws VastException {
		// Only a root element named exactly VAST is accepted. The tag name is compared
		// case-sensitively.
		Element root = document.getDocumentElement();
		if (root == null || !root.getTagName().equals("VAST")) {
			throw new VastException("Invalid VAST ticket.");
		}
		return parseAds(root.getElementsByTagName("Ad"));
	}

	/**
	 * Parses the array of AD elements in the document.
	 * 
	 * @param ads
	 * @return
	 * @throws VastException
	 */
	private List<Ad> parseAds(NodeList ads) throws VastException {
		List<Ad> parsedAds = new ArrayList<Ad>();
		// This is set once for the whole ticket and not cleared between ads, so after the first
		// karbon AdSystem every later Ad element counts as karbon.
		boolean karbon = false;
		
		// getElementsByTagName returns every descendant Ad in document order, including nested
		// ones.
		for (int i = 0; i < ads.getLength(); i++) {
			Element adElement = (Element) ads.item(i);
			// Whitespace was stripped by TicketParser, so the first child is the Wrapper or InLine
			// element.
			Element child = (Element) adElement.getFirstChild();
			Ad ad = null;
			
			// Check if the AD Element is an Ad Element that follows a second ad call or ad that responded from the ad server.
			// If the element is a WRAPPER that follows a second ad call we create an WrapperAd, otherwise a normal Ad.
			
			// Check if the ad system element is pridenex and if true mark that its from karbon
			NodeList adSystems = adElement.getElementsByTagName("AdSystem");
			if (adSystems.getLength() == 0) {
				throw new VastException("No AdSystem element.");
			} else if (adSystems.getLength() > 1) {
				throw new VastException("More then one AdSystem element.");
			}
			String system = adSystems.item(0).getTextContent();
			// This matches only when the AdSystem text starts with "pridenex karbon". The match
			// ignores case.
			if (system != null && system.toLowerCase().indexOf("pridenex karbon") == 0) {
				karbon = true;
			}
			
			if (child != null && child.getTagName().equals(WRAPPERURI)) {
				ad = new Wrapper();
				// A Wrapper needs at least one VASTAdTagURI element. Only the first one is used,
				// trimmed.
				ReflectHelper.setField(ad, "vastAdTagUri", adElement.getElementsByTagName("VASTAdTagURI").item(0).getTextContent().trim());
			} else {
				ad = new Ad();
			}
			parsedAds.add(ad);
			
			// Parse the ad level tracking elements.
			
			// Parse impressions, the ad has to have at least one impression.
			NodeList impressions = adElement.getElementsByTagName("Impression");
			if (impressions.getLength() <= 0) {
				throw new VastException("No Impression element.");
			}
			for (int ii = 0; ii < impressions.getLength(); ii++) {
				((Map<String, List<String>>) ReflectHelper.getField(ad, "trackingEvents"))
						.get("impression")
						.add(impressions.item(ii).getTextContent().trim());
			}
			
			// Parse error elements.
			NodeList errors = adElement.getElementsByTagName("Error");
			// A karbon inline ad with no Error elements reuses its impression URLs as error
			// trackers.
			if (ad instanceof Wrapper || !karbon || errors.getLength() != 0) {
				for (int ii = 0; ii < errors.getLength(); ii++) {
					((Map<String, List<String>>) ReflectHelper.getField(ad, "trackingEvents"))
							.get("error")
							.add(errors.item(ii).getTextContent().trim());
				}
			} else {
				// We got the ad from karbon and there are no error trackers
				// in the ticket, so we use the impression trackers
				// instead in a error scenario.
				for (int ii = 0; ii < impressions.getLength(); ii++) {
					((Map<String, List<String>>) ReflectHelper.getField(ad, "trackingEvents"))
							.get("error")
							.add(impressions.item(ii).getTextContent().trim());
				}
			}

			if (adElement.hasAttribute("id")) {
				ReflectHelper.setField(ad, "id", adElement.getAttribute("id"));
			}
			// An ad without an id is only accepted if its impression
			// marks it as an inventory ad.
			if (ad.getAdId() == null) {
				// Only the first impression URL is checked for the literal text aid=0.
				if (!impressions.item(0).getTextContent().contains("aid=0")) {
					throw new VastException("No id attribute on the Ad element.");
				}
				// Mark the ad as an inventory ad.
				ReflectHelper.setField(ad, "id", "0");
				ReflectHelper.setField(ad, "type", "inventory");
			}

			// Check for the mandatory 0 or 1 AdTitle elements.
			NodeList titles = adElement.getElementsByTagName("AdTitle");
			// AdTitle may be missing only for inventory ads and wrappers. More than one is always
			// rejected.
			if ((ad.getInventoryType() == null || !ad.getInventoryType().equals("inventory")) && !(ad instanceof Wrapper) && titles.getLength() == 0) {
				throw new VastException("No AdTitle element.");
			} else if (titles.getLength() > 1) {
				throw new VastException("More then one AdTitle element.");
			}

			// Parse the pridenex AdServer extension elements.
			Map<String, String> zoneIds = new HashMap<String, String>();
			NodeList extensions = adElement.getElementsByTagName("Extension");
			for (int extension = 0; extension < extensions.getLength(); extension++) {
				Element e = (Element) extensions.item(extension);
				// Only the Extension with type AdServer and name Pridenex is read. It must
				// contain an AdInfo element, because item(0) is used directly.
				if (e.getAttribute("type").equals("AdServer") && e.getAttribute("name").equals("Pridenex")) {
					Element ai = (Element) e.getElementsByTagName("AdInfo").item(0);
					if (ai.hasAttribute("format")) {
						ReflectHelper.setField(ad, "type", ai.getAttribute("format"));
					}
					if (ai.hasAttribute("gid")) {
						ReflectHelper.setField(ad, "goalId", ai.getAttribute("gid"));
					}
					if (ai.hasAttribute("cid")) {
						ReflectHelper.setField(ad, "campaignId", ai.getAttribute("cid"));
					}
					if (ai.hasAttribute("customaid")) {
						ReflectHelper.setField(ad, "customId", ai.getAttribute("customaid"));
					}
					if (ai.hasAttribute("customgid")) {
						ReflectHelper.setField(ad, "customGoalId", ai.getAttribute("customgid"));
					}
					if (ai.hasAttribute("customcid")) {
						ReflectHelper.setField(ad, "customCampaignId", ai.getAttribute("customcid"));
					}
					if (ai.hasAttribute("variant")) {
						ReflectHelper.setField(ad, "variant", parseVariant(ai.getAttribute("variant")));
					} else {
						ReflectHelper.setField(ad, "variant", "normal");
					}
					if (ad instanceof Wrapper && ai.hasAttribute("timeout")){
						((Wrapper) ad).setTimeout(parseDuration(ai.getAttribute("timeout")));
					}
					NodeList companionsIds = ai.getElementsByTagName("Companion");
					for (int ii = 0; ii < companionsIds.getLength(); ii++) {
						Element companionId = (Element) companionsIds.item(ii);
						if (companionId.hasAttribute("id")) {
							// These ids are collected before any creative is parsed, because
							// parseCompanion looks up its zone in this map.
							zoneIds.put(companionId.getAttribute("id"), companionId.getAttribute("zone"));
						}
					}
				}
			}

			// Check for the mandatory 0 or 1 creatives elements.
			NodeList creatives = adElement.getElementsByTagName("Creatives");
			// Karbon tickets may omit Creatives. More than one is always rejected.
			if (!karbon && creatives.getLength() == 0) {
				throw new VastException("No Creatives element.");
			} else if (creatives.getLength() > 1) {
				throw new VastException("More then one Creatives element.");
			}

			// Parse the creative elements.
			NodeList creative = adElement.getElementsByTagName("Creative");
			for (int ii = 0; ii < creative.getLength(); ii++) {
				Element e = (Element) creative.item(ii);
				String id = null;
				if (e.hasAttribute("id")) {
					id = e.getAttribute("id");
				}
				// A missing or non-numeric sequence gives 0.
				int sequence = parseInteger(e.getAttribute("sequence"));
				if (e.hasChildNodes()) {
					Element type = (Element) e.getFirstChild();
					String typeName = type.getTagName();
					if (typeName.equals("Linear")) {
						((ArrayList<Creative>) ReflectHelper.getField(ad, "creatives")).add(parseLinearCreative(type, ad, id, sequence));
					} else if (typeName.equals("NonLinearAds")) {
						/*
						 * Not currently supported.
						 */
						continue;
					} else if (typeName.equals("CompanionAds")) {
						List<Companion> companions = (ArrayList<Companion>) ReflectHelper.getField(ad, "companions");
						NodeList compaToCreaList = type.getElementsByTagName("Companion");
						for (int iii = 0; iii < compaToCreaList.getLength(); iii++) {
							companions.add(parseCompanion((Element) compaToCreaList.item(iii), ad, id, sequence, zoneIds));
						}
					}
				}
			}
		}
		return parsedAds;
	}

	/**
	 * Parses a LinearCreative from an XML element
	 * 
	 * @param element
	 * @param ad
	 * @param id
	 * @param sequence
	 * @return
	 * @throws VastException
	 */
	private LinearCreative parseLinearCreative(final Element element, Ad ad, String id, int sequence) throws VastException {
		LinearCreative creative = new LinearCreative();

		// Save reference to the ad and set sequence and id values
		ReflectHelper.setField(creative, "parent", ad);
		ReflectHelper.setField(creative, "id", id);
		ReflectHelper.setIntField(creative, "sequence", sequence);

		// Check and save the duration element
		NodeList durations = element.getElementsByTagName("Duration");
		// Duration may be missing only in a wrapper, which takes it from the wrapped ad when
		// merged.
		if (durations.getLength() == 1) {
			ReflectHelper.setDoubleField(creative, "duration",
					parseDuration(durations.item(0).getTextContent().trim()));
		} else if (durations.getLength() > 1) {
			throw new VastException("More then one Duration element.");
		} else if (!(ad instanceof Wrapper)) {
			throw new VastException("No Duration element.");
		}

		// Parse all tracking elements in this creative
		Map<String, List<String>> tracking = (Map<String, List<String>>) ReflectHelper.getField(creative, "trackingEvents");
		// Only the events in this list get a list created. Other events are recorded only if the
		// map already holds their key.
		parseTracking(tracking, element, new ArrayList<String>() {
			{ add("3");
			  add("4");
			  add("10"); }
		});

		// For click trackers we use ClickTracking elements instead of
		// Tracking elements.
		NodeList urls = element.getElementsByTagName("ClickTracking");
		for (int i = 0; i < urls.getLength(); i++) {
			// Click trackers go under the clickThrough key, which the creative's tracking map must
			// already contain.
			tracking.get("clickThrough").add(urls.item(i).getTextContent().trim());
		}

		// Check clickthrough element. There should be 1 or none.
		NodeList elements = element.getElementsByTagName("ClickThrough");
		if (elements.getLength() > 0) {
			if (elements.getLength() == 1) {
				ReflectHelper.setField(creative, "clickThroughUri", elements.item(0).getTextContent().trim());
			} else if (elements.getLength() > 1) {
				throw new VastException("More then one ClickThrough element.");
			}
		}

		// Parse all media files
		elements = element.getElementsByTagName("MediaFile");
		// MediaFile may be missing only in a wrapper. Otherwise at least one is required.
		if (elements.getLength() > 0) {
			((List<MediaFile>) ReflectHelper.getField(creative, "mediaFiles")).addAll(parseMediaFiles(elements));

		} else if (!(ad instanceof  Wrapper )) {
			throw new VastException("No MediaFile element.");
		}

		return creative;
	}

	/**
	 * Parses a collection of MediaFiles from a collection of XML elements
	 * 
	 * @param nodes
	 * @return
	 * @throws VastException
	 */
	private ArrayList<MediaFile> parseMediaFiles(final NodeList nodes) throws VastException {
		ArrayList<MediaFile> mediaFiles = new ArrayList<MediaFile>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			MediaFile mediaFile = new MediaFile();

			// Check and save the delivery attribute
			if (element.hasAttribute("delivery")) {
				ReflectHelper.setField(mediaFile, "deliveryMethod",element.getAttribute("delivery"));
			} else {
				throw new VastException("No delivery attribute for the MediaFile.");
			}

			// Check and save the height attribute
			if (element.hasAttribute("height")) {
				// height and width must be present, but a non-numeric value becomes 0.
				ReflectHelper.setDoubleField(mediaFile, "height",
						parseDecimal(element.getAttribute("height")));
			} else {
				throw new VastException("No height attribute for the MediaFile.");
			}

			// Check and save the mimetype attribute
			if (element.hasAttribute("type")) {
				ReflectHelper.setField(mediaFile, "mimeType", element.getAttribute("type"));
			} else {
				throw new VastException("No type attribute for the MediaFile.");
			}

			// Check and save the width attribute
			if (element.hasAttribute("width")) {
				ReflectHelper.setDoubleField(mediaFile, "width", parseDecimal(element.getAttribute("width")));
			} else {
				throw new VastException("No width attribute for the MediaFile.");
			}

			// Save the bitrate attribute
			ReflectHelper.setDoubleField(mediaFile, "bitRate", parseDecimal(element.getAttribute("bitrate")));

			// Check and save the id attribute
			if (element.hasAttribute("id")) {
				ReflectHelper.setField(mediaFile, "id", element.getAttribute("id"));
			}

			// Save the media file uri
			ReflectHelper.setField(mediaFile, "uri", element.getTextContent().trim());

			mediaFiles.add(mediaFile);
		}
		return mediaFiles;
	}

	/**
	 * Parses a CompanionAd from an XML element
	 * 
	 * @param e
	 * @param ad
	 * @param id
	 * @param sequence
	 * @param zoneIds
	 * @return
	 * @throws VastException
	 */
	private Companion parseCompanion(Element e, Ad ad, String id, int sequence, Map<String, String> zoneIds) throws VastException {
		Companion companion = new Companion();

		// Check and save the height attribute
		if (e.hasAttribute("height")) {
			ReflectHelper.setDoubleField(companion, "height", parseDecimal(e.getAttribute("height")));
		} else {
			throw new VastException("No height attribute for the Companion.");
		}

		// Check and save the width attribute
		if (e.hasAttribute("width")) {
			ReflectHelper.setDoubleField(companion, "width", parseDecimal(e.getAttribute("width")));
		} else {
			throw new VastException("No width attribute for the Companion.");
		}

		// Save reference to the ad and set sequence and id values
		ReflectHelper.setField(companion, "parent", ad);
		ReflectHelper.setField(companion, "id", id);
		ReflectHelper.setIntField(companion, "sequence", sequence);

		// Save the companion element to a zone id if it has a companion id
		if (e.hasAttribute("id")) {
			ReflectHelper.setField(companion, "companionId", e.getAttribute("id"));
		}
		// A zone is set only when the companion id was listed under AdInfo in the Pridenex
		// extension.
		if (companion.getCompanionId() != null && zoneIds.containsKey(companion.getCompanionId())) {
			ReflectHelper.setField(companion, "zoneId", zoneIds.get(companion.getCompanionId()));
		}

		// Parse companion resource type
		Element childE = (Element) e.getFirstChild();
		ReflectHelper.setField(companion, "resourceType", childE.getTagName());
		ReflectHelper.setField(companion, "resource", childE.getTextContent().trim());

		// Parse the mimetype attribute if present
		if (childE.hasAttribute("creativeType")) {
			ReflectHelper.setField(companion, "mimeType", childE.getAttribute("creativeType"));
		}

		// For companions we only parse creative view events
		parseTracking((Map<String, List<String>>) ReflectHelper.getField(companion, "trackingEvents"), e, new ArrayList<String>() {
			{ add("91"); }
		});

		return companion;
	}

	/**
	 * Parses all tracking elements in a xml element
	 * 
	 * @param trackingEvents
	 * @param element
	 * @param trackingEventsToParse
	 */
	private void parseTracking(Map<String, List<String>> trackingEvents, Element element, List<String> trackingEventsToParse) {
		NodeList trackingList = element.getElementsByTagName("Tracking");
		for (int i = 0; i < trackingList.getLength(); i++) {
			Element e = (Element) trackingList.item(i);
			String event = e.getAttribute("event");
			if (trackingEventsToParse.contains(event) && !trackingEvents.containsKey(event)) {
				trackingEvents.put(event, new ArrayList<String>());
			}
			if (trackingEvents.containsKey(event)) {
				trackingEvents.get(event).add(e.getTextContent().trim());
			}
		}
	}

	/**
	 * Parses a decimal number from a string
	 * 
	 * @param number
	 * @return
	 */
	private double parseDecimal(String number) {
		// Missing or malformed input returns 0 instead of throwing.
		double d = 0;
		try {
			d = Double.parseDouble(number);
		} catch (NumberFormatException e) {
		}
		return d;
	}

	/**
	 * Parses an integer number from a string
	 * 
	 * @param number
	 * @return
	 */
	private int parseInteger(String number) {
		int i = 0;
		try {
			i = Integer.parseInt(number);
		} catch (NumberFormatException e) {
		}
		return i;
	}

	/**
	 * Parses a time format string
	 * 
	 * @param timeString
	 * @return
	 */
	private double parseDuration(final String timeString) {
		// Tokens are read from the right as seconds, minutes and hours, so "01:02:03.5" gives 3.5
		// + 2*60 + 1*3600 = 3723.5. More than three tokens, or an empty string, gives 0. A
		// non-numeric token throws NumberFormatException.
		String[] tokens = TextUtils.split(timeString, ":");
		if (tokens.length > 0 && tokens.length <= 3) {
			double seconds = 0;
			for (int i = 0; i < tokens.length; i++) {
				seconds += Double.valueOf(tokens[tokens.length - i - 1])
						* (i != 0 ? Math.pow(60, i) : 1);
			}
			return seconds;
		} else {
			return 0;
		}
	}

	/**
	 * Parses a variant type string. If it is not recognized, it defaults to "normal"
	 * 
	 * @param variantTypeStr
	 * @return
	 */
	private String parseVariant(String variantTypeStr) {
		String variant = variantTypeStr.toLowerCase();
		// Matching ignores case, and bumper maps to sponsor, so "BUMPER" gives "sponsor". Anything
		// else gives "normal".
		if (variant.equals("sponsor") || variant.equals("bumper")) {
			return "sponsor";
		}
		return "normal";
	}

	//Wrapper das presupõe que um ad dentro do Vast é encapsulado em outro ad "proxy"
	final private static String WRAPPERURI = "Wrapper";
}
