/*
 * Reads bits in order from a byte array up to a fixed limit; each step that moves the position
 * calls assertValidOffset, which fails through StateChecks once the position passes the limit.
 * Methods that switch on mode follow the layouts above. bitsLeft, byteAlign, getPosition,
 * setPosition, getBytePosition, readBitsInto, readBytes, skipBytes and both reset methods use the
 * mode 1 fields whatever the mode, while canSkipBits, canReadExpGolombCodedNum and shouldSkipByte
 * use the mode 2 fields. The Exp-Golomb reads are built on readBit and readBits.
 */
package unnamed;

/*
 * Reads bits from a byte array. What the position fields hold depends on the mode:
 * mode 1 reads most significant bit first, with bytePos/bitPos as the position and bitRemainder as the byte limit;
 * mode 2 does the same but skips emulation prevention bytes (00 00 03), with bitPos/bitRemainder as the position
 * and bytePos as the byte limit;
 * mode 3 reads least significant bit first, laid out like mode 2.
 */

public final class BitReader
{
	public byte[] buffer;
	public int bytePos, bitPos, bitRemainder;
	public final int mode;

	public BitReader()
	{
		mode = 1;
		buffer = SharedConstants.EMPTY_BYTE_ARRAY;
	}

	public BitReader(int bytePos, int bitPos)
	{
		mode = 0;
		this.bytePos = bytePos;
		this.bitPos = bitPos;
		buffer = new byte[bitPos * 2 - 1];
		bitRemainder = 0;
	}

	public BitReader(int limit, byte[] data)
	{
		mode = 1;
		buffer = data;
		bitRemainder = limit;
	}

	public BitReader(byte[] data)
	{
		mode = 3;
		buffer = data;
		bytePos = data.length;
	}

	public BitReader(byte[] data, int offset, int limit)
	{
		mode = 2;
		buffer = data;
		bitPos = offset;
		bytePos = limit;
		bitRemainder = 0;
		assertValidOffset();
	}

	public void assertValidOffset()
	{
		switch (mode)
		{
			case 1:
				// The position may equal the limit only with a zero bit offset, which means every
				// bit has been read; one bit further fails the check.
				StateChecks.checkState(bytePos >= 0 && (bytePos < bitRemainder || (bytePos == bitRemainder && bitPos == 0)));
				return;
			default:
				StateChecks.checkState(bitPos >= 0 && (bitPos < bytePos || (bitPos == bytePos && bitRemainder == 0)));
				return;
		}
	}

	public int bitsLeft()
	{
		// Mode 1 layout, for example limit 4, bytePos 2, bitPos 3 gives 2 * 8 - 3 = 13 bits.
		return (bitRemainder - bytePos) * 8 - bitPos;
	}

	public void byteAlign()
	{
		if (bitPos == 0)
		{
			return;
		}
		bitPos = 0;
		bytePos++;
		assertValidOffset();
	}

	public boolean canSkipBits(int numBits)
	{
		int oldByte = bitPos;
		int numBytes = numBits / 8;
		int newByte = oldByte + numBytes;
		// Only computes the position skipBits would reach in mode 2, without moving the reader.
		int newBit = bitRemainder + numBits - numBytes * 8;
		if (newBit > 7)
		{
			newByte++;
			newBit -= 8;
		}
		// Each emulation prevention byte crossed pushes the end one byte further; the scan stops
		// once the end reaches the limit.
		for (int i = oldByte + 1; i <= newByte && newByte < bytePos; i++)
		{
			if (shouldSkipByte(i))
			{
				newByte++;
				i += 2;
			}
		}
		return newByte < bytePos || (newByte == bytePos && newBit == 0);
	}

	public boolean canReadExpGolombCodedNum()
	{
		int oldByte = bitPos;
		int oldBit = bitRemainder;
		int leadingZeros = 0;
		// Counts leading zeros by really reading, then restores both position fields so the reader
		// does not move.
		while (bitPos < bytePos && !readBit())
		{
			leadingZeros++;
		}
		boolean hitLimit = bitPos == bytePos;
		bitPos = oldByte;
		bitRemainder = oldBit;
		// A code with n leading zeros is 2n + 1 bits long from the start, so the check asks
		// whether that many bits fit before the limit.
		return !hitLimit && canSkipBits(leadingZeros * 2 + 1);
	}

