/*
 * Reports and sets two runtime switches held in DacqProperties: whether raw data is stored and
 * whether it is published over websocket. The read endpoints return the booleans the properties
 * object gives. The toggle endpoints, mapped as GET, write the switch as the string "Y" or "N" and
 * answer with a status code and no body.
 */
package com.galrivio.ilcore.dacq.controller;

import com.galrivio.ap.configuration.DacqProperties;
import com.galrivio.ap.global.exception.BaseException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/fa/api/v1/data/rawdata")
public class RawDataController {

    @Autowired
    DacqProperties dacqConfig;

    /**
     *
     * @return boolean flag based on global settings switches
     */
    @GetMapping(value = "/store/enabled", produces = {"application/json", "application/json;charset=UTF-8"})
    public boolean isSaveRawDataEnabled() {
        // The value comes straight from DacqProperties at request time.
        return dacqConfig.isSaveRawDataEnabled();
    }

    /**
     * For websocket publish
     * @return boolean flag based on global settings switches
     */
    @GetMapping(value = "/ws/publish/enabled", produces = {"application/json", "application/json;charset=UTF-8"})
    public boolean isPublishRawDataEnabled() {
        return dacqConfig.isPublishRawDataWebSocketEnabled();
    }

    /**
     *
     * @param enabled
     * @return 200 success upon updating the switch value
     * @throws BaseException
     */
    @GetMapping(value = "/store/enabled/{enabled}", produces = {"application/json", "application/json;charset=UTF-8"})
    public ResponseEntity<HttpStatus> toggleSaveRawDataSwitch(@PathVariable("enabled") Boolean enabled)
            throws BaseException {
        if (enabled != null) {
            // For example, /store/enabled/true stores "Y" and /store/enabled/false stores "N".
            dacqConfig.setSaveRawdataSwitch(enabled ? "Y" : "N");
            return new ResponseEntity<>(HttpStatus.OK);
        }
        // This line is reached only when enabled is null, and the switch is left unchanged.
        return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
    }

    /**
     * To support websocket publishing toggle
     * @param enabled
     * @return 200 success upon updating the switch value
     */
    @GetMapping(value = "/ws/publish/enabled/{enabled}", produces = {"application/json", "application/json;charset=UTF-8"})
    public ResponseEntity<HttpStatus> togglePublishRawDataSwitch(@PathVariable("enabled") Boolean enabled) {
        if (enabled != null) {
            // The websocket switch uses the same mapping: true gives "Y" and false gives "N".
            dacqConfig.setPublishRawdataSwitch(enabled ? "Y" : "N");
            return new ResponseEntity<>(HttpStatus.OK);
        }
        // A null value leaves the websocket switch unchanged and answers 400.
        return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
    }

}
