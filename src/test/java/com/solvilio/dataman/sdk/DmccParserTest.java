/*
 * Feeds hand-written DMCC frames to one DmccParser and checks the message it builds, the state it
 * ends in and what it logs through a RecordingLogger. The parser is reused within a test, so later
 * frames also show that it starts over after a complete frame or after an error.
 */
package com.solvilio.dataman.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class DmccParserTest {

    private final RecordingLogger mLogger = new RecordingLogger();
    private final DmccParser mParser = new DmccParser(mLogger);

    /** Parses a frame; one that reaches its footer is ended with no binary data, as the system does. */
    private DmccParser.DmccParserState parse(String frame) {
        // ISO-8859-1 turns each character into exactly one byte.
        DmccParser.DmccParserState state = mParser.parseBytes(frame.getBytes(StandardCharsets.ISO_8859_1));
        if (state == DmccParser.DmccParserState.FOOTER_LF) {
            mParser.setExpectedBinaryDataSize(0);
        }
        return state;
    }

    @Test
    public void readsResponsesAutomaticResponsesAndCommands() {
        // A single colon carries the command id, here 12; status 0 is NO_ERROR.
        assertEquals(DmccParser.DmccParserState.FOOTER_LF, parse("||:12[0]DataMan\r\n"));
        DmccMessage response = mParser.getLastDmccMessage();
        assertEquals(12, response.getCommandId());
        assertEquals(DmccResponseStatusCode.NO_ERROR, response.getResponseStatusCode());
        assertEquals("DataMan", response.getPayLoad());

        // A second colon makes 7 the response id, and status 1 is READ_STRING.
        parse("||::7[1]4006381\r\n");
        DmccMessage automatic = mParser.getLastDmccMessage();
        assertEquals("a message without a command id is an automatic response", -1, automatic.getCommandId());
        assertEquals(7, automatic.getResponseId());
        assertEquals(DmccResponseStatusCode.READ_STRING, automatic.getResponseStatusCode());
        assertEquals("the previous message keeps its contents", "DataMan", response.getPayLoad());

        // Status 999 has no code of its own and becomes UNIDENTIFIED_ERROR.
        parse("||:3[999]\r\n");
        assertEquals(DmccResponseStatusCode.UNIDENTIFIED_ERROR, mParser.getLastDmccMessage().getResponseStatusCode());
        assertEquals(DmccParser.DmccParserState.FOOTER_LF, parse("||0:5;1>GET DEVICE.TYPE\r\n"));
        assertEquals(5, mParser.getLastDmccMessage().getCommandId());
        assertEquals("GET DEVICE.TYPE", mParser.getLastDmccMessage().getPayLoad());
    }

    @Test
    public void payloadEscapesAreResolvedAndAnUnknownOneIsKeptAndLogged() {
        // On the wire: escapes for LF, CR, tab, backslash, quote and pipe, then an unknown
        // backslash-x, then an unescaped pipe and quote.
        parse("||[1]a\\nb\\rc\\td\\\\e\\\"f\\|g\\xh|\"\r\n");
        assertEquals("a\nb\rc\td\\e\"f|g\\xh|\"", mParser.getLastDmccMessage().getPayLoad());
        assertEquals(1, mLogger.messages.size());
        assertTrue(mLogger.messages.get(0).startsWith("invalid escaped character"));
    }

    @Test
    public void checksumTypesAndOffProtocolBytesAreRuledOn() {
        // With 1 before the colon, the last byte before the footer is read as a checksum.
        parse("||1:4[0]abc*\r\n");
        assertEquals("the footer checksum byte is taken off", "abc", mParser.getLastDmccMessage().getPayLoad());
        // With no byte left for the checksum the frame fails, as does 12 before the colon.
        assertEquals(DmccParser.DmccParserState.ERROR, parse("||1:4[0]\r\n"));
        assertEquals(DmccParser.DmccParserState.ERROR, parse("||12:4[0]abc\r\n"));
        assertEquals(DmccParser.DmccParserState.ERROR, parse("x"));
        assertEquals(DmccParser.DmccParserState.ERROR, parse("|x"));
        assertEquals("a frame after an error parses", DmccParser.DmccParserState.FOOTER_LF, parse("||:9[0]ok\r\n"));
        assertEquals(9, mParser.getLastDmccMessage().getCommandId());
    }

    @Test
    public void binaryDataFollowsTheFooterUpToItsSize() {
        // The payload 5 is the announced byte count; the parser waits in BINARY_DATA only once the
        // size is set.
        mParser.parseBytes("||::2[4]5\r\n".getBytes(StandardCharsets.US_ASCII));
        mParser.setExpectedBinaryDataSize(5);
        assertEquals(DmccParser.DmccParserState.BINARY_DATA, mParser.getState());
        mParser.storeBinaryDataBytes(new byte[] {1, 2, 3}, 0, 3);
        assertEquals(DmccParser.DmccParserState.BINARY_DATA, mParser.getState());
        // In BINARY_DATA a parsed byte is stored as data, and only the 5 at offset 1 is taken,
        // bringing the total to 5.
        mParser.parseByte((byte) 4);
        mParser.storeBinaryDataBytes(new byte[] {9, 5}, 1, 1);
        assertEquals(DmccParser.DmccParserState.AT_MESSAGE_END, mParser.getState());
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, mParser.getLastDmccMessage().getBinaryData().toByteArray());

        mParser.parseBytes("||::3[4]2\r\n".getBytes(StandardCharsets.US_ASCII));
        mParser.setExpectedBinaryDataSize(2);
        // Three bytes against an expected two: ERROR, and none of the three is kept.
        mParser.storeBinaryDataBytes(new byte[] {1, 2, 3}, 0, 3);
        assertEquals("an oversized chunk is refused whole", DmccParser.DmccParserState.ERROR, mParser.getState());
        assertEquals(0, mParser.getLastDmccMessage().getBinaryData().size());
    }
}