	public int getBytePosition()
	{
		StateChecks.checkState(bitPos == 0);
		return bytePos;
	}

	public int getPosition()
	{
		return bytePos * 8 + bitPos;
	}

	public boolean readBit()
	{
		switch (mode)
		{
			case 1:
			{
				boolean set = (buffer[bytePos] & (128 >> bitPos)) != 0;
				skipBit();
				return set;
			}
			case 2:
			{
				boolean set = (buffer[bitPos] & (128 >> bitRemainder)) != 0;
				skipBit();
				return set;
			}
			default:
			{
				boolean set = (((buffer[bitPos] & 0xff) >> bitRemainder) & 1) == 1;
				skipBits(1);
				return set;
			}
		}
	}

	public int readBits(int numBits)
	{
		switch (mode)
		{
			case 1:
			{
				if (numBits == 0)
				{
					return 0;
				}
				int value = 0;
				bitPos += numBits;
				// Example with bitPos 3 and numBits 10: bitPos becomes 13, the first byte goes in
				// shifted left by 5 and bitPos drops to 5, then the next byte's top 5 bits fill
				// the low end, and the mask keeps 10 bits.
				while (bitPos > 8)
				{
					bitPos -= 8;
					value |= (buffer[bytePos++] & 0xff) << bitPos;
				}
				value = (-1 >>> (32 - numBits)) & (value | ((buffer[bytePos] & 0xff) >> (8 - bitPos)));
				// Landing exactly on a byte boundary moves on to the next byte so bitPos stays in
				// 0..7.
				if (bitPos == 8)
				{
					bitPos = 0;
					bytePos++;
				}
				assertValidOffset();
				return value;
			}
			case 2:
			{
				bitRemainder += numBits;
				int value = 0;
				while (bitRemainder > 8)
				{
					bitRemainder -= 8;
					value |= (buffer[bitPos] & 0xff) << bitRemainder;
					// Moving to the next byte steps over a 0x03 that follows two zero bytes, so
					// those bytes never reach the value.
					bitPos += shouldSkipByte(bitPos + 1) ? 2 : 1;
				}
				value = (-1 >>> (32 - numBits)) & (value | ((buffer[bitPos] & 0xff) >> (8 - bitRemainder)));
				if (bitRemainder == 8)
				{
					bitRemainder = 0;
					bitPos += shouldSkipByte(bitPos + 1) ? 2 : 1;
				}
				assertValidOffset();
				return value;
			}
			default:
			{
				int offset = bitPos;
				// LSB first: the current byte gives its bits from bitRemainder upward, then whole
				// bytes are added above them. For example bitRemainder 6 and numBits 4 gives bits
				// 6 and 7 of the first byte, then bits 0 and 1 of the next.
				int bitsRead = Math.min(numBits, 8 - bitRemainder);
				int value = ((buffer[offset++] & 0xff) >> bitRemainder) & (255 >> (8 - bitsRead));
				while (bitsRead < numBits)
				{
					value |= (buffer[offset++] & 0xff) << bitsRead;
					bitsRead += 8;
				}
				skipBits(numBits);
				return value & (-1 >>> (32 - numBits));
			}
		}
	}

	public void readBitsInto(int numBits, byte[] out)
	{
		// Each output byte is built from the tail of one source byte and the head of the next, so
		// output is MSB first whatever the source bit offset.
		int fullBytes = numBits >> 3;
		for (int i = 0; i < fullBytes; i++)
		{
			out[i] = (byte) (buffer[bytePos++] << bitPos);
			out[i] = (byte) (((0xff & buffer[bytePos]) >> (8 - bitPos)) | out[i]);
		}
		int bitsLeft = numBits & 7;
		if (bitsLeft == 0)
		{
			return;
		}
		// Clear the bits that are about to be overwritten.
		out[fullBytes] &= 255 >> bitsLeft;
		// The remaining bits span two source bytes: the first one is taken now and bitPos is moved
		// back by 8 before the shared step below.
		if (bitPos + bitsLeft > 8)
		{
			out[fullBytes] = (byte) (out[fullBytes] | ((buffer[bytePos++] & 0xff) << bitPos));
			bitPos -= 8;
		}
		bitPos += bitsLeft;
		out[fullBytes] = (byte) ((byte) (((0xff & buffer[bytePos]) >> (8 - bitPos)) << (8 - bitsLeft)) | out[fullBytes]);
		if (bitPos == 8)
		{
			bitPos = 0;
			bytePos++;
		}
		assertValidOffset();
	}

