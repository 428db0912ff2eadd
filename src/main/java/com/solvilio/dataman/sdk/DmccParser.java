/*
 * Parses DMCC frames one byte at a time as a state machine: two '|' bars, optional header numbers
 * (checksum type, command id, response id), an optional ';' flag, then '>' for a command or
 * '[code]' for a response, then an escaped payload ending in CR LF. Results build up in
 * mLastDmccMessage while mState records progress. The footer leaves the parser in FOOTER_LF, where
 * bytes are ignored until the caller calls setExpectedBinaryDataSize, which leads to BINARY_DATA
 * or straight to AT_MESSAGE_END. Any byte after AT_MESSAGE_END or ERROR resets everything and
 * starts a new frame.
 */
package com.solvilio.dataman.sdk;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

class DmccParser
{
	enum DmccParserState
	{
		EMPTY,
		ERROR,
		AT_HEADER_END,
		AT_MESSAGE_END,
		HEADER_BAR1,
		HEADER_BAR2,
		HEADER_CHECKSUM_TYPE,
		HEADER_COLON1,
		HEADER_COMMAND_ID,
		HEADER_SEMICOLON,
		HEADER_RESP_MODE_FLAG,
		HEADER_COMMAND_END,
		PAYLOAD,
		CHECKSUM,
		FOOTER_CR,
		FOOTER_LF,
		HEADER_COLON2,
		HEADER_RESPONSE_ID,
		STATUS_OPEN_BRACKET,
		STATUS_CODE,
		STATUS_CLOSE_BRACKET,
		BINARY_DATA,
		HEADER_FIRST_NUM
	}


	DmccParser(Logger logger)
	{
		// Field initializers have already run, so reset can clear mHdrNum and mPayload; reset also
		// gives mState and mInPayloadEscape, which have no initializer, their first values.
		reset();
		mLogger = logger;
	}

	DmccMessage getLastDmccMessage()
	{
		return mLastDmccMessage;
	}

	DmccParserState getState()
	{
		return mState;
	}

	Charset getCharset()
	{
		return mCharset;
	}

	void setCharset(Charset value)
	{
		mCharset = value;
	}

	int getTotalBinaryDataSize()
	{
		return mTotalBinaryDataSize;
	}

	void setTotalBinaryDataSize(int value)
	{
		mTotalBinaryDataSize = value;
	}

	/**
	 * mLastDmccMessage is replaced rather than cleared, so a message taken from getLastDmccMessage
	 * keeps its contents after the next frame begins.
	 */
	void reset()
	{
		mChecksumType = DmccMessageChecksumType.NoChecksum;
		mLastDmccMessage = new DmccMessage();
		stateChange(DmccParserState.EMPTY);
		mHdrNum.setLength(0);
		mInPayloadEscape = false;
		mPayload.clear();
		mChecksumByteInCommand = 0;
		mBinaryDataLeft = 0;
		mTotalBinaryDataSize = 0;
	}

