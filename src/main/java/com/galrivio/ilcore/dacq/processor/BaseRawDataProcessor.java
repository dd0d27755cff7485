package com.galrivio.ilcore.dacq.processor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrivio.ap.components.connection.incoming.queue.DebugCounters;
import com.galrivio.ap.components.webservice.websocket.server.model.SessionObject;
import com.galrivio.ap.dataacquisitionandcontrol.api.wsserver.util.WSDataPublisher;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.xerces.util.XML11Char;
import org.apache.xerces.util.XMLChar;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Shared base for processors: websocket publishing, statistics counters and clean-up of incoming
 * XML text.
 */
public abstract class BaseRawDataProcessor {

	private static final Logger LOGGER = LoggerFactory.getLogger(BaseRawDataProcessor.class);
	private static final Logger DACQ_STATS_LOGGER = LoggerFactory.getLogger("DacqStatsLogger");
	/**
	 * Matches numeric character references, hex in group 1 (as in &#x1F;) or decimal in group 2
	 * (as in &#31;).
	 */
	private static final Pattern XML_ENTITY_PATTERN = Pattern.compile("\\&\\#(?:x([0-9a-fA-F]+)|([0-9]+))\\;");
	private static final String ENCODED_AMPERSAND = "&amp;";

	/**
	 * Used only to turn JSON text into a JsonNode tree; serialization goes through objectMapper.
	 */
	protected ObjectMapper mapper = new ObjectMapper();

	@Autowired
	ConcurrentMap<String, SessionObject> sessionMap;
	
	@Autowired
	protected org.codehaus.jackson.map.ObjectMapper objectMapper;

	protected <T> void publishToWebSocketServer(final T data, final String dataType, final String payloadSource) {

		try {
			// Serialize the object using string, and then use readTree to get a
			// tree representation of the json node, which is needed by the
			// websocket publisher.
			String json = objectMapper.writeValueAsString(data);
			JsonNode objectData = mapper.readTree(json);
			// The session map is copied into a HashMap, so the publisher works on a snapshot of
			// the sessions.
			WSDataPublisher.publishEntity(objectData, dataType, payloadSource, new HashMap<>(sessionMap));
			LOGGER.info("Published to websocket");
		} catch (Exception e) {
			LOGGER.error("Error while processing the data", e);
		} finally {
			// data must not be null, since getClass is called on it here; the counter grows on
			// success and on failure alike.
			logDacqStatistics(data.getClass().getName() + "PublishWS");
		}
	}

	protected void logDacqStatistics(String key) {

		// Counting is skipped entirely when the stats logger is below INFO.
		if (DACQ_STATS_LOGGER.isInfoEnabled()) {
			if (DebugCounters.getCountsMap().containsKey(key)) {
				DebugCounters.getCountsMap().put(key, (Long) DebugCounters.getCountsMap().get(key) + 1L);
			} else {
				DebugCounters.getCountsMap().put(key, 1L);
			}
		}
	}

	/**
	 * If the XML string passed into the processor is not enclosed within '<' and
	 * '>', the string is cleaned up by chomping off the bits before the first '<'
	 * and after the last '>'. A string holding no '<' is not XML and is not cut.
	 * Afterwards invalid XML characters are removed.
	 * 
	 * @param msg
	 * @return
	 */
	protected static String cleanMessage(String msg) {
		String result = msg;
		
		// For example "junk<a>x</a>tail" becomes "<a>x</a>".
		if (msg.indexOf('<') >= 0 && (!msg.startsWith("<") || !msg.endsWith(">"))) {
			LOGGER.error("XML string is not properly formatted. Attempting to clean up the string {}", msg);
			if (!msg.startsWith("<")) {
				result = msg.substring(msg.indexOf('<'));
			}
			if (!msg.endsWith(">")) {
				// When no '>' follows the first '<', lastIndexOf gives -1 and the result is empty;
				// "x<a" ends up as "".
				result = result.substring(0, result.lastIndexOf('>') + 1);
			}
		}
		
		// Unconditionally remove invalid character references and characters before proceeding
		result = getCleanedXml(result);
		
		return result;
	}
	
