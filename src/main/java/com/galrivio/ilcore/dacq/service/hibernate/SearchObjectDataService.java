/*
 * Picks the search strategy bean whose bean name equals the requested search type, after possibly
 * rewriting that type from the query values, and hands search, count or export to it. Before that,
 * the free-text patterns in the query are escaped in place, so the query object passed in is
 * changed and then seen by the strategy with escaped values. A failed bean lookup becomes a
 * SearchParamException naming the final type. The class-level annotation runs each public method
 * in a Spring transaction.
 */
package com.galrivio.ilcore.dacq.service.hibernate;

import com.galrivio.as.models.enterprise.v1.SearchQueryDTO;
import com.galrivio.il.commons.exception.SearchParamException;
import com.galrivio.il.commons.model.global.search.ExportCrossModuleDTO;
import com.galrivio.il.commons.model.global.search.SearchCrossModuleDTO;
import com.galrivio.ilcore.dacq.dao.hibernate.search.ISearchStrategy;
import com.galrivio.ilcore.dacq.service.ISearchObjectDataService;

import java.time.Instant;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Service
public class SearchObjectDataService implements ISearchObjectDataService {

    /**
     * Strategies are looked up here by bean name on each call, so the type string alone decides
     * which bean handles the request.
     */
    @Autowired
    private BeanFactory beanFactory;


    @Override
    public SearchCrossModuleDTO search(String type, List<String> systemNames, String facilityId, Instant startDate, Instant endDate, Integer size, Integer offset, String sortAttribute, String sortDirection, SearchQueryDTO query) throws SearchParamException {

        try {
            String barcodeSearchPattern = (String) query.getValues().get("barcodeSearchPattern");
            // A comma-separated barcode pattern from the controlbox source is routed to the group
            // strategy. The check runs on the raw pattern, before escaping. Example: "A1,B2" with
            // source controlbox gives type byBarcodeInGroup.
            if(!StringUtils.isBlank(barcodeSearchPattern) && barcodeSearchPattern.contains(",") && "controlbox".equals(query.getSearchSource())) {
                type = "byBarcodeInGroup";
                query.setType(type);
            }
            // This rule runs after the group rule, so a multipleBarcodes value of "true" (any
            // case) wins over it. A missing value parses as false and leaves the type alone.
            // setType keeps the query in step with the chosen bean name.
            if(Boolean.parseBoolean((String) query.getValues().get("multipleBarcodes"))) {
                type = "byMultipleBarcode";
                query.setType(type);
            }
            handleSpecialChars(query);
            // getBean with a name and a required type throws BeansException when no bean has that
            // name or the bean is not an ISearchStrategy. The catch below turns that into a
            // SearchParamException.
            ISearchStrategy searchStrategy = beanFactory.getBean(type, ISearchStrategy.class);
            if(searchStrategy != null) {
                return searchStrategy.search(systemNames, facilityId, startDate, endDate, size, offset, sortAttribute, sortDirection,
                    query);
            } else {
                throw new SearchParamException("Error in finding search strategy for search type " + type);
            }
        } catch (BeansException e) {
            throw new SearchParamException("Can't find search strategy by " + type, e);
        }
    }

    @Override
    public SearchCrossModuleDTO searchResultCount(String type, List<String> systemNames, String facilityId, Instant startDate,
            Instant endDate, Integer size, Integer offset, String sortAttribute, String sortDirection, SearchQueryDTO query) throws SearchParamException {
        try {
            // Uses the same type rewriting as search, so the count and the result pages go to the
            // same strategy for the same query.
            String barcodeSearchPattern = (String) query.getValues().get("barcodeSearchPattern");
            if(!StringUtils.isBlank(barcodeSearchPattern) && barcodeSearchPattern.contains(",") && "controlbox".equals(query.getSearchSource())) {
                type = "byBarcodeInGroup";
                query.setType(type);
            }
            if(Boolean.parseBoolean((String) query.getValues().get("multipleBarcodes"))) {
                type = "byMultipleBarcode";
                query.setType(type);
            }
            handleSpecialChars(query);
            ISearchStrategy searchStrategy = beanFactory.getBean(type, ISearchStrategy.class);
            if(searchStrategy != null) {
                return searchStrategy.searchResultCount(systemNames, facilityId, startDate, endDate, size, offset, sortAttribute, sortDirection,
                        query);
            } else {
                throw new SearchParamException("Error in finding search strategy for search type " + type);
            }
        } catch (BeansException e) {
            throw new SearchParamException("Can't find search strategy by " + type, e);
        }
    }

    @Override
    public ExportCrossModuleDTO export(String type,
            List<String> systemNames, String facilityId, Instant startDate, Instant endDate, Integer size, Integer offset, String sortAttribute, String sortDirection, SearchQueryDTO query) throws SearchParamException {
        try {
            // Here escaping runs first and only the multipleBarcodes override applies. A comma
            // pattern keeps the caller's type.
            handleSpecialChars(query);
            if(Boolean.parseBoolean((String) query.getValues().get("multipleBarcodes"))) {
                type = "byMultipleBarcode";
                query.setType(type);
            }
            ISearchStrategy searchStrategy = beanFactory.getBean(type, ISearchStrategy.class);
            return searchStrategy.export(systemNames, facilityId, startDate, endDate, size, offset, sortAttribute, sortDirection,
                    query);
        } catch (BeansException e) {
            throw new SearchParamException("Can't found search strategy by " + type, e);
        }
    }

    /**
     * Escapes the barcode, customer id and user-defined-field patterns in the query map in place
     * by putting a backslash before every character other than an ASCII letter, a digit, % or _.
     * Example: "AB-12.3" becomes "AB\-12\.3". Null or empty patterns are left untouched.
     */
    private void handleSpecialChars(SearchQueryDTO query) {
        String fromPattern = "([^0-9A-Za-z%_])";
        // In the replacement string this means a literal backslash followed by the captured
        // character.
        String toPattern = "\\\\$1";

        String barcodeSearchPattern = (String) query.getValues().get("barcodeSearchPattern");
        if(!StringUtils.isEmpty(barcodeSearchPattern)) {
            barcodeSearchPattern = barcodeSearchPattern.replaceAll(fromPattern, toPattern);
            query.getValues().replace("barcodeSearchPattern", barcodeSearchPattern);
        }

        String customerIdSearchPattern = (String) query.getValues().get("customerIdSearchPattern");
        if(!StringUtils.isEmpty(customerIdSearchPattern)) {
            customerIdSearchPattern = customerIdSearchPattern.replaceAll(fromPattern, toPattern);
            query.getValues().replace("customerIdSearchPattern", customerIdSearchPattern);
        }
        String udfSearchPattern = (String) query.getValues().get("userDefinedFieldSearchPattern");
        if(!StringUtils.isEmpty(udfSearchPattern)) {
            udfSearchPattern = udfSearchPattern.replaceAll(fromPattern, toPattern);
            query.getValues().replace("userDefinedFieldSearchPattern", udfSearchPattern);
        }
    }

}
