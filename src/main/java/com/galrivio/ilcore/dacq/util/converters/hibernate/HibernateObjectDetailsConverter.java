package com.galrivio.ilcore.dacq.util.converters.hibernate;

import com.galrivio.as.models.common.v1.IPolyPosition;
import com.galrivio.as.models.common.v1.Poly;
import com.galrivio.as.models.common.v1.Position;
import com.galrivio.as.models.common.v1.UnitDataDTO;
import com.galrivio.il.commons.objects.dto.ObjectDetailsDACDTO;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectData;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.modelmapper.PropertyMap;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

@Component
public class HibernateObjectDetailsConverter {

	private ModelMapper modelMapper;

	@PostConstruct
	public void init(){
		modelMapper = new ModelMapper();
		// ModelMapper fills dateAdded from objectScanTime and leaves id and hostMessage untouched.
		// Both are copied by hand in convert.
		modelMapper.addMappings(new PropertyMap<SystemObjectData, ObjectDetailsDACDTO>() {
			@Override
			protected void configure() {
				map().setDateAdded(source.getObjectScanTime());
				skip().setHostMessage(null);
				skip().setId(null);
			};
		});
	}

	public ObjectDetailsDACDTO convert(SystemObjectData data) {

		// A null input returns null.
		ObjectDetailsDACDTO result = null;
		if(data != null) {

			result = modelMapper.map(data, ObjectDetailsDACDTO.class);

			result.setId(data.getId());

			// Belt speed
			result.setBeltSpeed(new UnitDataDTO(data.getBeltSpeed(), data.getBeltSpeedUnit()));

			// Length
			result.setLength(new UnitDataDTO(data.getObjectLength(),data.getObjectDimensionsUnit()));

			// Width
			result.setWidth(new UnitDataDTO(data.getObjectWidth(), data.getObjectDimensionsUnit()));

			// Height
			result.setHeight(new UnitDataDTO(data.getObjectHeight(), data.getObjectDimensionsUnit()));

			// Weight
			result.setWeight(new UnitDataDTO(data.getObjectWeightValue(), data.getObjectWeightUnit()));

			// Angle
			result.setAngle(new UnitDataDTO(data.getAngle(), data.getAngleUnit()));

			// Gap
			result.setGap(new UnitDataDTO(data.getObjectGapValue(), data.getObjectGapUnit()));

			// Real Volume
			if(data.getRealVolumeValue()!=null && !StringUtils.isEmpty(data.getRealVolumeUnit())) {

				// intValue drops the fraction before the value widens back to float, so 12.7
				// becomes 12.0. The volume is set only when the value is non-null and the unit is
				// non-empty.
				result.setRealVolume(new UnitDataDTO((float) data.getRealVolumeValue().intValue(),data.getRealVolumeUnit()));

			}
			// Box Volume
			if(data.getBoxVolumeValue()!=null && !StringUtils.isEmpty(data.getBoxVolumeUnit())) {

				result.setBoxVolume(new UnitDataDTO((float) data.getBoxVolumeValue().intValue(),data.getBoxVolumeUnit()));

			}

			result.setObjectIndex(data.getObjectIndex());
			result.setObjectScanTime(data.getObjectScanTime());
			result.setMscScanTime(data.getMscScanTime());
			result.setImageScanTime(data.getImageScanTime());

			// Host message
			if(data.getObjectHostmessage()!=null) {
				// Only a non-null host message overwrites the field, because the mapping skips it.
				result.setHostMessage(data.getObjectHostmessage());
			}
			// Poly
			Poly poly = new Poly();

			poly.setUnit(data.getPolyUnit());

			// Positions is never null: a null or empty source gives an empty list, and poly is
			// always set.
			List<Position> positions = new ArrayList<>();
			if(!ObjectUtils.isEmpty(data.getPositions())) {
				for (IPolyPosition polyPosition: data.getPositions()) {

					Position position = new Position();
					position.setX(polyPosition.getX());
					position.setY(polyPosition.getY());
					position.setZ(polyPosition.getZ());
					positions.add(position);
				}
			}
			poly.setPositions(positions);

			result.setPoly(poly);
		}
		return result;
	}
}
