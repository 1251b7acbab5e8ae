/*
 * RecyclerView adapter for MediaItem rows. Rows are diffed with a shared ItemDiffCallback, and the
 * host and scope functions are kept. The adapter builds its own ImageLoader, which has a video
 * frame decoder and a 100 ms crossfade. Video items are loaded through this loader at a fixed
 * frame and show a play overlay. Other media goes through Coil's app-wide loader with a crossfade
 * set on each request. Each bind also sets the download button's icon, tint and description from
 * the item's saved flag. It then attaches new click listeners for the row and for the button.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import coil.Coil;
import coil.ComponentRegistry;
import coil.ImageLoader;
import coil.decode.VideoFrameDecoder;
import coil.request.ImageRequest;

import com.talvalix.app.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StatusAdapter extends ListAdapter2 {
    /**
     * A single static callback instance is shared by every adapter instance.
     */
    public static final ItemDiffCallback DIFF_CALLBACK = new ItemDiffCallback(3);
    public final Function1 host;
    public final Function2 scope;
    public final ImageLoader imageLoader;

    public StatusAdapter(Context context, Function1 callbackLambda, Function2 actionFunction) {
        super(StatusAdapter.DIFF_CALLBACK);
        this.host = callbackLambda;
        this.scope = actionFunction;
        // The loader is built from the application context, so it does not hold on to the context
        // that was passed in.
        Context appContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
        ImageLoader.Builder imageLoaderBuilder = new ImageLoader.Builder(appContext);
        // One component: the video frame decoder.
        imageLoaderBuilder.components(new ComponentRegistry.Builder().add(new VideoFrameDecoder.Factory()).build());
        // Every default is kept except the transition, which becomes a 100 ms crossfade.
        imageLoaderBuilder.crossfade(100);
        this.imageLoader = imageLoaderBuilder.build();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int position) {
        StatusViewHolder holder = (StatusViewHolder) recyclerHolder;
        // Items come from the differ's current list, so position must index that list.
        Object item = this.differ.getCurrentList().get(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        MediaItem mediaItem = (MediaItem) item;
        StatusItemBinding binding = holder.binding;
        Context ctx = binding.rootView.getContext();
        ImageView thumb = binding.ivStatusThumb;
        View overlay = binding.playOverlay;
        StatusAdapter adapter = holder.adapter;
        Uri uri = mediaItem.uri;
        ImageLoader loader;
        ImageRequest.Builder builder;
        if (mediaItem.isVideo) {
            overlay.setVisibility(View.VISIBLE);
            // Video rows use this adapter's loader because only it registers VideoFrameDecoder.
            loader = adapter.imageLoader;
            builder = new ImageRequest.Builder(thumb.getContext());
            builder.data(uri);
            builder.target(thumb);

            // Video thumbnails use the frame at this position
            long frameTimeMicros = 500L * 1000L;
            if (frameTimeMicros < 0L) {
                throw new IllegalArgumentException("frameMicros must be >= 0.".toString());
            }
            Long frameMicros = frameTimeMicros;
            String frameKey = frameMicros.toString();
            // The string form, 500000, is used as the memory cache key for this parameter, so
            // thumbnails taken at different frames are cached separately.
            builder.setParameter("coil#video_frame_micros", frameMicros, frameKey);

            builder.placeholder(android.R.color.darker_gray);
        } else {
            overlay.setVisibility(View.GONE);
            // The app-wide loader does not carry this adapter's crossfade setting, so the image
            // branch sets crossfade(100) on the request itself.
            loader = Coil.imageLoader(thumb.getContext());
            builder = new ImageRequest.Builder(thumb.getContext());
            builder.data(uri);
            builder.target(thumb);
            builder.crossfade(100);
            builder.placeholder(android.R.color.darker_gray);
        }
        // Both branches share the gray placeholder and this error icon.
        builder.error(android.R.drawable.ic_menu_report_image);
        loader.enqueue(builder.build());

        boolean isSaved = mediaItem.saved;
        ImageButton downloadButton = binding.btnStatusDownload;
        // Saved items show a green check circle and the saved description. Unsaved items show the
        // download icon with the accent tint.
        if (isSaved) {
            downloadButton.setImageResource(R.drawable.ic_check_circle);
            downloadButton.setImageTintList(ctx.getColorStateList(R.color.status_save_green));
            downloadButton.setContentDescription(ctx.getString(R.string.cd_status_saved));
        } else {
            downloadButton.setImageResource(R.drawable.ic_status_download);
            downloadButton.setImageTintList(ctx.getColorStateList(R.color.status_accent));
            downloadButton.setContentDescription(ctx.getString(R.string.cd_status_save));
        }
        // Both listeners are created anew on every bind, so a recycled holder's listeners refer to
        // the item now bound to it.
        binding.rootView.setOnClickListener(new ActionClickListener(adapter, 7, mediaItem));
        downloadButton.setOnClickListener(new ClickListener(holder, adapter, mediaItem, 3));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        // Passing false leaves attaching the inflated row to RecyclerView.
        StatusItemBinding binding = StatusItemBinding.inflate(LayoutInflater.from(recyclerView.getContext()), recyclerView, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new StatusViewHolder(this, binding);
    }
}
