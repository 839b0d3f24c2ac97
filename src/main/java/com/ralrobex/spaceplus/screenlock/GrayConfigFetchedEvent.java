package com.ralrobex.spaceplus.screenlock;

/**
 * Posted on the default EventBus each time a gray config fetch has ended, whatever its outcome.
 */
public class GrayConfigFetchedEvent {

}
