/*
 * Seek map that gives fixed answers: position 0 for any time, a duration of -1 and a constant
 * maximum input size.
 */
package unnamed;

public final class UnsetTimestamp extends SeekMapBase implements SeekMap {

	@Override
	public final long getPositionUs( final long positionUs ) {
		return 0L;
	}

	@Override
	public final long getDurationUs() {
		return -1L;
	}

	@Override
	public final int getMaxInputSize() {
		return -2147483647;
	}

	public UnsetTimestamp( final long params ) {
		super( params );
	}
}
