/*
 * Computes the 32-bit MurmurHash3 of a byte range with a seed. Each full 4-byte block is mixed
 * into h1, then the 1 to 3 tail bytes are mixed in. Finally the length is XORed in and an
 * avalanche step spreads the bits.
 */
package app.util;

public class Murmur3 {
    public static int hash32(final byte[] data, int offset, int length, int seed) {
        final int c1 = 0xcc9e2d51;
        final int c2 = 0x1b873593;

        // For example, length 11 gives nblocks 2, end at offset + 8, and a 3-byte tail.
        final int nblocks = length >> 2;
        final int end = offset + nblocks * 4;
        int h1 = seed;
        // The top byte needs no mask because the shift by 24 discards its sign-extended bits.
        for (int i = offset; i < end; i += 4) {
            // little endian load order
            int k1 = (data[i] & 0xff) | ((data[i + 1] & 0xff) << 8) | ((data[i + 2] & 0xff) << 16)
                    | (data[i + 3] << 24);
            k1 *= c1;
            k1 = (k1 << 15) | (k1 >>> 17);  // ROTL32(k1, 15);
            k1 *= c2;

            h1 ^= k1;
            h1 = (h1 << 13) | (h1 >>> 19);  // ROTL32(h1, 13);
            h1 = h1 * 5 + 0xe6546b64;
        }

        // tail
        int k1 = 0;

        // The cases fall through, so a tail of 3 picks up all three bytes; a tail of 0 skips the
        // mixing.
        switch (length & 0x03) {
            case 3:
                k1 = (data[end + 2] & 0xff) << 16;
                // fall through
            case 2:
                k1 |= (data[end + 1] & 0xff) << 8;
                // fall through
            case 1:
                k1 |= (data[end] & 0xff);
                k1 *= c1;
                k1 = (k1 << 15) | (k1 >>> 17);  // ROTL32(k1, 15);
                k1 *= c2;
                h1 ^= k1;
        }

        // finalization
        h1 ^= length;

        // fmix
        h1 ^= h1 >>> 16;
        // These multiply and shift rounds make every input bit affect every output bit.
        h1 *= 0x85ebca6b;
        h1 ^= h1 >>> 13;
        h1 *= 0xc2b2ae35;
        h1 ^= h1 >>> 16;

        return h1;
    }
}
