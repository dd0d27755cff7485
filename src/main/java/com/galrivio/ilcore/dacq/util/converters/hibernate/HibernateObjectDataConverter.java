/*
 * Translates parsed XML object data into the SystemObjectData entity, and that entity into
 * ObjectDataDTO. The inbound path walks the nested general, volumetric, scale, sorter-state,
 * sort-state and barcode parts through Optional chains, so any absent part only nulls its own
 * fields. Enum units become their value(), and a partition key, host message, file name and box
 * factor are derived. The outbound path uses a ModelMapper built once in init, then sets the id, a
 * dimensions map, scan time and host message by hand, so init must have run first.
 */
package com.galrivio.ilcore.dacq.util.converters.hibernate;

import com.galrivio.il.commons.objects.dto.ObjectDataDTO;
import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectData;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemObjectKey;
import com.galrivio.ilcore.dacq.model.BarcodeType;
import com.galrivio.ilcore.dacq.model.CustomType;
import com.galrivio.ilcore.dacq.model.DistanceType;
import com.galrivio.ilcore.dacq.model.GeneralObjectType;
import com.galrivio.ilcore.dacq.model.Int32AngleType;
import com.galrivio.ilcore.dacq.model.Int32SpeedType;
import com.galrivio.ilcore.dacq.model.Int32TimeType;
import com.galrivio.ilcore.dacq.model.Int32VolumeType;
import com.galrivio.ilcore.dacq.model.Int32WeightType;
import com.galrivio.ilcore.dacq.model.Objectdata;
import com.galrivio.ilcore.dacq.model.PolygonType;
import com.galrivio.ilcore.dacq.model.ScaledataType;
import com.galrivio.ilcore.dacq.model.SorterstateType;
import com.galrivio.ilcore.dacq.model.SortstateType;
import com.galrivio.ilcore.dacq.model.VolumetricType;
import com.galrivio.ilcore.dacq.model.enums.AngleUnitType;
import com.galrivio.ilcore.dacq.model.enums.DistanceUnitType;
import com.galrivio.ilcore.dacq.model.enums.SpeedUnitType;
import com.galrivio.ilcore.dacq.model.enums.TimeUnitType;
import com.galrivio.ilcore.dacq.model.enums.VolumeUnitType;
import com.galrivio.ilcore.dacq.model.enums.WeightUnitType;
import com.galrivio.ilcore.dacq.util.DACQUtils;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.modelmapper.PropertyMap;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

/**
 * Use this converter to translate between xml object data, hibernate object and data transport object.
 * Use {@link #convertToHibernateEntity(Objectdata)} when trying to convert xml object data to hibernate.
 */
@Component
public class HibernateObjectDataConverter {

    /**
     * Created in init and only read afterwards by convertToObjectDataDTO.
     */
    private ModelMapper modelMapper;

    @PostConstruct
    public void init() {
        modelMapper = new ModelMapper();
        modelMapper.addMappings(new PropertyMap<SystemObjectData, ObjectDataDTO>() {
            @Override
            protected void configure() {
                // The DTO's device name and device id come from the entity's system name and
                // controller id; the id is turned into a string.
                map().setDeviceName(source.getSystemName());
                map().setDeviceId(String.valueOf(source.getControllerId()));
                map().setObjectScanTime(null);
                map().setMscScanTime(null);
                // Dimensions are built by hand in convertToObjectDataDTO; poly unit, real volume
                // and box volume are left unset by the mapper.
                skip().setObjectDimensions(null);
                skip().setPolyUnit(null);
                skip().setRealVolume(null);
                skip().setBoxVolume(null);
            }
        });
    }

