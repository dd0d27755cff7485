/*
 * Queues outgoing websocket messages and delivers them from one background thread to each open
 * session whose channel and payload resource match. The static sendMessage wraps a JSON payload,
 * appends it to the shared static queue, and calls init through the bean when the worker future is
 * done or cancelled. The worker loop blocks on the queue and passes each message to the instance
 * sendMessage, which serializes it and retries failed sends per session.
 */
package com.galrivio.ilcore.dacq.wsserver.publisher;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrivio.ap.components.webservice.websocket.server.model.SessionObject;
import com.galrivio.ap.configuration.Application;
import com.galrivio.ap.dataacquisitionandcontrol.api.wsserver.message.ApWebSocketMessage;
import com.galrivio.ap.dataacquisitionandcontrol.api.wsserver.util.WSDataPublisher;

import java.io.IOException;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

/**
 * Custom WS Data publisher that maintains a queue for message pub/sub
 */
@Component
public class AsyncWSDataPublisher {

	private static final Logger LOGGER = LoggerFactory.getLogger(AsyncWSDataPublisher.class);

	@Autowired
	ConcurrentMap<String, SessionObject> sessionMap;

	/**
	 * Static, so all instances and the static producer share one unbounded queue, and add never
	 * blocks.
	 */
	private static LinkedBlockingQueue<ApWebSocketMessage> dataQueue = new LinkedBlockingQueue<>();

	private static final ExecutorService dataPublisherThread = Executors.newSingleThreadExecutor();

	private static Future<?> dataPublisherFuture;
	
	/**
	 * Total attempts per matching session, not extra retries: with 3, a failing session is tried
	 * at most three times, with a one-second pause after each failure.
	 */
	private int maxRetries = 3;

	@PostConstruct
	void init(){
		// Skips submission while the worker is alive, so repeated init calls do not line up a
		// second loop behind the first on the single executor thread.
		if (dataPublisherFuture != null && !dataPublisherFuture.isCancelled() && !dataPublisherFuture.isDone()) {
			LOGGER.error("As thread is already running so not doing anything");
		} else {
			Runnable wsDataPublisherThread = () -> publishMessage();
			dataPublisherFuture = dataPublisherThread.submit(wsDataPublisherThread);
		}
	}

	private void publishMessage(){
		Thread.currentThread().setName("AsyncWSDataPublisher-"+Thread.currentThread().getId());
		LOGGER.info("******Starting AsyncWsDataPublisher Thread*****");
		while(true) {
			try {
				// take blocks until a message arrives; an interrupt is only logged and the loop
				// keeps waiting, so the worker never exits this way.
				sendMessage(dataQueue.take(), maxRetries);
			} catch (InterruptedException e) {
				LOGGER.error("AsyncWSDataPublisher Thread Interrupted {}", e.getMessage());
			}
		}
	}

	private void sendMessage(final ApWebSocketMessage message, int noOfRetries) {

		if(noOfRetries==0) {
			return;
		}

		for (SessionObject sessionObj: sessionMap.values()) {
			if(sessionObj.getSession().isOpen()){
				for (String channel: sessionObj.getChannels()){
					// The channel matches ignoring case, while the payload resource must match
					// exactly unless the session subscribed to all.
					if(channel.equalsIgnoreCase(message.getChannel()) && (sessionObj.getPayloadResource().equals(message.getPayloadResource()) || sessionObj.getPayloadResource().equals("all")) ) {
						WebSocketSession wsSession = sessionObj.getSession();
						/* send the message; on failure retry this session only */
						Boolean shouldRetry;
						// Attempts are counted per session, so one failing session does not use up
						// the tries of the next.
						int triesLeft = noOfRetries;
						do {
							shouldRetry = Boolean.FALSE;
							// If the session has closed by a retry pass, shouldRetry stays false
							// and the do-while ends with no further attempt.
							if (wsSession.isOpen()) {

								final String wsMessage;
								try {
									wsMessage = new ObjectMapper().writeValueAsString(message);
									TextMessage msg = new TextMessage(wsMessage);
									wsSession.sendMessage(msg);
								} catch (JsonProcessingException jpe) {
									/* exception when parsing web socket message to String format */
									LOGGER.error("exception when parsing web socket message to String format", jpe);
								} catch (IOException e) {
									/* try one more time */
									LOGGER.error("Exception when sending JSON Object entity to websocket",e);
									// Send failures are retried, while serialization failures are
									// not.
									shouldRetry = Boolean.TRUE;
								} catch (Exception e) {
									LOGGER.error("Misc exception when publishing JSON Object entity to websocket",e);
									shouldRetry = Boolean.TRUE;
								}

								if(shouldRetry) {
									LOGGER.info("****Retrying Sending Object after 1 sec****");
									try {
										// Retry send after 1 sec.
										TimeUnit.SECONDS.sleep(1);
									} catch (InterruptedException e) {
										LOGGER.error("AsyncWSDataPublisher Thread Interrupted while Retrying {}", e.getMessage());
									}
									// decrement the counter and then retry
									triesLeft--;
								}
							}
						} while (shouldRetry && triesLeft > 0);
					}
				}
			}
		}
	}

	public static final void sendMessage(String targetChannel, String payloadResource, JsonNode jsonNode) {

		// The channel stored on the message is the value returned by validateDataType, not
		// targetChannel itself.
		String updatedDataType = WSDataPublisher.validateDataType(targetChannel, payloadResource);

		ApWebSocketMessage message = new ApWebSocketMessage();
		message.setChannel(updatedDataType);
		message.setPayloadResource(payloadResource);
		// The payload is the node's JSON text, so the serialized envelope carries it as an escaped
		// string field.
		String stringMessage = jsonNode.toString();
		message.setPayload(stringMessage);
		/* add the message to the queue */
		dataQueue.add(message);

		// restart the publisher thread if it is not running
		if (dataPublisherFuture == null || dataPublisherFuture.isCancelled() || dataPublisherFuture.isDone()) {
			(Application.getContext().getBean(AsyncWSDataPublisher.class)).init();
		}
	}
}
