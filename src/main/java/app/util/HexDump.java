/*
 * Formats a byte range as text lines of up to 16 hex bytes, each line prefixed by its starting
 * offset in hex and optionally followed by a printable-ASCII column. The single static method
 * walks the range once and appends to a builder presized from the line count. LINE_LENGTH and
 * LINE_SEPARATOR set the layout.
 */
package app.util;

public final class HexDump {

    public static String toHexString(byte[] bytes, int offset, int count, boolean addCharacterDump) {
        // Any null, empty, negative or out-of-range request yields null rather than an exception.
        // For example, offset 10 and count 8 on a 16-byte array return null because 18 > 16.
        if (bytes == null || bytes.length == 0 || offset < 0 || count <= 0 || offset + count
                > bytes.length) {
            return null;
        }

        int previousOffset = 0;
        int currentOffset = offset;
        int currentBytesLeft = count;
        int itemsOnLineCount = 0;
        // 57 characters per line, 75 with the character dump
        final StringBuilder output =
                new StringBuilder((addCharacterDump ? 75 : 57) * ((count + 15) / 16));
        while (currentBytesLeft > 0) {
            if (itemsOnLineCount == 0) {
                // offset prefix, wider for long dumps
                output.append(count < 65536 ? String.format("%04X:", currentOffset)
                        : String.format("%08X:", currentOffset));
                // Remembers where this line began so that the character dump can reread the line's
                // bytes.
                previousOffset = currentOffset;
            } else if (itemsOnLineCount == LINE_LENGTH / 2) {
                // After 8 bytes, " -" splits the line into two halves.
                output.append(" -");
            }

            // Masking keeps negative bytes in the 00..FF range instead of sign-extending them.
            output.append(String.format(" %02X", bytes[currentOffset] & 0xff));
            currentOffset++;
            currentBytesLeft--;
            itemsOnLineCount++;

            if (addCharacterDump && (itemsOnLineCount == LINE_LENGTH || currentBytesLeft == 0)) {
                final int fillLength = LINE_LENGTH - itemsOnLineCount;
                if (fillLength > 0) {
                    // pad the hex area of a short last line
                    for (int j = 0; j < fillLength; j++) {
                        output.append("   ");
                    }
                }
                // A line of 8 or fewer bytes never got the " -" separator, so two spaces stand in
                // for it and keep the character column aligned.
                if (fillLength >= LINE_LENGTH / 2) {
                    output.append("  ");
                }
                output.append("  ");
                // printable ASCII, everything else as '.'
                for (int j = 0; j < itemsOnLineCount; j++) {
                    // A negative byte casts to a char above '~', so it prints as '.'.
                    final char ch = (char) bytes[previousOffset + j];
                    if (ch < ' ' || ch > '~') {
                        output.append('.');
                    } else {
                        output.append(ch);
                    }
                }
            }

            // Ends each full line and the final partial line, and resets the counter so the next
            // byte starts a fresh offset prefix.
            if (itemsOnLineCount == LINE_LENGTH || currentBytesLeft == 0) {
                output.append((char) LINE_SEPARATOR);
                itemsOnLineCount = 0;
            }
        }

        return output.toString();
    }

    private static final int LINE_LENGTH = 16;
    private static final char LINE_SEPARATOR = '\n';
}
