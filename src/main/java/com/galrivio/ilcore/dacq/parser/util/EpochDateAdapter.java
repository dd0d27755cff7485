/*
 * Converts date text from XML into java.util.Date by trying three readings in turn: a timestamp
 * with an offset, the same timestamp without one taken in the system default zone, and a whole
 * number of epoch seconds or milliseconds. Dates are written back as epoch milliseconds.
 */
package com.galrivio.ilcore.dacq.parser.util;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Locale;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EpochDateAdapter extends XmlAdapter<String, Date> {
	
	private static final Logger LOG = LoggerFactory.getLogger(EpochDateAdapter.class);
	
	private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern(
			"yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX]", Locale.ENGLISH);

	@Override
	public Date unmarshal(String v) throws Exception {
		try {
			// This throws when the optional offset is absent, which sends the text on to the
			// local-time reading below.
			OffsetDateTime odt = OffsetDateTime.parse(v, FORMATTER);
			return Date.from(odt.toInstant());
		} catch (DateTimeParseException e) {
			try {
				LocalDateTime ldt = LocalDateTime.parse(v, FORMATTER);
				return Date.from(ldt.atZone(ZoneId.systemDefault()).toInstant());
			} catch (DateTimeParseException pe) {
				try {
					long epoch = Long.parseLong(v);
					// A 10 digit epoch is given in seconds
					if (v.length() == 10) {
						// For example, "1234567890" becomes 1234567890000 ms. A 13 digit value is
						// already in milliseconds and is kept as it is.
						epoch *= 1000;
					}
					return new Date(epoch);
				} catch (NumberFormatException ne) {
					LOG.error("XML field expecting Date or Epoch, getting: {}, exception {}", v, e.getMessage());
					// Text that matches no format gives the current time instead of an error, and
					// the log shows the first parse failure's message.
					return new Date();
				}
			}
		}
	}

	@Override
	public String marshal(Date v) throws Exception {
		return String.valueOf(v.getTime());
	}

}
