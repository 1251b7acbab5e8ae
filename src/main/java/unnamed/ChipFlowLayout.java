/*
 * Lays out children in rows from start to end, wrapping a child to the next row when it would pass
 * the available width, unless singleLine is set. onMeasure walks the visible children with left
 * and right margins to find the content size, then resolves it against the measure specs. onLayout
 * repeats the walk with start and end margins, mirrors positions for right-to-left, tags each
 * child with its zero-based row and stores the row count. The setters only store values that the
 * next pass reads.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.ChipGroup;
import com.talvalix.app.R;

import java.util.WeakHashMap;

public abstract class ChipFlowLayout extends ViewGroup {

    /**
     * Vertical gap added between one row's bottom and the next row's top.
     */
    public int lineSpacing;
    /**
     * Horizontal gap added after each child before the next child in the same row.
     */
    public int itemSpacing;
    public boolean singleLine;
    /**
     * Rows used by the last onLayout pass: 0 with no children, and at least 1 otherwise, even when
     * every child is GONE.
     */
    public int rowCount;

    public ChipFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getRowCount() {
        return rowCount;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            rowCount = 0;
            return;
        }

        rowCount = 1;
        WeakHashMap viewMap = ViewCompatRegistry.viewMap;

        boolean isRtl = ViewCompatHelper.getLayoutDirection(this) == 1;
        int paddingStart = isRtl ? getPaddingRight() : getPaddingLeft();
        int paddingEnd = isRtl ? getPaddingLeft() : getPaddingRight();
        int childBottom = getPaddingTop();
        // The furthest point a child may reach in local coordinates: the view's width minus the
        // end padding.
        int maxChildEnd = right - left - paddingEnd;
        int childStart = paddingStart;
        int childTop = childBottom;

        for (int index = 0; index < getChildCount(); ++index) {
            View child = getChildAt(index);
            if (child.getVisibility() == View.GONE) {
                // GONE children take no space and are tagged with row -1.
                child.setTag(R.id.row_index_key, -1);
            } else {
                LayoutParams params = child.getLayoutParams();
                int startMargin;
                int endMargin;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                    startMargin = MarginCompat.getMarginStart(marginParams);
                    endMargin = MarginCompat.getMarginEnd(marginParams);
                } else {
                    endMargin = 0;
                    startMargin = 0;
                }

                // Wrap to a new row when the child does not fit in the remaining width.
                if (!singleLine && childStart + startMargin + child.getMeasuredWidth() > maxChildEnd) {
                    childTop = lineSpacing + childBottom;
                    ++rowCount;
                    childStart = paddingStart;
                }

                child.setTag(R.id.row_index_key, rowCount - 1);
                int childLeft = childStart + startMargin;
                int childRight = childLeft + child.getMeasuredWidth();
                childBottom = childTop + child.getMeasuredHeight();
                // Mirrors the slot across the content width. With width 300 and no padding or
                // margins, a 100-wide child at childStart 0 spans 0 to 100 left-to-right but 200
                // to 300 right-to-left.
                if (isRtl) {
                    childLeft = maxChildEnd - childRight;
                    childRight = maxChildEnd - childStart - startMargin;
                }

                child.layout(childLeft, childTop, childRight, childBottom);
                // Advances past the child, both of its margins and itemSpacing.
                childStart += child.getMeasuredWidth() + (startMargin + endMargin) + itemSpacing;
            }
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = Integer.MAX_VALUE;
        // Only at-most and exact width specs bound the row width; with an unspecified spec the
        // limit stays Integer.MAX_VALUE and children never wrap.
        if (widthMode == Integer.MIN_VALUE || widthMode == 1073741824) {
            maxWidth = width;
        }

        int childLeft = getPaddingLeft();
        int childBottom = getPaddingTop();
        int maxRight = maxWidth - getPaddingRight();
        int childTop = childBottom;
        int maxChildRight = 0;

        for (int index = 0; index < getChildCount(); ++index) {
            View child = getChildAt(index);
            // 8 is View.GONE, so GONE children are neither measured nor counted.
            if (child.getVisibility() != 8) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                LayoutParams params = child.getLayoutParams();
                int leftMargin;
                int rightMargin;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                    leftMargin = marginParams.leftMargin;
                    rightMargin = marginParams.rightMargin;
                } else {
                    rightMargin = 0;
                    leftMargin = 0;
                }

                // Take maxRight 300, no padding or margins, itemSpacing 10 and 100-wide children.
                // The first spans 0 to 100 and the second 110 to 210. The third would end at 320,
                // so it wraps to x 0 on a row lineSpacing below the previous bottom.
                if (childLeft + leftMargin + child.getMeasuredWidth() > maxRight && !((ChipGroup) this).singleLine) {
                    childLeft = getPaddingLeft();
                    childTop = lineSpacing + childBottom;
                }

                int childRight = childLeft + leftMargin + child.getMeasuredWidth();
                childBottom = childTop + child.getMeasuredHeight();
                if (childRight > maxChildRight) {
                    maxChildRight = childRight;
                }

                childLeft = child.getMeasuredWidth() + (leftMargin + rightMargin) + itemSpacing + childLeft;
                if (index == getChildCount() - 1) {
                    maxChildRight += rightMargin;
                }
            }
        }

        int finalWidth = getPaddingRight() + maxChildRight;
        int finalHeight = getPaddingBottom() + childBottom;
        // Exact specs keep the given size, at-most specs take the smaller of content and limit,
        // and unspecified specs take the content size; height is resolved the same way below.
        if (widthMode != Integer.MIN_VALUE) {
            if (widthMode != 1073741824) {
                width = finalWidth;
            }
        } else {
            width = Math.min(finalWidth, width);
        }

        if (heightMode != Integer.MIN_VALUE) {
            if (heightMode != 1073741824) {
                height = finalHeight;
            }
        } else {
            height = Math.min(finalHeight, height);
        }

        setMeasuredDimension(width, height);
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }
}
