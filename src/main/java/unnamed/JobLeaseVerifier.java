/*
 * Decides whether a send job may go ahead for a recipient by checking a shared lease map.
 * checkLease runs fixed gates in order: the feature is enabled, a recipient is given, the job ID
 * and fencing token are valid, and some lease exists. It then narrows the stored grants to this
 * recipient, and then to this exact job and token. Finally it asks TimeAnchorValidator to judge
 * each match's time anchor against the primary clock reading and the boot marker. The first gate
 * that fails sets the denial reason.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public abstract class JobLeaseVerifier {
    /**
     * Shared across threads and only read here. Each value must be a Grant, because every value is
     * cast to one.
     */
    public static final ConcurrentHashMap leases = new ConcurrentHashMap<>();
    public static volatile ClockSource primaryClock = ClockSource.TIMESTAMP_GUARDED;
    public static volatile ClockSource fallbackClock = ClockSource.TAG;

    public static AccessDecision checkLease(Context context, String expectedJobId, long fencingToken, String recipient) {
        Intrinsics.checkNotNullParameter(expectedJobId, "expectedJobId");
        Intrinsics.checkNotNullParameter(recipient, "recipient");
        if (!CampaignUtils.isPhase2Enabled(context)) {
            return AccessDecision.DENIED_NOT_CONFIGURED;
        }
        if (StringUtils.isBlank(recipient)) {
            return AccessDecision.DENIED_RECIPIENT_MISMATCH;
        }
        // A token of 0 or less counts as a job mismatch. For example, token 0 with a valid ID is
        // rejected before any lease lookup.
        if (StringUtils.isBlank(expectedJobId) || fencingToken < 1) {
            return AccessDecision.DENIED_JOB_MISMATCH;
        }
        ConcurrentHashMap leaseMap = leases;
        if (leaseMap.isEmpty()) {
            return AccessDecision.DENIED_NO_LEASE;
        }
        Iterable values = leaseMap.values();
        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        ArrayList recipientGrants = new ArrayList();
        for (Object obj : values) {
            if (Intrinsics.areEqual(((Grant) obj).recipientRef, recipient)) {
                recipientGrants.add(obj);
            }
        }
        if (recipientGrants.isEmpty()) {
            return AccessDecision.DENIED_RECIPIENT_MISMATCH;
        }
        ArrayList jobGrants = new ArrayList();
        for (Object obj2 : recipientGrants) {
            Grant grant = (Grant) obj2;
            // Both the server job ID and the fencing token must match. A grant for the same job
            // with token 3, when 4 is expected, is dropped.
            if (Intrinsics.areEqual(grant.serverJobId, expectedJobId) && grant.fencingToken == fencingToken) {
                jobGrants.add(obj2);
            }
        }
        if (jobGrants.isEmpty()) {
            return AccessDecision.DENIED_JOB_MISMATCH;
        }
        long longValue = ((Number) primaryClock.get()).longValue();
        fallbackClock.getClass();
        String bootMarker = TimeAnchorValidator.bootMarker;
        boolean notYetDue = false;
        boolean expired = false;
        for (Object obj3 : jobGrants) {
            Grant grant2 = (Grant) obj3;
            String currentMarker = TimeAnchorValidator.bootMarker;
            // The status is read by ordinal: 0 means not yet due, 1 allowed, and 2 expired. Any
            // other ordinal leaves both flags unset.
            int ordinal = TimeAnchorValidator.evaluateLease(grant2.timeAnchor, longValue, bootMarker).status.ordinal();
            if (ordinal == 0) {
                notYetDue = true;
            } else if (ordinal == 1) {
                return AccessDecision.ALLOWED;
            } else if (ordinal == 2) {
                expired = true;
            }
        }
        // The first current grant returns ALLOWED at once. Otherwise not yet due outranks expired,
        // and if neither was seen the time counts as unverifiable. For example, one expired grant
        // plus one not-yet-due grant gives DENIED_NOT_YET_DUE.
        return notYetDue ? AccessDecision.DENIED_NOT_YET_DUE : expired ? AccessDecision.DENIED_LEASE_EXPIRED : AccessDecision.DENIED_TIME_UNVERIFIABLE;
    }
}
