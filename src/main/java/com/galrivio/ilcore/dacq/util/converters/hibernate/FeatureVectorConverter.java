/*
 * Turns feature-vector entities into DTOs, rendering the numeric value as a hex string next to the
 * code; a null argument gives null for both the single and the list form.
 */
package com.galrivio.ilcore.dacq.util.converters.hibernate;

import com.galrivio.as.models.common.v1.FeatureVectorDTO;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.FeatureVector;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class FeatureVectorConverter {
	
	public FeatureVectorDTO convert(FeatureVector featureVector) {
		if(featureVector == null) {
			return null;
		}
		// The format gives "0x" plus at least eight uppercase hex digits, zero-padded, so a value
		// of 255 becomes "0x000000FF".
		return new FeatureVectorDTO(String.format("0x%08X", featureVector.getValue()), featureVector.getCode()); // convert value to hex encoded string
	}
	
	public List<FeatureVectorDTO> convert(List<FeatureVector> featureVectors) {
		if(featureVectors==null) {
			return null;
		}
		List<FeatureVectorDTO> featureVectorDTOList = new ArrayList<>();
		// Builds a new list in input order, formatting each element the same way as the
		// single-item method.
		featureVectors.forEach(featureVector -> featureVectorDTOList.add(
				new FeatureVectorDTO(String.format("0x%08X", featureVector.getValue()), featureVector.getCode()))
				);
		return featureVectorDTOList;
	}
}