    /**
     * Apart from the id and the duplicate flag, each field falls back to null when its XML part is
     * missing. The argument and its id must be non-null, because the primary key calls get() and
     * the duplicate flag is read from the argument directly.
     */
    public SystemObjectData convertToHibernateEntity(Objectdata data) {
        Optional<Objectdata> objectData = Optional.ofNullable(data);
        Optional<VolumetricType> volumetricData = objectData.map(Objectdata::getVolumetric);
        Optional<Objectdata.Scaledata> scaleData = objectData.map(Objectdata::getScaledata);
        Optional<GeneralObjectType> generalData = objectData.map(Objectdata::getGeneral);
        // The daily partition key is derived from the object scan time; without one, the current
        // instant is used, so such rows are keyed to the day of conversion.
        Integer partitionKey = CommonUtils.generateDailyPartitionKey(objectData.map(Objectdata::getObjectScanTime).map(Date::toInstant).orElse(Instant.now()));
        SystemObjectData result = new SystemObjectData();
        // The key pairs the XML id, parsed as a UUID, with the partition key. A missing id makes
        // get() throw NoSuchElementException, and an id that is not a UUID makes fromString throw.
        result.setPrimaryKey(new SystemObjectKey(UUID.fromString(objectData.map(Objectdata::getId).get()), partitionKey));
        result.setIncrement(objectData.map(Objectdata::getIncr).orElse(null));
        // The BigDecimal trigger length is narrowed to float, which can drop precision.
        result.setTriggerLengthValue(generalData.map(GeneralObjectType::getOtl).map(DistanceType::getValue).map(BigDecimal::floatValue).orElse(null));
        result.setObjectWeightValue(scaleData.map(ScaledataType::getOwe).map(Int32WeightType::getValue).orElse(null));
        result.setTransportVelocityUnit(volumetricData.map(VolumetricType::getOtve).map(Int32SpeedType::getUnit).map(SpeedUnitType::value).orElse(null));
        // The float speed is truncated toward zero, so 1.9 is stored as 1.
        result.setTransportVelocityValue(volumetricData.map(VolumetricType::getOtve).map(Int32SpeedType::getValue).map(Float::intValue).orElse(null));
        // Only the first character of a non-empty legal-for-trade flag is kept; an empty or absent
        // flag gives null.
        result.setLegalForTradeFlag(generalData.map(GeneralObjectType::getLftf).filter(lftf -> !StringUtils.isEmpty(lftf)).map(lftf -> lftf.charAt(0)).orElse(null));
        result.setTriggerLengthUnit(generalData.map(GeneralObjectType::getOtl).map(DistanceType::getUnit).map(DistanceUnitType::value).orElse(null));
        result.setObjectDimensionsUnit(volumetricData.map(VolumetricType::getSize).map(VolumetricType.Size::getUnit).map(DistanceUnitType::value).orElse(null));
        result.setObjectWeightUnit(scaleData.map(ScaledataType::getOwe).map(Int32WeightType::getUnit).map(WeightUnitType::value).orElse(null));
        // Example of the host message: host messages ["?","?"] join to "?,?", which counts as no
        // read, so the external reader value is used. If that is also empty or "?", scan data 2 is
        // used. Without a HostMsg element, the joined value is kept even when it is "?".
        if (objectData.isPresent()) {
            String hostMessage = null;
            // Prefer the joined host messages, then fall back to the external reader, then to scan data 2
            if (!ObjectUtils.isEmpty(objectData.get().getHostmessage())) {
                hostMessage = String.join(",", objectData.get().getHostmessage());
            }
            if (objectData.get().getHostMsg() != null) {
                if (StringUtils.isEmpty(hostMessage) || "?".equals(hostMessage) || "?,?".equals(hostMessage))
                    hostMessage = objectData.get().getHostMsg().getExternalReader();
                if (StringUtils.isEmpty(hostMessage) || "?".equals(hostMessage) || "?,?".equals(hostMessage))
                    hostMessage = objectData.get().getHostMsg().getScanData2();
            }

            result.setObjectHostmessage(hostMessage);
        }

        result.setObjectSecondaryId(generalData.map(GeneralObjectType::getOx).orElse(null));
        result.setLegalForTradeStatus(generalData.map(GeneralObjectType::getLfts).orElse(null));
        result.setSorterStateSpeedUnit(objectData.map(Objectdata::getSorterstate).map(SorterstateType::getSpeed).map(Int32SpeedType::getUnit).map(SpeedUnitType::value).orElse(null));
        result.setSorterStateSpeedValue(objectData.map(Objectdata::getSorterstate).map(SorterstateType::getSpeed).map(Int32SpeedType::getValue).map(Float::intValue).orElse(null));
        result.setDeviceList(generalData.map(GeneralObjectType::getDevicelist).orElse(null));
        // The short object number is widened to int.
        result.setObjectId(generalData.map(GeneralObjectType::getOn).map(Short::intValue).orElse(null));
        result.setSystemName(objectData.map(Objectdata::getDevicename).orElse(null));
        result.setAngleUnit(volumetricData.map(VolumetricType::getOa).map(Int32AngleType::getUnit).map(AngleUnitType::value).orElse(null));
        result.setObjectLength(volumetricData.map(VolumetricType::getSize).map(VolumetricType.Size::getOle).map(BigDecimal::floatValue).orElse(null));
        result.setObjectGapValue(generalData.map(GeneralObjectType::getOga).map(DistanceType::getValue).map(BigDecimal::floatValue).orElse(null));
        result.setObjectGapUnit(generalData.map(GeneralObjectType::getOga).map(DistanceType::getUnit).map(DistanceUnitType::value).orElse(null));
        result.setObjectIndex(generalData.map(GeneralObjectType::getOi).orElse(null));
        // Reads the same sorter speed as the sorter-state speed fields, but keeps the float value
        // instead of truncating it.
        result.setBeltSpeed(objectData.map(Objectdata::getSorterstate).map(SorterstateType::getSpeed).map(Int32SpeedType::getValue).orElse(null));
        result.setBeltSpeedUnit(objectData.map(Objectdata::getSorterstate).map(SorterstateType::getSpeed).map(Int32SpeedType::getUnit).map(SpeedUnitType::value).orElse(null));
        // The file name is never null; it is an empty string when there is no image name.
        result.setFileName(getFileNameString(data));

        result.setBoxFactor(getBoxFactorFromObjectData(data));
        // A missing barcode or vcc defaults to "0". The vcc value is passed through String.valueOf
        // and then parsed as a byte, so anything non-numeric or outside -128..127 throws
        // NumberFormatException.
        result.setVcc(Byte.valueOf(objectData.map(Objectdata::getBarcode).map(BarcodeType::getVcc).map(String::valueOf).orElse("0")));

        String polyUnit = volumetricData.map(VolumetricType::getPolygon).map(PolygonType::getUnit).map(DistanceUnitType::value).orElse(null);
        // The polygon unit and the positions extracted from the same polygon are stored together
        // through one setter.
        result.setPoly(polyUnit, DACQUtils.getPolyPositions(volumetricData.map(VolumetricType::getPolygon)));
        result.setControllerId(objectData.map(Objectdata::getDeviceid).orElse(null));
        result.setAngle(volumetricData.map(VolumetricType::getOa).map(Int32AngleType::getValue).map(Integer::floatValue).orElse(null));
        result.setObjectHeight(volumetricData.map(VolumetricType::getSize).map(VolumetricType.Size::getOhe).map(BigDecimal::floatValue).orElse(null));
        // The XML timestamp goes through GregorianCalendar and Date to reach an Instant.
        result.setMscScanTime(objectData.map(Objectdata::getTimestamp).map(XMLGregorianCalendar::toGregorianCalendar).map(Calendar::getTime).map(Date::toInstant).orElse(null));
        result.setObjectWidth(volumetricData.map(VolumetricType::getSize).map(VolumetricType.Size::getOwi).map(BigDecimal::floatValue).orElse(null));
        result.setSeqnb(objectData.map(Objectdata::getSeqnb).orElse(null));
        result.setCustom(objectData.map(Objectdata::getCustom).map(CustomType::getData).orElse(null));
        result.setObjectScanTime(objectData.map(Objectdata::getObjectScanTime).map(Date::toInstant).orElse(null));
        result.setAcquiredTime(objectData.map(Objectdata::getAcquiredTime).map(Date::toInstant).orElse(null));
        result.setXmlVersion(objectData.map(Objectdata::getVersion).orElse(null));
        result.setBoxVolumeValue(volumetricData.map(VolumetricType::getObv).map(Int32VolumeType::getValue).orElse(null));
        result.setSorterState(objectData.map(Objectdata::getSorterstate).map(SorterstateType::getState).orElse(null));
        result.setRealVolumeUnit(volumetricData.map(VolumetricType::getOrv).map(Int32VolumeType::getUnit).map(VolumeUnitType::value).orElse(null));
        result.setScaleDataStatus(scaleData.map(ScaledataType::getOws).orElse(null));
        result.setSortName(objectData.map(Objectdata::getSortstate).map(SortstateType::getSortname).orElse(null));
        result.setMeasuringState3(volumetricData.map(VolumetricType::getOms3).orElse(null));
        result.setIoState(generalData.map(GeneralObjectType::getIostate).orElse(null));
        result.setDurationValue(generalData.map(GeneralObjectType::getTt).map(Int32TimeType::getValue).map(Integer::floatValue).orElse(null));
        result.setTokenId(objectData.map(Objectdata::getTokenid).orElse(null));
        result.setRealVolumeValue(volumetricData.map(VolumetricType::getOrv).map(Int32VolumeType::getValue).orElse(null));
        result.setDurationUnit(generalData.map(GeneralObjectType::getTt).map(Int32TimeType::getUnit).map(TimeUnitType::value).orElse(null));
        result.setMeasuringState1(volumetricData.map(VolumetricType::getOms1).orElse(null));
        result.setMeasuringState2(volumetricData.map(VolumetricType::getOms2).orElse(null));
        result.setSortSession(objectData.map(Objectdata::getSortstate).map(SortstateType::getSession).orElse(null));
        result.setIncEnd(generalData.map(GeneralObjectType::getIe).orElse(null));
        result.setCarrierNumber(generalData.map(GeneralObjectType::getOc).map(Long::longValue).orElse(null));
        // The error number is narrowed to short, so values outside the short range wrap.
        result.setErrorNumber(generalData.map(GeneralObjectType::getErrornb).map(Integer::shortValue).orElse(null));
        result.setBoxVolumnUnit(volumetricData.map(VolumetricType::getObv).map(Int32VolumeType::getUnit).map(VolumeUnitType::value).orElse(null));
        result.setIncStart(generalData.map(GeneralObjectType::getIs).orElse(null));
        // The image scan time comes from the general part's own timestamp, separate from the
        // top-level timestamp used for the MSC scan time.
        result.setImageScanTime(generalData.map(GeneralObjectType::getTimestamp).map(XMLGregorianCalendar::toGregorianCalendar).map(Calendar::getTime).map(Date::toInstant).orElse(null));
        result.setIsDuplicate(data.isDuplicate());

        return result;
    }

