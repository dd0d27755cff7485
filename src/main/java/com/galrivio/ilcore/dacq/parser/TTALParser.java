/*
 * Converts one JSON object report into an Objectdata model by reading it as a Jackson tree and
 * looking up each field by JSON pointer, filling in order the device name, host message,
 * timestamp, active conditions, general object data, barcodes with their analytics, volumetric
 * data and scale data. Distances, volumes and speeds in metres, cubic metres, feet and similar
 * units are rescaled to centimetres, cubic centimetres, inches and the like, and other units go to
 * the unit enums unchanged. Two static tables turn code-type names into letters and feature-vector
 * names into bit values. XMLParser runs correctUnits over the raw text before handing it to this
 * deserializer.
 */
package com.galrivio.ilcore.dacq.parser;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.galrivio.ilcore.dacq.model.BCPositionType;
import com.galrivio.ilcore.dacq.model.BarcodeType;
import com.galrivio.ilcore.dacq.model.CodeType;
import com.galrivio.ilcore.dacq.model.DistanceType;
import com.galrivio.ilcore.dacq.model.GeneralObjectType;
import com.galrivio.ilcore.dacq.model.Int32AngleType;
import com.galrivio.ilcore.dacq.model.Int32SpeedType;
import com.galrivio.ilcore.dacq.model.Int32VolumeType;
import com.galrivio.ilcore.dacq.model.Int32WeightType;
import com.galrivio.ilcore.dacq.model.NorcaType;
import com.galrivio.ilcore.dacq.model.Objectdata;
import com.galrivio.ilcore.dacq.model.PolygonType;
import com.galrivio.ilcore.dacq.model.VolumetricType;
import com.galrivio.ilcore.dacq.model.enums.AngleUnitType;
import com.galrivio.ilcore.dacq.model.enums.DistanceUnitType;
import com.galrivio.ilcore.dacq.model.enums.SpeedUnitType;
import com.galrivio.ilcore.dacq.model.enums.VolumeUnitType;
import com.galrivio.ilcore.dacq.model.enums.WeightUnitType;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Jackson deserializer for Objectdata; it keeps no per-instance state, as its only fields are the
 * two static lookup tables.
 */
public class TTALParser extends StdDeserializer<Objectdata> {

	/**
	 * Passes null as the handled class; XMLParser registers an instance made through this
	 * constructor.
	 */
	public TTALParser() {
		this(null);
	}

	public TTALParser(Class<?> vc) {
		super(vc);
	}

	/**
	 * Maps a code-type name to the one-letter id stored on each code. Several names share a letter
	 * (UPCA and UPCE give "c", EAN8 and EAN13 give "d"), so a letter cannot be mapped back to a
	 * single name. A name not in the table yields a null id.
	 */
	public static Map<String, String> codeMap = new HashMap<String, String>();
	static {
		codeMap.put("CBAR", "a");
		codeMap.put("C39", "b");
		codeMap.put("C93", "i");
		codeMap.put("C128", "j");
		codeMap.put("EAN128", "n");
		codeMap.put("ITL25", "e");
		codeMap.put("PDF417", "r");
		codeMap.put("DMX", "w");
		codeMap.put("MAXI", "x");
		codeMap.put("UPCA", "c");
		codeMap.put("UPCE", "c");
		codeMap.put("EAN8", "d");
		codeMap.put("EAN13", "d");
	}

