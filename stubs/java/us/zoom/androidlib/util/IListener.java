/* Stand-in for the outside meeting SDK (not to be had): only what the project calls. */
package us.zoom.androidlib.util;

/** Marker for listeners kept in a {@link ListenerList}. */
public interface IListener {
}
