package com.galrivio.ilcore.dacq.parser;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.galrivio.ilcore.dacq.model.Objectdata;
import com.galrivio.ilcore.dacq.util.DACQUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.eclipse.persistence.jaxb.JAXBContextFactory;
import org.eclipse.persistence.jaxb.UnmarshallerProperties;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parser implementation for parsing XML. This implementation can be used for
 * XML parsing for all applications requiring parsing for the specified class.
 * 
 * @param <T>
 *            The generic type for which this parser has been defined
 */
public class XMLParser<T> implements IParser<T> {

	private static final Logger LOG = LoggerFactory.getLogger(XMLParser.class);

	/**
	 * The jAXB context for parsing
	 */
	private JAXBContext jaxbContext;

	/**
	 * Constructor for initiating the {@link XMLParser}
	 * 
	 * @param parsingClass
	 *            The model class
	 * @throws JAXBException
	 *             if the context cannot be created
	 */

	public XMLParser(Class<T> parsingClass) throws JAXBException {
		// Uses the EclipseLink JAXB factory, whose unmarshaller accepts the MEDIA_TYPE property
		// used for JSON input.
		jaxbContext = JAXBContextFactory.createContext(new Class[] { parsingClass }, null);

	}

	/**
	 * Method will be used for converting an xml or json string to object
	 * instance
	 * 
	 * @param data
	 *            The xml or json string
	 * @return the parsed object, or null on error
	 */
	@Override
	public T parse(String data) {
		try (Reader objectReader = new StringReader(data);) {
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			boolean jsonMedia = false;

			// Valid JSON with a top-level "objectdata" key is unmarshalled by JAXB as JSON. Any
			// other valid JSON goes to TTALParser and is cast to T whatever T is. Non-JSON is read
			// as XML.
			if (DACQUtils.JSONisValid(data)) {
				JSONObject json = new JSONObject(data);
				try {
					// get throws JSONException when the key is absent, and that exception selects
					// the TTALParser branch.
					json.get("objectdata");
					unmarshaller.setProperty(UnmarshallerProperties.MEDIA_TYPE, "application/json");
					jsonMedia = true;
				} catch (JSONException e) {
					ObjectMapper mapper = new ObjectMapper();
					SimpleModule module = new SimpleModule();
					module.addDeserializer(Objectdata.class, new TTALParser());
					mapper.registerModule(module);

					// Units are rewritten before Jackson reads the text, so names such as "cm^3"
					// and "deg" reach the enums in their renamed form.
					data = TTALParser.correctUnits(data);

					Objectdata readValue = mapper.readValue(data, Objectdata.class);

					return (T) readValue;

				}
			}

			if (jsonMedia) {
				return (T) unmarshaller.unmarshal(objectReader);
			}

			// plain XML is read with DTDs and external entities disabled
			XMLInputFactory inputFactory = XMLInputFactory.newFactory();
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			return (T) unmarshaller.unmarshal(inputFactory.createXMLStreamReader(objectReader));
		} catch (IOException | JAXBException | XMLStreamException | ClassCastException e) {
			// The full input is logged, and the caller receives null.
			LOG.error("error while parsing XML String: {} ", data, e);
		}
		return null;

	}
}
