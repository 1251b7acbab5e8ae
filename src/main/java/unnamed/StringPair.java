/*
 * Immutable pair of strings compared by value, with equality limited to the exact StringPair
 * class.
 */
package unnamed;

public final class StringPair {
	static {
		BoxConstants.fieldKey( 0 );
		BoxConstants.fieldKey( 1 );
	}

	public final String first;

	public final String second;

	public StringPair( final String s, final String s2 ) {
		this.first = BoxConstants.nonNull( s );
		this.second = s2;
	}

	@Override
	public final boolean equals( final Object obj ) {
		if( this != obj ) {
			if( obj != null && StringPair.class == obj.getClass() ) {
				final StringPair that = (StringPair) obj;
				return !BoxConstants.areEqual( this.first, that.first ) ? false : BoxConstants.areEqual( this.second, that.second );
			}
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Example: first "a" (hash 97) and second "b" (hash 98) give 31 * 98 + 97 = 3135; a null
		// part counts as 0.
		return 31 * ( this.second != null ? this.second.hashCode() : 0 ) + ( this.first != null ? this.first.hashCode() : 0 );
	}
}
