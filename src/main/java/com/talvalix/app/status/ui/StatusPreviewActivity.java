package com.talvalix.app.status.ui;

import kotlin.jvm.internal.Intrinsics;

import android.media.AudioTrack;
import android.media.Spatializer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talvalix.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CaptionDialogShowListener;
import unnamed.GestureDetector2;
import unnamed.IntentExtras;
import unnamed.MruiHelpers;
import unnamed.SecureWindowHelper;
import unnamed.StatusItem;
import unnamed.StatusPreviewBinding;
import unnamed.StatusPreviewClickListener;
import unnamed.af1;
import unnamed.ag0;
import unnamed.ak0;
import unnamed.az0;
import unnamed.b4;
import unnamed.cb0;
import unnamed.ce1;
import unnamed.cw;
import unnamed.e22;
import unnamed.e8;
import unnamed.ea2;
import unnamed.ei2;
import unnamed.ek0;
import unnamed.f80;
import unnamed.lj2;
import unnamed.mc2;
import unnamed.mj0;
import unnamed.my0;
import unnamed.n01;
import unnamed.nd1;
import unnamed.p70;
import unnamed.pd1;
import unnamed.q50;
import unnamed.qd1;
import unnamed.qe;
import unnamed.rd1;
import unnamed.re;
import unnamed.sd1;
import unnamed.sq1;
import unnamed.t90;
import unnamed.td1;
import unnamed.tj;
import unnamed.tn1;
import unnamed.ty0;
import unnamed.ud1;
import unnamed.v70;
import unnamed.w5;
import unnamed.w80;
import unnamed.wc;
import unnamed.xa0;
import unnamed.xe;
import unnamed.xj0;
import unnamed.xv1;
import unnamed.y42;
import unnamed.yd1;
import unnamed.yj0;
import unnamed.yx1;
import unnamed.zd1;
import unnamed.zr1;

/**
 * Shows one StatusItem. Images load into the zoomable view; videos play in a player created by
 * startPlayback and released in onStop. The activity finishes at once when the intent carries no
 * item.
 */
public final class StatusPreviewActivity extends AppCompatActivity {
    /**
     * Non-null only from startPlayback until onStop. onStart treats null as the signal to build a
     * new player.
     */
    public yj0 player;
    public String caption = "";
    public StatusItem statusItem;
    public w5 captionDialog;
    public StatusPreviewBinding binding;

    /**
     * Two display states. When ea2.o0(caption) holds, a dimmed placeholder appears and the button
     * reads "Add Caption". Otherwise the caption text is shown at full alpha and the button reads
     * "Edit".
     */
    public final void updateCaptionView() {
     
        if (ea2.o0(this.caption)) {
        
            StatusPreviewBinding statusPreviewBinding = this.binding;
            
            // binding is set in onCreate. Every read is re-checked, and throw null raises a
            // NullPointerException if it is still unset.
            if (statusPreviewBinding == null) {
                n01.d0("binding");
                throw null;
            }
            statusPreviewBinding.tvCaption.setText("No caption saved · Tap Add to attach on Share/Repost");
            StatusPreviewBinding statusPreviewBinding2 = this.binding;
            
            if (statusPreviewBinding2 == null) {
                n01.d0("binding");
                throw null;
            }
            statusPreviewBinding2.tvCaption.setAlpha(0.72f);
            StatusPreviewBinding statusPreviewBinding3 = this.binding;
            
            if (statusPreviewBinding3 == null) {
                n01.d0("binding");
                throw null;
            }
            statusPreviewBinding3.btnCaption.setText("Add Caption");
            return;
        }
        StatusPreviewBinding statusPreviewBinding4 = this.binding;
        
        if (statusPreviewBinding4 == null) {
            n01.d0("binding");
            throw null;
        }
        statusPreviewBinding4.tvCaption.setText("Caption: " + this.caption);
        StatusPreviewBinding statusPreviewBinding5 = this.binding;
        
        if (statusPreviewBinding5 == null) {
            n01.d0("binding");
            throw null;
        }
        statusPreviewBinding5.tvCaption.setAlpha(1.0f);
        StatusPreviewBinding statusPreviewBinding6 = this.binding;
        
        if (statusPreviewBinding6 == null) {
            n01.d0("binding");
            throw null;
        }
        statusPreviewBinding6.btnCaption.setText("Edit");
    }