    /**
     * Maps with the configured ModelMapper, then sets the fields it does not cover by hand. The
     * entity and its primary key must be non-null.
     */
    public ObjectDataDTO convertToObjectDataDTO(SystemObjectData data) {
        ObjectDataDTO result = modelMapper.map(data, ObjectDataDTO.class);
        result.setId(data.getPrimaryKey().getId().toString());

        // The three dimensions go into a HashMap under fixed keys; a missing dimension is stored
        // as a null value rather than left out.
        Map<String, Float> dimensions = new HashMap<>();

        //Added following 3 values from SystemObjectData
        dimensions.put("OBJECT_LENGTH", data.getObjectLength());
        dimensions.put("OBJECT_WIDTH", data.getObjectWidth());
        dimensions.put("OBJECT_HEIGHT", data.getObjectHeight());

        result.setObjectDimensions(dimensions);

        // The Instant scan time is converted to a Date here; when the entity has none, the DTO
        // keeps whatever the mapper set.
        if (data.getObjectScanTime() != null) {
            result.setObjectScanTime(Date.from(data.getObjectScanTime()));
        }
        // Copied explicitly after mapping, so this value wins over anything the mapper placed
        // there.
        result.setObjectHostMessage(data.getObjectHostmessage());

        return result;
    }
    /**
     * Box factor is real volume divided by box volume: real 6000 and box 8000 give 0.75. A box
     * volume of 0 gives 0, and a missing volume on either side gives null.
     */
    private Float getBoxFactorFromObjectData(Objectdata data) {
        Optional<Objectdata> objectDataOption = Optional.ofNullable(data);
        Float result = null;

        Integer realVolume = objectDataOption.map(Objectdata::getVolumetric).map(VolumetricType::getOrv).map(Int32VolumeType::getValue).orElse(null);
        Integer boxVolume = objectDataOption.map(Objectdata::getVolumetric).map(VolumetricType::getObv).map(Int32VolumeType::getValue).orElse(null);

        if (realVolume != null && boxVolume != null) {
            result = boxVolume != 0 ? (realVolume.floatValue() / boxVolume.floatValue()) : 0f;
        }

        return result;
    }

