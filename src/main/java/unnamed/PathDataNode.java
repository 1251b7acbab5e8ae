/*
 * Holds one path command, a letter plus a flat array of numbers, and replays an array of such
 * commands onto an android Path in the manner of SVG path data. toPath walks the nodes in order
 * and carries the current point, the last control point and the subpath start from one node to the
 * next. Each node's numbers are read in groups whose size depends on its letter, so a single node
 * can repeat its command. Upper-case letters take absolute coordinates and lower-case letters take
 * offsets from the current point. Arc commands are handed to arcToCubics, which breaks the
 * elliptical arc into cubic segments.
 */
package unnamed;

import android.graphics.Path;

/** @noinspection ALL*/
public final class PathDataNode {
    /**
     * The length should be a multiple of the group size for the command. Otherwise the last group
     * reads past the end of the array and throws.
     */
    public float[] params;
    /**
     * The letter picks the drawing call. Its case picks absolute or relative coordinates.
     */
    public char type;

    /**
     * Approximates the elliptical arc from (x0, y0) to (x1, y1) with cubic Bézier segments.
     */
    public static void arcToCubics(Path path, float x0, float y0, float x1, float y1, float rx, float ry, float rotation, boolean largeArc, boolean sweepFlag) {
        // Both end points are rotated by the negative of the ellipse rotation and divided by the
        // radii, so that in this frame the ellipse becomes a unit circle.
        double radians = Math.toRadians(rotation);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double startX = x0;
        double startY = y0;
        double x0p = ((startX * cos) + (startY * sin)) / rx;
        double y0p = (((-x0) * sin) + (startY * cos)) / ry;
        double endX = x1;
        double endY = y1;
        double x1p = ((endX * cos) + (endY * sin)) / rx;
        double y1p = (((-x1) * sin) + (endY * cos)) / ry;
        double dx = x0p - x1p;
        double dy = y0p - y1p;
        double midX = (x0p + x1p) / 2.0d;
        double midY = (y0p + y1p) / 2.0d;
        double distSq = (dy * dy) + (dx * dx);
        // When the two end points coincide there is no arc, and nothing is drawn.
        if (distSq == 0.0d) {
            return;
        }
        // disc equals 1/d² − 1/4 for the chord length d in the unit frame. It turns negative
        // exactly when d > 2, meaning the chord is longer than the unit circle's diameter.
        double disc = (1.0d / distSq) - 0.25d;
        if (disc < 0.0d) {
            // Radii too small to reach the end point: scale them up and retry.
            float scale = (float) (Math.sqrt(distSq) / 1.99999d);
            // Dividing d by the scale makes the new chord 1.99999 in the unit frame, just under
            // the diameter, so the retry finds a real centre. For example, d = 4 gives a scale of
            // about 2.00001, which roughly doubles both radii.
            arcToCubics(path, x0, y0, x1, y1, rx * scale, ry * scale, rotation, largeArc, sweepFlag);
            return;
        }
        // The centre lies on the perpendicular bisector of the chord, at distance root·d = sqrt(1
        // − d²/4) from the midpoint. Swapping the offset's components gives the perpendicular
        // direction.
        double root = Math.sqrt(disc);
        double offsetX = dx * root;
        double offsetY = root * dy;
        // When largeArc equals sweepFlag, the centre is the midpoint plus root·(−dy, dx).
        // Otherwise it is the mirror candidate on the other side of the chord.
        double centerX = largeArc == sweepFlag ? midX - offsetY : midX + offsetY;
        double centerY = largeArc == sweepFlag ? midY + offsetX : midY - offsetX;
        // Both angles are measured at the centre in the unit frame. The raw difference of two
        // atan2 results lies strictly between −2π and 2π.
        double startAngle = Math.atan2(y0p - centerY, x0p - centerX);
        double sweep = Math.atan2(y1p - centerY, x1p - centerX) - startAngle;
        // When the sign of the sweep disagrees with sweepFlag, one full turn (2π) is added or
        // removed to reverse the direction. For example, a raw sweep of −π/2 with sweepFlag true
        // becomes 3π/2.
        if (sweepFlag != (sweep >= 0.0d)) {
            sweep = sweep > 0.0d ? sweep - 6.283185307179586d : sweep + 6.283185307179586d;
        }
        // The centre is multiplied back by the radii and rotated by +rotation to place it in path
        // coordinates.
        double scaledCx = centerX * rx;
        double scaledCy = centerY * ry;
        double cx = (scaledCx * cos) - (scaledCy * sin);
        double cy = (scaledCx * sin) + (scaledCy * cos);
        // There is one segment per eighth of a turn or part of one. A sweep of 3π/2 gives
        // |3π/2·4/π| = 6 segments, and a zero sweep gives none, so nothing is drawn.
        int segments = (int) Math.ceil(Math.abs((sweep * 4.0d) / 3.141592653589793d));
        double cosTheta = Math.cos(radians);
        double sinTheta = Math.sin(radians);
        double cosStart = Math.cos(startAngle);
        double sinStart = Math.sin(startAngle);
        double negRx = -rx;
        double negRxCos = negRx * cosTheta;
        double rySin = ry * sinTheta;
        // derivX and derivY are the derivative of the rotated ellipse at the start angle. They set
        // the direction of the first control point.
        double derivX = (negRxCos * sinStart) - (rySin * cosStart);
        double negRxSin = negRx * sinTheta;
        double ryCos = ry * cosTheta;
        double derivY = (cosStart * ryCos) + (sinStart * negRxSin);
        double prevX = startX;
        double prevY = startY;
        double angle = startAngle;
        int i = 0;
        while (i < segments) {
            // Each step advances the angle by an equal share of the sweep, so every segment spans
            // the same angle delta.
            double nextAngle = ((sweep / segments) + angle);
            double sinNext = Math.sin(nextAngle);
            double cosNext = Math.cos(nextAngle);
            // The end point of this segment lies on the rotated ellipse at nextAngle, offset by
            // the centre in path coordinates.
            double pointX = (cx + (rx * cosTheta * cosNext)) - (rySin * sinNext);
            double pointY = (cy + (rx * sinTheta * cosNext)) + (ryCos * sinNext);
            double nextDerivX = (negRxCos * sinNext) - (rySin * cosNext);
            double nextDerivY = (cosNext * ryCos) + (sinNext * negRxSin);
            double delta = nextAngle - angle;
            double tan = Math.tan(delta / 2.0d);
            // alpha is the control-arm length factor for a cubic that stands in for an arc of
            // angle delta. For delta = π/4 it works out to sin(π/4)·(sqrt(4 + 3·0.1716) − 1)/3 ≈
            // 0.2651.
            double alpha = ((Math.sqrt((3.0d * tan * tan) + 4.0d) - 1.0d) * Math.sin(delta)) / 3.0d;
            // This adds a zero-length line just before each curve. The current point does not
            // move.
            path.rLineTo(0.0f, 0.0f);
            // The first control point sits alpha times the start tangent ahead of the previous
            // point. The second sits alpha times the end tangent behind the new point.
            path.cubicTo((float) (prevX + (alpha * derivX)), (float) (prevY + (alpha * derivY)), (float) (pointX - (alpha * nextDerivX)), (float) (pointY - (alpha * nextDerivY)), (float) pointX, (float) pointY);
            // The end point and end tangent of this segment become the start of the next one.
            angle = nextAngle;
            prevX = pointX;
            prevY = pointY;
            derivX = nextDerivX;
            derivY = nextDerivY;
            i++;
        }
    }

