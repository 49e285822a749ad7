/*
 * Byte-level helpers over a buffer made of segments linked through f. readUtf8Line decodes a line
 * ending at a known newline index, select matches the buffer's leading bytes against a trie of
 * options, and rangeEquals compares bytes that may span segments. The code reads each segment's a
 * as its bytes, b as its start and c as its end, and following f until it reaches the head again
 * marks the end of the buffer.
 */
package o7;

import java.io.EOFException;

import n7.c_2;
import n7.p;
import n7.u_2;

public final class BufferUtil
{
    /**
     * Bytes of the lowercase hex digit string in order, so digit value n sits at index n.
     */
    public static final byte[] HEX_DIGITS;

    static
    {
        HEX_DIGITS = "0123456789abcdef".getBytes(g7.a_2.b);
    }

	public static final String readUtf8Line(c_2 bufferUtil, long newline) throws EOFException {
        String result;
        // One byte to drop for a bare line feed. Tracing "ab\n" with newline 2: K(2) yields "ab",
        // then skip(1) removes the line feed.
        long skipCount = 1L;
        // A carriage return before the line feed is dropped as well
        if(newline > 0L && bufferUtil.B(newline - 1L) == 13) {
            // For "ab\r\n" with newline 3, B(2) is 13, so K(2) yields "ab" and skip(2) drops both
            // terminator bytes. The newline > 0 test keeps B from being asked for index -1 on an
            // empty line.
            result = bufferUtil.K(newline - 1L, g7.a_2.b);
            skipCount = 2L;
        } else
            result = bufferUtil.K(newline, g7.a_2.b);
        bufferUtil.skip(skipCount);
        return result;
    }


    public static final int select(c_2 bufferUtil, p options, boolean selectTruncated)
    {
        u_2 segmentOffset = bufferUtil.c;
        // An empty buffer has no head segment, so it returns -2 if truncated matches were asked
        // for, otherwise -1.
        if(segmentOffset == null)
            return selectTruncated ? -2 : -1;
        byte[] data = segmentOffset.a;
        int rc1 = segmentOffset.b;
        int finalLimit = segmentOffset.c;
        int[] trie = options.d;
        u_2 s2 = segmentOffset;
        int trieOffset = 0;
        // The index of the longest option fully matched so far. It is returned when the input
        // stops matching.
        int prefixIndex = -1;
        navigate:
        while(true)
        {
            int triePrefix = trie[trieOffset++];
            int trieContinuation = trie[trieOffset++];
            // Every node begins with two ints: a count, then an option index that is -1 unless
            // some option ends at this node.
            if(trieContinuation != -1)
                prefixIndex = trieContinuation;
            // A null segment means the whole buffer was consumed before the trie reached a result.
            if(s2 == null)
                break;
            int nextStep;
            int triePos;
            if(triePrefix < 0)
            {
                // A negative value starts a run of bytes that must all match
                int stop = -triePrefix + trieOffset;
                while(true)
                {
                    triePos = rc1 + 1;
                    int currentByte = data[rc1] & 0xff;
                    int prefixOffset = trieOffset + 1;
                    if(currentByte != trie[trieOffset])
                        return prefixIndex;
                    boolean last = prefixOffset == stop;
                    if(triePos == finalLimit)
                    {
                        // At the end of a segment the scan moves to the next one. Arriving back at
                        // the head means the input is used up: mid-run, that counts as truncated;
                        // on the run's last byte, s2 becomes null so the next pass stops there.
                        s2 = s2.f;
                        triePos = s2.b;
                        data = s2.a;
                        finalLimit = s2.c;
                        if(s2 == segmentOffset)
                        {
                            if(!last)
                                break navigate;
                            s2 = null;
                        }
                    }
                    if(last)
                    {
                        nextStep = trie[prefixOffset];
                        break;
                    }
                    rc1 = triePos;
                    trieOffset = prefixOffset;
                }
            } else
            {
                // Otherwise the value is the number of choices for the next byte
                triePos = rc1 + 1;
                int currentByte = data[rc1] & 0xff;
                int choicesEnd = trieOffset + triePrefix;
                while(true)
                {
                    if(trieOffset == choicesEnd)
                        return prefixIndex;
                    if(currentByte == trie[trieOffset])
                    {
                        // The next step for the choice at offset k sits triePrefix entries later.
                        // For a node [2, -1, 'a', 'b', 5, -10], matching 'b' at offset 3 reads
                        // trie[5] = -10, so scanning continues at node offset 10.
                        nextStep = trie[trieOffset + triePrefix];
                        if(triePos == finalLimit)
                        {
                            s2 = s2.f;
                            triePos = s2.b;
                            data = s2.a;
                            finalLimit = s2.c;
                            if(s2 == segmentOffset)
                                s2 = null;
                        }
                        break;
                    }
                    trieOffset++;
                }
            }
            // A non-negative step is the index of the matched option.
            if(nextStep >= 0)
                return nextStep;
            // A negative step is the negated offset of the next node.
            trieOffset = -nextStep;
            rc1 = triePos;
        }

        // Input ran out inside the trie: -2 if truncated results were requested, otherwise the
        // best complete prefix or -1.
        if(selectTruncated)
            return -2;
        return prefixIndex;
    }
 
    public static final boolean rangeEquals(u_2 segmentOffset, int segmentPos, byte[] bytes, int bytesLimit)
    {
        // The comparison starts at bytes[1], so bytes[0] is not checked here.
        int position = 1;
        int limit = segmentOffset.c;
        byte[] data = segmentOffset.a;

        for (int i = position; i < bytesLimit; i++) {
            // At a segment's end, reading moves to the next segment's start. f is followed without
            // an end check, so at least bytesLimit - 1 bytes must follow segmentPos.
            if (segmentPos == limit) {
                segmentOffset = segmentOffset.f;
                data = segmentOffset.a;
                segmentPos = segmentOffset.b;
                limit = segmentOffset.c;
            }

            if (data[segmentPos] != bytes[i]) {
                return false;
            }

            segmentPos++;
        }
        return true;
    }


}
