/*
 * Turns a JSON object holding a "streams" array into an array of PublishStreamInfo entries, one
 * per element in the same order, mapping the numeric status to a StreamState. Returns null when
 * the array is empty, or when the JSON is malformed or any required field is missing or mistyped.
 */
package lib.livevideo.stream;

import lib.livevideo.common.Logger;
import lib.livevideo.constants.StreamState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamInfoParser {
    private static final String TAG = StreamInfoParser.class.getSimpleName();

    public static LiveStreamInfo[] parseStreams(String streamsJson) {
        LiveStreamInfo[] infos = null;
        try {
            JSONObject root = new JSONObject(streamsJson);

            // Without a "streams" key, infos stays null and null is returned, the same result as
            // an empty array.
            if (root.has("streams")) {
                JSONArray streams = root.getJSONArray("streams");
                if (streams.length() == 0) {
                    Logger.debug(TAG, "live stream info with 0 stream, '%s'", streamsJson);
                    return null;
                }

                infos = new LiveStreamInfo[streams.length()];
                for (int i = 0; i < streams.length(); ++i) {
                    JSONObject streamObj = streams.getJSONObject(i);

                    // getString and getInt throw JSONException on a missing or mistyped key, so
                    // one bad entry aborts the whole parse rather than leaving a gap in the array.
                    PublishStreamInfo streamInfo = new PublishStreamInfo();
                    streamInfo.streamID = streamObj.getString("streamName");
                    streamInfo.publishAddress = streamObj.getString("publishAddress");
                    streamInfo.width = streamObj.getInt("width");
                    streamInfo.height = streamObj.getInt("height");
                    streamInfo.streamType = streamObj.getInt("streamType");

                    int streamStatus = streamObj.getInt("streamStat");
                    // Values other than 0, 1 or 2 hit the default branch and keep the NORMAL state
                    // set by the field initializer; e.g. streamStat 3 yields NORMAL.
                    switch (streamStatus) {
                        case 0:
                            streamInfo.streamState = StreamState.NORMAL;
                            break;
                        case 1:
                            streamInfo.streamState = StreamState.AUDIO_ONLY;
                            break;
                        case 2:
                            streamInfo.streamState = StreamState.VIDEO_ONLY;
                            break;
                        default:
                            break;
                    }

                    // uidString is optional; when it is absent, uid stays the empty string.
                    if (streamObj.has("uidString")) {
                        streamInfo.uid = streamObj.getString("uidString");
                    }
                    infos[i] = streamInfo;
                }
            }
        } catch (JSONException e) {
            Logger.debug(TAG, "parse liveStream info json failed, '%s'", streamsJson);
            return null;
        }
        return infos;
    }

}
