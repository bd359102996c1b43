package se.pridenex.kit.adrequestor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import se.pridenex.kit.http.HttpRequestor;
import se.pridenex.kit.http.HttpTimeout;
import se.pridenex.kit.model.Ad;
import se.pridenex.kit.model.Companion;
import se.pridenex.kit.model.Creative;
import se.pridenex.kit.model.LinearCreative;
import se.pridenex.kit.reflect.ReflectHelper;

/**
 * This class is responsible for parsing the xml
 * ticket into a in memory list of ads. It can also 
 * follow and merge third party ad calls.
 *
 */
public class TicketHandler {
	private HttpRequestor requestor;
	private TicketParser parser;
	private AdRequestor.OnInfoListener infoListener;
	/**
	 * One slot per top-level requestTicket call, holding how many requests of that ticket are
	 * still open. Slots are never removed, so an index stays valid for the life of the handler.
	 */
	private ArrayList<Integer> pendingCounts;
	
	/**
	 * Default constructor
	 */
	public TicketHandler() {
		requestor = new HttpRequestor();
		pendingCounts = new ArrayList<Integer>();
		try {
			parser = new TicketParser();		
		} catch (ParserConfigurationException e) {
			// The parser stays null if it can't be configured
		}
		
	}
	
	public void setInfoListener(AdRequestor.OnInfoListener listener) {
		infoListener = listener;
	}
	
	/**
	 * Requests the ad ticket at the given url.
	 * 
	 * @param url		The full request url
	 * @param listener	the requestor listens to the ticket requests to know when
	 * 					the request is finished and has loaded the tickets
	 */
	public void requestAds(String url, TicketRequestListener listener) {
		requestTicket(new ArrayList<Ad>(), url, listener);
	}
	
	/**
	 * This method requests a ticket to a VAST2.0 ad server.
	 * When the ticket is loaded it is parsed to an ad object and if 
	 * there is a vastTagURI we follow this url parse the response and 
	 * merge the two ad objects into one ad object.
	 * @param ads		the list the parsed ads are added to
	 * @param url		the full request url
	 * @param listener	notified when all requests are finished
	 */
	public void requestTicket(final ArrayList<Ad> ads, String url, final TicketRequestListener listener) {
		// The slot index is the list size at call time, so each top-level request gets its own
		// counter, starting at 1 for the request itself.
		final int index = pendingCounts.size();
		pendingCounts.add(index, 1);
		requestor.request(url, new HttpRequestor.HttpRequestListener() {
			
			@Override
			public void onResponse(String response) {
				//When we have received a response we begin parsing the ticket
				try {
					ads.addAll(parser.parse(response));
					// Wrappers are resolved here before finishRequest runs below. That raises the
					// count first, so the listener cannot fire while a wrapper call is still open.
					for (Ad ad : ads) {
						if (ad instanceof Wrapper) {
							// We check if there is a tag uri to follow
							Wrapper wrapper = (Wrapper) ad;
							if (wrapper.getTagUri() != null) {
								// The wrapper timeout is in seconds and HttpTimeout takes
								// milliseconds, so 2.5 becomes 2500. A ticket without a timeout
								// attribute passes 0.
								resolveWrapper(wrapper, ads, listener, index, new HttpTimeout((int) (wrapper.getTimeout()*1000)));
							}
							
						}
					}
				} catch (IOException e) {
					infoListener.onInfo("requestFailed", "There was a error while reading th pridenex ticket stream. Reason: " + e.getMessage());
				} catch (VastException e) {
					infoListener.onInfo("invalidResponse", "Invalid pridenex vast2.0 ticket. Reason: " + e.getMessage());
				} catch (SAXException e) {
					infoListener.onInfo("invalidResponse", "Ticket parser was unable to parse the pridenex ticket. Reason: " + e.getMessage());
				}
				// Reached after success and after every caught error, so the counter always drops
				// once for this request.
				finishRequest(ads, listener, index);
			}
			
			@Override
			public void onFailure(String code, String message) {
				infoListener.onInfo("requestFailed", message);
				finishRequest(ads, listener, index);
			}
			
		});
		
	}
	
