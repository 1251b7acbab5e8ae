package unnamed;

import android.view.View;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import com.talvalix.app.status.ui.StatusPreviewActivity;

/**
 * The preview image's load listener: hides the loading indicator and fits the loaded image to the view.
 */
public final class PreviewImageListener implements ImageRequest.Listener {
    public final StatusPreviewActivity activity;

    public PreviewImageListener(StatusPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ImageRequest request, SuccessResult result) {
        activity.binding.loadingIndicator.setVisibility(View.GONE);
        activity.binding.ivZoomableImage.fitToView();
    }

    @Override
    public final void onError(ImageRequest request, ErrorResult result) {
        activity.binding.loadingIndicator.setVisibility(View.GONE);
    }
}
