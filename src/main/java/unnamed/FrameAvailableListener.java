/*
 * Relays SurfaceTexture frame callbacks to a FrameRenderer by setting its shared frameAvailable
 * flag to true; the listener never clears the flag itself.
 */
package unnamed;

import android.graphics.SurfaceTexture;

public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    public final FrameRenderer renderer;

    public FrameAvailableListener(FrameRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture texture) {
        this.renderer.frameAvailable.set(true);
    }
}