    /**
     * Strips the last extension from the image name, and also a ".xml" extension directly before
     * it. For example "img.xml.jpg" gives "img", "img.jpg" gives "img" and "img" stays "img". A
     * blank name without a dot or a missing name gives "".
     */
    private String getFileNameString(Objectdata data) {

        Optional<Objectdata> objectData = Optional.ofNullable(data);
        StringBuilder result = new StringBuilder();

        objectData.map(Objectdata::getImages).map(Objectdata.Images::getName).ifPresent(fileName -> {
            // Image filename is stored excluding the last extension

            // A preceding ".xml" extension is excluded as well
            int lastDotPos = fileName.lastIndexOf('.');
            if (lastDotPos != -1) {
                // Searching from just before the last dot finds the previous dot, if any; for
                // ".jpg" the search starts at -1 and finds nothing, so the result is "".
                int secondLastDotPos = fileName.lastIndexOf('.', lastDotPos - 1);
                if (secondLastDotPos != -1) {
                    String secondExtension = fileName.substring(secondLastDotPos, lastDotPos);

                    // Only an exact ".xml" as the second-to-last extension is dropped; "a.b.jpg"
                    // becomes "a.b".
                    if (".xml".equals(secondExtension))
                        result.append(fileName.substring(0, secondLastDotPos));
                    else
                        result.append(fileName.substring(0, lastDotPos));
                } else {
                    result.append(fileName.substring(0, lastDotPos));
                }
            } else {
                // A blank name with no dot is skipped, so the result stays empty rather than
                // whitespace.
                if (!fileName.isBlank())
                    result.append(fileName);
            }

        });
        return result.toString();
    }
}