	DmccParserState parseByte(byte b)
	{
		// This must come before the switch, so a byte arriving after ERROR or AT_MESSAGE_END is
		// judged from EMPTY as a possible first bar.
		resetStateOnInput();
		// With the default US-ASCII charset, bytes above 0x7F decode to a replacement character,
		// so they never match a digit or delimiter below.
		char c = new String(new byte[] {b}, mCharset).charAt(0);

		switch (mState)
		{
			case EMPTY:
				if (b == (byte) '|')
					stateChange(DmccParserState.HEADER_BAR1);
				else
					emitOffProtocolByteError(true, b);
				break;
			case HEADER_BAR1:
				if (b == (byte) '|')
					stateChange(DmccParserState.HEADER_BAR2);
				else
					emitOffProtocolByteError(false, b);
				break;
			case HEADER_BAR2:
				if (Character.isDigit(c))
				{
					mHdrNum.append(c);
					stateChange(DmccParserState.HEADER_FIRST_NUM);
				}
				else if (c == ':')
					stateChange(DmccParserState.HEADER_COLON1);
				else if (c == ';')
					stateChange(DmccParserState.HEADER_SEMICOLON);
				else if (c == '>')
				{
					mLastDmccMessage.setType(DmccMessageType.Command);
					stateChange(DmccParserState.HEADER_COMMAND_END);
				}
				else if (c == '[')
				{
					mLastDmccMessage.setType(DmccMessageType.Response);
					stateChange(DmccParserState.STATUS_OPEN_BRACKET);
				}
				else
				{
					parseError(String.format("invalid character after second bar: 0x%02X", b));
				}
				break;
			// Digits accumulate; the first non-digit ends the number, and only "0" or "1" is
			// accepted. Example: "||1:" sets XorAtFooter and moves to HEADER_COLON1, while "||12:"
			// logs an invalid checksum type and ends in ERROR.
			case HEADER_FIRST_NUM:
				if (Character.isDigit(c))
				{
					mHdrNum.append(c);
				}
				else if (evalChecksumTypeString(mHdrNum.toString()))
				{
					if (c == ':')
						stateChange(DmccParserState.HEADER_COLON1);
					else if (c == ';')
						stateChange(DmccParserState.HEADER_SEMICOLON);
					else if (c == '>')
					{
						mLastDmccMessage.setType(DmccMessageType.Command);
						stateChange(DmccParserState.HEADER_COMMAND_END);
					}
					else if (c == '[')
					{
						mLastDmccMessage.setType(DmccMessageType.Response);
						stateChange(DmccParserState.STATUS_OPEN_BRACKET);
					}
					else
						parseError(String.format("invalid character after header number: 0x%02X", b));
				}
				break;
			case HEADER_COLON1:
				if (Character.isDigit(c))
				{
					// mHdrNum is shared by every header number, so it is cleared before the
					// command id's first digit.
					mHdrNum.setLength(0);
					mHdrNum.append(c);
					stateChange(DmccParserState.HEADER_COMMAND_ID);
				}
				else if (c  == ':')
					stateChange(DmccParserState.HEADER_COLON2);
				else if (c == ';')
					stateChange(DmccParserState.HEADER_SEMICOLON);
				else if (c  == '>')
				{
					mLastDmccMessage.setType(DmccMessageType.Command);
					stateChange(DmccParserState.HEADER_COMMAND_END);
				}
				else if (c == '[')
				{
					mLastDmccMessage.setType(DmccMessageType.Response);
					stateChange(DmccParserState.STATUS_OPEN_BRACKET);
				}
				else
					parseError(String.format("invalid character after header colon: 0x%02X", b));
				break;
			case HEADER_COMMAND_ID:
				if (Character.isDigit(c))
				{
					mHdrNum.append(c);
				}
				else if (evalCommandIdString(mHdrNum.toString()))
				{
					if (c == ';')
						stateChange(DmccParserState.HEADER_SEMICOLON);
					else if (c == '>')
					{
						mLastDmccMessage.setType(DmccMessageType.Command);
						stateChange(DmccParserState.HEADER_COMMAND_END);
					}
					else if (c == '[')
					{
						mLastDmccMessage.setType(DmccMessageType.Response);
						stateChange(DmccParserState.STATUS_OPEN_BRACKET);
					}
					else
						parseError(String.format("invalid character after command id: 0x%02X", b));
				}
				break;
			case HEADER_COLON2:
				if (Character.isDigit(c))
				{
					mHdrNum.setLength(0);
					mHdrNum.append(c);
					stateChange(DmccParserState.HEADER_RESPONSE_ID);
				}
				else if (c == ';')
					stateChange(DmccParserState.HEADER_SEMICOLON);
				else if (c == '>')
				{
					mLastDmccMessage.setType(DmccMessageType.Command);
					stateChange(DmccParserState.HEADER_COMMAND_END);
				}
				else if (c == '[')
				{
					mLastDmccMessage.setType(DmccMessageType.Response);
					stateChange(DmccParserState.STATUS_OPEN_BRACKET);
				}
				else
					parseError(String.format("invalid character after header colon: 0x%02X", b));
				break;
			case HEADER_RESPONSE_ID:
				if (Character.isDigit(c))
				{
					mHdrNum.append(c);
				}
				else if (evalResponseIdString(mHdrNum.toString()))
				{
					if (c == ';')
						stateChange(DmccParserState.HEADER_SEMICOLON);
					else if (c == '>')
					{
						mLastDmccMessage.setType(DmccMessageType.Command);
						stateChange(DmccParserState.HEADER_COMMAND_END);
					}
					else if (c == '[')
					{
						mLastDmccMessage.setType(DmccMessageType.Response);
						stateChange(DmccParserState.STATUS_OPEN_BRACKET);
					}
					else
						parseError(String.format("invalid character after response id: 0x%02X", b));
				}
				break;
			case HEADER_SEMICOLON:
				if (c == '1')
				{
					mLastDmccMessage.setStatusCodeRequestType(DmccMessageStatusCodeRequestType.Send);
					stateChange(DmccParserState.HEADER_RESP_MODE_FLAG);
				}
				else if (c == '0')
				{
					mLastDmccMessage.setStatusCodeRequestType(DmccMessageStatusCodeRequestType.DoNotSend);
					stateChange(DmccParserState.HEADER_RESP_MODE_FLAG);
				}
				else
					parseError(String.format("invalid character after command id: 0x%02X", b));
				break;
			case HEADER_RESP_MODE_FLAG:
				if (c == '>')
				{
					mLastDmccMessage.setType(DmccMessageType.Command);
					stateChange(DmccParserState.HEADER_COMMAND_END);
				}
				else
					parseError(String.format("invalid character after response mode flag: 0x%02X", b));
				break;
			// The first byte after '>' is already payload, so it is stored without a check: "||>A"
			// stores 'A' and moves to PAYLOAD.
			case HEADER_COMMAND_END:
				stateChange(DmccParserState.PAYLOAD);
				storePayloadByte(b);
				break;
			case STATUS_OPEN_BRACKET:
				if (Character.isDigit(c))
				{
					mHdrNum.setLength(0);
					mHdrNum.append(c);
					stateChange(DmccParserState.STATUS_CODE);
				}
				else
					parseError(String.format("invalid character after opening bracket: 0x%02X", b));
				break;
			case STATUS_CODE:
				if (Character.isDigit(c))
				{
					mHdrNum.append(c);
				}
				else if (evalStatusCodeString(mHdrNum.toString()))
				{
					if (c == ']')
						stateChange(DmccParserState.STATUS_CLOSE_BRACKET);
					else
						parseError(String.format("invalid character in status code: 0x%02X", b));
				}
				break;
			// In FOOTER_CR the byte still goes to storePayloadByte, which decides whether an LF
			// ends the payload.
			case PAYLOAD:
			case FOOTER_CR:
				storePayloadByte(b);
				break;
			case STATUS_CLOSE_BRACKET:
				stateChange(DmccParserState.PAYLOAD);
				storePayloadByte(b);
				break;
			case BINARY_DATA:
				storeBinaryDataByte(b);
				break;
			case AT_MESSAGE_END:
			case FOOTER_LF:
				break;
			default:
				parseError(String.format("invalid parser state: %s", mState.toString()));
		}

		return mState;
	}

