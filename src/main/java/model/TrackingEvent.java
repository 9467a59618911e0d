package model;

import app.model.TrackEvent;

/**
 * The running-track step under the name ExceptionDocketShowDetails uses; it is a TrackEvent.
 */
public class TrackingEvent extends TrackEvent {
}
