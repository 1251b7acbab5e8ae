package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvalix.app.R;

import java.util.ArrayList;
import java.util.List;

public final class StatusAdapter extends ListAdapter2 {
    public static final ItemDiffCallback DIFF_CALLBACK = new ItemDiffCallback(3);
    public final ActionListener host;
    public final Function2 scope;
    public final ImageLoader2 imageLoader;

    /**
     * Builds a dedicated image loader from the application context. That loader is used only for
     * video thumbnails.
     */
    public StatusAdapter(Context context, CallbackLambda callbackLambda, ActionFunction actionFunction) {
        super(StatusAdapter.DIFF_CALLBACK);
        this.host = callbackLambda;
        this.scope = actionFunction;
        Context context2 = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getApplicationContext(...)");
        ImageLoaderBuilder imageLoaderBuilder = new ImageLoaderBuilder(context2, 6);
        ArrayList list = new ArrayList<>();
        ArrayList list1 = new ArrayList<>();
        ArrayList list2 = new ArrayList<>();
        ArrayList list3 = new ArrayList<>();
        ArrayList staticDecorations = new ArrayList<>();
        staticDecorations.add(new TextRevealRenderer());
        List list5 = CloseableUtils.toImmutableList(list);
        List list6 = CloseableUtils.toImmutableList(list1);
        List list7 = CloseableUtils.toImmutableList(list2);
        List list8 = CloseableUtils.toImmutableList(list3);
        List list9 = CloseableUtils.toImmutableList(staticDecorations);
        // Four empty component lists plus one decoration renderer.
        imageLoaderBuilder.components = new ViewTypeRegistry(list5, list6, list7, list8, list9);
        SizeStrategy lruCache = new SizeStrategy(100);
        // Every default is copied unchanged except the memory cache, which becomes a
        // SizeStrategy(100).
        ImageLoaderOptions q = (ImageLoaderOptions) imageLoaderBuilder.defaults;
        Dispatcher interceptorDispatcher = q.interceptorDispatcher;
        CacheMode diskCachePolicy = q.diskCachePolicy;
        CacheMode networkCachePolicy = q.networkCachePolicy;
        Dispatcher fetcherDispatcher = q.fetcherDispatcher;
        Dispatcher decoderDispatcher = q.decoderDispatcher;
        Dispatcher transformationDispatcher = q.transformationDispatcher;
        PrecisionMode precision = q.precision;
        Bitmap.Config bitmapConfig = q.bitmapConfig;
        boolean allowHardware = q.allowHardware;
        boolean allowRgb565 = q.allowRgb565;
        Drawable placeholderDrawable = q.placeholder;
        Drawable errorDrawable = q.error;
        Drawable fallbackDrawable = q.fallback;
        CacheMode memoryCachePolicy = q.memoryCachePolicy;
        imageLoaderBuilder.defaults = new ImageLoaderOptions(interceptorDispatcher, fetcherDispatcher, decoderDispatcher, transformationDispatcher, lruCache, precision, bitmapConfig, allowHardware, allowRgb565, placeholderDrawable, errorDrawable, fallbackDrawable, memoryCachePolicy, diskCachePolicy, networkCachePolicy);
        this.imageLoader = imageLoaderBuilder.build();
    }

    @Override
    public final void onBindViewHolder(RecyclerHolder recyclerHolder, int position) {
        StatusViewHolder holder = (StatusViewHolder) recyclerHolder;
        Object item = this.differ.currentList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        MediaItem item2 = (MediaItem) item;
        StatusItemBinding binding = holder.binding;
        Context ctx = binding.rootView.getContext();
        ImageView thumb = binding.ivStatusThumb;
        View overlay = binding.playOverlay;
        StatusAdapter adapter = holder.adapter;
        Uri uri = item2.uri;
        ImageLoader2 loader;
        ImageRequestBuilder builder;
        if (item2.isVideo) {
            // 0 is View.VISIBLE and 8 is View.GONE. Both branches set the overlay, so a recycled
            // holder never keeps the other state.
            overlay.setVisibility(0);
            loader = adapter.imageLoader;
            builder = new ImageRequestBuilder(thumb.getContext());
            builder.data = uri;
            builder.target = new ImageViewTarget(thumb);
            builder.placeholderOverride = null;
            builder.stateRegistry = null;
            builder.transitionCallback = null;

            // Video thumbnails use the frame at this position
            long frameTimeMicros = 500L * 1000L;
            if (frameTimeMicros < 0L) {
                throw new IllegalArgumentException("frameMicros must be >= 0.".toString());
            }
            Long frameMicros = frameTimeMicros;
            String frameKey = frameMicros.toString();
            ParametersBuilder parameters = builder.parameters;
            // The parameters holder is created on first use only.
            if (parameters == null) {
                parameters = new ParametersBuilder(1);
                builder.parameters = parameters;
            }
            TagEntry entry = new TagEntry(frameKey, frameMicros);
            // Stored under the key the video frame decoder looks up.
            parameters.tags.put("coil#video_frame_micros", entry);

            builder.placeholderResId = android.R.color.darker_gray;
            builder.placeholder = null;
        } else {
            overlay.setVisibility(8);
            // Still images go through the shared loader, not this adapter's own loader.
            loader = CampaignServiceHelper.imageLoader(thumb.getContext());
            builder = new ImageRequestBuilder(thumb.getContext());
            builder.data = uri;
            builder.target = new ImageViewTarget(thumb);
            builder.placeholderOverride = null;
            builder.stateRegistry = null;
            builder.transitionCallback = null;
            builder.memoryCache = new SizeStrategy(100);
            builder.placeholderResId = android.R.color.darker_gray;
            builder.placeholder = null;
        }
        builder.errorResId = android.R.drawable.ic_menu_report_image;
        builder.error = null;
        loader.enqueue(builder.build());

        boolean isSaved = item2.saved;
        ImageButton imageButton = binding.btnStatusDownload;
        // Icon, tint and description are set together in both branches, because recycled views
        // keep the last item's state.
        if (isSaved) {
            imageButton.setImageResource(R.drawable.ic_check_circle);
            imageButton.setImageTintList(ResourceUtils.getColorStateList(ctx, R.color.status_save_green));
            imageButton.setContentDescription(ctx.getString(R.string.cd_status_saved));
        } else {
            imageButton.setImageResource(R.drawable.ic_status_download);
            imageButton.setImageTintList(ResourceUtils.getColorStateList(ctx, R.color.status_accent));
            imageButton.setContentDescription(ctx.getString(R.string.cd_status_save));
        }
        // Listeners are rebuilt on each bind so they capture the current item.
        binding.rootView.setOnClickListener(new ActionClickListener(adapter, 7, item2));
        imageButton.setOnClickListener(new ClickListener(holder, adapter, item2, 3));
    }

    @Override
    public final RecyclerHolder onCreateViewHolder(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        // Not attached here; RecyclerView adds the view itself.
        StatusItemBinding c = StatusItemBinding.inflate(LayoutInflater.from(recyclerView.getContext()), recyclerView, false);
        Intrinsics.checkNotNullExpressionValue(c, "inflate(...)");
        return new StatusViewHolder(this, c);
    }
}