	DmccParserState parseBytes(byte [] message)
	{
		resetStateOnInput();

		// The loop stops only on ERROR or AT_HEADER_END; reaching AT_MESSAGE_END mid-array does
		// not stop it, so the next byte resets the parser and starts a new frame. An array that
		// ends mid-frame leaves the state as it is, so the next call continues the frame.
		for (byte b: message)
		{
			parseByte(b);

			if ((mState == DmccParserState.ERROR) || (mState == DmccParserState.AT_HEADER_END))
				break;
		}

		return mState;
	}

	void stateChange(DmccParserState nextState)
	{
		mState = nextState;
	}

	void setExpectedBinaryDataSize(int value)
	{
		// A size of zero or less finishes the message at once; a positive size creates the stream
		// that storeBinaryDataBytes and storeBinaryDataByte write into.
		if (value > 0)
		{
			mBinaryDataLeft = value;
			mLastDmccMessage.setBinaryData(new ByteArrayOutputStream(mBinaryDataLeft));
			stateChange(DmccParserState.BINARY_DATA);
		}
		else
			stateChange(DmccParserState.AT_MESSAGE_END);
	}

	void storeBinaryDataBytes(byte[] array, int offset, int length)
	{
		// An oversized chunk is rejected whole: with 10 bytes left, a length of 12 writes nothing
		// and sets ERROR, and the next input resets the parser.
		if (mBinaryDataLeft < length)
		{
			stateChange(DmccParserState.ERROR);
		}
		else
		{
			mLastDmccMessage.getBinaryData().write(array, offset, length);
			mBinaryDataLeft -= length;

			if (mBinaryDataLeft == 0)
			{
				stateChange(DmccParserState.AT_MESSAGE_END);
			}
		}
	}