    /**
     * Reads statusItem, so it must run after onCreate has stored the item. Otherwise it throws.
     */
    public final void updateSaveButton() {
        StatusItem mediaItem = this.statusItem;
        
        if (mediaItem == null) {
            n01.d0("statusItem");
            throw null;
        }
        
        if (mediaItem.isSaved) {
            StatusPreviewBinding statusPreviewBinding = this.binding;
            
            if (statusPreviewBinding == null) {
                n01.d0("binding");
                throw null;
            }
            statusPreviewBinding.btnSave.setText("Saved");
            StatusPreviewBinding statusPreviewBinding2 = this.binding;
            
            if (statusPreviewBinding2 == null) {
                n01.d0("binding");
                throw null;
            }
            statusPreviewBinding2.btnSave.setIconResource(R.drawable.ic_check_circle);
            return;
        }
        StatusPreviewBinding statusPreviewBinding3 = this.binding;
        
        if (statusPreviewBinding3 == null) {
            n01.d0("binding");
            throw null;
        }
        statusPreviewBinding3.btnSave.setText("Save");
        StatusPreviewBinding statusPreviewBinding4 = this.binding;
        
        if (statusPreviewBinding4 == null) {
            n01.d0("binding");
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
        setContentView(binding.root);
        // From API 33 the item comes through IntentExtras.getStatusItem. Older releases use the
        // untyped getParcelableExtra with key "extra_status_item".
        StatusItem mediaItem = (StatusItem) (Build.VERSION.SDK_INT >= 33 ? IntentExtras.getStatusItem(getIntent()) : getIntent().getParcelableExtra("extra_status_item"));
        
        // Returns before any view, listener or player touches statusItem. onStart then also skips
        // playback, because statusItem stays null.
        if (mediaItem == null) {
            finish();
            return;
        }
        
        this.statusItem = mediaItem;
        
        // Loaded before updateCaptionView runs at the end of onCreate, so the first render shows
        // the saved caption.
        this.caption = MruiHelpers.loadCaption(this, mediaItem);
       
        StatusPreviewBinding statusPreviewBinding = this.binding;
        
        if (statusPreviewBinding == null) {
            n01.d0("binding");
            throw null;
        }
        statusPreviewBinding.toolbar.setNavigationOnClickListener(
            new StatusPreviewClickListener(this, 5)
        );
        StatusPreviewBinding statusPreviewBinding2 = this.binding;
        
        if (statusPreviewBinding2 == null) {
            n01.d0("binding");
            throw null;
        }
        StatusItem mediaItem2 = this.statusItem;
        
        if (mediaItem2 == null) {
            n01.d0("statusItem");
            throw null;
        }
        statusPreviewBinding2.toolbar.setSubtitle(mediaItem2.source.label);
        StatusItem mediaItem3 = this.statusItem;
        
        if (mediaItem3 == null) {
            n01.d0("statusItem");
            throw null;
        }
        
        // Exactly one of the two media views is visible. The loading indicator is made visible
        // only on the image path.
        if (mediaItem3.isVideo) {
            StatusPreviewBinding statusPreviewBinding3 = this.binding;
            
            if (statusPreviewBinding3 == null) {
                n01.d0("binding");
                throw null;
            }
            statusPreviewBinding3.ivZoomableImage.setVisibility(8);
            StatusPreviewBinding statusPreviewBinding4 = this.binding;
            
            if (statusPreviewBinding4 == null) {
                n01.d0("binding");
                throw null;
            }
            statusPreviewBinding4.playerView.setVisibility(0);
            // Setting player here means the onStart that follows onCreate sees a non-null player
            // and does not build a second one.
            startPlayback();
        } else {
            StatusPreviewBinding statusPreviewBinding5 = this.binding;
            
            if (statusPreviewBinding5 == null) {
                n01.d0("binding");
                throw null;
            }
            statusPreviewBinding5.playerView.setVisibility(8);
            StatusPreviewBinding statusPreviewBinding6 = this.binding;
            
            if (statusPreviewBinding6 == null) {
                n01.d0("binding");
                throw null;
            }
            statusPreviewBinding6.ivZoomableImage.setVisibility(0);
            StatusPreviewBinding statusPreviewBinding7 = this.binding;
            
            if (statusPreviewBinding7 == null) {
                n01.d0("binding");
                throw null;
            }
            statusPreviewBinding7.loadingIndicator.setVisibility(0);
            StatusPreviewBinding statusPreviewBinding8 = this.binding;
            
            if (statusPreviewBinding8 == null) {
                n01.d0("binding");
                throw null;
            }
            ZoomableImageView zoomableImageView = statusPreviewBinding8.ivZoomableImage;
            Intrinsics.checkNotNullExpressionValue(zoomableImageView, "ivZoomableImage");
            StatusItem mediaItem4 = this.statusItem;
            
            if (mediaItem4 == null) {
                n01.d0("statusItem");
                throw null;
            }
            xv1 imageLoader = ag0.r(zoomableImageView.getContext());
            my0 imageRequestBuilder = new my0(zoomableImageView.getContext());
            imageRequestBuilder.c = mediaItem4.uri;
            imageRequestBuilder.d = new ty0(zoomableImageView);
            imageRequestBuilder.M = null;
            imageRequestBuilder.N = null;
            imageRequestBuilder.O = null;
            imageRequestBuilder.e = new GestureDetector2(this);
            imageLoader.b(imageRequestBuilder.a());
        }
        StatusPreviewBinding statusPreviewBinding9 = this.binding;
        
        if (statusPreviewBinding9 == null) {
            n01.d0("binding");
            throw null;
        }
        // The int passed to StatusPreviewClickListener selects the handler. Each code is used
        // once: 0 caption button, 1 caption text, 2 save, 3 share, 4 repost, 5 toolbar navigation.
        statusPreviewBinding9.btnCaption.setOnClickListener(
            new StatusPreviewClickListener(this, 0)
        );
        StatusPreviewBinding statusPreviewBinding10 = this.binding;
        
        if (statusPreviewBinding10 == null) {
            n01.d0("binding");
            throw null;
        }
        statusPreviewBinding10.tvCaption.setOnClickListener(
            new StatusPreviewClickListener(this, 1)
        );
        StatusPreviewBinding statusPreviewBinding11 = this.binding;
        
        if (statusPreviewBinding11 == null) {
            n01.d0("binding");
            throw null;
        }
        statusPreviewBinding11.btnSave.setOnClickListener(
            new StatusPreviewClickListener(this, 2)
        );
        StatusPreviewBinding statusPreviewBinding12 = this.binding;
        
        if (statusPreviewBinding12 == null) {
            n01.d0("binding");
            throw null;
        }
        statusPreviewBinding12.btnShare.setOnClickListener(
            new StatusPreviewClickListener(this, 3)
        );
        StatusPreviewBinding statusPreviewBinding13 = this.binding;
        
        if (statusPreviewBinding13 == null) {
            n01.d0("binding");
            throw null;
        }
        statusPreviewBinding13.btnRepost.setOnClickListener(
            new StatusPreviewClickListener(this, 4)
        );
        // Runs last, after statusItem and caption are set, so both buttons reflect the loaded
        // state.
        updateSaveButton();
        updateCaptionView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        yj0 videoPlayer = this.player;
        
        if (videoPlayer != null) {
            // The player is kept through pause and released only in onStop.
            videoPlayer.M(false);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        StatusPreviewBinding statusPreviewBinding = this.binding;
        
        if (statusPreviewBinding == null) {
            n01.d0("binding");
            throw null;
        }
        // The view is detached before the player is released, so it holds no reference to a
        // released player.
        statusPreviewBinding.playerView.setPlayer(null);
        yj0 videoPlayer = this.player;
        
        if (videoPlayer != null) {
            // Player release, done inline
            StringBuilder append = new StringBuilder("Release ").append(Integer.toHexString(System.identityHashCode(videoPlayer))).append(" [AndroidXMedia3/1.3.1] [").append(lj2.e).append("] [");
            HashSet hashSet = zd1.a;
            String str;
            synchronized (zd1.class) {
                str = zd1.b;
            }
            tn1.K(append.append(str).append("]").toString());
            videoPlayer.V();
            
            if (lj2.a < 21) {
                AudioTrack audioTrack = videoPlayer.O;
                if (audioTrack != null) {
                    audioTrack.release();
                    videoPlayer.O = null;
                }
            }
           
            videoPlayer.z.f();
            videoPlayer.B.getClass();
            videoPlayer.C.getClass();
            wc audioFocusManager = videoPlayer.A;
            audioFocusManager.c = null;
            audioFocusManager.a();
            ek0 internalPlayerHandler = videoPlayer.k;
            boolean released;
            synchronized (internalPlayerHandler) {
                // The release message is sent only when the internal handler is not yet released
                // and its thread is alive. Otherwise the player counts as released without
                // waiting.
                if (!internalPlayerHandler.H && internalPlayerHandler.s.getThread().isAlive()) {
                    internalPlayerHandler.q.d(7);
                    internalPlayerHandler.g0(new t90(1, internalPlayerHandler), internalPlayerHandler.D);
                    released = internalPlayerHandler.H;
                } else {
                    released = true;
                }
            }
            // When the internal handler has not reported H after the wait, event 10 is sent to l
            // before l is flushed.
            if (!released) {
                videoPlayer.l.e(10, new w80(3));
            }
            videoPlayer.l.d();
            videoPlayer.i.a.removeCallbacksAndMessages(null);
            re listenerRegistry = videoPlayer.t;
            p70 analyticsCollector = videoPlayer.r;
            f80 listenerSetWrapper = (f80) listenerRegistry;
            CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) listenerSetWrapper.b.k;
            // Only holders whose listener is the analytics collector are marked and removed.
            // CopyOnWriteArrayList iterators work on a snapshot, so removing during the loop is
            // allowed.
            Iterator it = copyOnWriteArrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                qe analyticsListenerHolder = (qe) it.next();
                if (analyticsListenerHolder.b == analyticsCollector) {
                    analyticsListenerHolder.c = true;
                    copyOnWriteArrayList.remove(analyticsListenerHolder);
                }
            }
            if (videoPlayer.g0.o) {
                videoPlayer.g0 = videoPlayer.g0.a();
            }
            videoPlayer.g0 = videoPlayer.g0.g(1);
            videoPlayer.g0 = videoPlayer.g0.b(videoPlayer.g0.b);
            videoPlayer.g0.p = videoPlayer.g0.r;
            videoPlayer.g0.q = 0L;
            p70 analyticsCollector2 = videoPlayer.r;
            mc2 handlerWrapper = analyticsCollector2.q;
            ei2.p(handlerWrapper);
            handlerWrapper.c(new b4(11, analyticsCollector2));
            int sdkInt = lj2.a;
            cb0 audioSessionHolder = (cb0) videoPlayer.h;
            synchronized (audioSessionHolder.c) {
                // The Spatializer API exists only from API level 32. Below that, nothing is
                // unregistered and only the fields after the block are cleared.
                if (sdkInt >= 32) {
                    tj spatializerHelper = audioSessionHolder.h;
                    
                    if (spatializerHelper != null) {
                        xa0 spatializerListener = (xa0) spatializerHelper.d;
                        if (!(spatializerListener == null || ((Handler) spatializerHelper.c) == null)) {
                            ((Spatializer) spatializerHelper.b).removeOnSpatializerStateChangedListener(spatializerListener);
                            ((Handler) spatializerHelper.c).removeCallbacksAndMessages(null);
                            spatializerHelper.c = null;
                            spatializerHelper.d = null;
                        }
                    }
                }
            }
            audioSessionHolder.a = null;
            audioSessionHolder.b = null;
            
            videoPlayer.J();
            
            // The surface is released once and the field cleared, so a later release path cannot
            // release it again.
            Surface surface = videoPlayer.Q;
            if (surface != null) {
                surface.release();
                videoPlayer.Q = null;
            }
           
            videoPlayer.b0 = q50.b;
        }
        // Cleared on every stop, so returning to the activity lets onStart build a fresh player
        // for a video.
        this.player = null;
    }

