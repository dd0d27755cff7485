/*
 * Exposes the feature vector service's map of String keys to Long values as a single GET endpoint
 * at the controller's base path, with no parameters or filtering.
 */
package com.galrivio.ilcore.dacq.controller;

import com.galrivio.ilcore.dacq.service.IFeatureVectorService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The <code>FeatureVectorController</code> class defines REST API for Feature Vector Objects.
 * 
 */
@RestController
@RequestMapping("/fa/api/v1/featureVector")
public class FeatureVectorController {

	/**
	 * The {@link IFeatureVectorService} object.
	 */
	@Autowired
	private IFeatureVectorService featureVectorService;

	/**
	 * Returns the service's map as is; Spring writes it as a JSON object of key to number.
	 */
	@GetMapping
	public Map<String, Long> getFeatureVectorMap() {
		return featureVectorService.getFeatureVectorMap();
	}
}