	private Boolean evalChecksumTypeString(String s)
	{
		// Only exactly "0" or "1" is accepted, so a padded value such as "01" is an error.
		if (s.equals("0"))
			mChecksumType = DmccMessageChecksumType.NoChecksum;
		else if (s.equals("1"))
			mChecksumType = DmccMessageChecksumType.XorAtFooter;
		else
		{
			parseError(String.format("invalid checksum type: %s", s));
			return false;
		}
		return true;
	}

	private Boolean evalCommandIdString(String s)
	{
		try {
			int value = Integer.parseInt(s);
			mLastDmccMessage.setCommandId(value);
		} catch (NumberFormatException e) {
			parseError(String.format("invalid command id: %s", s));
			return false;
		}
		return true;
	}

	private Boolean evalResponseIdString(String s)
	{
		try {
			int value = Integer.parseInt(s);
			mLastDmccMessage.setResponseId(value);
		} catch (NumberFormatException e) {
			parseError(String.format("invalid response id: %s", s));
			return false;
		}
		return true;
	}

	private Boolean evalStatusCodeString(String s)
	{
		try {
			int value = Integer.parseInt(s);
			mLastDmccMessage.setResponseStatusCode(value);
		} catch (NumberFormatException e) {
			parseError(String.format("invalid status code: %s", s));
			return false;
		}
		return true;
	}

	/**
	 * A backslash starts an escape; the next byte picks what is stored. Example: '\\','n' stores a
	 * newline, '\\','\\' stores one backslash, '\\','"' stores a quote, and '\\','x' stores both
	 * bytes and logs a warning.
	 */
	private void storePayloadByte(byte b)
	{
		if (b == (byte) '\\')
		{
			if (mInPayloadEscape)
			{
				mPayload.add((byte) '\\');
				mInPayloadEscape = false;
			}
			else
				mInPayloadEscape = true;
		}
		else if (b == (byte) '\r')
		{
			// Outside FOOTER_CR, the CR is not stored and only moves to FOOTER_CR; a pending
			// escape is flushed as a literal backslash first so it is not lost.
			if (mState == DmccParserState.FOOTER_CR)
				mPayload.add(b);
			else
			{
				if (mInPayloadEscape)
				{
					mPayload.add((byte) '\\');
					mInPayloadEscape = false;
				}
				stateChange(DmccParserState.FOOTER_CR);
			}
		}
		else if (b == (byte) '\n')
		{
			if (mState == DmccParserState.FOOTER_CR)
			{
				stateChange(DmccParserState.FOOTER_LF);

				// With XorAtFooter, the last payload byte before CR is the checksum, so it is
				// removed from the payload and kept in mChecksumByteInCommand; an empty payload
				// leaves no byte to take and ends in ERROR.
				if (mChecksumType == DmccMessageChecksumType.XorAtFooter)
				{
					if (mPayload.size() < 1)
						parseError("missing checksum byte");
					else
					{
						mChecksumByteInCommand = mPayload.get(mPayload.size() - 1);
						mPayload.remove(mPayload.size() - 1);
					}
				}

				// The payload string is built only if the checksum step did not fail; it is
				// decoded with mCharset after escapes are resolved.
				if (mState != DmccParserState.ERROR)
				{
					mLastDmccMessage.setPayLoad(new String(toByteArray(mPayload), mCharset));
					mPayload.clear();
				}
			}
			else
				mPayload.add(b);
		}
		else if (b == (byte) '"')
		{
			if (mInPayloadEscape)
			{
				mPayload.add((byte) '"');
				mInPayloadEscape = false;
			}
			else
				mPayload.add(b);
		}
		else if (b == (byte) '|')
		{
			if (mInPayloadEscape)
			{
				mPayload.add((byte) '|');
				mInPayloadEscape = false;
			}
			else
				mPayload.add(b);
		}
		else if (b == (byte) 'n')
		{
			if (mInPayloadEscape)
			{
				mPayload.add((byte) '\n');
				mInPayloadEscape = false;
			}
			else
				mPayload.add(b);
		}
		else if (b == (byte) 'r')
		{
			if (mInPayloadEscape)
			{
				mPayload.add((byte) '\r');
				mInPayloadEscape = false;
			}
			else
				mPayload.add(b);
		}
		else if (b == (byte) 't')
		{
			if (mInPayloadEscape)
			{
				mPayload.add((byte) '\t');
				mInPayloadEscape = false;
			}
			else
				mPayload.add(b);
		}
		else if (mInPayloadEscape)
		{
			mPayload.add((byte) '\\');
			mPayload.add(b);
			mInPayloadEscape = false;
			log("DMCC parser", String.format(
					"invalid escaped character: '%d', accepted as '\\%d'", b, b));
		}
		else
			mPayload.add(b);
	}