    /**
     * Each call builds a new player and overwrites player without releasing the old one. Callers
     * therefore call it only while player is null.
     */
    public final void startPlayback() {
       
        mj0 playerBuilder = new mj0(this);
        ei2.o(!playerBuilder.t);
        playerBuilder.t = true;
        yj0 videoPlayer = new yj0(playerBuilder);
        videoPlayer.N(1);
        StatusItem mediaItem = this.statusItem;
        
        if (mediaItem == null) {
            n01.d0("statusItem");
            throw null;
        }
        nd1 sourceProvider = new nd1();
        v70 settingsState = new v70();
        List list = Collections.emptyList();
        yx1 empty = yx1.n;
        rd1 trackSelectionPolicy = new rd1();
        ud1 sourceFactoryDefaults = ud1.a;
        boolean drmStateValid = (Uri) settingsState.e == null || (UUID) settingsState.d != null;
        ei2.o(drmStateValid);
        Uri uri = mediaItem.uri;
        td1 mediaItemConfig = null;
        
        
        // A null uri leaves the item without a td1 configuration. A qd1 is attached only when
        // settingsState.d is non-null.
        if (uri != null) {
    
            mediaItemConfig = new td1(uri, null, (UUID) settingsState.d != null ? new qd1(settingsState) : null, list, null, empty, null, -9223372036854775807L);
        }
        yx1 mediaItems = az0.n(new yd1("", new pd1(sourceProvider), mediaItemConfig, new sd1(trackSelectionPolicy), ce1.G, sourceFactoryDefaults));
        videoPlayer.V();
        ArrayList arrayList = new ArrayList();
    
        for (int i = 0; i < mediaItems.m; i++) {
            yd1 mediaItemWrapper = (yd1) mediaItems.get(i);
            arrayList.add(videoPlayer.q.d(mediaItemWrapper));
        }
    
        videoPlayer.V();
        videoPlayer.y(videoPlayer.g0);
        videoPlayer.u();
  
        videoPlayer.G++;
        ArrayList arrayList2 = videoPlayer.o;
        
        // Entries are removed from the end so the indices still to be removed stay valid.
        if (!arrayList2.isEmpty()) {
            int size = arrayList2.size();
            
            for (int index = size - 1; index >= 0; index--) {
                arrayList2.remove(index);
            }
           
            y42 shuffleOrder = videoPlayer.L;
            int[] shuffled = shuffleOrder.b;
            int[] remaining = new int[(shuffled.length - size)];
            int position = 0;
            int removed = 0;
            // Drops indices below size and shifts the rest down by size; negative values are kept.
            // Example: shuffled [3,0,4,1,2] with size 2 gives [1,2,0]. remaining has
            // shuffled.length - size slots, so every index below size must appear exactly once.
            while (position < shuffled.length) {
                int value = shuffled[position];
                
                if (value < 0 || value >= size) {
                    int target = position - removed;
                    
                    if (value >= 0) {
                        value -= size;
                    }
                    
                    remaining[target] = value;
                    position++; 
                } else {

                    removed++;
                    position++; 
                }
            }
           
            // The new order is seeded from the old order's Random, so the sequence follows from
            // the original seed.
            videoPlayer.L = new y42(remaining, new Random(shuffleOrder.a.nextLong())); 
        }
        ArrayList arrayList3 = new ArrayList();
        
        
        for (int index = 0; index < arrayList.size(); index++) {
            af1 holder = new af1((xe) arrayList.get(index), videoPlayer.p);
            arrayList3.add(holder);
            // Inserting at positions 0, 1, ... puts the new items at the front of o in list order.
            arrayList2.add(index, new xj0(holder.b, holder.a));
        }
       
        videoPlayer.L = videoPlayer.L.a(arrayList3.size());
        zr1 playlistTimeline = new zr1(arrayList2, videoPlayer.L);
        
        
        boolean emptyTimeline = playlistTimeline.q();
        
        int windowCount = playlistTimeline.d;
        if (!emptyTimeline && -1 >= windowCount) {
            throw new cw();
        }
        int firstWindowIndex = playlistTimeline.a(videoPlayer.F);
        
        sq1 playbackInfo = videoPlayer.g0;
        
        sq1 playbackInfo2 = videoPlayer.E(playbackInfo, playlistTimeline, videoPlayer.F(playlistTimeline, firstWindowIndex, -9223372036854775807L));
        
        int playbackState = playbackInfo2.e;
        
        // The state changes only when a first window was found and the state is not 1. It becomes
        // 4 if the timeline is empty or the index is past windowCount, and 2 otherwise. Example:
        // one item at index 0 with windowCount 1 gives 2.
        if (firstWindowIndex != -1 && playbackState != 1) {
            if (playlistTimeline.q() || firstWindowIndex >= windowCount) {
                playbackState = 4;
            } else {
                playbackState = 2;
            }
        }
        
        playbackInfo2 = playbackInfo2.g(playbackState);
        ak0 playlistUpdateMessage = new ak0(arrayList3, videoPlayer.L, firstWindowIndex, lj2.G(-9223372036854775807L));
        // The internal handler gets the new list (message 17) before S publishes the matching
        // playback info.
        videoPlayer.k.q.a(17, playlistUpdateMessage).b();
        videoPlayer.S(playbackInfo2, 0, 1, !videoPlayer.g0.b.a.equals(playbackInfo2.b.a) && !videoPlayer.g0.a.q(), 4, videoPlayer.v(playbackInfo2), -1, false);
        videoPlayer.H();
        videoPlayer.M(true);
        // Assigned before binding so the view and onStop/onStart all see the same instance.
        this.player = videoPlayer;
       
        StatusPreviewBinding statusPreviewBinding = this.binding;
       
        if (statusPreviewBinding == null) {
            n01.d0("binding");
            throw null;
        }
        statusPreviewBinding.playerView.setPlayer(videoPlayer);
    }

