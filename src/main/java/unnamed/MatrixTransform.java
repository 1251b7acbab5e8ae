/*
 * Base for drawing steps that use a matrix; IDENTITY is shared by all instances, while matrix
 * belongs to each one.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class MatrixTransform {
	public static final Matrix IDENTITY = new Matrix();

	public final Matrix matrix = new Matrix();

	public abstract void draw( Matrix matrix, ShadowRenderer shadowRenderer, int i, Canvas canvas );
}
