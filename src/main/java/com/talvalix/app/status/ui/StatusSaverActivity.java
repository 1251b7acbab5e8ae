/*
 * Shows the selected variant's statuses in a three-column grid, but only once storage read access
 * is confirmed. On API 30 and above, access is a persisted folder grant stored per variant in
 * shared preferences; below that, it is the READ_EXTERNAL_STORAGE permission. refreshStatuses
 * checks that access and then either calls showFolderPermissionPrompt or hides the permission UI
 * and starts a StatusListLoader. The full list lives in statuses, and applyFilter derives the
 * visible subset from it and filter, then hands that subset to the adapter. onResume re-checks
 * each item's saved flag against the name set from StatusPrefs and refilters only when the flags
 * disagree.
 */
package com.talvalix.app.status.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import unnamed.CallbackLambda;
import unnamed.ClickCallback;
import unnamed.MediaItem;
import unnamed.MediaTypeChecker;
import unnamed.SecureWindowHelper;
import unnamed.StatusAdapter;
import unnamed.StatusFilter;
import unnamed.StatusListLoader;
import unnamed.StatusPrefs;
import unnamed.StatusSaverBinding;
import unnamed.StatusSaverCallback;
import unnamed.TabCallback;
import unnamed.WhatsAppVariant;

public final class StatusSaverActivity extends AppCompatActivity {
    
    public StatusSaverBinding binding;
    public MediaTypeChecker mediaScanner;
    public StatusAdapter statusAdapter;
    
    /**
     * Picks the preference key that holds the folder grant in refreshStatuses and the label shown
     * in the permission prompt.
     */
    public WhatsAppVariant whatsAppVariant = WhatsAppVariant.NORMAL;
    public StatusFilter filter = StatusFilter.ALL;
    /**
     * The unfiltered list; showFolderPermissionPrompt empties it, so onResume then has nothing to
     * re-sync.
     */
    public List<MediaItem> statuses = CollectionsKt.emptyList();
    
    public final ActivityResultLauncher<Uri> folderPickerLauncher;
    public final ActivityResultLauncher<String> permissionLauncher;

