package me.suan.mie.data.event.location;

/**
 * success-> areaGet
 * failed->LocateFailed
 */
public class LocateFailedEvent {
}
