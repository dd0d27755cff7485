/*
 * Runs on a schedule and copies image tags from media servers onto scanned objects as conditions.
 * It first asks the services endpoint whether the OBJECT_TAGGING license feature is on. It then
 * builds a URL for each configured image server and collects tagged media metadata for a recent
 * time window from all of them into one array. Finally it walks the objects scanned in the same
 * window. For each object, images whose file base name matches it are grouped by tag position; the
 * most frequent tag name at each position is made a Condition if new and linked to the object
 * unless that link already exists.
 */
package com.galrivio.ilcore.dacq.service.hibernate;

import com.galrivio.ap.components.mediaserver.services.IMediaServerCookieService;
import com.galrivio.ap.configuration.DacqProperties;
import com.galrivio.ilcore.dacq.dao.ISystemObjectDataDao;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.Condition;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.SystemObjectCondition;
import com.galrivio.ilcore.dacq.dao.entity.hibernate.key.SystemObjectKey;
import com.galrivio.ilcore.dacq.dao.hibernate.ISystemObjectConditionDao;
import com.galrivio.ilcore.dacq.service.IConditionService;
import com.galrivio.ilcore.dacq.service.ISystemObjectTagService;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BinaryOperator;

import javax.transaction.Transactional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Service
public class SystemObjectTagService implements ISystemObjectTagService {

    private static final Logger LOGGER = LoggerFactory.getLogger(SystemObjectTagService.class);

    @Autowired
    private ISystemObjectConditionDao systemObjectConditionDao;

    @Autowired
    private IConditionService conditionService;

    @Autowired
    private ISystemObjectDataDao systemObjectDataDao;

    @Autowired
    DacqProperties dacqProperties;

    @Autowired
    private IMediaServerCookieService mediaServerCookieService;

    @Value("${mediaserver.api.username}")
    private String msUser;

    @Value("${mediaserver.api.password}")
    private String msPass;

    /**
     * Length of the lookback window in seconds, used both for the media query and for the database
     * query.
     */
    @Value("${object-tagging.import.timeframe}")
    private Integer timeframe;

