/*
 * Displays one status item, either as a Coil-loaded image or as a looping video, and wires caption
 * editing and the save, share and repost buttons. onCreate reads the item from the intent, loads
 * its stored caption, picks the image or video path and registers six StatusPreviewClickListener
 * instances told apart by an index from 0 to 5. The player exists only between start and stop:
 * onStart creates one for videos when none exists, onPause halts playback, and onStop detaches and
 * releases it. captionDialog holds at most one open caption dialog, so a new dialog replaces the
 * old one and onDestroy dismisses it.
 */
package com.talvalix.app.status.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talvalix.app.R;

import unnamed.CaptionDialogShowListener;
import unnamed.PreviewImageListener;
import unnamed.MediaItem;
import unnamed.SecureWindowHelper;
import unnamed.StatusCaptionsKt;
import unnamed.StatusPreviewBinding;
import unnamed.StatusPreviewClickListener;

/**
 * Shows one status MediaItem. Images load into the zoomable view; videos play in a player created by
 * startPlayback and released in onStop. The activity finishes at once when the intent carries no
 * item.
 */
public final class StatusPreviewActivity extends AppCompatActivity {
    /**
     * Null whenever no video is playing; onStart relies on that null to decide whether to build a
     * new player.
     */
    public ExoPlayer player;
    /**
     * Starts empty, so the caption view shows its placeholder until onCreate replaces this with
     * the stored caption.
     */
    public String caption = "";
    /**
     * Assigned in onCreate only after a non-null item is read; each read checks it and throws
     * UninitializedPropertyAccessException if it is still null.
     */
    public MediaItem statusItem;
    /**
     * The one dialog currently shown, kept so it can be dismissed before a new one opens and when
     * the activity is destroyed.
     */
    public AlertDialog captionDialog;
    /**
     * Set in onCreate before any other method reads it; each later read re-checks it and throws if
     * it is null.
     */
    public StatusPreviewBinding binding;