    /**
     * Replays the commands onto the path, tracking the current point, the last control point
     * and the start of the current subpath.
     */
    public static void toPath(PathDataNode[] nodes, Path path) {
        // current holds the current point x and y, the last control point x and y, and the subpath
        // start x and y, in that order. It carries these values between nodes, and all of them
        // start at 0.
        float[] current = new float[6];
        // Because this starts as 'm', a leading S, s, T or t has no earlier curve to reflect.
        char previousCommand = 'm';
        for (int i = 0; i < nodes.length; i++) {
            char command = nodes[i].type;
            float[] params = nodes[i].params;
            float curX = current[0];
            float curY = current[1];
            float ctrlX = current[2];
            float ctrlY = current[3];
            float startX = current[4];
            float startY = current[5];
            // step is the count of numbers one repetition of the command uses. Letters that are
            // not listed, such as M, L, T and their lower-case forms, use 2.
            int step = 2;
            switch (command) {
                case 'A':
                case 'a':
                    step = 7;
                    break;
                case 'C':
                case 'c':
                    step = 6;
                    break;
                case 'H':
                case 'V':
                case 'h':
                case 'v':
                    step = 1;
                    break;
                case 'Q':
                case 'S':
                case 'q':
                case 's':
                    step = 4;
                    break;
                case 'Z':
                case 'z':
                    // Close runs before any numbers are read. It sends the pen, the current point
                    // and the control point back to the subpath start.
                    path.close();
                    path.moveTo(startX, startY);
                    curX = startX;
                    ctrlX = curX;
                    curY = startY;
                    ctrlY = curY;
                    break;
            }
            int index = 0;
            while (index < params.length) {
                // The absolute arc reads its numbers as rx, ry, rotation, large-arc flag, sweep
                // flag, end x and end y, and each flag counts as true when non-zero. Afterwards
                // the control point is reset to the end point, so a following S or T has nothing
                // to reflect from it.
                if (command == 'A') {
                    arcToCubics(path, curX, curY, params[index + 5], params[index + 6], params[index + 0], params[index + 1], params[index + 2], params[index + 3] != 0.0f, params[index + 4] != 0.0f);
                    float arcEndX = params[index + 5];
                    float arcEndY = params[index + 6];
                    ctrlY = arcEndY;
                    ctrlX = arcEndX;
                    curX = arcEndX;
                    curY = arcEndY;
                } else if (command != 'C') {
                    if (command == 'H') {
                        path.lineTo(params[index + 0], curY);
                        curX = params[index + 0];
                    } else if (command != 'Q') {
                        if (command != 'V') {
                            if (command != 'a') {
                                if (command != 'c') {
                                    if (command != 'h') {
                                        if (command == 'q') {
                                            path.rQuadTo(params[index + 0], params[index + 1], params[index + 2], params[index + 3]);
                                            // The control point is stored in absolute form by
                                            // adding the current point, before the current point
                                            // itself moves.
                                            ctrlX = params[index + 0] + curX;
                                            ctrlY = params[index + 1] + curY;
                                            curX += params[index + 2];
                                            curY += params[index + 3];
                                        } else if (command != 'v') {
                                            if (command != 'L') {
                                                if (command != 'M') {
                                                    if (command == 'S') {
                                                        // Reflect the previous control point about the current point.
                                                        if (previousCommand == 'c' || previousCommand == 's' || previousCommand == 'C' || previousCommand == 'S') {
                                                            // The reflection is written into curX and curY,
                                                            // which then serve as the first control point. For
                                                            // example, a current point of (10, 10) with a last
                                                            // control point of (8, 6) gives (12, 14).
                                                            curY = (curY * 2.0f) - ctrlY;
                                                            curX = (curX * 2.0f) - ctrlX;
                                                        }
                                                        // When the previous command was not a cubic, the
                                                        // first control point is the current point itself.
                                                        path.cubicTo(curX, curY, params[index + 0], params[index + 1], params[index + 2], params[index + 3]);
                                                        ctrlX = params[index + 0];
                                                        ctrlY = params[index + 1];
                                                        curX = params[index + 2];
                                                        curY = params[index + 3];
                                                    } else if (command == 'T') {
                                                        // T reflects the previous quadratic control point,
                                                        // or uses the current point when the previous
                                                        // command was not a quadratic. The result stays in
                                                        // ctrl so that a following T can reflect it in turn.
                                                        if (previousCommand == 'q' || previousCommand == 't' || previousCommand == 'Q' || previousCommand == 'T') {
                                                            ctrlX = (curX * 2.0f) - ctrlX;
                                                            ctrlY = (curY * 2.0f) - ctrlY;
                                                        } else {
                                                            ctrlY = curY;
                                                            ctrlX = curX;
                                                        }
                                                        path.quadTo(ctrlX, ctrlY, params[index + 0], params[index + 1]);
                                                        curX = params[index + 0];
                                                        curY = params[index + 1];
                                                    } else if (command == 'l') {
                                                        path.rLineTo(params[index + 0], params[index + 1]);
                                                        curX += params[index + 0];
                                                        curY += params[index + 1];
                                                    } else if (command != 'm') {
                                                        if (command != 's') {
                                                            if (command == 't') {
                                                                float reflectX;
                                                                float reflectY;
                                                                if (previousCommand == 'q' || previousCommand == 't' || previousCommand == 'Q' || previousCommand == 'T') {
                                                                    // Relative t expresses the reflected control point
                                                                    // as an offset from the current point. That offset
                                                                    // is zero after a command that was not a quadratic.
                                                                    reflectX = curX - ctrlX;
                                                                    reflectY = curY - ctrlY;
                                                                } else {
                                                                    reflectY = 0.0f;
                                                                    reflectX = 0.0f;
                                                                }
                                                                path.rQuadTo(reflectX, reflectY, params[index + 0], params[index + 1]);
                                                                ctrlX = reflectX + curX;
                                                                ctrlY = reflectY + curY;
                                                                curX += params[index + 0];
                                                                curY += params[index + 1];
                                                            }
                                                        } else {
                                                            float reflectX;
                                                            float reflectY;
                                                            if (previousCommand == 'c' || previousCommand == 's' || previousCommand == 'C' || previousCommand == 'S') {
                                                                // Relative s expresses the reflected first control
                                                                // point as an offset from the current point. That
                                                                // offset is zero after a command that was not a
                                                                // cubic.
                                                                reflectX = curX - ctrlX;
                                                                reflectY = curY - ctrlY;
                                                            } else {
                                                                reflectX = 0.0f;
                                                                reflectY = 0.0f;
                                                            }
                                                            path.rCubicTo(reflectX, reflectY, params[index + 0], params[index + 1], params[index + 2], params[index + 3]);
                                                            // The second control point is stored in absolute
                                                            // form. curX and curY still hold the point from
                                                            // before this move.
                                                            ctrlX = curX + params[index + 0];
                                                            ctrlY = curY + params[index + 1];
                                                            curX += params[index + 2];
                                                            curY += params[index + 3];
                                                        }
                                                    } else {
                                                        curX += params[index + 0];
                                                        curY += params[index + 1];
                                                        // Only the first pair in a node moves the pen and
                                                        // sets a new subpath start. Each later pair in the
                                                        // same node draws a relative line instead.
                                                        if (index > 0) {
                                                            path.rLineTo(params[index + 0], params[index + 1]);
                                                        } else {
                                                            path.rMoveTo(params[index + 0], params[index + 1]);
                                                            startY = curY;
                                                            startX = curX;
                                                        }
                                                    }
                                                } else {
                                                    curX = params[index + 0];
                                                    curY = params[index + 1];
                                                    // As with m, only the first pair is a move and sets
                                                    // the subpath start. Each later pair draws an
                                                    // absolute line.
                                                    if (index > 0) {
                                                        path.lineTo(params[index + 0], params[index + 1]);
                                                    } else {
                                                        path.moveTo(params[index + 0], params[index + 1]);
                                                        startY = params[index + 1];
                                                        startX = params[index + 0];
                                                    }
                                                }
                                            } else {
                                                path.lineTo(params[index + 0], params[index + 1]);
                                                curX = params[index + 0];
                                                curY = params[index + 1];
                                            }
                                        } else {
                                            path.rLineTo(0.0f, params[index + 0]);
                                            curY += params[index + 0];
                                        }
                                    } else {
                                        path.rLineTo(params[index + 0], 0.0f);
                                        curX += params[index + 0];
                                    }
                                } else {
                                    path.rCubicTo(params[index + 0], params[index + 1], params[index + 2], params[index + 3], params[index + 4], params[index + 5]);
                                    // The second control point is kept in absolute form so that a
                                    // following S or s can reflect it.
                                    ctrlX = params[index + 2] + curX;
                                    ctrlY = params[index + 3] + curY;
                                    curX += params[index + 4];
                                    curY += params[index + 5];
                                }
                            } else {
                                // Only the end point is shifted by the current point. The radii,
                                // the rotation and the flags are passed as they are.
                                arcToCubics(path, curX, curY, params[index + 5] + curX, params[index + 6] + curY, params[index + 0], params[index + 1], params[index + 2], params[index + 3] != 0.0f, params[index + 4] != 0.0f);
                                curX += params[index + 5];
                                curY += params[index + 6];
                                ctrlY = curY;
                                ctrlX = curX;
                            }
                        } else {
                            path.lineTo(curX, params[index + 0]);
                            curY = params[index + 0];
                        }
                    } else {
                        path.quadTo(params[index + 0], params[index + 1], params[index + 2], params[index + 3]);
                        ctrlX = params[index + 0];
                        ctrlY = params[index + 1];
                        curX = params[index + 2];
                        curY = params[index + 3];
                    }
                } else {
                    path.cubicTo(params[index + 0], params[index + 1], params[index + 2], params[index + 3], params[index + 4], params[index + 5]);
                    ctrlX = params[index + 2];
                    ctrlY = params[index + 3];
                    curX = params[index + 4];
                    curY = params[index + 5];
                }
                index += step;
                // previousCommand is updated after each group, so within one node the second
                // repetition of S or T sees its own letter and reflects.
                previousCommand = command;
                command = previousCommand;
            }
            // The state is written back so that the next node continues from where this node
            // ended.
            current[0] = curX;
            current[1] = curY;
            current[2] = ctrlX;
            current[3] = ctrlY;
            current[4] = startX;
            current[5] = startY;
            // After a node, previousCommand is that node's letter even when it had no numbers. For
            // example, a Z followed by S does not reflect.
            previousCommand = nodes[i].type;
        }
    }
}