    @Override
    @Transactional
    @Scheduled(cron = "${object-tagging.import.schedule}")
    public void updateDatabase() {
        //Check Licence
        String servicesUrl = dacqProperties.getServicesUrl() + "/config/license/info";
        RestTemplate restTemplate = new RestTemplate();
        // The run ends if the feature flag is false, if the JSON path to it is missing (treated as
        // disabled), or if the license endpoint cannot be reached.
        try {
            String result = restTemplate.getForObject(servicesUrl, String.class);
            JSONObject licenseObj = new JSONObject(result);
            try {
                boolean enabled = licenseObj.getJSONObject("type").getJSONObject("features").getBoolean("OBJECT_TAGGING");
                 if (!enabled) {
                    return;
                 }
            } catch (JSONException ex) {
                LOGGER.info("Object Tagging is disabled by license");
                return;
            }
        } catch (RestClientException err) {
            LOGGER.error("Error accessing license information from Services:", err);
            return;
        }
        //Get Media Server Url
        servicesUrl = dacqProperties.getServicesUrl() + "/fa/api/v1/config/image-server";
        restTemplate = new RestTemplate();
        List<String> mediaServerUrl = new ArrayList<>();
        try {
            JSONArray mediaServerInfo = new JSONArray(restTemplate.getForObject(servicesUrl, String.class));
            for (int i=0; i<mediaServerInfo.length(); i++) {
            	String protocol = "http";
            	String port = "httpPort";
            	if (mediaServerInfo.getJSONObject(i).getBoolean("isHttpsEnabled")) {
            		protocol = "https";
            		port = "httpsPort";
            	}
            	mediaServerUrl.add(protocol + "://" + mediaServerInfo.getJSONObject(i).getString("ip") + ":" + (mediaServerInfo.getJSONObject(i).getString(port)));
            }
        } catch (RestClientException err) {
            LOGGER.error("Error accessing image server information from Services: ", err);
        } catch (NullPointerException | JSONException ex) {
            LOGGER.info("No Image Servers configured for tagging");
        }
        //Generate Start and End Times
        Instant endtime = Instant.now().plusSeconds(ZonedDateTime.now().getOffset().getTotalSeconds());
        Instant starttime = endtime.minusSeconds(timeframe);
        // The ISO instant is split on '-', 'T', '.' and ':', and the last two pieces are dropped.
        // With a fractional-second part those two pieces are the seconds and the fraction plus Z,
        // leaving year:month:day:hour:minute for the query string.
        String[] startArray = starttime.toString().replace("-", ":").replace("T", ":").replace(".", ":").split(":");
        String[] endArray = endtime.toString().replace("-", ":").replace("T", ":").replace(".", ":").split(":");
        String start = String.join(":", Arrays.copyOfRange(startArray, 0, startArray.length - 2));
        String end = String.join(":", Arrays.copyOfRange(endArray, 0, endArray.length - 2));

        //Get Image Server Json Data
        restTemplate = new RestTemplate();
        JSONArray images = new JSONArray();
        try {
            for (int i=0; i<mediaServerUrl.size(); i++) {
            	HttpHeaders headers = new HttpHeaders();

                // The https flag is inferred from the URL text itself.
                String cookie =  mediaServerCookieService.getMediaServerCookie(mediaServerUrl.get(i)  + "/", msUser, msPass, mediaServerUrl.get(i).contains("https"));

                headers.set("Cookie", cookie);
                HttpEntity<Void> requestEntity = new HttpEntity<Void>(headers);

                String result = restTemplate.exchange(mediaServerUrl.get(i) + "/1.0/mediaMetaExtractor?start=" + start + "&end=" + end + "&tagged=TRUE", HttpMethod.GET, requestEntity, String.class).getBody();
                // An empty or null body is taken as an expired cookie: the cookie is refreshed and
                // the request is retried once.
                if (result == null || result.isBlank()) {
                    headers.set("Cookie", mediaServerCookieService.refreshMediaServerCookie(mediaServerUrl.get(i)  + "/"));
                    requestEntity = new HttpEntity<Void>(headers);

                    result = restTemplate.exchange(mediaServerUrl.get(i) + "/1.0/mediaMetaExtractor?start=" + start + "&end=" + end + "&tagged=TRUE", HttpMethod.GET, requestEntity, String.class).getBody();
                }
                // A body that is not JSON or lacks mediaDetails only skips that server; the other
                // servers are still read.
                try {
                    JSONObject mediaMetaData = new JSONObject(result);
                    JSONArray iImages = mediaMetaData.getJSONArray("mediaDetails");
                    for (int j=0; j<iImages.length(); j++) { images.put(iImages.get(j)); }
                } catch (NullPointerException | JSONException ex) {
                    LOGGER.info("No tagging data avalible in the given timeframe");
                }
            }

            //Get Database Data
            endtime = Instant.now();
            starttime = endtime.minusSeconds(timeframe);
            long endtime_mili = endtime.getEpochSecond() * 1000;
            long starttime_mili = starttime.getEpochSecond() * 1000;
            List<Object []> listOfObjs = systemObjectDataDao.getObjectsInTimeframe(starttime_mili, endtime_mili);
            // Each row holds the object key at index 0, the value compared with image base names
            // at index 1 and the scan Instant at index 2.
            for (int i=0; i<listOfObjs.size(); i++) {
                // tagList[j] collects the j-th tag name of every matching image, so each column is
                // non-empty. Example: images tagged [x, y] and [x, z] give [[x, x], [y, z]].
                ArrayList<ArrayList<String>> tagList = new ArrayList<>();

                //Get Tag Occurrences
                for (Object image : images) {
                    if (((JSONObject)image).getString("file") != null) {
                        // Base name before the first dot, for example "abc.jpg" gives "abc".
                        String filename = ((JSONObject)image).getString("file").split("\\.")[0];
                        //Image Name Matches Object
                        if (filename.equals(listOfObjs.get(i)[1])) {
                            JSONArray tags = ((JSONObject)image).getJSONObject("tag").getJSONArray("tagDetails");
                            //Get Tag Data From Each Image
                            for (int j=0; j<tags.length(); j++) {
                                if (tagList.size() <= j) { tagList.add(new ArrayList<>()); }
                                tagList.get(j).add(tags.getJSONObject(j).getString("tagName"));
                            }
                        }
                    }
                }
                //Convert to a Usable Array
                String [][] tagArray = tagList.stream().map(l -> l.stream().toArray(String[]::new)).toArray(String[][]::new);

                //Find Most Common and Insert Into DB
                for (int j=0; j<tagArray.length; j++) {
                    List<String> tagCounts = Arrays.asList(tagArray[j]);
                    // maxBy keeps the element with the higher count and on a tie keeps the earlier
                    // one. For the column [y, z] the result is y, and for [x, x] it is x.
                    String maxOccurredTag =  tagCounts.stream().reduce(BinaryOperator.maxBy((o1,o2) ->
                    Collections.frequency(tagCounts,o1) - Collections.frequency(tagCounts,o2))).orElse(null);
                    // Add to Condition
                    if(!conditionService.exists(maxOccurredTag)) {
                        Condition newCondition = new Condition();
                        newCondition.setConditionName(maxOccurredTag);
                        conditionService.insertData(newCondition);
                    }
                    SystemObjectCondition systemCondition = new SystemObjectCondition.SystemObjectConditionBuilder()
                        .conditionId(conditionService.getByValue(maxOccurredTag).getId())
                        .objectDataId(UUID.fromString(((SystemObjectKey) listOfObjs.get(i)[0]).getId().toString()))
                        .objectScanTime((Instant)listOfObjs.get(i)[2])
                        .build();
                    Set<SystemObjectCondition> conds = new HashSet<>();
                    conds.add(systemCondition);
                    Instant instant = (Instant)listOfObjs.get(i)[2];
                    // Year and day of year come from the scan time in the system default zone and
                    // key the lookup of the object's existing conditions.
                    ZonedDateTime zdt = ZonedDateTime.ofInstant(instant, ZoneId.systemDefault());
                    Calendar cal = GregorianCalendar.from(zdt);
                    // Date.getYear counts from 1900, hence the added 1900.
                    int year = cal.getTime().getYear() + 1900;
                    int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
                    List<SystemObjectCondition> conditions = systemObjectConditionDao
                        .getSystemObjectConditionsByObjectId(year, dayOfYear, UUID.fromString(((SystemObjectKey)listOfObjs.get(i)[0]).getId().toString()));
                    // contains relies on SystemObjectCondition.equals. When there is no match the
                    // single-element set is inserted, and a failed insert is only logged, so the
                    // remaining positions and objects still run.
                    if(!conditions.contains(systemCondition)) {
                        try {
                            systemObjectConditionDao.insertSystemObjectCondition(conds);
                        } catch (Exception e) {
                            LOGGER.error("Unable to add tag to system object conditions: ", e);
                        }
                    }
                }
            }
        } catch (RestClientException err) {
            LOGGER.error("Error accessing image server data: ", err);
        }
    }
}
