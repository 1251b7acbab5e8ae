/*
 * Animator type evaluator that blends two 3x3 matrices element by element for the given fraction
 * and records that fraction on the ImageMatrixHost.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class MatrixEvaluator implements TypeEvaluator
{
    /**
     * One Matrix and two arrays are reused on every call, so each returned Matrix is overwritten
     * by the next evaluate.
     */
    public final Matrix result = new Matrix();
    public final float[] startValues = new float[9];
    public final float[] endValues = new float[9];
    public final ImageMatrixHost host;

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue)
    {
        this.host.imageMatrixFraction = fraction;

        Matrix startMatrix = (Matrix) startValue;
        Matrix endMatrix = (Matrix) endValue;

        startMatrix.getValues(this.startValues);
        endMatrix.getValues(this.endValues);

        for (int i = 0; i < 9; i++)
        {
            // endValues is overwritten in place; for example, start 1, end 3 and fraction 0.25
            // give 1 + 0.25 * 2 = 1.5.
            this.endValues[i] =
                    startValues[i] + fraction * (endValues[i] - startValues[i]);
        }

        this.result.setValues(this.endValues);
        return this.result;
    }

    public MatrixEvaluator(ImageMatrixHost host) {
		super();
		this.host = host;
	}
}
