/*
 * Callback run once per zip extra field with its header id and data size. For the extended
 * timestamp field it reads a flags byte, checks the size covers every timestamp the flags mark,
 * then reads each one as a little-endian seconds value and stores it as milliseconds in the
 * matching holder. Other header ids are ignored and nothing is read.
 */
package unnamed;

import java.io.IOException;

public final class ExtendedTimestampReader extends LambdaBase implements BinaryCallback
{
	public final ByteSource source;
	public final ObjectHolder lastModifiedAtMillis;
	public final ObjectHolder lastAccessedAtMillis;
	public final ObjectHolder createdAtMillis;

	public ExtendedTimestampReader(BufferedByteSource source, ObjectHolder lastModifiedAtMillis, ObjectHolder lastAccessedAtMillis, ObjectHolder createdAtMillis)
	{
		super(2);
		this.source = source;
		this.lastModifiedAtMillis = lastModifiedAtMillis;
		this.lastAccessedAtMillis = lastAccessedAtMillis;
		this.createdAtMillis = createdAtMillis;
	}

	@Override
	public final Object invoke(Object headerIdArg, Object dataSizeArg)
	{
		try
		{
			int headerId = ((Number) headerIdArg).intValue();
			long dataSize = ((Number) dataSizeArg).longValue();
			// 21589 (0x5455) is the extended timestamp extra field
			if (headerId == 21589)
			{
				long requiredSize = 1L;
				// The flags byte alone needs one byte of data.
				if (dataSize < 1L)
				{
					throw new IOException("bad zip: extended timestamp extra too short");
				}
				ByteSource source = this.source;
				byte flags = source.readByte();
				boolean hasLastModified = (flags & 1) == 1;
				boolean hasLastAccessed = (flags & 2) == 2;
				boolean hasCreated = (flags & 4) == 4;
				if (hasLastModified)
				{
					// The flags byte plus four bytes for each timestamp present. For example flags
					// 3 needs 1 + 4 + 4 = 9 bytes.
					requiredSize = 5L;
				}
				if (hasLastAccessed)
				{
					requiredSize += 4L;
				}
				if (dataSize < (hasCreated ? requiredSize + 4L : requiredSize))
				{
					throw new IOException("bad zip: extended timestamp extra too short");
				}
				if (hasLastModified)
				{
					// Seconds times 1000 in long arithmetic, so the product does not overflow int.
					Long millis = source.readIntLe() * 1000L;
					lastModifiedAtMillis.value = millis;
				}
				if (hasLastAccessed)
				{
					Long millis = source.readIntLe() * 1000L;
					lastAccessedAtMillis.value = millis;
				}
				if (hasCreated)
				{
					Long millis = source.readIntLe() * 1000L;
					createdAtMillis.value = millis;
				}
			}
			return UnitValue.INSTANCE;
		}
		catch (Throwable thrown)
		{
			// Any failure, including the checked IOException above, leaves invoke unchanged even
			// though invoke declares no checked exceptions.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
