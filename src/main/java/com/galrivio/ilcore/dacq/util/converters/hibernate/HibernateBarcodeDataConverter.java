/*
 * Converts parsed barcode data into the SystemBarcodeData entity, and that entity into
 * BarcodeDataDTO. The inbound path copies each CodeType field by hand through Optional, so a null
 * input gives an entity with every field null. The outbound path uses a ModelMapper built once at
 * startup, then fills the barcode index from the entity's primary key.
 */
package com.galrivio.ilcore.dacq.util.converters.hibernate;

import com.galrivio.il.commons.objects.dto.BarcodeDataDTO;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemBarcodeData;
import com.galrivio.ilcore.dacq.model.CodeType;

import java.util.Optional;

import javax.annotation.PostConstruct;

import org.modelmapper.ModelMapper;
import org.modelmapper.PropertyMap;
import org.springframework.stereotype.Component;

@Component
public class HibernateBarcodeDataConverter {

    private ModelMapper modelMapper;

    /**
     * Runs once after construction; convertToBarcodeData relies on the mapper created here.
     */
    @PostConstruct
    public void init() {
        modelMapper = new ModelMapper();
        modelMapper.addMappings(new PropertyMap<SystemBarcodeData, BarcodeDataDTO>() {
            @Override
            protected void configure() {
                // These DTO properties are left unset by the mapper; only the barcode index is
                // filled in afterwards by hand.
                skip().setBarcodeIndex(null);
                skip().setBarcodeConditions(null);
                skip().setBarcodeDevices(null);
                skip().setBarcodeNorca(null);
                skip().setBarcodePosition(null);
            }
        });
    }

    /**
     * A null argument still returns a new entity, with every field listed here set to null; no
     * primary key is set by this method.
     */
    public SystemBarcodeData convertToHibernateEntity(CodeType data) {
        Optional<CodeType> codeValid = Optional.ofNullable(data);
        SystemBarcodeData result = new SystemBarcodeData();
        result.setType(codeValid.map(CodeType::getId)
                .map(e -> {
                    // The type is the first character of the id, so "A1" gives 'A', and an empty
                    // id gives null.
                    if (e != null && e.length() >= 1)
                        return e.charAt(0);
                    else
                        return null;
                })
                .orElse(null));
        result.setReadList(codeValid.map(CodeType::getReadlist).orElse(null));
        // The best device number is narrowed to a byte, so values above 127 wrap around, for
        // example 200 becomes -56.
        result.setBestDevice(codeValid.map(CodeType::getBdn).map(Integer::byteValue).orElse(null));
        result.setCodeSecurity(codeValid.map(CodeType::getCs).orElse(null));
        result.setBarcodeContent(codeValid.map(CodeType::getBc).orElse(null));
        result.setStatus(codeValid.map(CodeType::getSt).orElse(null));
        result.setWasUndecodable(codeValid.map(CodeType::getWud).orElse(null));
        result.setRsavg(codeValid.map(CodeType::getRsavg).orElse(null));
        result.setUnusedErrorCorrection(codeValid.map(CodeType::getUe).orElse(null));
        result.setCodeLength(codeValid.map(CodeType::getCl).orElse(null));

        return result;
    }

    public BarcodeDataDTO convertToBarcodeData(SystemBarcodeData data) {
        BarcodeDataDTO barcodeDataDTO = data != null ? modelMapper.map(data, BarcodeDataDTO.class) : null;

        // The index comes from the composite key and is converted to int. It is skipped when the
        // entity, its key or the key's index is null, leaving the DTO's index as the mapper left
        // it.
        if (data != null && data.getPrimaryKey() != null && data.getPrimaryKey().getBarcodeIndex() != null) {
            barcodeDataDTO.setBarcodeIndex(data.getPrimaryKey().getBarcodeIndex().intValue());
        }

        return barcodeDataDTO;
    }

}