	private static String getCleanedXml(String xmlString) {
		Matcher m = XML_ENTITY_PATTERN.matcher(xmlString);
		String group;
		int val;
		// A set, so each distinct invalid reference is removed once, in every place it occurs.
		Set<String> replaceSet = new HashSet<>();
		while (m.find()) {
		    group = m.group(1);
		    if (group != null) {
		        val = Integer.parseInt(group, 16);
		        if (isInvalidXmlChar(val)) {
		            replaceSet.add("&#x" + group + ";");
		        }
		    } else {
		        group = m.group(2);
		        if (group != null) {
		            val = Integer.parseInt(group);
		            if (isInvalidXmlChar(val)) {
		                replaceSet.add("&#" + group + ";");
		            }
		        }
		    }
		}
		String cleanedXmlString = xmlString;
		for (String replacer : replaceSet) {
			// replaceAll takes a regex; these references hold no regex metacharacters, so they
			// match literally.
			cleanedXmlString = cleanedXmlString.replaceAll(replacer, "");
		}
		return stripNonValidXMLCharacters(cleanedXmlString);
	}
	
	/**
     * This method ensures that the output String has only
     * characters valid in both XML 1.0 and XML 1.1, and that
     * ampersands not starting a valid entity are encoded.
     * A null or empty input is returned unchanged.
     */
	private static String stripNonValidXMLCharacters(String in) {
		
		if(StringUtils.isEmpty(in))
			return in;
        // Text after an '&' is held in encoded until ';' decides whether it was a real entity.
        StringBuilder out = new StringBuilder();
        StringBuilder encoded = new StringBuilder(); // used for tracking an entity started by '&'
        for (int i = 0; i < in.length(); i++) {
        	char current = in.charAt(i);
        	// Encoded part should start at the control character '&'
        	if('&' == current) {
        		// A second '&' before any ';' means the pending one began no entity, so it is
        		// written as &amp; followed by the text after it.
        		if(encoded.length() > 0) {
        			LOGGER.warn("Found invalid use of ampersand in Object Data XML. Encoding it properly");
        			out.append(ENCODED_AMPERSAND);
        			out.append(encoded.substring(1));
        			encoded = new StringBuilder();
        		}
        		encoded.append(current);
        	} else if(';' == current && encoded.length() > 0) {
        		encoded.append(current);
        		// Try decoding this format. If this fails encode the ampersand as no valid '&' encoded part found.
        		try{
        			// unescapeXml leaves an unknown entity as it is instead of failing
        			if (StringEscapeUtils.unescapeXml(encoded.toString()).equals(encoded.toString())) {
        				throw new IllegalArgumentException("Not a valid XML entity: " + encoded);
        			}
        			out.append(encoded.toString());
        		}catch(Exception e){
        			LOGGER.error(e.getMessage());
        			LOGGER.trace(e.getMessage(), e);
        			out.append(ENCODED_AMPERSAND);
        			out.append(encoded.substring(1));
        		}
        		encoded = new StringBuilder();
        	} else if(encoded.length() > 0) {
        		encoded.append(current);
        		// Input ending inside a pending entity is flushed encoded; "a&b" gives "a&amp;b".
        		if(i == in.length() - 1) {
        			LOGGER.warn("Found invalid use of ampersand in Object Data XML. Encoding it properly");
        			out.append(ENCODED_AMPERSAND);
        			out.append(encoded.substring(1));
        		}
        	} else if (!isInvalidXmlChar(current)) {
        		out.append(current);
        	} 
        }
        return out.toString();
	}

	private static boolean isInvalidXmlChar(int val) {
		// A character counts as invalid when either XML 1.0 or XML 1.1 rejects it.
		return XMLChar.isInvalid(val) || XML11Char.isXML11Invalid(val);
	}

}
