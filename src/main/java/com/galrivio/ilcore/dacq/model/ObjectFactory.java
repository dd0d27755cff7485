package com.galrivio.ilcore.dacq.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.galrivio.ilcore.dacq.model package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _TracedataTrace_QNAME = new QName("", "trace");
    private final static QName _TracedataBootup_QNAME = new QName("", "bootup");
    private final static QName _TracedataCustom_QNAME = new QName("", "custom");
    private final static QName _TracedataInterface_QNAME = new QName("", "interface");
    /**
     * The five system-state names below all wrap ErrorType, so only the element name tells them
     * apart.
     */
    private final static QName _TSystemstateTypeFatalerror_QNAME = new QName("", "fatalerror");
    private final static QName _TSystemstateTypeDebug_QNAME = new QName("", "debug");
    private final static QName _TSystemstateTypeWarning_QNAME = new QName("", "warning");
    private final static QName _TSystemstateTypeError_QNAME = new QName("", "error");
    private final static QName _TSystemstateTypeInfo_QNAME = new QName("", "info");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: com.galrivio.ilcore.dacq.model
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GeneralHeartbeatType }
     * 
     */
    public GeneralHeartbeatType createTGeneralHeartbeatType() {
        // JAXB reads this class through @XmlRegistry to find creatable types. Each create method
        // returns a fresh instance with every field unset.
        return new GeneralHeartbeatType();
    }

    /**
     * Create an instance of {@link ErrorType }
     * 
     */
    public ErrorType createTErrorType() {
        return new ErrorType();
    }

    /**
     * Create an instance of {@link VolumetricType.Size }
     * 
     */
    public VolumetricType.Size createTVolumetricTypeSize() {
        return new VolumetricType.Size();
    }

    /**
     * Create an instance of {@link Objectdata.Images.Img }
     * 
     */
    public Objectdata.Images.Img createObjectdataImagesImg() {
        return new Objectdata.Images.Img();
    }

    /**
     * Create an instance of {@link Int32TimeType }
     * 
     */
    public Int32TimeType createTInt32TimeType() {
        return new Int32TimeType();
    }

    /**
     * Create an instance of {@link BarcodeType }
     * 
     */
    public BarcodeType createTBarcodeType() {
        return new BarcodeType();
    }

    /**
     * Create an instance of {@link CustomType }
     * 
     */
    public CustomType createTCustomType() {
        return new CustomType();
    }

    /**
     * Create an instance of {@link Int32WeightType }
     * 
     */
    public Int32WeightType createTInt32WeightType() {
        return new Int32WeightType();
    }

    /**
     * Create an instance of {@link CodeType.Devices }
     * 
     */
    public CodeType.Devices createCodeTypeDevices() {
        return new CodeType.Devices();
    }

    /**
     * Create an instance of {@link GeneralObjectType }
     * 
     */
    public GeneralObjectType createTGeneralObjectType() {
        return new GeneralObjectType();
    }

    /**
     * Create an instance of {@link GeneralObjectType.Udf }
     * 
     */
    public GeneralObjectType.Udf createTGeneralObjectTypeUdf() {
        return new GeneralObjectType.Udf();
    }

    /**
     * Create an instance of {@link SorterstateType }
     * 
     */
    public SorterstateType createTSorterstateType() {
        return new SorterstateType();
    }

    /**
     * Create an instance of {@link Objectdata }
     * 
     */
    public Objectdata createObjectdata() {
        return new Objectdata();
    }

    /**
     * Create an instance of {@link VolumetricType }
     * 
     */
    public VolumetricType createTVolumetricType() {
        return new VolumetricType();
    }

    /**
     * Create an instance of {@link Objectdata.Images }
     * 
     */
    public Objectdata.Images createObjectdataImages() {
        return new Objectdata.Images();
    }
    
    /**
     * Create an instance of {@link HeartbeatData }
     * 
     */
    public HeartbeatData createHeartbeatdata() {
        // Declaring HeartbeatData here makes the class reachable from this registry, like the
        // schema-derived types.
        return new HeartbeatData();
    }

    /**
     * Create an instance of {@link BCPositionType }
     * 
     */
    public BCPositionType createTBCPositionType() {
        return new BCPositionType();
    }

    /**
     * Create an instance of {@link Int32AngleType }
     * 
     */
    public Int32AngleType createTInt32AngleType() {
        return new Int32AngleType();
    }

    /**
     * Create an instance of {@link GeneralObjectType.Uds }
     * 
     */
    public GeneralObjectType.Uds createTGeneralObjectTypeUds() {
        return new GeneralObjectType.Uds();
    }

    /**
     * Create an instance of {@link GeneralObjectType.Auxtrigger }
     * 
     */
    public GeneralObjectType.Auxtrigger createTGeneralObjectTypeAuxtrigger() {
        return new GeneralObjectType.Auxtrigger();
    }

    /**
     * Create an instance of {@link DistanceType }
     * 
     */
    public DistanceType createTDistanceType() {
        return new DistanceType();
    }

    /**
     * Create an instance of {@link CodeType }
     * 
     */
    public CodeType createCodeType() {
        return new CodeType();
    }

    /**
     * Create an instance of {@link Tracedata }
     * 
     */
    public Tracedata createTracedata() {
        return new Tracedata();
    }

    /**
     * Create an instance of {@link NorcaType.Verifyvalues }
     * 
     */
    public NorcaType.Verifyvalues createTNorcaTypeVerifyvalues() {
        return new NorcaType.Verifyvalues();
    }

    /**
     * Create an instance of {@link SortstateType }
     * 
     */
    public SortstateType createTSortstateType() {
        return new SortstateType();
    }

    /**
     * Create an instance of {@link Tracedata.Interface }
     * 
     */
    public Tracedata.Interface createTracedataInterface() {
        // This no-argument overload returns a bare object. The one-argument
        // createTracedataInterface wraps a value in a JAXBElement.
        return new Tracedata.Interface();
    }

    /**
     * Create an instance of {@link DeviceType }
     * 
     */
    public DeviceType createTDeviceType() {
        return new DeviceType();
    }

    /**
     * Create an instance of {@link NorcaType }
     * 
     */
    public NorcaType createTNorcaType() {
        return new NorcaType();
    }

    /**
     * Create an instance of {@link GeneralObjectType.Udi }
     * 
     */
    public GeneralObjectType.Udi createTGeneralObjectTypeUdi() {
        return new GeneralObjectType.Udi();
    }

    /**
     * Create an instance of {@link ScaledataType }
     * 
     */
    public ScaledataType createTScaledataType() {
        return new ScaledataType();
    }

    /**
     * Create an instance of {@link Int32VolumeType }
     * 
     */
    public Int32VolumeType createTInt32VolumeType() {
        return new Int32VolumeType();
    }

    /**
     * Create an instance of {@link Int32SpeedType }
     * 
     */
    public Int32SpeedType createTInt32SpeedType() {
        return new Int32SpeedType();
    }

    /**
     * Create an instance of {@link MessageType }
     * 
     */
    public MessageType createTMessageType() {
        return new MessageType();
    }

    /**
     * Create an instance of {@link Objectdata.Scaledata }
     * 
     */
    public Objectdata.Scaledata createObjectdataScaledata() {
        return new Objectdata.Scaledata();
    }

    /**
     * Create an instance of {@link SystemstateType }
     * 
     */
    public SystemstateType createTSystemstateType() {
        return new SystemstateType();
    }

    /**
     * Create an instance of {@link PolygonType }
     * 
     */
    public PolygonType createTPolygonType() {
        return new PolygonType();
    }

    /**
     * Create an instance of {@link BCDPositionType }
     * 
     */
    public BCDPositionType createBCDPositionType() {
        return new BCDPositionType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MessageType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "trace", scope = Tracedata.class)
    public JAXBElement<MessageType> createTracedataTrace(MessageType value) {
        // Scope Tracedata.class limits this declaration to trace elements inside Tracedata. A null
        // value gives a JAXBElement marked nil.
        return new JAXBElement<>(_TracedataTrace_QNAME, MessageType.class, Tracedata.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MessageType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "bootup", scope = Tracedata.class)
    public JAXBElement<MessageType> createTracedataBootup(MessageType value) {
        // trace and bootup both carry MessageType. Only the QName keeps them apart once
        // marshalled.
        return new JAXBElement<>(_TracedataBootup_QNAME, MessageType.class, Tracedata.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CustomType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "custom", scope = Tracedata.class)
    public JAXBElement<CustomType> createTracedataCustom(CustomType value) {
        return new JAXBElement<>(_TracedataCustom_QNAME, CustomType.class, Tracedata.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Tracedata.Interface }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "interface", scope = Tracedata.class)
    public JAXBElement<Tracedata.Interface> createTracedataInterface(Tracedata.Interface value) {
        return new JAXBElement<>(_TracedataInterface_QNAME, Tracedata.Interface.class, Tracedata.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ErrorType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "fatalerror", scope = SystemstateType.class)
    public JAXBElement<ErrorType> createTSystemstateTypeFatalerror(ErrorType value) {
        // After unmarshalling, compare getName() on the element with these QName constants to tell
        // fatalerror, debug, warning, error and info apart.
        return new JAXBElement<>(_TSystemstateTypeFatalerror_QNAME, ErrorType.class, SystemstateType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ErrorType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "debug", scope = SystemstateType.class)
    public JAXBElement<ErrorType> createTSystemstateTypeDebug(ErrorType value) {
        return new JAXBElement<>(_TSystemstateTypeDebug_QNAME, ErrorType.class, SystemstateType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ErrorType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "warning", scope = SystemstateType.class)
    public JAXBElement<ErrorType> createTSystemstateTypeWarning(ErrorType value) {
        return new JAXBElement<>(_TSystemstateTypeWarning_QNAME, ErrorType.class, SystemstateType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ErrorType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "error", scope = SystemstateType.class)
    public JAXBElement<ErrorType> createTSystemstateTypeError(ErrorType value) {
        return new JAXBElement<>(_TSystemstateTypeError_QNAME, ErrorType.class, SystemstateType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ErrorType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "info", scope = SystemstateType.class)
    public JAXBElement<ErrorType> createTSystemstateTypeInfo(ErrorType value) {
        return new JAXBElement<>(_TSystemstateTypeInfo_QNAME, ErrorType.class, SystemstateType.class, value);
    }

    

}