    public final void showCaptionDialog() {
    
        // No dialog on a finishing or destroyed activity. Any open caption dialog is dismissed
        // first, so at most one exists.
        if (!isFinishing() && !isDestroyed()) {
            e8 dialog2 = this.captionDialog;
            
            
            if (dialog2 != null) {
                dialog2.dismiss();
            }
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(1);
            // Padding is 20dp at the sides and 8dp on top, truncated to whole pixels. At density
            // 2.0 that is 40px and 16px; at 1.5 it is 30px and 12px.
            int i = (int) (linearLayout.getResources().getDisplayMetrics().density * 20.0f);
            linearLayout.setPadding(i, (int) (linearLayout.getResources().getDisplayMetrics().density * 8.0f), i, 0);
            
            TextInputEditText textInputEditText = new TextInputEditText(this, null);
            textInputEditText.setText(this.caption);
            textInputEditText.setHint("Enter or paste status caption...");
            textInputEditText.setMinLines(3);
            textInputEditText.setMaxLines(6);
            TextInputLayout textInputLayout = new TextInputLayout(this, null);
            textInputLayout.setBoxBackgroundMode(2);
            textInputLayout.setHint("Status Caption");
            textInputLayout.addView(textInputEditText);
            linearLayout.addView(textInputLayout);
            
            e22 builder = new e22(this, 0).n("Status Caption").o(linearLayout);
            
            // No click listeners are set here. The dialog, this activity and the edit text go to
            // CaptionDialogShowListener when the dialog shows.
            builder.m("Save", null);
            builder.l("Paste");
            builder.k("Cancel", null);
            
            w5 create = builder.create();
            this.captionDialog = create;
            
            create.setOnShowListener(new CaptionDialogShowListener(create, this, textInputEditText));
            create.show();
        }
    }

    @Override
    public final void onDestroy() {
        // Dismissed before super.onDestroy so no dialog window stays attached to the destroyed
        // activity.
        e8 dialog2 = this.captionDialog;
        
        if (dialog2 != null) {
            dialog2.dismiss();
        }
        this.captionDialog = null;
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        
        StatusItem mediaItem = this.statusItem;
        
        // A video is restarted only when onCreate stored an item and no live player exists. The
        // player is null after onStop, but still set on the first onStart after onCreate.
        if (mediaItem != null && mediaItem.isVideo && this.player == null) {
            startPlayback();
        }
    }
}