    /**
     * Two display states. When the caption is blank, a dimmed placeholder appears and the button
     * reads "Add Caption". Otherwise the caption text is shown at full alpha and the button reads
     * "Edit".
     */
    public final void updateCaptionView() {
     
        // isBlank also treats whitespace-only captions as empty, so a caption of "   " shows the
        // placeholder.
        if (StringsKt.isBlank(this.caption)) {
        
            // Every read of binding repeats the same null check, so calling this method before
            // onCreate fails with an exception that names "binding".
            StatusPreviewBinding statusPreviewBinding = this.binding;
            
            if (statusPreviewBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            statusPreviewBinding.tvCaption.setText("No caption saved · Tap Add to attach on Share/Repost");
            StatusPreviewBinding statusPreviewBinding2 = this.binding;
            
            if (statusPreviewBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            statusPreviewBinding2.tvCaption.setAlpha(0.72f);
            StatusPreviewBinding statusPreviewBinding3 = this.binding;
            
            if (statusPreviewBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            statusPreviewBinding3.btnCaption.setText("Add Caption");
            return;
        }
        StatusPreviewBinding statusPreviewBinding4 = this.binding;
        
        if (statusPreviewBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The stored caption is prefixed for display; for example, "Sunset" appears as "Caption:
        // Sunset".
        statusPreviewBinding4.tvCaption.setText("Caption: " + this.caption);
        StatusPreviewBinding statusPreviewBinding5 = this.binding;
        
        if (statusPreviewBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        statusPreviewBinding5.tvCaption.setAlpha(1.0f);
        StatusPreviewBinding statusPreviewBinding6 = this.binding;
        
        if (statusPreviewBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        statusPreviewBinding6.btnCaption.setText("Edit");
    }

    /**
     * Label and icon follow statusItem.saved: "Saved" with a check icon when it is true, "Save"
     * with a download icon otherwise. The button changes only when this runs, and statusItem must
     * already be set.
     */
    public final void updateSaveButton() {
        MediaItem mediaItem = this.statusItem;
        
        if (mediaItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("statusItem");
            throw null;
        }
        
        if (mediaItem.saved) {
            StatusPreviewBinding statusPreviewBinding = this.binding;
            
            if (statusPreviewBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            statusPreviewBinding.btnSave.setText("Saved");
            StatusPreviewBinding statusPreviewBinding2 = this.binding;
            
            if (statusPreviewBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            statusPreviewBinding2.btnSave.setIconResource(R.drawable.ic_check_circle);
            return;
        }
        StatusPreviewBinding statusPreviewBinding3 = this.binding;
        
        if (statusPreviewBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        statusPreviewBinding3.btnSave.setText("Save");
        StatusPreviewBinding statusPreviewBinding4 = this.binding;
        
        if (statusPreviewBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        statusPreviewBinding4.btnSave.setIconResource(R.drawable.ic_status_download);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureWindowHelper.enableSecureFlag(this);
        StatusPreviewBinding binding = StatusPreviewBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        this.binding = binding;
        // The root view is installed before any child view of binding is touched below.
        setContentView(binding.root);
        // From API 33 the item comes through the typed getParcelableExtra. Older releases use the
        // untyped getParcelableExtra with key "extra_status_item".
        MediaItem mediaItem = (MediaItem) (Build.VERSION.SDK_INT >= 33 ? getIntent().getParcelableExtra("extra_status_item", MediaItem.class) : getIntent().getParcelableExtra("extra_status_item"));
        
        // With no item the activity finishes before statusItem is set, so no listeners are wired
        // and onStart's null check skips playback.
        if (mediaItem == null) {
            finish();
            return;
        }
        
        this.statusItem = mediaItem;
        
        // The caption is loaded before the listeners are set and before updateCaptionView runs at
        // the end of onCreate.
        this.caption = StatusCaptionsKt.loadStatusCaption(this, mediaItem);
       
        StatusPreviewBinding statusPreviewBinding = this.binding;
        
        if (statusPreviewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Index 5 is the toolbar navigation action; indices 0 to 4 are used by the buttons below.
        statusPreviewBinding.toolbar.setNavigationOnClickListener(
            new StatusPreviewClickListener(this, 5)
        );
        StatusPreviewBinding statusPreviewBinding2 = this.binding;
        
        if (statusPreviewBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        MediaItem mediaItem2 = this.statusItem;
        
        if (mediaItem2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("statusItem");
            throw null;
        }
        // The toolbar subtitle shows the label of the item's source.
        statusPreviewBinding2.toolbar.setSubtitle(mediaItem2.source.label);
        MediaItem mediaItem3 = this.statusItem;
        
        if (mediaItem3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("statusItem");
            throw null;
        }
        
        // Videos start playing here, so the onStart that follows onCreate finds player non-null
        // and does not build a second player.
        if (mediaItem3.isVideo) {
            StatusPreviewBinding statusPreviewBinding3 = this.binding;
            
            if (statusPreviewBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            statusPreviewBinding3.ivZoomableImage.setVisibility(View.GONE);
            StatusPreviewBinding statusPreviewBinding4 = this.binding;
            
            if (statusPreviewBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            statusPreviewBinding4.playerView.setVisibility(View.VISIBLE);
            startPlayback();
        } else {
            StatusPreviewBinding statusPreviewBinding5 = this.binding;
            
            if (statusPreviewBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            statusPreviewBinding5.playerView.setVisibility(View.GONE);
            StatusPreviewBinding statusPreviewBinding6 = this.binding;
            
            if (statusPreviewBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            statusPreviewBinding6.ivZoomableImage.setVisibility(View.VISIBLE);
            StatusPreviewBinding statusPreviewBinding7 = this.binding;
            
            if (statusPreviewBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The loading indicator is made visible before the image request is queued; the
            // request's listener receives this activity.
            statusPreviewBinding7.loadingIndicator.setVisibility(View.VISIBLE);
            StatusPreviewBinding statusPreviewBinding8 = this.binding;
            
            if (statusPreviewBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ZoomableImageView zoomableImageView = statusPreviewBinding8.ivZoomableImage;
            Intrinsics.checkNotNullExpressionValue(zoomableImageView, "ivZoomableImage");
            MediaItem mediaItem4 = this.statusItem;
            
            if (mediaItem4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("statusItem");
                throw null;
            }
            // enqueue runs asynchronously and returns at once; Coil writes the result into the
            // zoomable view, the request's target.
            ImageLoader imageLoader = Coil.imageLoader(zoomableImageView.getContext());
            ImageRequest.Builder imageRequestBuilder = new ImageRequest.Builder(zoomableImageView.getContext());
            imageRequestBuilder.data(mediaItem4.uri);
            imageRequestBuilder.target(zoomableImageView);
            imageRequestBuilder.listener(new PreviewImageListener(this));
            imageLoader.enqueue(imageRequestBuilder.build());
        }
        StatusPreviewBinding statusPreviewBinding9 = this.binding;
        
        if (statusPreviewBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The caption button and the caption text get separate indices, 0 and 1, so each tap can
        // be handled on its own.
        statusPreviewBinding9.btnCaption.setOnClickListener(
            new StatusPreviewClickListener(this, 0)
        );
        StatusPreviewBinding statusPreviewBinding10 = this.binding;
        
        if (statusPreviewBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        statusPreviewBinding10.tvCaption.setOnClickListener(
            new StatusPreviewClickListener(this, 1)
        );
        StatusPreviewBinding statusPreviewBinding11 = this.binding;
        
        if (statusPreviewBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        statusPreviewBinding11.btnSave.setOnClickListener(
            new StatusPreviewClickListener(this, 2)
        );
        StatusPreviewBinding statusPreviewBinding12 = this.binding;
        
        if (statusPreviewBinding12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        statusPreviewBinding12.btnShare.setOnClickListener(
            new StatusPreviewClickListener(this, 3)
        );
        StatusPreviewBinding statusPreviewBinding13 = this.binding;
        
        if (statusPreviewBinding13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        statusPreviewBinding13.btnRepost.setOnClickListener(
            new StatusPreviewClickListener(this, 4)
        );
        // Runs last, once statusItem, caption and binding are all set, because both update methods
        // read them.
        updateSaveButton();
        updateCaptionView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only pauses playback. The player and its position are kept until onStop releases them.
        ExoPlayer videoPlayer = this.player;
        
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        StatusPreviewBinding statusPreviewBinding = this.binding;
        
        if (statusPreviewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Detaches the view before release so that the view does not keep a reference to a
        // released player.
        statusPreviewBinding.playerView.setPlayer(null);
        ExoPlayer videoPlayer = this.player;
        
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        // Cleared so that the next onStart builds a fresh player for video items.
        this.player = null;
    }

    public final void startPlayback() {
       
        // Builds a new player on every call; callers avoid duplicates by calling this only when
        // player is null.
        ExoPlayer videoPlayer = new ExoPlayer.Builder(this).build();
        // Repeat mode 1 is REPEAT_MODE_ONE: the status loops.
        videoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        MediaItem mediaItem = this.statusItem;
        
        if (mediaItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("statusItem");
            throw null;
        }
        // Uses the fully qualified media3 MediaItem because the app's own MediaItem class has the
        // same simple name.
        videoPlayer.setMediaItem(androidx.media3.common.MediaItem.fromUri(mediaItem.uri));
        videoPlayer.prepare();
        videoPlayer.setPlayWhenReady(true);
        this.player = videoPlayer;
       
        StatusPreviewBinding statusPreviewBinding = this.binding;
       
        if (statusPreviewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The view is attached after the player is prepared and stored in the field, so onStop can
        // detach and release it.
        statusPreviewBinding.playerView.setPlayer(videoPlayer);
    }

    public final void showCaptionDialog() {
    
        // Does nothing while the activity is finishing or destroyed, because showing a dialog on a
        // dead window fails.
        if (!isFinishing() && !isDestroyed()) {
            AlertDialog previousDialog = this.captionDialog;
            
            
            if (previousDialog != null) {
                // Dismisses the previous dialog first, so repeated taps never stack two caption
                // dialogs.
                previousDialog.dismiss();
            }
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Converts dp to pixels through screen density; at density 2.0 the sides get 40 px and
            // the top gets 16 px.
            int sidePadding = (int) (linearLayout.getResources().getDisplayMetrics().density * 20.0f);
            linearLayout.setPadding(sidePadding, (int) (linearLayout.getResources().getDisplayMetrics().density * 8.0f), sidePadding, 0);
            
            TextInputEditText textInputEditText = new TextInputEditText(this, null);
            // The field starts from the current caption, so an edit begins from the saved text.
            textInputEditText.setText(this.caption);
            textInputEditText.setHint("Enter or paste status caption...");
            textInputEditText.setMinLines(3);
            textInputEditText.setMaxLines(6);
            TextInputLayout textInputLayout = new TextInputLayout(this, null);
            textInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
            textInputLayout.setHint("Status Caption");
            textInputLayout.addView(textInputEditText);
            linearLayout.addView(textInputLayout);
            
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, 0).setTitle("Status Caption").setView(linearLayout);
            
            // The buttons are created with null listeners; the show listener below is given the
            // dialog, this activity and the text field once the dialog appears.
            builder.setPositiveButton("Save", null);
            builder.setNeutralButton("Paste", null);
            builder.setNegativeButton("Cancel", null);
            
            AlertDialog dialog = builder.create();
            // Stored before show so that onDestroy or the next call to this method can dismiss it.
            this.captionDialog = dialog;
            
            dialog.setOnShowListener(new CaptionDialogShowListener(dialog, this, textInputEditText));
            dialog.show();
        }
    }

    @Override
    public final void onDestroy() {
        // Dismisses any open caption dialog before super.onDestroy so the dialog does not outlive
        // the activity's window.
        AlertDialog dialog = this.captionDialog;
        
        if (dialog != null) {
            dialog.dismiss();
        }
        this.captionDialog = null;
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        
        MediaItem mediaItem = this.statusItem;
        
        // Rebuilds the player when the activity becomes visible again after onStop released it. It
        // skips images, an early-finished activity with no item, and the first start, when
        // onCreate has already created a player.
        if (mediaItem != null && mediaItem.isVideo && this.player == null) {
            startPlayback();
        }
    }
}
