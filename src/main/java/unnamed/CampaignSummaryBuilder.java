/*
 * Builds the ordered list of detail sections for one campaign's summary screen, running as a
 * coroutine lambda. invoke makes a fresh instance through create and then calls invokeSuspend,
 * which reads only the captured fields. In order, it appends a header, a latest-run block,
 * audience and target entries, message settings and saved messages, files, and pacing. It then
 * adds, for each run with the newest id first, a run block followed by one entry per recipient
 * with that recipient's send records. Logs and delivery parts are grouped by run id and then by
 * recipient id in insertion-ordered maps, and contacts are indexed by id so that their names and
 * phone numbers can fill gaps left by parts. The result is the section list, or null when no
 * campaign was captured.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import com.talvalix.app.models.Campaign;
import com.talvalix.app.models.CampaignDeliveryPart;
import com.talvalix.app.models.CampaignLog;
import com.talvalix.app.models.CampaignRun;
import com.talvalix.app.models.Contact;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Implements a two-argument function so it can be started with a CoroutineScope and a
 * Continuation; each captured value is a final field that create copies unchanged into every new
 * instance.
 */
public final class CampaignSummaryBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<Long> $audienceIds;
    public final Campaign $campaign;
    public final List<Contact> $contacts;
    public final Set<String> $generatedPhones;
    /**
     * Read only to print the floating-controls line as On or Off in the pacing section.
     */
    public final boolean $including;
    public final List<CampaignLog> $logs;
    public final List<CampaignDeliveryPart> $parts;
    public final List<CampaignRun> $runs;
    /**
     * Used only when the campaign has no run yet; null drops the selected/sent/left counts from
     * the latest-run text.
     */
    public final Integer $selectedCount;
    /**
     * Printed only for a campaign whose status is SCHEDULED, and only when the value is above
     * zero.
     */
    public final long $scheduledAt;

    /**
     * Receives every input of the summary up front, because invokeSuspend reads nothing but these
     * fields.
     */
    public CampaignSummaryBuilder(Campaign $campaign, List<CampaignRun> $runs, List<CampaignLog> $logs, List<CampaignDeliveryPart> $parts, List<Contact> $contacts, boolean $including, List<Long> $audienceIds, Integer $selectedCount, Set<String> $generatedPhones, long $scheduledAt, Continuation continuation) {
        // The 2 is the lambda's arity and matches the two arguments that invoke accepts.
        super(2, continuation);
        this.$campaign = $campaign;
        this.$runs = $runs;
        this.$logs = $logs;
        this.$parts = $parts;
        this.$contacts = $contacts;
        this.$including = $including;
        this.$audienceIds = $audienceIds;
        this.$selectedCount = $selectedCount;
        this.$generatedPhones = $generatedPhones;
        this.$scheduledAt = $scheduledAt;
    }

    /**
     * Casts the first argument to a CoroutineScope, builds a new instance bound to the given
     * continuation, and runs it to completion with Unit as the resume value.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((CampaignSummaryBuilder) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope value is not stored; only the continuation changes between the original and
        // the copy.
        return new CampaignSummaryBuilder(this.$campaign, this.$runs, this.$logs, this.$parts, this.$contacts, this.$including, this.$audienceIds, this.$selectedCount, this.$generatedPhones, this.$scheduledAt, continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the resume value carries a failure, before any section is built.
        ResultKt.throwOnFailure($result);
        Campaign campaign = this.$campaign;
        // Every section is built inside this branch; a null campaign skips straight to returning
        // null.
        if (campaign != null) {
            Iterable<CampaignRun> runs = this.$runs;
            // Each list and set is checked here, so a null input throws at once instead of failing
            // partway through the sections.
            Intrinsics.checkNotNullParameter(runs, "runs");
            List<CampaignLog> logs = this.$logs;
            Intrinsics.checkNotNullParameter(logs, "logs");
            List<CampaignDeliveryPart> parts = this.$parts;
            Intrinsics.checkNotNullParameter(parts, "parts");
            Iterable<Contact> contacts = this.$contacts;
            Intrinsics.checkNotNullParameter(contacts, "contacts");
            List<Long> audienceIds = this.$audienceIds;
            Intrinsics.checkNotNullParameter(audienceIds, "audienceIds");
            Set<String> generatedPhones = this.$generatedPhones;
            Intrinsics.checkNotNullParameter(generatedPhones, "generatedPhones");
            // Sections are appended in display order, so the order of the blocks below is the
            // order a reader sees.
            ArrayList sections = new ArrayList();
            String typeLabel;
            // Any type not listed, including CONTACTS, falls back to "Contacts"; the label is
            // reused later for target titles, the audience count and recipient fallbacks.
            switch (campaign.getCampaignType()) {
                case "CHANNELS":
                    typeLabel = "Channels";
                    break;
                case "STATUS":
                    typeLabel = "My Status";
                    break;
                case "CHANNEL_STATUS":
                    typeLabel = "Channel Status";
                    break;
                case "GROUPS":
                    typeLabel = "Groups";
                    break;
                default:
                    typeLabel = "Contacts";
                    break;
            }
            // Only the business-app package string gets the business label; any other package,
            // including null, gets the plain app name.
            String appName = Intrinsics.areEqual(campaign.getTargetAppPackage(), "com.whatsapp.w4b") ? "WhatsApp Business" : "WhatsApp";
            long scheduledAt;
            String scheduleLine;
            // The schedule line is added only when both conditions hold; for example, a SCHEDULED
            // campaign with a scheduled time of 0 shows no date.
            if (Intrinsics.areEqual(campaign.getCampaignStatus(), "SCHEDULED") && (scheduledAt = this.$scheduledAt) > 0L) {
                scheduleLine = "\nScheduled for: " + CampaignFormat.formatDate(scheduledAt);
            } else {
                scheduleLine = "";
            }
            String title = campaign.getTitle();
            // A blank or whitespace-only title is replaced with "Untitled Campaign"; the status
            // label and tone are passed again as the section's badge.
            CampaignFormat.addSection(sections, "name", StringsKt.isBlank(title) ? "Untitled Campaign" : title,
                    typeLabel + " campaign · " + appName + "\nCreated: " + CampaignFormat.formatDate(campaign.getCreatedAt()) + "\nStatus: "
                    + CampaignFormat.statusLabel(campaign.getCampaignStatus()) + scheduleLine,
                    CampaignFormat.statusLabel(campaign.getCampaignStatus()), CampaignFormat.statusTone(campaign.getCampaignStatus()), 16);

            // Latest run is the one with the highest run id
            Iterator<CampaignRun> latestIterator = runs.iterator();
            // Ties keep the earlier run, because a candidate replaces the current pick only when
            // its id is strictly greater; an empty run list leaves latest null.
            CampaignRun latest = null;
            if (latestIterator.hasNext()) {
                latest = latestIterator.next();
                long maxRunId = latest.getRunId();
                while (latestIterator.hasNext()) {
                    CampaignRun candidate = latestIterator.next();
                    long candidateRunId = candidate.getRunId();
                    if (maxRunId < candidateRunId) {
                        latest = candidate;
                        maxRunId = candidateRunId;
                    }
                }
            }
            // Parts and logs are bucketed by run id once here, so the per-run loop below can look
            // up its slice without rescanning the full lists.
            LinkedHashMap partsByRun = new LinkedHashMap<>();
            for (CampaignDeliveryPart part : parts) {
                Long partRunId = part.getRunId();
                Object group = partsByRun.get(partRunId);
                if (group == null) {
                    group = new ArrayList<>();
                    partsByRun.put(partRunId, group);
                }
                ((List) group).add(part);
            }
            LinkedHashMap logsByRun = new LinkedHashMap<>();
            for (CampaignLog log : logs) {
                Long logRunId = log.getRunId();
                Object group = logsByRun.get(logRunId);
                if (group == null) {
                    group = new ArrayList<>();
                    logsByRun.put(logRunId, group);
                }
                ((List) group).add(log);
            }
            // With no run yet, the header shows placeholder counts instead of computed progress.
            if (latest == null) {
                Number selectedCount = this.$selectedCount;
                String details;
                if (selectedCount != null) {
                    int selected = selectedCount.intValue();
                    // A negative selected count is shown as Left: 0, because the value is clamped
                    // before printing.
                    int left = selected;
                    details = "\n" + (
                            "Selected: " + selected + " · Sent: 0 · Left: " + (left < 0 ? 0 : left)
                            + "\nFailed: 0 · Unconfirmed: 0") + "\nTarget list locks when the campaign starts.";
                    // This null check never matches, since the string concatenation above always
                    // produces a value.
                    if (details == null) {
                        details = "";
                    }
                } else {
                    details = "";
                }
                CampaignFormat.addSection(sections, "latest", "Latest Run", "This campaign has not started yet.".concat(details), "Not Started", "NEUTRAL", 16);
            } else {
                // Progress for the run with the highest id is computed from all parts and logs;
                // ProgressCalculator receives the campaign id and run id to pick out the matching
                // ones.
                CampaignProgress progress = ProgressCalculator.computeProgress(campaign.getId(), latest.getRunId(), latest.getTotalTarget(), parts, logs);
                String started = CampaignFormat.formatDate(latest.getStartedAt());
                String summary = progress.summary();
                int selected = progress.selected;
                int sent = progress.sent;
                int failed = progress.failed;
                int uncertain = progress.uncertain;
                // Example: 10 selected, 6 sent, 2 failed and 1 uncertain leaves 1 remaining; 9
                // sent, 2 failed and 1 uncertain gives -2, which is shown as 0.
                int remaining = selected - sent - failed - uncertain;
                int remainingClamped = remaining < 0 ? 0 : remaining;
                CampaignFormat.addSection(sections, "latest", "Latest Run Summary",
                        new StringBuilder("Started: ").append(started).append("\n").append(summary).append("\nSent: ").append(sent).append("\nFailed: ").append(failed)
                        .append("\nNeeds check: ").append(uncertain).append("\nRemaining: ").append(remainingClamped)
                        .append("\n\nCheck each file below. Unconfirmed items are not counted as sent.").toString(),
                        CampaignFormat.statusLabel(latest.getStatus()), CampaignFormat.statusTone(latest.getStatus()), 16);
            }
            String filterLabel;
            // Every value other than ALL, FAILED or SENT is labelled "Not sent yet".
            switch (campaign.getTargetStatus()) {
                case "ALL":
                    filterLabel = "Everyone";
                    break;
                case "FAILED":
                    filterLabel = "Previously failed";
                    break;
                case "SENT":
                    filterLabel = "Previously sent";
                    break;
                default:
                    filterLabel = "Not sent yet";
                    break;
            }
            // Group tag is either "SOURCE:<source>|<value>" or a plain value
            String targetGroupTag = campaign.getTargetGroupTag();
            // A null tag throws here, so the parsing below can assume a string.
            Intrinsics.checkNotNullParameter(targetGroupTag, "value");
            ContactAudienceFilter audienceFilter;
            // Both the prefix and a '|' are required; for example, "SOURCE:csv|friends" gives
            // source "csv" and value "friends", while "friends" alone becomes source ALL with
            // value "friends".
            if (StringsKt.startsWith(targetGroupTag, "SOURCE:", false) && StringsKt.contains(targetGroupTag, '|', false)) {
                // Both splits use the first '|', so "SOURCE:a|b|c" yields source "a" and value
                // "b|c".
                String source = StringsKt.substringBefore(StringsKt.substringAfter(targetGroupTag, "SOURCE:", targetGroupTag), '|', targetGroupTag);
                audienceFilter = new ContactAudienceFilter(source, StringsKt.substringAfter(targetGroupTag, '|', targetGroupTag));
            } else {
                audienceFilter = new ContactAudienceFilter("ALL", targetGroupTag);
            }
            String audienceName = audienceFilter.getDisplayName();
            String targetLinks = campaign.getTargetLinks();
            List targets;
            // Each line of the stored links is one target, and blank lines are dropped, so target
            // numbering counts only non-blank lines.
            if (targetLinks != null) {
                Iterable lines = StringsKt.lines(targetLinks);
                ArrayList nonBlankLines = new ArrayList<>();
                targets = nonBlankLines;
                for (Object line : lines) {
                    if (!StringsKt.isBlank((String) line)) {
                        nonBlankLines.add(line);
                    }
                }
            } else {
                targets = null;
            }
            List emptyList = CollectionsKt.emptyList();
            // A null link field is treated as having no targets, so later loops and the size count
            // see an empty list.
            if (targets == null) {
                targets = emptyList;
            }
            String campaignType = campaign.getCampaignType();
            String audienceText;
            // Example for CONTACTS: a limit of 0 prints "All matching contacts", a limit of 50
            // prints "Up to 50 contacts", and an offset of 3 adds "Skipping first 3 contacts".
            if (Intrinsics.areEqual(campaignType, "CONTACTS")) {
                String limitText = campaign.getTargetLimit() == 0 ? "All matching contacts"
                        : "Up to " + campaign.getTargetLimit() + " contacts";
                String offsetText = campaign.getTargetOffset() > 0 ? "\nSkipping first " + campaign.getTargetOffset() + " contacts" : "";
                audienceText = "List: " + audienceName + "\nFilter: " + filterLabel + "\nLimit: " + limitText + offsetText;
            } else if (Intrinsics.areEqual(campaignType, "STATUS")) {
                audienceText = "Personal WhatsApp Status (1 status target)";
            } else {
                // Other types just count the targets; three GROUPS targets print "3 groups".
                int size = targets.size();
                // Locale.ROOT keeps the lowercasing the same whatever the device locale is.
                String lowerLabel = typeLabel.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerLabel, "toLowerCase(...)");
                audienceText = size + " " + lowerLabel;
            }
            CampaignFormat.addSection(sections, "audience", "Who Will Receive", audienceText, null, null, 112);
            // A STATUS campaign always gets exactly one fixed target entry and ignores the stored
            // links.
            if (Intrinsics.areEqual(campaign.getCampaignType(), "STATUS")) {
                CampaignFormat.addSection(sections, "target:0", "My Status", "Posts to your personal WhatsApp Status", null, null, 112);
            } else {
                Iterator targetIterator = targets.iterator();
                int index = 0;
                while (targetIterator.hasNext()) {
                    Object item = targetIterator.next();
                    int number = index + 1;
                    // The index becomes negative only after the counter wraps past the int
                    // maximum, and throwIndexOverflow then throws.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    String rawTarget = (String) item;
                    Pattern pattern = ChannelTarget.DEFAULT_PATTERN;
                    ChannelTarget resolveTarget = TargetResolver.resolveTarget(rawTarget);
                    // Keys are zero-based and titles one-based, so the first line has key target:0
                    // and title such as "Groups 1".
                    String key = "target:" + index;
                    String targetTitle = resolveTarget != null ? resolveTarget.label : null;
                    // The resolver's label is used when present and non-blank; otherwise the title
                    // falls back to the type label and the position.
                    if (targetTitle == null || StringsKt.isBlank(targetTitle)) {
                        targetTitle = typeLabel + " " + number;
                    }
                    String display;
                    // With no resolved target, or no display name, the raw line is shown as is.
                    if (resolveTarget == null || (display = resolveTarget.getDisplayName()) == null) {
                        display = rawTarget;
                    }
                    CampaignFormat.addSection(sections, key, targetTitle, display, null, null, 112);
                    index = number;
                }
            }
            List<MediaItem2> mediaItems = campaign.getMediaItems();
            List<String> messageTemplates = campaign.getMessageTemplates();
            boolean noMedia = mediaItems.isEmpty();
            // Separate message reads Off only when there is media and text is not sent first; the
            // order line appears only with two or more saved messages, and any mode other than
            // ROUND_ROBIN reads Random.
            CampaignFormat.addSection(sections, "text-mode", "Message Settings",
                    "Separate message: " + (!noMedia && !campaign.getSendTextFirst() ? "Off" : "On") + "\nMedia captions: "
                    + (campaign.getEnableMediaCaptions() ? "On" : "Off")
                    + (messageTemplates.size() > 1
                    ? "\nOrder: ".concat(Intrinsics.areEqual(campaign.getMessageRotationMode(), "ROUND_ROBIN") ? "One by one" : "Random")
                    : ""), null, null, 112);
            Iterator<String> templateIterator = messageTemplates.iterator();
            int templateIndex = 0;
            while (templateIterator.hasNext()) {
                String template = templateIterator.next();
                int templateNumber = templateIndex + 1;
                // Same overflow guard as the target loop; the key uses the zero-based index and
                // the title the one-based number.
                if (templateIndex < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                CampaignFormat.addSection(sections, "text:" + templateIndex, "Saved Message " + templateNumber, template, null, null, 112);
                templateIndex = templateNumber;
            }
            // Files are numbered in attachment order, but their keys use media.id, so a
            // different order changes the titles, not the keys.
            Iterator mediaIterator = CollectionsKt.sortedWith(mediaItems, MediaItem2.BY_ORDER).iterator();
            int mediaIndex = 0;
            while (mediaIterator.hasNext()) {
                Object item = mediaIterator.next();
                int fileNumber = mediaIndex + 1;
                // Same wrap-around guard as the loops above.
                if (mediaIndex < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                MediaItem2 media = (MediaItem2) item;
                String caption;
                // A blank caption reads "No caption" whether or not captions are enabled; a
                // non-blank caption is kept but labelled as off when captions are disabled.
                if (StringsKt.isBlank(media.caption)) {
                    caption = "No caption";
                } else {
                    String captionLabel = campaign.getEnableMediaCaptions() ? "Caption" : "Saved caption (currently off)";
                    caption = captionLabel + ": " + media.caption;
                }
                String key = "media:" + media.id;
                String type = media.type;
                String fileTitle = "File " + fileNumber + " · " + CampaignFormat.mediaTypeLabel(type);
                String path = media.path;
                // The note appears only for an audio file with captions enabled and a non-blank
                // caption.
                String audioNote = Intrinsics.areEqual(type, "AUDIO") && campaign.getEnableMediaCaptions() && !StringsKt.isBlank(media.caption)
                        ? "\nCaption sends as a separate message after the audio." : "";
                StringBuilder builder = new StringBuilder();
                builder.append(media.fileName).append("\n").append(path).append("\n");
                CampaignFormat.addSection(sections, key, fileTitle, builder.append(caption).append(audioNote).toString(), null, null, 112);
                mediaIndex = fileNumber;
            }
            // The four pacing values are printed as stored, with seconds for the per-recipient gap
            // and minutes for the batch break.
            int minDelaySeconds = campaign.getMinDelaySeconds();
            int maxDelaySeconds = campaign.getMaxDelaySeconds();
            int batchSize = campaign.getBatchSize();
            int batchDelayMinutes = campaign.getBatchDelayMinutes();
            // The app-level flag decides this line, not any value on the campaign itself.
            String floatingControls = !this.$including ? "Off" : "On";
            CampaignFormat.addSection(sections, "pacing", "Speed & Controls",
                    new StringBuilder("Gap per recipient: ").append(minDelaySeconds).append("–")
                    .append(maxDelaySeconds).append(" sec\nBreak every ").append(batchSize).append(" messages: ")
                    .append(batchDelayMinutes).append(" min\nFloating controls: ").append(floatingControls).append(" (app setting)").toString(), null, null,
                    112);
            // The map is sized from the contact count and never starts below 16; a repeated
            // contact id keeps the last contact seen.
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(contacts, 10));
            LinkedHashMap contactsById = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (Contact contact : contacts) {
                contactsById.put(contact.getId(), contact);
            }
            // Run sections are titled by position newest run first, and the first
            // one gets "Latest Run Details". The expected-recipient listing below instead follows
            // latest, which was picked by highest run id.
            Iterator sortedRunIterator = CollectionsKt.sortedWith(runs, Comparator.comparingLong(CampaignRun::getRunId).reversed()).iterator();
            int runIndex = 0;
            while (sortedRunIterator.hasNext()) {
                int nextRunIndex = runIndex + 1;
                CampaignRun run = (CampaignRun) sortedRunIterator.next();
                // A run with no logs or parts uses the shared empty list, so it still gets its run
                // block and any expected recipients.
                List runLogs = (List) logsByRun.get(run.getRunId());
                if (runLogs == null) {
                    runLogs = emptyList;
                }
                Iterable runParts = (List) partsByRun.get(run.getRunId());
                if (runParts == null) {
                    runParts = emptyList;
                }
                // Within the run, parts are regrouped by recipient id and logs by contact id, so
                // each recipient's records can be found by the same id.
                LinkedHashMap partsByRecipient = new LinkedHashMap<>();
                for (Object item : runParts) {
                    Long recipientKey = ((CampaignDeliveryPart) item).getRecipientId();
                    Object group = partsByRecipient.get(recipientKey);
                    if (group == null) {
                        group = new ArrayList<>();
                        partsByRecipient.put(recipientKey, group);
                    }
                    ((List) group).add(item);
                }
                LinkedHashMap logsByContact = new LinkedHashMap<>();
                Iterator runLogIterator = runLogs.iterator();
                while (runLogIterator.hasNext()) {
                    Object item = runLogIterator.next();
                    Long contactKey = ((CampaignLog) item).getContactId();
                    Object group = logsByContact.get(contactKey);
                    if (group == null) {
                        group = new ArrayList<>();
                        logsByContact.put(contactKey, group);
                    }
                    ((List) group).add(item);
                }
                // The run's counts come only from its logs and not from its delivery parts.
                StatusCounts counts = CampaignFormat.countStatuses(runLogs);
                CampaignFormat.addSection(sections, "run:" + run.getRunId(), runIndex == 0 ? "Latest Run Details" : "Earlier Run Details",
                        new StringBuilder("Started: ").append(CampaignFormat.formatDate(run.getStartedAt())).append("\nStatus: ").append(CampaignFormat.statusLabel(run.getStatus()))
                        .append("\nSummary: ").append(counts.sent).append(" sent · ").append(counts.failed).append(" failed · ")
                        .append(counts.needsCheck).append(" needs check").toString(), CampaignFormat.statusLabel(run.getStatus()),
                        CampaignFormat.statusTone(run.getStatus()), 16);
                // Only the latest run also lists recipients that have no record yet;
                // non-contact targets use negative ids (-index - 1)
                List expectedIds;
                // Runs are matched by id, so any run sharing the latest run's id also gets the
                // expected list.
                if (latest != null && run.getRunId() == latest.getRunId()) {
                    String scope = campaign.getCampaignType();
                    if (Intrinsics.areEqual(scope, "CONTACTS")) {
                        expectedIds = audienceIds;
                    } else if (Intrinsics.areEqual(scope, "STATUS")) {
                        expectedIds = CollectionsKt.listOf(-1L);
                    } else {
                        // Targets map to negative ids by position; three targets give -1, -2 and
                        // -3, which is how unrecorded targets still get an entry.
                        IntRange indices = CollectionsKt.getIndices(targets);
                        ArrayList targetIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
                        IntIterator indexIterator = indices.iterator();
                        while (indexIterator.hasNext()) {
                            targetIds.add(Long.valueOf(-(long) indexIterator.nextInt() - 1L));
                        }
                        expectedIds = targetIds;
                    }
                } else {
                    // Earlier runs list only recipients that already have parts or logs.
                    expectedIds = emptyList;
                }
                ArrayList partRecipientIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(runParts, 10));
                for (CampaignDeliveryPart part : (Iterable<CampaignDeliveryPart>) runParts) {
                    partRecipientIds.add(Long.valueOf(part.getRecipientId()));
                }
                ArrayList logContactIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(runLogs, 10));
                Iterator contactIdIterator = runLogs.iterator();
                while (contactIdIterator.hasNext()) {
                    logContactIds.add(Long.valueOf(((CampaignLog) contactIdIterator.next()).getContactId()));
                }
                // Order is part recipients, then log contacts, then expected ids, with the first
                // occurrence kept; parts for 5, 5 and 7, logs for 7 and 9, and expected 5 and 11
                // give 5, 7, 9, 11.
                for (Number candidateId : (List<Number>) CollectionsKt.distinct(CollectionsKt.plus((java.util.Collection) CollectionsKt.plus((java.util.Collection) partRecipientIds, (Iterable) logContactIds), (Iterable) expectedIds))) {
                    long recipientId = candidateId.longValue();
                    // A recipient known only from logs or the expected list has no parts, so it
                    // falls through to the single send-record path below.
                    List recipientParts = (List) partsByRecipient.get(recipientId);
                    if (recipientParts == null) {
                        recipientParts = emptyList;
                    }
                    // The first part by send order supplies the recipient's name and
                    // destination.
                    List sortedParts = CollectionsKt.sortedWith(recipientParts, Comparator.comparingInt(CampaignDeliveryPart::getOrderIndex));
                    CampaignDeliveryPart firstPart = (CampaignDeliveryPart) CollectionsKt.firstOrNull(sortedParts);
                    String recipientName = firstPart != null ? firstPart.getRecipientName() : null;
                    // A blank part name counts as missing, so the contact's name can be tried
                    // next.
                    if (recipientName != null && StringsKt.isBlank(recipientName)) {
                        recipientName = null;
                    }
                    if (recipientName == null) {
                        Contact contact = (Contact) contactsById.get(recipientId);
                        if (contact == null || (recipientName = contact.getName()) == null || StringsKt.isBlank(recipientName)) {
                            recipientName = null;
                        }
                        if (recipientName == null) {
                            // Negative ids outside CONTACTS are numbered targets; id -2 in a
                            // CHANNELS campaign becomes "Channel 2", and any type not listed, such
                            // as GROUPS, uses "Group".
                            if (recipientId < 0L && !Intrinsics.areEqual(campaign.getCampaignType(), "CONTACTS")) {
                                switch (campaign.getCampaignType()) {
                                    case "CHANNELS":
                                        recipientName = "Channel " + (-recipientId);
                                        break;
                                    case "CHANNEL_STATUS":
                                        recipientName = "Channel Status " + (-recipientId);
                                        break;
                                    case "STATUS":
                                        recipientName = "My Status";
                                        break;
                                    default:
                                        recipientName = "Group " + (-recipientId);
                                        break;
                                }
                            } else {
                                // Positive ids with no name, and negative ids in a CONTACTS
                                // campaign, both fall back to "Contact".
                                recipientName = "Contact";
                            }
                        }
                    }
                    String destination;
                    // The part's destination wins; otherwise the contact's phone number is used,
                    // and an empty string marks that no destination is known.
                    if (firstPart == null || (destination = firstPart.getDestination()) == null) {
                        Contact contact = (Contact) contactsById.get(recipientId);
                        if (contact != null) {
                            destination = contact.getPhoneNumber();
                        } else {
                            destination = null;
                        }
                        if (destination == null) {
                            destination = "";
                        }
                    }
                    Contact recipientContact = (Contact) contactsById.get(recipientId);
                    // Generated contacts are shown by their number instead of their name
                    boolean generatedLike = (recipientContact != null
                            && (recipientContact.isGenerated() || Intrinsics.areEqual(recipientContact.getSource(), "GENERATED")))
                            || generatedPhones.contains(destination);
                    Intrinsics.checkNotNullParameter(recipientName, "name");
                    String displayName;
                    // Generated recipients show their number, or "Contact" when it is blank; other
                    // names are trimmed and fall back the same way if they end up blank.
                    if (generatedLike) {
                        displayName = StringsKt.isBlank(destination) ? "Contact" : destination;
                    } else {
                        displayName = StringsKt.trim((CharSequence) recipientName).toString();
                        if (StringsKt.isBlank(displayName)) {
                            displayName = StringsKt.isBlank(destination) ? "Contact" : destination;
                        }
                    }
                    // Keys combine the run id and the recipient id, and the distinct list above
                    // keeps each key unique within a run.
                    CampaignFormat.addSection(sections, "recipient:" + run.getRunId() + ":" + recipientId, displayName,
                            StringsKt.isBlank(destination) ? "Short summary only for this recipient." : destination, null, null,
                            112);
                    // With no parts, the recipient gets one Send Record built from its logs. The
                    // first SENT log wins; otherwise the latest log is taken.
                    // Only a FAILED pick gets a synthetic "legacy" part to retry, and no log at
                    // all means "Pending" with no retry part.
                    if (sortedParts.isEmpty()) {
                        // Older runs only have one log per recipient, no per-file records
                        List recipientLogs = (List) logsByContact.get(recipientId);
                        CampaignLog campaignLog;
                        if (recipientLogs != null) {
                            // The first SENT log in list order is chosen even if a later log is
                            // newer.
                            campaignLog = null;
                            for (Object item : recipientLogs) {
                                if (Intrinsics.areEqual(((CampaignLog) item).getStatus(), "SENT")) {
                                    campaignLog = (CampaignLog) item;
                                    break;
                                }
                            }
                            if (campaignLog == null) {
                                Comparator<CampaignLog> comparator = Comparator.comparingLong(CampaignLog::getTimestamp);
                                // With no SENT log, the log with the greatest timestamp is chosen;
                                // on a tie, the first of them is kept.
                                campaignLog = (CampaignLog) CollectionsKt.maxWithOrNull(recipientLogs, comparator);
                            }
                        } else {
                            campaignLog = null;
                        }
                        // The synthetic part reuses the recipient's destination and display name
                        // and carries the FAILED status, so the record offers it as its retry
                        // part.
                        CampaignDeliveryPart legacy = Intrinsics.areEqual(campaignLog != null ? campaignLog.getStatus() : null, "FAILED")
                                ? new CampaignDeliveryPart(campaign.getId(), run.getRunId(), recipientId, "legacy", destination,
                                displayName, campaign.getCampaignType(), campaign.getTargetAppPackage(), "LEGACY", "Recipient delivery", "",
                                "", "text/plain", 0L, 0, "FAILED", 0, 0L, 0L) : null;
                        // No log at all shows "Pending" with a neutral tone and a note that no
                        // result has been recorded.
                        String status = campaignLog != null ? CampaignFormat.statusLabel(campaignLog.getStatus()) : "Pending";
                        String tone = campaignLog != null ? CampaignFormat.statusTone(campaignLog.getStatus()) : "NEUTRAL";
                        String keyString = "legacy:" + run.getRunId() + ":" + recipientId;
                        // When a log exists, the body starts with its status label and adds that
                        // this run has no per-file record.
                        String body = campaignLog == null ? "No result recorded for this recipient yet."
                                : status.concat("\nNo separate record per file for this older run; cannot confirm which exact files were sent.");
                        sections.add(new CampaignDetailSection(keyString, "Send Record", body, legacy, status, tone));
                    }
                    // Parts are listed in send order, one record each, after the recipient entry.
                    for (CampaignDeliveryPart part : (List<CampaignDeliveryPart>) sortedParts) {
                        // A caption waits until its audio part has been sent
                        boolean waitsForAudio;
                        // Only CAPTION parts can wait; the parent audio key is taken from the
                        // caption's own part key.
                        if (Intrinsics.areEqual(part.getKind(), "CAPTION")) {
                            waitsForAudio = true;
                            // A caption is freed as soon as any part with the parent key is SENT;
                            // if no such part exists, it stays waiting.
                            for (CampaignDeliveryPart other : (List<CampaignDeliveryPart>) sortedParts) {
                                if (Intrinsics.areEqual(other.getPartKey(), CampaignFormat.parentPartKey(part.getPartKey()))
                                        && Intrinsics.areEqual(other.getStatus(), "SENT")) {
                                    waitsForAudio = false;
                                    break;
                                }
                            }
                        } else {
                            waitsForAudio = false;
                        }
                        String status = CampaignFormat.statusLabel(part.getStatus());
                        StringBuilder bodyParts = new StringBuilder();
                        bodyParts.append(status);
                        // TEXT and CAPTION parts skip the display-name line, and their message
                        // text is labelled "Message" instead of "Caption".
                        if (!ArraysKt.asList(new String[]{"TEXT", "CAPTION"}).contains(part.getKind())) {
                            bodyParts.append("\n" + part.getDisplayName());
                        }
                        if (!StringsKt.isBlank(part.getMessageText())) {
                            bodyParts.append("\n" + (ArraysKt.asList(new String[]{"TEXT", "CAPTION"}).contains(part.getKind())
                                    ? "Message" : "Caption") + ": " + part.getMessageText());
                        }
                        // Attempt details appear only after at least one try, so a never-tried
                        // part shows no last-try date.
                        if (part.getAttemptCount() > 0) {
                            bodyParts.append("\nAttempts: " + part.getAttemptCount() + "\nLast try: "
                                    + CampaignFormat.formatDate(part.getLastAttemptAt()));
                        }
                        // The hint is shown only while the caption is both waiting and not yet
                        // sent.
                        if (waitsForAudio && !Intrinsics.areEqual(part.getStatus(), "SENT")) {
                            bodyParts.append("\nSend the audio first before retrying its caption.");
                        }
                        String body = bodyParts.toString();
                        Intrinsics.checkNotNullExpressionValue(body, "toString(...)");
                        // The key adds the part key to the run and recipient ids, so each part of
                        // a recipient gets its own section.
                        String keyString = "part:" + run.getRunId() + ":" + recipientId + ":" + part.getPartKey();
                        String label = CampaignFormat.mediaTypeLabel(part.getKind());
                        // A retry part is offered only when the part is not SENT and is not a
                        // caption still waiting for its audio.
                        CampaignDeliveryPart retryPart = !Intrinsics.areEqual(part.getStatus(), "SENT") && !waitsForAudio ? part : null;
                        String tone = CampaignFormat.statusTone(part.getStatus());
                        sections.add(new CampaignDetailSection(keyString, label, body, retryPart, status, tone));
                    }
                }
                // runIndex counts runs in newest-first order, so only the first pass is titled as
                // the latest.
                runIndex = nextRunIndex;
            }
            // The list is the value of the whole coroutine, so invoke returns it directly.
            return sections;
        }
        // Reached only when no campaign was captured; the caller then receives null instead of a
        // list.
        return null;
    }
}