	/**
	 * Maps a feature-vector name to one power-of-two bit. Each analytic carries a single name, so
	 * at most one bit is set on a code's fv. An unknown name yields null.
	 */
	public static Map<String, BigInteger> fvMap = new HashMap<String, BigInteger>();
	static {
		fvMap.put("QFV1D_START_CHARACTER_CORRECTED", new BigInteger("1"));
		fvMap.put("QFV1D_STOP_CHARACTER_CORRECTED", new BigInteger("2"));
		fvMap.put("QFV1D_SINGLE_ERROR_CORRECTED", new BigInteger("4"));
		fvMap.put("QFV1D_BUFFER_DECODING_FAILED", new BigInteger("256"));
		fvMap.put("QFV1D_CHECKSUM_CHECK_FAILED", new BigInteger("512"));
		fvMap.put("QFV1D_START_CHARACTER_CHECK_FAILED", new BigInteger("1024"));
		fvMap.put("QFV1D_STOP_CHARACTER_CHECK_FAILED", new BigInteger("2048"));
		fvMap.put("QFV1D_LENGTH_CHECK_FAILED", new BigInteger("4096"));
		fvMap.put("QFV1D_SINGLE_ERROR_CORRECTION_FAILED", new BigInteger("8192"));
		fvMap.put("QFV1D_RESULT_CONVERSION_FAILED", new BigInteger("16384"));
		fvMap.put("QFV1D_INACTIVE_SYMBOLT_TYPE", new BigInteger("32768"));
		fvMap.put("QFV1D_MISSING_SUPPLEMENT", new BigInteger("65536"));
		fvMap.put("QFV1D_MULTIREAD_ERR", new BigInteger("131072"));

		fvMap.put("QFV1D_LOW_CONTRAST", new BigInteger("1048576"));
		fvMap.put("QFV1D_PARTIAL_CODE", new BigInteger("2097152"));
		fvMap.put("QFV1D_OUT_OF_FOCUS", new BigInteger("4194304"));
		fvMap.put("QFV1D_WASHED_OUT", new BigInteger("8388608"));
		fvMap.put("QFV1D_SPLIT_BARS_DETECTED", new BigInteger("16777216"));
		fvMap.put("QFV1D_FRAGMENT_MERGED", new BigInteger("33554432"));
		fvMap.put("QZ_DEF_SINGLE", new BigInteger("67108864"));
		fvMap.put("QFV1D_OVERLAP", new BigInteger("134217728"));
		fvMap.put("QFV1D_IMG_BORDER", new BigInteger("268435456"));
		fvMap.put("QFV1D_GLARE_DETECTED", new BigInteger("536870912"));

		// 2147483648 is 2^31, which is above Integer.MAX_VALUE and fits only in a long or
		// BigInteger.
		fvMap.put("QFV1D_UNKNOWN_FAILURE", new BigInteger("2147483648"));

	}

