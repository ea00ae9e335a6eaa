// Stands in for the outside meeting SDK: its listener marker interface.
package us.zoom.androidlib.util;

/** Marker for listeners kept in a {@link ListenerList}. */
public interface IListener {
}
