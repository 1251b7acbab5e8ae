/*
 * Groups several MatrixTransform operations so they draw as one: draw walks the children list in
 * order and hands each child the stored matrix2, along with the painter, level and canvas it
 * received. The matrix passed to draw itself is never forwarded to the children.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CompositeShadowOperation extends MatrixTransform {

    public final List children;
    public final Matrix matrix2;

    public CompositeShadowOperation(ArrayList children, Matrix matrix2) {
        super();
        this.children = children;
        this.matrix2 = matrix2;
    }

    @Override
    public final void draw(Matrix matrix, ShadowPainter painter, int level, Canvas canvas) {
        Iterator iterator = this.children.iterator();
        while(iterator.hasNext()) {
            MatrixTransform operation = (MatrixTransform) iterator.next();
            operation.draw(matrix2, painter, level, canvas);
        }

    }
}
