/*
 * Splits text at each literal occurrence of the delimiter, scanning left to right with indexOf.
 */
package text;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits text around a literal delimiter (no regular expression).
 */
public final class StringSplitter {
    private final String delimiter;

    public StringSplitter(String delimiter) {
        this.delimiter = delimiter;
    }

    /**
     * Splits the input at each delimiter; a limit above 0 caps the number of parts, 0 means no cap.
     * An empty delimiter gives the whole input as one part.
     */
    public List<String> split(CharSequence input, int limit) {
        String text = input.toString();
        List<String> parts = new ArrayList<>();
        if (delimiter.isEmpty()) {
            parts.add(text);
            return parts;
        }
        int start = 0;
        int index;
        // limit - 1 pieces are cut, then the rest goes in as the last part: "a,b,c" with limit 2
        // gives [a, "b,c"]. Empty fields are kept, so ",a," gives ["", a, ""].
        while ((index = text.indexOf(delimiter, start)) >= 0 && (limit <= 0 || parts.size() < limit - 1)) {
            parts.add(text.substring(start, index));
            start = index + delimiter.length();
        }
        parts.add(text.substring(start));
        return parts;
    }
}