	@Override
	public Objectdata deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
			JsonProcessingException {
		// The whole input is read into a tree first. Every lookup below uses at(), which returns a
		// missing node for an absent path; that node gives "" from asText, 0 from asInt and false
		// from asBoolean, so absent fields turn into empty or zero values rather than exceptions.
		JsonNode node = jp.getCodec().readTree(jp);
		Objectdata objectData = new Objectdata();
		objectData.setDevicename(node.at("/system").asText());

		// The host message is wrapped as a single-element array.
		String[] hostmessage = { node.at("/target/object/additionalInformation/hostMessage").asText() };

		objectData.setHostmessage(hostmessage);

		// object timestamp is given as hex nanoseconds
		String nsHex = node.at("/target/object/identification/objectID/timestamp").asText();

		// Integer division turns hex nanoseconds into whole milliseconds. For example "3B9ACA00"
		// is 1,000,000,000 ns, which gives 1000 ms. An absent timestamp gives "", and parseLong
		// then throws NumberFormatException out of deserialize.
		Long ms = (Long.parseLong(nsHex, 16)) / 1000000;

		Date date = new Date(ms);
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(date);
		XMLGregorianCalendar timestamp = null;
		// If no DatatypeFactory can be created, the exception is swallowed and the timestamp stays
		// unset.
		try {
			timestamp = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
			objectData.setTimestamp(timestamp);
		} catch (DatatypeConfigurationException e) {
		}

		JsonNode conditions = node.at("/target/object/identification/evaluationConditions");

		// The name iterator is advanced in step with the value loop. Both walk the object's fields
		// in the same order, so each value lines up with its own name.
		Iterator<String> itr = conditions.fieldNames();

		StringBuilder conds = new StringBuilder();

		for (JsonNode cond : conditions) {
			if (cond.asBoolean()) {
				conds.append(itr.next() + ",");
			} else {
				// The name must be consumed even for false values, or every later name would be
				// paired with the wrong value.
				itr.next();
			}

		}
		// Drops the trailing comma. For example {a:true, b:false, c:true} gives "a,c".
		if (conds.length() > 0) {
			conds.deleteCharAt(conds.length() - 1);
		}
		// The condition is an empty string when no condition is true.
		objectData.setCondition("" + conds);

		GeneralObjectType general = new GeneralObjectType();
		// shortValue on an absent or non-numeric node gives 0.
		general.setOn(node.at("/target/object/identification/internalID").shortValue());
		general.setOi(node.at("/target/object/identification/idNumber").asInt());
		general.setOx(node.at("/target/object/identification/idString").asText());
		general.setOc(node.at("/target/object/identification/carrierNumber").asLong());
		general.setLftf(node.at("/target/results/legalForTrade/legalForTradeFlag").asText());
		general.setLfts(node.at("/target/results/legalForTrade/legalForTradeStatus").asInt());

		Objectdata.Images images = new Objectdata.Images();

		// The path is kept if it contains a dot anywhere; otherwise ".jpg" is appended. For
		// example "img/0042" becomes "img/0042.jpg". A dot in a directory name also counts, and an
		// absent path becomes ".jpg".
		if (node.at("/target/object/identification/imageFilePath").asText().contains(".")) {
			images.setName(node.at("/target/object/identification/imageFilePath").asText());
		} else {
			images.setName(node.at("/target/object/identification/imageFilePath").asText() + ".jpg");
		}
		objectData.setImages(images);

		GeneralObjectType.Udf udf = new GeneralObjectType.Udf();
		general.setUdf(udf);

		DistanceType otl = new DistanceType();
		// Metres are multiplied by 100 into cm and feet by 12 into inches; for example 1.25 m
		// becomes 125 cm. A BigDecimal built from a double keeps the binary error, so 0.3 m gives
		// 30.000000000000004 rather than 30. In the last branch the text is parsed exactly, and an
		// empty value throws NumberFormatException.
		if (node.at("/target/object/trackingData/triggerLength/unit").asText().equals("m")) {
			otl.setValue(new BigDecimal(node.at("/target/object/trackingData/triggerLength/value").asDouble() * 100));
			otl.setUnit(DistanceUnitType.fromValue("cm"));
		} else if (node.at("/target/object/trackingData/triggerLength/unit").asText().equals("ft")) {
			otl.setValue(new BigDecimal(node.at("/target/object/trackingData/triggerLength/value").asDouble() * 12));
			otl.setUnit(DistanceUnitType.fromValue("inch"));
		} else {
			otl.setValue(new BigDecimal(node.at("/target/object/trackingData/triggerLength/value").asText()));
			otl.setUnit(DistanceUnitType.fromValue(node.at("/target/object/trackingData/triggerLength/unit").asText()));
		}
		general.setOtl(otl);

		// Same conversion rules as the trigger length, applied to the gap between objects.
		DistanceType oga = new DistanceType();
		if (node.at("/target/object/trackingData/objectGap/unit").asText().equals("m")) {
			oga.setValue(new BigDecimal(node.at("/target/object/trackingData/objectGap/value").asDouble() * 100));
			oga.setUnit(DistanceUnitType.fromValue("cm"));
		} else if (node.at("/target/object/trackingData/objectGap/unit").asText().equals("ft")) {
			oga.setValue(new BigDecimal(node.at("/target/object/trackingData/objectGap/value").asDouble() * 12));
			oga.setUnit(DistanceUnitType.fromValue("inch"));
		} else {
			oga.setValue(new BigDecimal(node.at("/target/object/trackingData/objectGap/value").asText()));
			oga.setUnit(DistanceUnitType.fromValue(node.at("/target/object/trackingData/objectGap/unit").asText()));
		}
		general.setOga(oga);

		try {
			// The calendar is reused, so the general timestamp equals the object timestamp, held
			// in a separate XMLGregorianCalendar instance.
			timestamp = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
			general.setTimestamp(timestamp);
		} catch (DatatypeConfigurationException e) {
		}

		objectData.setGeneral(general);

		BarcodeType barcode = new BarcodeType();

		JsonNode codes = node.at("/target/results/codes");
		// cc counts the entries in the codes array, while vcc is copied from the input and is not
		// recomputed from isValid.
		Long cc = (long) codes.size();
		Long vcc = node.at("/target/object/identification/validCodes").asLong();

		List<CodeType> allCodes = new ArrayList<CodeType>();
		List<CodeType> codevalid = new ArrayList<CodeType>();
		List<CodeType> codeinvalid = new ArrayList<CodeType>();

		// Each code goes into allCodes and into exactly one of the valid or invalid lists, keeping
		// input order. The analytics loop below relies on that order.
		for (JsonNode jsonNode : codes) {
			CodeType code = new CodeType();
			code.setCondition(jsonNode.at("/codeConditions/condition").asText());
			code.setReadlist(jsonNode.at("/readList").asText());
			code.setCl(jsonNode.at("/length").shortValue());
			code.setBc(jsonNode.at("/content").asText());

			BCPositionType position = new BCPositionType();
			position.setUnit(DistanceUnitType.MM);
			// Coordinates are parsed from text as BigDecimal, so an absent coordinate ("") throws
			// NumberFormatException.
			position.setX(new BigDecimal(jsonNode.at("/position/x").asText()));
			position.setY(new BigDecimal(jsonNode.at("/position/y").asText()));
			position.setZ(new BigDecimal(jsonNode.at("/position/z").asText()));
			position.setXmin(new BigDecimal(jsonNode.at("/position/minX").asText()));
			position.setXmax(new BigDecimal(jsonNode.at("/position/maxX").asText()));
			code.setPosition(position);

			code.setId(codeMap.get(jsonNode.at("/codeType").asText()));
			// This device id may be overwritten by the analytic matched to this code below.
			code.setBdn(jsonNode.at("/analytics/deviceID").asInt());

			code.setCs(jsonNode.at("/codeSecurity").asInt());
			if (jsonNode.at("/isValid").asBoolean()) {
				code.setSt((short) 1);
				// wud is set only for valid codes.
				code.setWud(0);
				codevalid.add(code);
			} else {
				code.setSt((short) 0);
				codeinvalid.add(code);
			}
			allCodes.add(code);
		}

		// Analytics are matched to codes by position: the k-th analytic belongs to the k-th code,
		// and validCount and invalidCount index into the two sublists. For example, codes [valid,
		// invalid, valid] send analytic 0 to codevalid[0], analytic 1 to codeinvalid[0] and
		// analytic 2 to codevalid[1]. More analytics than codes make allCodes.get throw
		// IndexOutOfBoundsException.
		int k = 0;
		int validCount = 0;
		int invalidCount = 0;
		JsonNode analytics = node.at("/target/results/analytics");
		for (JsonNode analytic : analytics) {
			NorcaType norca = new NorcaType();
			norca.setFv(fvMap.get(analytic.at("/featureVector").asText()));
			// rq, fee and vee are fixed at 100, 1 and 1 regardless of the input.
			norca.setRq(100);
			norca.setFee(new BigInteger("1"));
			norca.setVee(new BigInteger("1"));

			NorcaType.Verifyvalues verifyvalues = new NorcaType.Verifyvalues();
			verifyvalues.setVvs(analytic.at("/symbolContrast/value").asInt());
			verifyvalues.setVgs(analytic.at("/symbolContrast/grade").asInt());
			verifyvalues.setVvr(analytic.at("/minimumReflectance/value").asInt());
			verifyvalues.setVgr(analytic.at("/minimumReflectance/grade").asInt());
			verifyvalues.setVve(analytic.at("/minimumEdgeContrast/value").asInt());
			verifyvalues.setVge(analytic.at("/minimumEdgeContrast/grade").asInt());
			verifyvalues.setVvm(analytic.at("/modulation/value").asInt());
			verifyvalues.setVgm(analytic.at("/modulation/grade").asInt());
			verifyvalues.setVvd(analytic.at("/decode/value").asInt());
			verifyvalues.setVgd(analytic.at("/decode/grade").asInt());
			verifyvalues.setVvde(analytic.at("/defects/value").asInt());
			verifyvalues.setVgde(analytic.at("/defects/grade").asInt());

			norca.setVerifyvalues(verifyvalues);

			if (allCodes.get(k).getSt().shortValue() == (short) 1) {
				codevalid.get(validCount).setBdn(analytic.at("/deviceID").asInt());
				codevalid.get(validCount).setNorca(norca);
				validCount++;
			} else {
				codeinvalid.get(invalidCount).setBdn(analytic.at("/deviceID").asInt());
				codeinvalid.get(invalidCount).setNorca(norca);
				invalidCount++;

			}
			k++;
		}

		barcode.setCc(cc);
		barcode.setVcc(vcc);

		barcode.setCodevalid(codevalid);
		barcode.setCodeinvalid(codeinvalid);

		objectData.setBarcode(barcode);

		VolumetricType volume = new VolumetricType();

		Int32AngleType oa = new Int32AngleType();
		// Radians become tenths of a degree: the value is multiplied by 10, converted to degrees
		// and truncated toward zero. For example 0.5 rad gives toDegrees(5.0) = 286.48, stored as
		// 286. Other units keep the value truncated by asInt.
		if (node.at("/target/object/attributes/rotation/unit").asText().equals("rad")) {
			oa.setUnit(AngleUnitType.fromValue("degree/10"));
			oa.setValue((int) Math.toDegrees(node.at("/target/object/attributes/rotation/value").asDouble() * 10));
		} else {
			oa.setUnit(AngleUnitType.fromValue(node.at("/target/object/attributes/rotation/unit").asText()));
			oa.setValue(node.at("/target/object/attributes/rotation/value").asInt());
		}

		volume.setOa(oa);

		JsonNode dimensions = node.at("/target/results/dimensions");
		// Every dimensions entry writes the same volume fields, so the last entry's values win.
		for (JsonNode jsonNode : dimensions) {
			JsonNode measurementStatus = jsonNode.at("/measurementStatus");
			int j = 0;
			// The first three statuses fill oms1 to oms3; any further status overwrites oms3, so
			// the last one wins.
			for (JsonNode status : measurementStatus) {
				if (j == 0) {
					volume.setOms1(status.asText());
				} else if (j == 1) {
					volume.setOms2(status.asText());
				} else {
					volume.setOms3(status.asText());
				}

				j++;
			}

			Int32VolumeType orv = new Int32VolumeType();
			// If anything here throws, such as an unknown unit in fromValue, orv is not set and
			// the value from an earlier entry is kept.
			try {

				if (jsonNode.at("/realVolume/unit").asText().equals("m^3")) {
					orv.setUnit(VolumeUnitType.fromValue("cm3"));
					// Cubic metres are multiplied by 1,000,000 and cubic decimetres by 1000 into
					// cm3; for example 0.012 m^3 gives 12000. The int cast truncates, so a product
					// that lands just below a whole number loses one unit.
					orv.setValue((int) (jsonNode.at("/realVolume/value").asDouble() * 1000000));
				} else if (jsonNode.at("/realVolume/unit").asText().equals("dm^3")) {
					orv.setUnit(VolumeUnitType.fromValue("cm3"));
					orv.setValue((int) (jsonNode.at("/realVolume/value").asDouble() * 1000));
				} else if (jsonNode.at("/realVolume/unit").asText().equals("inch^3")) {
					orv.setUnit(VolumeUnitType.fromValue("inch3"));
					// inch^3 values are stored under inch3 after multiplying by 10.
					orv.setValue((int) (jsonNode.at("/realVolume/value").asDouble() * 10));
				} else {
					orv.setUnit(VolumeUnitType.fromValue(jsonNode.at("/realVolume/unit").asText()));
					orv.setValue(jsonNode.at("/realVolume/value").asInt());
				}

				volume.setOrv(orv);
			} catch (Exception e) {

			}

			Int32VolumeType obv = new Int32VolumeType();
			try {
				if (jsonNode.at("/boxVolume/unit").asText().equals("m^3")) {
					obv.setUnit(VolumeUnitType.fromValue("cm3"));
					obv.setValue((int) (jsonNode.at("/boxVolume/value").asDouble() * 1000000));
				} else if (jsonNode.at("/boxVolume/unit").asText().equals("dm^3")) {
					obv.setUnit(VolumeUnitType.fromValue("cm3"));
					obv.setValue((int) (jsonNode.at("/boxVolume/value").asDouble() * 1000));
				} else if (jsonNode.at("/boxVolume/unit").asText().equals("inch^3")) {
					obv.setUnit(VolumeUnitType.fromValue("inch3"));
					obv.setValue((int) (jsonNode.at("/boxVolume/value").asDouble() * 10));
				} else {
					obv.setUnit(VolumeUnitType.fromValue(jsonNode.at("/boxVolume/unit").asText()));
					obv.setValue(jsonNode.at("/boxVolume/value").asInt());
				}

				volume.setObv(obv);
			} catch (Exception e) {
			}

			VolumetricType.Size size = new VolumetricType.Size();
			try {
				// Only the length's unit is read, and it is applied to width and height as well.
				if (jsonNode.at("/length/unit").asText().equals("m")) {
					size.setUnit(DistanceUnitType.fromValue("cm"));
					size.setOle(new BigDecimal(jsonNode.at("/length/value").asDouble() * 100));
					size.setOwi(new BigDecimal(jsonNode.at("/width/value").asDouble() * 100));
					size.setOhe(new BigDecimal(jsonNode.at("/height/value").asDouble() * 100));
				} else if (jsonNode.at("/length/unit").asText().equals("ft")) {
					size.setUnit(DistanceUnitType.fromValue("inch"));
					size.setOle(new BigDecimal(jsonNode.at("/length/value").asDouble() * 12));
					size.setOwi(new BigDecimal(jsonNode.at("/width/value").asDouble() * 12));
					size.setOhe(new BigDecimal(jsonNode.at("/height/value").asDouble() * 12));
				} else {
					size.setUnit(DistanceUnitType.fromValue(jsonNode.at("/length/unit").asText()));
					size.setOle(new BigDecimal(jsonNode.at("/length/value").asText()));
					size.setOwi(new BigDecimal(jsonNode.at("/width/value").asText()));
					size.setOhe(new BigDecimal(jsonNode.at("/height/value").asText()));
				}

				volume.setSize(size);
			} catch (Exception e) {
			}

		}

		Int32SpeedType otve = new Int32SpeedType();
		// m/s is multiplied by 1000 into mm/sec and ft/s by 60 into ft/min; other units are passed
		// to the enum with the raw float value.
		if (node.at("/target/object/trackingData/triggerSpeed/unit").asText().equals("m/s")) {
			otve.setUnit(SpeedUnitType.fromValue("mm/sec"));
			otve.setValue(node.at("/target/object/trackingData/triggerSpeed/value").floatValue() * 1000);
		} else if (node.at("/target/object/trackingData/triggerSpeed/unit").asText().equals("ft/s")) {
			otve.setUnit(SpeedUnitType.fromValue("ft/min"));
			otve.setValue(node.at("/target/object/trackingData/triggerSpeed/value").floatValue() * 60);
		} else {
			otve.setUnit(SpeedUnitType.fromValue(node.at("/target/object/trackingData/triggerSpeed/unit").asText()));
			otve.setValue(node.at("/target/object/trackingData/triggerSpeed/value").floatValue());
		}

		volume.setOtve(otve);

		PolygonType polygon = new PolygonType();

		JsonNode corners = node.at("/target/object/attributes/objectCorners");
		// The first corner's unit sets the multiplier for all corners. mult stays 1 when that unit
		// is neither m nor ft. For example a corner at (0.5, 0.2, 0) m becomes (50, 20, 0) cm.
		int i = 0;
		double mult = 1;
		for (JsonNode corner : corners) {
			if (i == 0) {

				if (corner.at("/unit").asText().equals("m")) {
					polygon.setUnit(DistanceUnitType.fromValue("cm"));
					mult = 100;
				} else if (corner.at("/unit").asText().equals("ft")) {
					polygon.setUnit(DistanceUnitType.fromValue("inch"));
					mult = 12;
				} else {
					polygon.setUnit(DistanceUnitType.fromValue(corner.at("/unit").asText()));
				}

				
				polygon.setOc1X(new BigDecimal(corner.at("/x").asDouble() * mult));
				polygon.setOc1Y(new BigDecimal(corner.at("/y").asDouble() * mult));
				polygon.setOc1Z(new BigDecimal(corner.at("/z").asDouble() * mult));
			} else if (i == 1) {
				polygon.setOc2X(new BigDecimal(corner.at("/x").asDouble() * mult));
				polygon.setOc2Y(new BigDecimal(corner.at("/y").asDouble() * mult));
				polygon.setOc2Z(new BigDecimal(corner.at("/z").asDouble() * mult));
			} else if (i == 2) {
				polygon.setOc3X(new BigDecimal(corner.at("/x").asDouble() * mult));
				polygon.setOc3Y(new BigDecimal(corner.at("/y").asDouble() * mult));
				polygon.setOc3Z(new BigDecimal(corner.at("/z").asDouble() * mult));
			} else {
				polygon.setOc4X(new BigDecimal(corner.at("/x").asDouble() * mult));
				polygon.setOc4Y(new BigDecimal(corner.at("/y").asDouble() * mult));
				polygon.setOc4Z(new BigDecimal(corner.at("/z").asDouble() * mult));
			}

			i++;
		}

		volume.setPolygon(polygon);

		objectData.setVolumetric(volume);

		Objectdata.Scaledata scaledata = new Objectdata.Scaledata();
		// The weight and its unit are taken unconverted. correctUnits has already rewritten "lb"
		// to "lbs" in the raw text.
		scaledata.setOws(node.at("/target/results/weight/measurementStatus").asLong());
		Int32WeightType owe = new Int32WeightType();

		try {

			// An unknown unit that makes fromValue throw leaves owe unset on scaledata.
			owe.setUnit(WeightUnitType.fromValue(node.at("/target/results/weight/weight/unit").asText()));
			owe.setValue(node.at("/target/results/weight/weight/value").floatValue());

			scaledata.setOwe(owe);
		} catch (Exception e) {
		}

		objectData.setScaledata(scaledata);

		return objectData;
	}

	/**
	 * Plain text replacement over the whole JSON document, not only over unit fields, so any
	 * string value ending in lb also becomes lbs. Running it twice gives the same result, because
	 * "lbs\"" does not contain "lb\"", and "degree" matches neither the quoted "deg" pattern nor
	 * "deg/".
	 */
	public static String correctUnits(String json) {

		String out = json.replace("lb\"", "lbs\"");
		out = out.replace("inch3/10", "inch3");
		// Rewriting "cm^3" to "cm3" lets the volume code pass such values through its enum branch
		// unconverted.
		out = out.replace("cm^3", "cm3");
		out = out.replace("\"deg\"", "\"degree\"");
		// For example "deg/10" becomes "degree/10", the spelling also used for converted rotation
		// values.
		out = out.replace("deg/", "degree/");
		return out;
	}

}