	/**
	 * Each wrapper hop adds one to the counter of the top-level request. A chain of wrappers
	 * reuses the same index and the same timeout.
	 */
	private void resolveWrapper(final Wrapper wrapper, final ArrayList<Ad> ads, final TicketRequestListener listener, final int index, final HttpTimeout timeout) {
		pendingCounts.set(index, pendingCounts.get(index) + 1);
		requestor.requestWithTimeout(wrapper.getTagUri(), new HttpRequestor.HttpRequestListener() {
			
			@Override
			public void onResponse(String response) {
				ArrayList<Ad> foreignAds = new ArrayList<Ad>();
				try {
					foreignAds.addAll(parser.parse(response));
					// A wrapper must resolve to exactly one ad. Zero ads also takes the else
					// branch.
					if (foreignAds.size() == 1) {
						if (mergeAd(wrapper, foreignAds.get(0))) {
							// mergeAd copied the tag URI of the fetched ad, or null if it was not
							// a wrapper. The chain stops once it is null.
							if (wrapper.getTagUri() != null) {
								// This is called before finishRequest below, so the count never
								// reaches zero between hops.
								resolveWrapper(wrapper, ads, listener, index, timeout);
							}
						} else {
							infoListener.onInfo("invalidResponse", "The 3rdparty vast call returned invalid number of creatives, need to be " + wrapper.getCreatives().size());
							resetToInventory(wrapper);
						}
					} else {
						infoListener.onInfo("invalidResponse", "The 3rd party vast call returned more than one ad");
						resetToInventory(wrapper);
					}
				} catch (IOException e) {
					infoListener.onInfo("requestFailed", "There was a error while reading th 3rd party ticket stream. Reason: " + e.getMessage());
					resetToInventory(wrapper);
				} catch (VastException e) {
					infoListener.onInfo("invalidResponse", "Invalid 3rd Party vast2.0 ticket. Reason: " + e.getMessage());
					resetToInventory(wrapper);
				} catch (SAXException e) {
					infoListener.onInfo("invalidResponse", "Ticket parser was unable to parse the 3rd party vast2.0 ticket. Reason: " + e.getMessage());
					resetToInventory(wrapper);
				}
				finishRequest(ads, listener, index);
			}
			
			@Override
			public void onFailure(String code, String message) {
				infoListener.onInfo("requestFailed", "3rd party vast request failed because " + message);
				resetToInventory(wrapper);
				finishRequest(ads, listener, index);
			}
		}, timeout);
		
	}
	
	/**
	 * The listener fires once, when the count of this index reaches 0. For example, a ticket with
	 * two wrappers goes 1, 2, 3, then drops to 0 as each of the three requests finishes.
	 */
	private void finishRequest(List<Ad> ads, TicketRequestListener listener, int index) {
		pendingCounts.set(index, pendingCounts.get(index) - 1);
		if (pendingCounts.get(index) == 0) {
			listener.onTicketsLoaded(ads);
		}
	}

	/**
	 * Takes the tag uri, tracking events and creatives of source and merges them into target
	 * @param target
	 * @param source
	 * @return false if the number of creatives differs or a linear creative faces a non-linear one
	 */
	private boolean mergeAd(Ad target, Ad source) {
		// Creatives are matched by position, so a source creative at index i merges into the
		// target creative at index i.
		List<Creative> targetCreatives = target.getCreatives();
		List<Creative> sourceCreatives = source.getCreatives();
		
		// The tag URI and ad-level trackers are merged before the creative count check, so they
		// stay merged even when false is returned.
		if (source instanceof Wrapper) {
			ReflectHelper.setField(target, "vastAdTagUri", ((Wrapper) source).getTagUri());
		} else {
			ReflectHelper.setField(target, "vastAdTagUri", null);
		}
		target.getTrackingEvents().get("impression").addAll(source.getTrackingEvents().get("impression"));
		target.getTrackingEvents().get("error").addAll(source.getTrackingEvents().get("error"));
		if (targetCreatives.size() == sourceCreatives.size()) {
			for (int i = 0; i < sourceCreatives.size(); i++) {
				// A linear source creative must face a linear target at the same position. Media
				// files are replaced, not appended.
				if (sourceCreatives.get(i) instanceof LinearCreative) {
					if (!(targetCreatives.get(i) instanceof LinearCreative)) {
						return false;
					}
					LinearCreative targetCreative = (LinearCreative) targetCreatives.get(i);
					LinearCreative sourceCreative = (LinearCreative) sourceCreatives.get(i);
					ReflectHelper.setDoubleField(targetCreative, "duration", sourceCreative.getDuration());
					ReflectHelper.setIntField(targetCreative, "sequence", sourceCreative.getSequence());
					ReflectHelper.setField(targetCreative, "clickThroughUri", sourceCreative.getClickThroughUri());
					ReflectHelper.setField(targetCreative, "mediaFiles", sourceCreative.getMediaFiles());
				}
				mergeTrackingEvents(targetCreatives.get(i), sourceCreatives.get(i));
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Every event key in source must already exist in the target map, since the source list is
	 * appended to target.get(event).
	 */
	private void mergeTrackingEvents(Creative target, Creative source) {
		Map<String, List<String>> targetTrackingEvents = target.getTrackingEvents();
		Map<String, List<String>> sourceTrackingEvents = source.getTrackingEvents();
		for (String event : sourceTrackingEvents.keySet()) {
			targetTrackingEvents.get(event).addAll(sourceTrackingEvents.get(event));
		}
	}
	
	/**
	 * When there are errors in a 3rd party ad call, we
	 * reset the ad to inventory.
	 * @param ad
	 */
	private void resetToInventory(Ad ad) {
		ReflectHelper.setField(ad, "id", "0");
		ReflectHelper.setField(ad, "type", "inventory");
		if (ad instanceof Wrapper) {
			((Wrapper)ad).setTagUri(null);
		}
		ReflectHelper.setField(ad, "creatives", new ArrayList<Creative>());
		ReflectHelper.setField(ad, "companions", new ArrayList<Companion>());
	}
	
	interface TicketRequestListener {
		void onTicketsLoaded(List<Ad> ads);
	}
}
