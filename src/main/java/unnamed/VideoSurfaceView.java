/*
 * GLSurfaceView that draws video buffers through a GLRenderer on an OpenGL ES 2 context that is
 * kept across pause.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;

public final class VideoSurfaceView extends GLSurfaceView implements VideoBufferRenderer {
    public static final int RENDER_MODE;
    public final GLRenderer renderer;

    static {
        // 0 equals GLSurfaceView.RENDERMODE_WHEN_DIRTY, so frames are drawn only after
        // requestRender.
        RENDER_MODE = 0;
    }

    public VideoSurfaceView(Context context) {
        super(context, null);
        GLRenderer glRenderer = new GLRenderer(this);
        this.renderer = glRenderer;
        setPreserveEGLContextOnPause(true);
        // The client version must be set before setRenderer, and setRenderMode works only after
        // it, so this order is required.
        setEGLContextClientVersion(2);
        setRenderer(glRenderer);
        setRenderMode(RENDER_MODE);
    }

    @Deprecated
    public VideoBufferRenderer getVideoDecoderOutputBufferRenderer() {
        return this;
    }

    public void setOutputBuffer(VideoBuffer videoBuffer) {
        GLRenderer renderer = this.renderer;
        // Swaps in the new buffer atomically and passes the one it replaced to HashUtils.release,
        // then asks for a redraw.
        HashUtils.release(renderer.pendingBuffer.getAndSet(videoBuffer));
        renderer.view.requestRender();
    }
}
