/*
 * A parameterless action with one method, execute; Logger keeps one as a listener.
 */
package lib.livevideo.common;

public interface Task {

    public abstract void execute();
}
