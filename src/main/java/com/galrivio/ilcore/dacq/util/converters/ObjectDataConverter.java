/*
 * Turns one scanner Objectdata message into an ObjectDataDTO by filling a single builder. The
 * public entry wraps the input in an Optional. build then splits the condition string into a set
 * and picks a host message from up to three sources. Next it passes the same builder to a chain of
 * mappers for the general, volumetric, weight, time, sorter, barcode and image sections; most of
 * these set their fields to null when their section is absent. Barcode conversion descends into
 * code entries, devices and Norca records. Norca conversion looks up feature vectors through two
 * collaborators that setter injection must supply first.
 */
package com.galrivio.ilcore.dacq.util.converters;

import com.galrivio.as.models.common.v1.BarcodePosition;
import com.galrivio.il.commons.objects.BarCode;
import com.galrivio.il.commons.objects.CodeValid;
import com.galrivio.il.commons.objects.Device;
import com.galrivio.il.commons.objects.Norca;
import com.galrivio.il.commons.objects.dto.ObjectDataDTO;
import com.galrivio.ilcore.dacq.model.BCPositionType;
import com.galrivio.ilcore.dacq.model.BarcodeType;
import com.galrivio.ilcore.dacq.model.CodeType;
import com.galrivio.ilcore.dacq.model.DeviceType;
import com.galrivio.ilcore.dacq.model.GeneralObjectType;
import com.galrivio.ilcore.dacq.model.Int32SpeedType;
import com.galrivio.ilcore.dacq.model.NorcaType;
import com.galrivio.ilcore.dacq.model.Objectdata;
import com.galrivio.ilcore.dacq.model.PolygonType;
import com.galrivio.ilcore.dacq.model.SorterstateType;
import com.galrivio.ilcore.dacq.model.VolumetricType;
import com.galrivio.ilcore.dacq.model.enums.AngleUnitType;
import com.galrivio.ilcore.dacq.model.enums.DistanceUnitType;
import com.galrivio.ilcore.dacq.model.enums.SpeedUnitType;
import com.galrivio.ilcore.dacq.model.enums.WeightUnitType;
import com.galrivio.ilcore.dacq.service.IFeatureVectorService;
import com.galrivio.ilcore.dacq.util.DACQUtils;
import com.galrivio.ilcore.dacq.util.converters.hibernate.FeatureVectorConverter;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ObjectDataConverter {
    /**
     * A host message equal to NBC or NBC_VALIDATION is treated like an empty one, so the next
     * host-message source is tried.
     */
    private static final String NBC = "?";
    private static final String NBC_VALIDATION = NBC + ",?";
    /**
     * Keys under which mapDimensions stores length, width and height in the dimensions map.
     */
    private static final String UDF_OBJECT_LENGTH = "OBJECT_LENGTH";
    private static final String UDF_OBJECT_WIDTH = "OBJECT_WIDTH";
    private static final String UDF_OBJECT_HEIGHT = "OBJECT_HEIGHT";

    /**
     * Used both to split the incoming condition string and to join the parts of the host message
     * array.
     */
    private static final String CONDITION_SEPARATOR = ",";

    /**
     * Filled by setter injection and read only by convertNorca, and only when a Norca fee value is
     * nonzero.
     */
    private IFeatureVectorService featureVectorService;

    private FeatureVectorConverter featureVectorConverter;

    /**
     * Left empty because both collaborators arrive through the annotated setters, not through the
     * constructor.
     */
    public ObjectDataConverter() {

    }

    /**
     * A null message yields a null DTO rather than an empty one.
     */
    public ObjectDataDTO convertToObjectDataDTO(Objectdata objectData){
        return build(Optional.ofNullable(objectData));
    }

    private ObjectDataDTO build(Optional<Objectdata> optionalObjectdata) {
        if (optionalObjectdata.isPresent()) {
            ObjectDataDTO.ObjectDataBuilder builder = ObjectDataDTO.builder();

            // A missing condition becomes "", and splitting "" gives one empty element, so the set
            // then holds a single empty string; for example "A,B,A" gives {"A","B"}.
            String[] conditions = optionalObjectdata.map(Objectdata::getCondition).orElse("").split(CONDITION_SEPARATOR);

            Set<String> conditionSet = new HashSet<>(Arrays.asList(conditions));

            // The device id is turned into a String with valueOf; each field is null when its
            // getter returns null.
            builder.deviceId(optionalObjectdata.map(Objectdata::getDeviceid).map(String::valueOf).orElse(null)) //
                    .objectScanTime(optionalObjectdata.map(Objectdata::getObjectScanTime).orElse(null)) //
                    .deviceName(optionalObjectdata.map(Objectdata::getDevicename).orElse(null)) //
                    .id(optionalObjectdata.map(Objectdata::getId).orElse(null)) //
                    .objectConditions(conditionSet) //
                    .seqnb(optionalObjectdata.map(Objectdata::getSeqnb).orElse(null)) //
                    .increment(optionalObjectdata.map(Objectdata::getIncr).orElse(null));


            // Host message
            String[] hostMsgs = optionalObjectdata.get().getHostmessage();
            // The host message array is joined with commas, so ["?","?"] becomes "?,?", which
            // matches NBC_VALIDATION and lets a later source replace it.
            String hostMessage = StringUtils.EMPTY;
            if (hostMsgs != null && hostMsgs.length > 0) {
                hostMessage = String.join(CONDITION_SEPARATOR, hostMsgs);
            }
            // External reader.
            if (optionalObjectdata.get().getHostMsg() != null) {
                // The external reader value only replaces a host message that is empty or equal to
                // one of the two placeholder strings.
                if (StringUtils.isEmpty(hostMessage) ||
                        NBC.equals(hostMessage) ||
                        NBC_VALIDATION.equals(hostMessage)) {
                    hostMessage = optionalObjectdata.get().getHostMsg().getExternalReader();
                }

                // Verifier
                if (StringUtils.isEmpty(hostMessage) ||
                        NBC.equals(hostMessage) ||
                        NBC_VALIDATION.equals(hostMessage)) {
                    // This check runs after the external reader step, so the verifier's scan data
                    // also replaces an external reader value that was empty or a placeholder; the
                    // final result can still be null.
                    hostMessage = optionalObjectdata.get().getHostMsg().getScanData2();
                }
            }
            builder.objectHostMessage(hostMessage);

            // Order matters: mapGeneral sets vcc and fileName when general data is absent, but
            // mapBarcodes and the fileName step below run later and overwrite both.
            mapGeneral(builder, optionalObjectdata.map(Objectdata::getGeneral));
            mapVolumetric(builder, optionalObjectdata.map(Objectdata::getVolumetric));
            mapObjectWeight(builder, optionalObjectdata.map(Objectdata::getScaledata));
            mapScantime(builder, optionalObjectdata.map(Objectdata::getTimestamp));
            mapSorterState(builder, optionalObjectdata.map(Objectdata::getSorterstate));
            mapBarcodes(builder, optionalObjectdata.map(Objectdata::getBarcode));
            mapImages(builder, optionalObjectdata.map(Objectdata::getImages));

            // Sets fileName on every call, so it replaces any fileName set earlier in the chain.
            optionalObjectdata.map(Objectdata::getImages)
                    .ifPresentOrElse(i -> builder.fileName(i.getName()),
                            () -> builder.fileName(null));

            return builder.build();
        }
        // Only reached when the input was null.
        return null;
    }

    /**
     * When general data is absent, every field this method owns is nulled and vcc is set to "0".
     * The UDF fields are built from the Optional in both cases.
     */
    private static void mapGeneral(ObjectDataDTO.ObjectDataBuilder builder, Optional<GeneralObjectType> generalData) {
        generalData.ifPresentOrElse(
                general -> {
                    builder.objectIndex(general.getOi()) //
                            .objectSecondaryId(general.getOx()) //
                            .objectId(general.getOn()) //
                            .deviceList(general.getDevicelist());

                    // The gap unit may be null on its own, while the gap value is read through
                    // floatValue without a null check.
                    Optional.ofNullable(general.getOga())
                            .ifPresentOrElse(
                                    oga -> {
                                        builder.objectGapUnit(
                                                        Optional.ofNullable(oga.getUnit()).map(DistanceUnitType::value).orElse(null)) //
                                                .objectGapValue(oga.getValue().floatValue());
                                    },
                                    () -> builder.objectGapUnit(null).objectGapValue(null)
                            );
                },
                () -> {
                    builder.objectIndex(null) //
                            .objectSecondaryId(null) //
                            .objectId(null) //
                            .objectGapUnit(null) //
                            .objectGapValue(null) //
                            .deviceList(null) //
                            .fileName(null) //
                            .vcc("0");
                }
        );

        // Runs whether or not general data is present, because generateUdf receives the Optional
        // itself.
        builder.udfFields(DACQUtils.generateUdf(generalData));
    }

    private static void mapVolumetric(ObjectDataDTO.ObjectDataBuilder builder, Optional<VolumetricType> volumetricData) {
        volumetricData.ifPresentOrElse(
                v -> {
                    // Angle, real volume and box volume values go through intValue before the
                    // float cast, so any fractional part is dropped.
                    Optional.ofNullable(v.getOa())
                            .ifPresentOrElse(
                                    oa -> builder.angle((float) oa.getValue().intValue()) //
                                            .angleUnit(Optional.ofNullable(oa.getUnit()).map(AngleUnitType::value).orElse(null)),
                                    () -> builder.angle(null).angleUnit(null));

                    Optional.ofNullable(v.getOrv()).ifPresentOrElse(
                            orv -> builder.realVolume((float) orv.getValue().intValue()),
                            () -> builder.realVolume(null));
                    Optional.ofNullable(v.getObv()).ifPresentOrElse(
                            obv -> builder.boxVolume((float) obv.getValue().intValue()),
                            () -> builder.boxVolume(null));

                    // With volumetric data but no size, mapDimensions gets an empty Optional and
                    // leaves objectDimensions unset while nulling its unit.
                    mapDimensions(builder, Optional.ofNullable(v.getSize()));
                    mapPoly(builder, Optional.ofNullable(v.getPolygon()));
                },
                () -> builder.objectDimensions(null) //
                        .objectDimensionsUnit(null) //
                        .angle(null) //
                        .angleUnit(null) //
                        .realVolume(null) //
                        .boxVolume(null)
        );
    }

    /**
     * Two levels of absence, a missing scale record or a missing weight inside it, both end in a
     * null weight value and unit.
     */
    private static void mapObjectWeight(ObjectDataDTO.ObjectDataBuilder builder, Optional<Objectdata.Scaledata> scaleData) {
        scaleData.ifPresentOrElse(
                sd -> Optional.ofNullable(sd.getOwe()).ifPresentOrElse(
                        owe -> {
                            // The weight value is passed on without conversion.
                            builder.objectWeightValue(owe.getValue());
                            builder.objectWeightUnit(Optional.ofNullable(owe.getUnit()).map(WeightUnitType::value).orElse(null));
                        },
                        () -> builder.objectWeightValue(null).objectWeightUnit(null)
                ),
                () -> builder.objectWeightValue(null).objectWeightUnit(null)
        );
    }

    /**
     * Converts the XML calendar to a java.util.Date through its GregorianCalendar; a missing
     * timestamp gives null.
     */
    private static void mapScantime(ObjectDataDTO.ObjectDataBuilder builder, Optional<XMLGregorianCalendar> calendar) {
        calendar.ifPresentOrElse(
                cal -> builder.mscScanTime(
                        Optional.ofNullable(cal.toGregorianCalendar()).map(Calendar::getTime).orElse(null)),
                () -> builder.mscScanTime(null)
        );
    }

    /**
     * If the sorter state is present but has no speed, mapSpeed's empty branch nulls the speed
     * fields.
     */
    private static void mapSorterState(ObjectDataDTO.ObjectDataBuilder builder, Optional<SorterstateType> sorterState) {
        sorterState.ifPresentOrElse(
                ss -> mapSpeed(builder, Optional.ofNullable(ss.getSpeed())),
                () -> builder.objectSpeed(null).objectSpeedUnit(null)
        );
    }

    /**
     * The unit enum is stored as its value() string, and the speed value is passed through
     * unchanged.
     */
    private static void mapSpeed(ObjectDataDTO.ObjectDataBuilder builder, Optional<Int32SpeedType> speed) {
        speed.ifPresentOrElse(
                s -> {
                    builder.objectSpeed(s.getValue()) //
                            .objectSpeedUnit(Optional.ofNullable(s.getUnit()).map(SpeedUnitType::value).orElse(null));
                },
                () -> builder.objectSpeed(null).objectSpeedUnit(null)
        );
    }

    /**
     * Only measures that are present enter the map; for example ole=100 and owi=50 without ohe
     * give {OBJECT_LENGTH=100.0, OBJECT_WIDTH=50.0}. When all three are missing, objectDimensions
     * is not called at all.
     */
    private static void mapDimensions(ObjectDataDTO.ObjectDataBuilder builder, Optional<VolumetricType.Size> size) {
        Map<String, Float> map = new HashMap<>();
        size.map(VolumetricType.Size::getOle).ifPresent(length -> map.put(UDF_OBJECT_LENGTH, length.floatValue()));
        size.map(VolumetricType.Size::getOwi).ifPresent(width -> map.put(UDF_OBJECT_WIDTH, width.floatValue()));
        size.map(VolumetricType.Size::getOhe).ifPresent(height -> map.put(UDF_OBJECT_HEIGHT, height.floatValue()));
        if (!map.isEmpty()) {
            builder.objectDimensions(map);
        }

        size.map(VolumetricType.Size::getUnit).ifPresentOrElse(
                u -> builder.objectDimensionsUnit(u.value()),
                () -> builder.objectDimensionsUnit(null)
        );
    }

    /**
     * Positions are always set from DACQUtils, even for an empty polygon, while the unit is nulled
     * when no polygon or unit exists.
     */
    private static void mapPoly(ObjectDataDTO.ObjectDataBuilder builder, Optional<PolygonType> polygon) {
        builder.positions(DACQUtils.getPolyPositions(polygon));

        polygon.map(PolygonType::getUnit).ifPresentOrElse(
                u -> builder.polyUnit(u.value()),
                () -> builder.polyUnit(null)
        );
    }

    /**
     * Images are keyed by device number, so a repeated device number keeps the last name seen.
     * Nothing is set when the images section or its list is missing, or when the list is empty.
     */
    private static void mapImages(ObjectDataDTO.ObjectDataBuilder builder, Optional<Objectdata.Images> images) {
        images.map(Objectdata.Images::getImg).ifPresent(imgs -> {
            Map<String, String> result = new HashMap<>();
            imgs.forEach(img -> result.put(img.getDevnb(), img.getName()));

            if (!result.isEmpty()) {
                builder.deviceImages(result);
            }
        });
    }

    /**
     * barCodes becomes null when there is no barcode section. The vcc set here replaces the value
     * mapGeneral may have written.
     */
    private void mapBarcodes(ObjectDataDTO.ObjectDataBuilder builder, Optional<BarcodeType> barCode) {
        builder.barCodes(convertBarcode(barCode.orElse(null)));

        barCode.map(BarcodeType::getVcc).ifPresentOrElse(
                vcc -> builder.vcc(String.valueOf(vcc)),
                () -> builder.vcc(null)
        );
    }

    private BarCode convertBarcode(BarcodeType barCode) {
        return barCode == null ? null :
                BarCode.builder()
                        .cc(String.valueOf(barCode.getCc()))
                        .vcc(String.valueOf(barCode.getVcc()))
                        .codevalid(convertCodeValids(barCode.getCodevalid()))
                        .build();
    }

    /**
     * Never returns null: a null or empty list gives an empty list, and each element is converted
     * on its own.
     */
    public List<CodeValid> convertCodeValids(List<CodeType> codeValids) {
        return codeValids != null && !codeValids.isEmpty() ?
                codeValids.stream().map(this::convertCodeValid).collect(Collectors.toList()) :
                Collections.emptyList();
    }

    /**
     * A null entry converts to null. The checksum and best device number are turned into strings,
     * and the nested position, Norca and device list use the converters below.
     */
    public CodeValid convertCodeValid(CodeType codeValid) {
        Optional<CodeType> optionalCodeValid = Optional.ofNullable(codeValid);
        return codeValid == null ? null :
                CodeValid.builder()
                        .id(optionalCodeValid.map(CodeType::getId).orElse(null))
                        .readlist(optionalCodeValid.map(CodeType::getReadlist).orElse(null))
                        .condition(optionalCodeValid.map(CodeType::getCondition).orElse(null))
                        .bc(optionalCodeValid.map(CodeType::getBc).orElse(null))
                        .barcodePos(convertBbarcodePosition(optionalCodeValid.map(CodeType::getPosition).orElse(null)))
                        .cs(optionalCodeValid.map(CodeType::getCs).map(String::valueOf).orElse(null))
                        .bestDevice(optionalCodeValid.map(CodeType::getBdn).map(String::valueOf).orElse(null))
                        .norca(convertNorca(optionalCodeValid.map(CodeType::getNorca).orElse(null)))
                        .devices(convertDevices(optionalCodeValid.map(CodeType::getDevices).map(CodeType.Devices::getDevice).orElse(null)))
                        .build();
    }

    /**
     * Static and free of collaborators. When a position is present, its unit and all five
     * coordinates are read directly, the coordinates as floats.
     */
    public static BarcodePosition convertBbarcodePosition(BCPositionType barcodePosition) {
        return barcodePosition == null ? null :
                new BarcodePosition(
                        barcodePosition.getUnit().toString(),
                        barcodePosition.getXmin().floatValue(),
                        barcodePosition.getXmax().floatValue(),
                        barcodePosition.getX().floatValue(),
                        barcodePosition.getY().floatValue(),
                        barcodePosition.getZ().floatValue()
                );
    }

    /**
     * Each device keeps only its number as an int and its converted Norca; the constructor's two
     * middle arguments are always null.
     */
    public List<Device> convertDevices(List<DeviceType> devices) {
        return devices != null && !devices.isEmpty() ?
                devices.stream().map(
                        d -> new Device(d.getDn().intValue(), null, null, convertNorca(d.getNorca()))
                ).collect(Collectors.toList()) :
                Collections.emptyList();
    }

    /**
     * The fee value serves twice: as featureEnabled, and as the lookup key for feature vectors.
     * Fee 0 gives a null vector with no service call, while fee 5 queries the service with 5L and
     * converts the result. rq is truncated through intValue before the float cast.
     */
    public Norca convertNorca(NorcaType norca) {
        return norca == null ? null :
                Norca.builder()
                        .featureEnabled(norca.getFee().intValue())
                        .resultQuality((float) norca.getRq().intValue())
                        .verifierEnabled(norca.getVee().intValue())
                        .featureVector(norca.getFee().equals(BigInteger.ZERO) ? null : featureVectorConverter.convert(featureVectorService.getFeatureVectorsByValue(norca.getFee().longValue())))
                        .build();
    }

    /**
     * Spring calls this after construction; until then convertNorca cannot resolve feature
     * vectors.
     */
    @Autowired
    public void setFeatureVectorService(IFeatureVectorService featureVectorService) {
        this.featureVectorService = featureVectorService;
    }

    /**
     * Supplies the converter that turns the service's lookup result into Norca's feature vector.
     */
    @Autowired
    public void setFeatureVectorConverter(FeatureVectorConverter featureVectorConverter) {
        this.featureVectorConverter = featureVectorConverter;
    }

}
