/*
 * Value object made of five strings, which must not be null, and two ints. It turns them into one
 * pipe-separated string with a version prefix. equals and hashCode both cover all seven fields, so
 * two instances with equal fields are equal and hash the same.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Request
{
	public final String device;
	public final String installation;
	public final String backup;
	public final String hold;
	public final String ledger;
	public final int count;
	public final int known;

	public Request(String device, String installation, String backup, String hold, String ledger, int count, int known)
	{
		// Any null string argument fails here, before any field is set.
		Intrinsics.checkNotNullParameter(device, "device");
		Intrinsics.checkNotNullParameter(installation, "installation");
		Intrinsics.checkNotNullParameter(backup, "backup");
		Intrinsics.checkNotNullParameter(hold, "hold");
		Intrinsics.checkNotNullParameter(ledger, "ledger");
		this.device = device;
		this.installation = installation;
		this.backup = backup;
		this.hold = hold;
		this.ledger = ledger;
		this.count = count;
		this.known = known;
	}

	// Pipe-separated form with a version prefix.
	public final String encode()
	{
		// Fields are joined in declaration order with no escaping. For example "a", "b", "c", "d",
		// "e", 2, 1 gives MGR1|a|b|c|d|e|2|1.
		return "MGR1|" + device + "|" + installation + "|" + backup + "|" + hold + "|" + ledger + "|" + count + "|" + known;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof Request))
		{
			return false;
		}
		// Fields are compared in the same order as hashCode, and the strings are compared by
		// value.
		Request other = (Request) o;
		if (!Intrinsics.areEqual(device, other.device))
		{
			return false;
		}
		if (!Intrinsics.areEqual(installation, other.installation))
		{
			return false;
		}
		if (!Intrinsics.areEqual(backup, other.backup))
		{
			return false;
		}
		if (!Intrinsics.areEqual(hold, other.hold))
		{
			return false;
		}
		if (!Intrinsics.areEqual(ledger, other.ledger))
		{
			return false;
		}
		if (count != other.count)
		{
			return false;
		}
		return known == other.known;
	}

	@Override
	public final int hashCode()
	{
		// Base-31 polynomial over the fields in declaration order, for example device hash h1 and
		// installation hash h2 start as (h2 + 31 * h1) * 31; calling hashCode on the strings
		// directly relies on the constructor's null checks.
		int result = device.hashCode() * 31;
		result = (installation.hashCode() + result) * 31;
		result = (backup.hashCode() + result) * 31;
		result = (hold.hashCode() + result) * 31;
		result = (ledger.hashCode() + result) * 31;
		result = (Integer.hashCode(count) + result) * 31;
		return Integer.hashCode(known) + result;
	}

	@Override
	public final String toString()
	{
		// Lists every field as name=value in declaration order.
		return new StringBuilder("Request(device=").append(device).append(", installation=").append(installation)
				.append(", backup=").append(backup).append(", hold=").append(hold).append(", ledger=").append(ledger)
				.append(", count=").append(count).append(", known=").append(known).append(")").toString();
	}
}
