package engine.core;

/**
 * Reads a reply field by field; fields are separated by '~'. Reading past the end throws.
 */
public final class Response {

    private final String packet;
    private int position;

    public Response(String packet) {
        this.packet = packet;
    }

    public String next() {
        int end = packet.indexOf('~', position);
        if (end < 0)
            end = packet.length();
        String field = packet.substring(position, end);
        position = end + 1;
        return field;
    }

}