    /**
     * Both launchers are registered here because registerForActivityResult must run before the
     * activity reaches STARTED; each result goes to a StatusSaverCallback told apart by its
     * integer argument.
     */
    public StatusSaverActivity() {
        ActivityResultContracts.OpenDocumentTree folderContract = new ActivityResultContracts.OpenDocumentTree();
        folderPickerLauncher = registerForActivityResult(folderContract, new StatusSaverCallback(this, 2));
        ActivityResultContracts.RequestPermission permissionContract = new ActivityResultContracts.RequestPermission();
        permissionLauncher = registerForActivityResult(permissionContract, new StatusSaverCallback(this, 3));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SecureWindowHelper.enableSecureFlag(this);

        binding = StatusSaverBinding.inflate(getLayoutInflater());
        setContentView(binding.root);

        mediaScanner = new MediaTypeChecker(this);

        // Setup toolbar
        binding.toolbar.setNavigationOnClickListener(new ClickCallback(this, 1));

        // Setup RecyclerView
        statusAdapter = new StatusAdapter(this, new CallbackLambda(12, this), new StatusSaverCallback(this, 4));

        // The adapter is attached before refreshStatuses runs, since both refreshStatuses and
        // showFolderPermissionPrompt submit lists to statusAdapter.differ.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        binding.recyclerView.setAdapter(statusAdapter);

        // Tab selection
        TabCallback tabCallback = new TabCallback(this);
        // addOnTabSelectedListener adds the tab callback only if it is not already in the list, so
        // one tab change is never handled twice.
        binding.tabLayout.addOnTabSelectedListener(tabCallback);

        // Filter chips
        binding.filterGroup.setOnCheckedStateChangeListener(new StatusSaverCallback(this, 1));

        // Pull-to-refresh
        binding.swipeRefresh.setOnRefreshListener(new StatusSaverCallback(this, 0));

        // Permission grant button + retry button
        ClickCallback grantClick = new ClickCallback(this, 0);
        // Grant and retry share one listener, so the retry button in the empty view starts the
        // same flow as the grant button.
        binding.grantButton.setOnClickListener(grantClick);
        binding.retryButton.setOnClickListener(grantClick);

        // Load statuses
        refreshStatuses();
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // An empty list, as after the permission prompt, has no saved flags to compare, so the
        // check is skipped.
        if (!statuses.isEmpty()) {
            // Re-sync the saved flags when the set of saved files changed meanwhile
            Set<String> savedPaths = StatusPrefs.getNameSet(this);
            ArrayList<MediaItem> markedSaved = new ArrayList<MediaItem>();
            for (MediaItem item : statuses) {
                if (item.saved) {
                    markedSaved.add(item);
                }
            }
            ArrayList<String> markedPaths = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(markedSaved, 10));
            for (MediaItem item : markedSaved) {
                markedPaths.add(item.name);
            }
            // Two name sets are compared: the listed names flagged saved, and the listed names
            // that are in the saved set. Example: statuses a, b, c with only a flagged, and saved
            // set {a, c, x}. That gives {a} against {a, c}, so the list is rebuilt. x is not
            // listed and never counts.
            Set<String> currentSaved = CollectionsKt.toSet(markedPaths);
            ArrayList<MediaItem> actuallySaved = new ArrayList<MediaItem>();
            for (MediaItem item : statuses) {
                if (savedPaths.contains(item.name)) {
                    actuallySaved.add(item);
                }
            }
            ArrayList<String> actualPaths = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(actuallySaved, 10));
            for (MediaItem item : actuallySaved) {
                actualPaths.add(item.name);
            }
            // The list is rebuilt only on a mismatch, which avoids resubmitting an unchanged list
            // to the differ on every resume.
            if (!Intrinsics.areEqual(CollectionsKt.toSet(actualPaths), currentSaved)) {
                ArrayList<MediaItem> updated = new ArrayList<MediaItem>(CollectionsKt.collectionSizeOrDefault(statuses, 10));
                for (MediaItem item : statuses) {
                    // Each item is replaced by the MediaItem.withSaved result for its own
                    // membership in the saved set, so stale flags are cleared as well as set.
                    updated.add(MediaItem.withSaved(item, savedPaths.contains(item.name)));
                }
                statuses = updated;
                applyFilter();
            }
        }
    }
    
    public final void applyFilter() {
        List<MediaItem> filtered;
        // Case 0 passes the whole list through, case 1 keeps the non-video items and case 2 keeps
        // the video items; any other ordinal throws.
        switch (filter.ordinal()) {
            case 0: {
                filtered = statuses;
                break;
            }
            case 1: {
                ArrayList<MediaItem> images = new ArrayList<MediaItem>();
                for (MediaItem item : statuses) {
                    if (!item.isVideo) {
                        images.add(item);
                    }
                }
                filtered = images;
                break;
            }
            case 2: {
                ArrayList<MediaItem> videos = new ArrayList<MediaItem>();
                for (MediaItem item : statuses) {
                    if (item.isVideo) {
                        videos.add(item);
                    }
                }
                filtered = videos;
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        statusAdapter.differ.submitList(filtered, null);
        // The empty view is shown only while the permission layout is hidden, so an empty list
        // under the permission prompt never shows both at once.
        if (filtered.isEmpty() && binding.permissionLayout.getVisibility() != View.VISIBLE) {
            binding.emptyView.setVisibility(View.VISIBLE);
            // The retry button, which reopens the grant flow, appears only on API 30 and above,
            // where access depends on a picked folder.
            binding.retryButton.setVisibility(Build.VERSION.SDK_INT >= 30 ? View.VISIBLE : View.GONE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }
    }
    
    public final void refreshStatuses() {
        if (Build.VERSION.SDK_INT >= 30) {
            // Needs a persisted, still readable folder grant for the selected variant
            boolean hasFolderAccess = false;
            SharedPreferences prefs = getSharedPreferences("mrui_status_saver_prefs", MODE_PRIVATE);
            // Each variant keeps its own stored tree URI, so granting one variant's folder does
            // not count for the other.
            String key = whatsAppVariant == WhatsAppVariant.NORMAL ? "saf_uri_normal" : "saf_uri_business";
            String savedUri = prefs.getString(key, null);
            if (savedUri != null) {
                Uri treeUri = Uri.parse(savedUri);
                List<UriPermission> permissions = getContentResolver().getPersistedUriPermissions();
                boolean granted = false;
                for (UriPermission permission : permissions) {
                    // A stored URI counts only if it is still among this app's persisted grants
                    // and that grant allows reading.
                    if (Intrinsics.areEqual(permission.getUri(), treeUri) && permission.isReadPermission()) {
                        granted = true;
                        break;
                    }
                }
                if (granted) {
                    String treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri);
                    // If the stored URI already names a document, that document's id is used;
                    // otherwise the tree's root id is. Either way, the result is a document URI
                    // that can be queried.
                    Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri,
                            DocumentsContract.isDocumentUri(this, treeUri) ? DocumentsContract.getDocumentId(treeUri)
                            : treeDocumentId);
                    if (checkCallingOrSelfUriPermission(documentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            == PackageManager.PERMISSION_GRANTED) {
                        ContentResolver contentResolver = getContentResolver();
                        Cursor cursor = null;
                        String mimeType = null;
                        try {
                            cursor = contentResolver.query(documentUri, new String[]{"mime_type"}, null, null, null);
                            // The folder counts as readable only if the query returns a row with a
                            // non-null mime type.
                            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                                mimeType = cursor.getString(0);
                            }
                        } catch (Exception e) {
                            e.toString();
                        } finally {
                            if (cursor != null) {
                                try {
                                    cursor.close();
                                } catch (RuntimeException e) {
                                    throw e;
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        hasFolderAccess = !TextUtils.isEmpty(mimeType);
                    }
                    // The key is removed only when a persisted read grant exists but the document
                    // check fails; a URI with no matching grant stays stored.
                    if (!hasFolderAccess) {
                        // The stored folder can no longer be read, so forget it
                        prefs.edit().remove(key).apply();
                    }
                }
            }
            if (!hasFolderAccess) {
                // Stopping the pull-to-refresh spinner first keeps it from spinning behind the
                // prompt when a refresh ends without access.
                binding.swipeRefresh.setRefreshing(false);
                showFolderPermissionPrompt();
                return;
            }
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            binding.swipeRefresh.setRefreshing(false);
            showFolderPermissionPrompt();
            return;
        }

        // Has read access — hide permission UI and start loading
        binding.permissionLayout.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.GONE);
        // The centre loading view is shown only when the load was not started by a pull, so two
        // progress indicators never show at once.
        if (!binding.swipeRefresh.isRefreshing()) {
            binding.loadingView.setVisibility(View.VISIBLE);
        }
        // The loader runs on the activity's lifecycle scope, so it is cancelled when the activity
        // is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
            CoroutineStart.DEFAULT, (scope, continuation) -> new StatusListLoader(this).run(continuation));
    }
    
    public final void showFolderPermissionPrompt() {
        // Clear the list and show the permission prompt
        statuses = CollectionsKt.emptyList();
        statusAdapter.differ.submitList(CollectionsKt.emptyList(), null);
        binding.loadingView.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.GONE);
        binding.permissionLayout.setVisibility(View.VISIBLE);

        // Update messaging for the selected WhatsApp variant
        String label = whatsAppVariant.label;
        binding.titleText.setText(label + " Folder Permission");
        // The wording matches the access check for this SDK level: API 30 and above asks for a
        // folder pick, lower levels ask for storage permission.
        String description = Build.VERSION.SDK_INT >= 30
            ? "Android requires one-time permission to read " + label + " .Statuses folder. Tap below and choose 'Use this folder'."
            : "Storage permission is required to read " + label + " statuses on this device.";
        binding.messageText.setText(description);
    }
}