	private void storeBinaryDataByte(byte b)
	{
		mLastDmccMessage.getBinaryData().write(b);
		mBinaryDataLeft -= 1;

		if (mBinaryDataLeft == 0)
			stateChange(DmccParserState.AT_MESSAGE_END);
	}

	private void resetStateOnInput()
	{
		// A reset on EMPTY only restores values that are already initial; the reset after ERROR
		// drops the bad frame so the byte is checked as a first bar.
		if ((mState == DmccParserState.EMPTY) || (mState == DmccParserState.AT_MESSAGE_END))
			reset();

		if (mState == DmccParserState.ERROR)
			reset();
	}

	private void emitOffProtocolByteError(Boolean isFirst, byte b)
	{
		String nameOfByte;
		// Java bytes are signed, so values 0x80 and above are negative and also take this branch,
		// printed in decimal inside the brackets.
		if (b < 32)
			nameOfByte = String.format("<0x%02d>", b);
		else
			nameOfByte = new String(new byte[] {b}, mCharset);

		String expected = isFirst ? "first" : "second";
		parseError(String.format("unexpected byte: %s (%s | is expected)", nameOfByte, expected));
	}

	private void parseError(String s)
	{
		log("DMCC parser", String.format("parse error: %s", s));
		stateChange(DmccParserState.ERROR);
	}

	/**
	 * A null logger or a disabled one makes logging a no-op, so the parser works without one.
	 */
	private void log(String tag, String msg)
    {
        if (mLogger != null && mLogger.isEnabled())
        {
            mLogger.log(tag, msg);
        }
    }

	private byte[] toByteArray(List<Byte> list)
	{
		byte[] buf = new byte[list.size()];
		int i = 0;
		// Each Byte is unboxed into the array in list order.
		for (byte b: list) {
			buf[i++] = b;
		}
		return buf;
	}

	private Logger mLogger;

	private DmccMessage mLastDmccMessage = new DmccMessage();
	private DmccParserState mState;
	private Charset mCharset = Charset.forName("US-ASCII");
	private DmccMessageChecksumType mChecksumType;
	/**
	 * Counts down from the value given to setExpectedBinaryDataSize; reaching 0 ends the message.
	 */
	private int mBinaryDataLeft;
	/**
	 * Only stored, read and reset here; parsing never uses it.
	 */
	private int mTotalBinaryDataSize;
	private StringBuilder mHdrNum = new StringBuilder();
	/**
	 * Boxed Boolean; reset gives it false before any payload byte is handled.
	 */
	private Boolean mInPayloadEscape;
	private List<Byte> mPayload = new ArrayList<>();
	/**
	 * Holds the removed footer checksum byte; reset sets it to 0.
	 */
	private byte mChecksumByteInCommand;
}