	public void readBytes(int length, byte[] out)
	{
		StateChecks.checkState(bitPos == 0);
		System.arraycopy(buffer, bytePos, out, 0, length);
		bytePos += length;
		assertValidOffset();
	}

	public int readUnsignedExpGolombCodedInt()
	{
		int leadingZeros = 0;
		while (!readBit())
		{
			leadingZeros++;
		}
		// Example for the bits 00101: two zeros, then readBits(2) gives 1, so the result is (1 <<
		// 2) - 1 + 1 = 4.
		return (1 << leadingZeros) - 1 + (leadingZeros > 0 ? readBits(leadingZeros) : 0);
	}

	public int readSignedExpGolombCodedInt()
	{
		int codeNum = readUnsignedExpGolombCodedInt();
		// Codes map 0, 1, 2, 3, 4 to 0, 1, -1, 2, -2, for example codeNum 4 is even, so -(5 / 2) =
		// -2.
		int sign = codeNum % 2 == 0 ? -1 : 1;
		return (codeNum + 1) / 2 * sign;
	}

	public void reset(int limit, byte[] data)
	{
		buffer = data;
		bytePos = 0;
		bitPos = 0;
		bitRemainder = limit;
	}

	public void reset(ParsableBytes source)
	{
		reset(source.limit, source.data);
		// The source position is in bytes, so it is turned into bits for setPosition.
		setPosition(source.position * 8);
	}

	public void setPosition(int position)
	{
		bytePos = position / 8;
		// For example position 19 gives bytePos 2, bitPos 3.
		bitPos = position - bytePos * 8;
		assertValidOffset();
	}

	// True for the 0x03 of an emulation prevention sequence 00 00 03.
	public boolean shouldSkipByte(int offset)
	{
		// bytePos is the limit here, and the offset must have two earlier bytes to check.
		return 2 <= offset && offset < bytePos && buffer[offset] == 3 && buffer[offset - 2] == 0 && buffer[offset - 1] == 0;
	}

	public void skipBit()
	{
		switch (mode)
		{
			case 1:
				if (++bitPos == 8)
				{
					bitPos = 0;
					bytePos++;
				}
				assertValidOffset();
				return;
			default:
				if (++bitRemainder == 8)
				{
					bitRemainder = 0;
					// In mode 2 and 3 layout the byte index is bitPos and the bit within it is
					// bitRemainder.
					bitPos += shouldSkipByte(bitPos + 1) ? 2 : 1;
				}
				assertValidOffset();
				return;
		}
	}

	public void skipBits(int numBits)
	{
		switch (mode)
		{
			case 1:
			{
				int numBytes = numBits / 8;
				bytePos += numBytes;
				bitPos += numBits - numBytes * 8;
				if (bitPos > 7)
				{
					bytePos++;
					bitPos -= 8;
				}
				assertValidOffset();
				return;
			}
			case 2:
			{
				int oldByte = bitPos;
				int numBytes = numBits / 8;
				bitPos = oldByte + numBytes;
				bitRemainder += numBits - numBytes * 8;
				if (bitRemainder > 7)
				{
					bitPos++;
					bitRemainder -= 8;
				}
				// Scans the bytes passed over and moves one byte further for each emulation
				// prevention byte found, so the skipped count counts payload bits only.
				for (int i = oldByte + 1; i <= bitPos; i++)
				{
					if (shouldSkipByte(i))
					{
						bitPos++;
						i += 2;
					}
				}
				assertValidOffset();
				return;
			}
			default:
			{
				int numBytes = numBits / 8;
				bitPos += numBytes;
				bitRemainder += numBits - numBytes * 8;
				if (bitRemainder > 7)
				{
					bitPos++;
					bitRemainder -= 8;
				}
				assertValidOffset();
				return;
			}
		}
	}

	public void skipBytes(int count)
	{
		StateChecks.checkState(bitPos == 0);
		bytePos += count;
		assertValidOffset();
	}
}
