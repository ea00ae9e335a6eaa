/*
 * Records a stream's id, enabled flag and description text, and splits that text on single spaces
 * into a kind and a value.
 */
package lib.livevideo.stream;

public final class StreamDescriptor {
    String id;
    boolean enabled;
    String description;
    String kind;
    String value;


    private StreamDescriptor(String id, String description, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
        this.description = description;
        // With fewer than two fields, kind and value stay null; e.g. "video 720" gives kind
        // "video" and value "720", and any further fields are ignored.
        final String[] fields = description.split(" ");
        if (fields.length > 1) {
            kind = fields[0];
            value = fields[1];
        }
    }

    private String getId() {
        return id;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean isEnabled() {
        return enabled;
    }

    private String getDescription() {
        return description;
    }

    private String getKind() {
        return kind;
    }

    private String getValue() {
        return value;
    }

}
