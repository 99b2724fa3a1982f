package com.ixvonix.lib;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import com.google.android.material.shape.MaterialShapeDrawable$a;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * All scratch paths, points and matrices are instance fields reused by every call, so one instance
 * must not build two paths at the same time.
 */
public class CornerPathBuilder {

    public final CornerPath[] cornerPaths = new CornerPath[4];
    public final Matrix[] cornerMatrices = new Matrix[4];
    public final Matrix[] edgeMatrices = new Matrix[4];
    public final PointF tempPoint = new PointF();
    public final Path edgePath = new Path();
    public final Path interiorPath = new Path();
    public final CornerPath tempEdgePath = new CornerPath();
    public final float[] tempPoints = new float[2];
    public final float[] tempPointsNext = new float[2];
    public final Path cornerPath = new Path();
    public final Path scratchPath = new Path();
    public boolean clipEdges = true;

    /**
     * The listener interface to notify cornerDrawable of Shadow Calculation during Path build
     * phase.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public interface ShadowListener {
    }

    public CornerPathBuilder() {
        for (int i = 0; i < 4; i++) {
            cornerPaths[i] = new CornerPath();
            cornerMatrices[i] = new Matrix();
            edgeMatrices[i] = new Matrix();
        }
    }

    /**
     * Generates a rectangle-based path using the provided shape parameters, replacing the
     * contents of the provided path.
     */
    public void buildPath(
            ShapeAppearance shapeAppearance, float interpolation, RectF bounds, @NonNull Path pPath) {
        buildPathWithShadows(shapeAppearance, interpolation, bounds, null, pPath);
    }

    /**
     * Generates a rectangle-based path using the provided shape parameters, replacing the
     * contents of the provided path.
     * <p>
     * Additionally, calculate the shadow being drawn for each Corner and Edge during the Path
     * construction Phase.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void buildPathWithShadows(
            ShapeAppearance shapeAppearance, float interpolation, RectF bounds,
            ShadowListener shadowListener, @NonNull Path pPath) {
        // Rewind the output and scratch paths so each call replaces earlier results. interiorPath
        // is the plain bounds rectangle that clipped edges are later subtracted from.
        pPath.rewind();
        edgePath.rewind();
        interiorPath.rewind();
        interiorPath.addRect(bounds, Path.Direction.CW);

        CornerTreatment cornerTreatment;
        EdgeTreatment edgeTreatment;

        // Corner order is 0 top-right, 1 bottom-right, 2 bottom-left, 3 top-left. This pass must
        // finish before the next loop, because each edge needs the start point of the following
        // corner.
        for (int index = 0; index < 4; index++) {
            switch (index) {
                case 1:
                    cornerTreatment = shapeAppearance.bottomRightCornerTreatment;
                    break;
                case 2:
                    cornerTreatment = shapeAppearance.bottomLeftCornerTreatment;
                    break;
                case 3:
                    cornerTreatment = shapeAppearance.topLeftCornerTreatment;
                    break;
                case 0:
                default:
                    cornerTreatment = shapeAppearance.topRightCornerTreatment;
                    break;
            }
            CornerSize cornerSize;
            switch (index) {
                case 1:
                    cornerSize = shapeAppearance.bottomRightCornerSize;
                    break;
                case 2:
                    cornerSize = shapeAppearance.bottomLeftCornerSize;
                    break;
                case 3:
                    cornerSize = shapeAppearance.topLeftCornerSize;
                    break;
                case 0:
                default:
                    cornerSize = shapeAppearance.topRightCornerSize;
                    break;
            }

            // Fetch the cornerPath for each corner and assign its start point and endpoint to
            // the startX, startY, endX, endY variables. This data will be used to calculate the
            // relative edge for that corner.
            CornerPath cornerPath = cornerPaths[index];
            // Each corner is built in its own local frame with a 90 degree sweep, and its size is
            // resolved against the bounds.
            cornerTreatment.getCornerPath(cornerPath, 90f, interpolation, cornerSize.getCornerSize(bounds));

            // Drawing the corner within the interpolated bounds.
            float edgeAngle = (index + 1) * 90;
            cornerMatrices[index].reset();
            switch (index) {
                case 1:
                    tempPoint.set(bounds.right, bounds.bottom);
                    break;
                case 2:
                    tempPoint.set(bounds.left, bounds.bottom);
                    break;
                case 3:
                    tempPoint.set(bounds.left, bounds.top);
                    break;
                case 0:
                default:
                    tempPoint.set(bounds.right, bounds.top);
                    break;
            }
            cornerMatrices[index].setTranslate(tempPoint.x, tempPoint.y);
            // Rotations are 90, 180, 270 and 360 degrees for indexes 0 to 3. The local corner is
            // turned to face its bounds corner and then translated onto it.
            cornerMatrices[index].preRotate(edgeAngle);

            // Calculate the rotated end user point for each corner.
            tempPoints[0] = cornerPaths[index].endX;
            tempPoints[1] = cornerPaths[index].endY;
            cornerMatrices[index].mapPoints(tempPoints);

            // Use the calculated end point to apply edge rotation matrix.
            edgeMatrices[index].reset();
            edgeMatrices[index].setTranslate(tempPoints[0], tempPoints[1]);
            // The edge frame starts where this corner's path ends and uses the same rotation, so
            // the edge is drawn from a local origin.
            edgeMatrices[index].preRotate(edgeAngle);
        }

        for (int index = 0; index < 4; index++) {
            // Assign the startX, startY points of this corner's path to the cornerPoints array
            // and use its corresponding cornerTransform matrix to align the point to the right
            // edge of the view.
            tempPoints[0] = cornerPaths[index].startX;
            tempPoints[1] = cornerPaths[index].startY;
            cornerMatrices[index].mapPoints(tempPoints);

            // The first corner opens the contour. Later corners are joined by a straight line from
            // the end of the previous edge.
            if (index == 0) {
                pPath.moveTo(tempPoints[0], tempPoints[1]);
            } else {
                pPath.lineTo(tempPoints[0], tempPoints[1]);
            }
            cornerPaths[index].applyToPath(cornerMatrices[index], pPath);

            if (shadowListener != null) {
                CornerPath cornerShadowOperation = cornerPaths[index];
                Matrix transform = cornerMatrices[index];
                // Only MaterialShapeDrawable$a listeners are accepted; any other ShadowListener
                // throws ClassCastException here.
                MaterialShapeDrawable$a materialShadowOperation = (MaterialShapeDrawable$a) shadowListener;
                BitSet containsIncompatibleShadowOp = materialShadowOperation.this$0.containsIncompatibleShadowOp;
                // Bits 0 to 3 track the corners; the edges use bits 4 to 7.
                containsIncompatibleShadowOp.set(index, false);
                CornerPath.ShadowOperation[] cornerShadowOp =
                        materialShadowOperation.this$0.cornerShadowOperation;
                cornerShadowOperation.addShadowOperation(cornerShadowOperation.shadowOperation);
                // The matrix and the operations list are copied because cornerMatrices and
                // cornerPaths are overwritten on the next build.
                Matrix matrix = new Matrix(transform);
                cornerShadowOp[index] = new ShadowRenderOp(cornerShadowOperation,
                        new ArrayList<>(cornerShadowOperation.operations),
                        matrix);
            }

            // Draw the edge for each corner to its next corner point.
            int rightEdgeIndex = (index + 1) % 4;
            // Get the Start User point for the opposite Edge.
            tempPoints[0] = cornerPaths[index].endX;
            tempPoints[1] = cornerPaths[index].endY;
            cornerMatrices[index].mapPoints(tempPoints);
            // Get the End User point for the relative Edge.
            tempPointsNext[0] = cornerPaths[rightEdgeIndex].startX;
            tempPointsNext[1] = cornerPaths[rightEdgeIndex].startY;
            cornerMatrices[rightEdgeIndex].mapPoints(tempPointsNext);

            // Draw the edge between the right edge of the drawer corner to the next corner.
            // With of the edge is roughly the distance between these two points. We need to
            // subtract a small number from it to prevent overdraw from happening.
            float edgeWidth =
                    (float)
                            Math.hypot(
                                    tempPoints[0] - tempPointsNext[0], tempPoints[1] - tempPointsNext[1]);
            // Points 10 apart give a width of 9.999; points that coincide give 0 rather than a
            // negative width.
            edgeWidth = Math.max(edgeWidth - 0.001f, 0);
            // We use the start point as origin because the drawer path starts at 0,0.
            tempPoints[0] = cornerPaths[index].endX;
            tempPoints[1] = cornerPaths[index].endY;
            cornerMatrices[index].mapPoints(tempPoints);

            // Draw the Edge.
            float edgeCenter;
            // Indexes 1 and 3 measure along x, the others along y. For example, with bounds from 0
            // to 100 and an end x of 100, the result is 50.
            if (index == 1 || index == 3) {
                edgeCenter = Math.abs(bounds.centerX() - tempPoints[0]);
            } else {
                edgeCenter = Math.abs(bounds.centerY() - tempPoints[1]);
            }
            tempEdgePath.moveTo(0, 0);
            switch (index) {
                case 1:
                    edgeTreatment = shapeAppearance.rightEdge;
                    break;
                case 2:
                    edgeTreatment = shapeAppearance.bottomEdge;
                    break;
                case 3:
                    edgeTreatment = shapeAppearance.leftEdge;
                    break;
                case 0:
                default:
                    edgeTreatment = shapeAppearance.topEdge;
                    break;
            }
            edgeTreatment.getEdgePath(edgeWidth, edgeCenter, interpolation, tempEdgePath);

            // Just like corner, we use the length of Start point to End point will work for
            // edge from cornerPoint as well, two corner point and newly drew edge will formed
            // into a rectangle and then we use transform matrix to do rotation and translation.
            cornerPath.reset();
            tempEdgePath.applyToPath(edgeMatrices[index], cornerPath);

            // Curved edges, and edges that touch a corner, are collected in edgePath and merged at
            // the end. Straight edges are appended directly to pPath.
            if (clipEdges
                    && (edgeTreatment.isEdgeTreatmentNeeded()
                    || intersectsCorner(cornerPath, index)
                    || intersectsCorner(cornerPath, rightEdgeIndex))) {
                Path edgeInteriorPath = cornerPath;
                // If this edge isn't straight, or if this edge intersects a corner, we have to
                // clip the part intersecting the interior.
                edgeInteriorPath.op(edgeInteriorPath, interiorPath, Path.Op.DIFFERENCE);

                // Get the Start User point for the opposite Edge.
                tempPoints[0] = tempEdgePath.startX;
                tempPoints[1] = tempEdgePath.startY;
                edgeMatrices[index].mapPoints(tempPoints);
                edgePath.moveTo(tempPoints[0], tempPoints[1]);

                tempEdgePath.applyToPath(edgeMatrices[index], edgePath);
            } else {
                tempEdgePath.applyToPath(edgeMatrices[index], pPath);
            }

            if (shadowListener != null) {
                CornerPath edgeShadowOperation = tempEdgePath;
                Matrix transform = edgeMatrices[index];
                MaterialShapeDrawable$a materialShadowOperation = (MaterialShapeDrawable$a) shadowListener;
                BitSet containsIncompatibleShadowOp = materialShadowOperation.this$0.containsIncompatibleShadowOp;
                // Edge shadow flags follow the corner flags at offset 4.
                containsIncompatibleShadowOp.set(index + 4, false);
                CornerPath.ShadowOperation[] edgeShadowOp =
                        materialShadowOperation.this$0.edgeShadowOperation;
                edgeShadowOperation.addShadowOperation(edgeShadowOperation.shadowOperation);
                // The matrix and the operations list are copied for the same reason as the
                // corners: the temporary edge path and the matrices are reused.
                Matrix matrix = new Matrix(transform);
                edgeShadowOp[index] = new ShadowRenderOp(edgeShadowOperation,
                        new ArrayList<>(edgeShadowOperation.operations),
                        matrix);
            }
        }

        pPath.close();
        edgePath.close();
        // The union is skipped when no edge needed clipping.
        if (!edgePath.isEmpty()) {
            pPath.op(edgePath, Path.Op.UNION);
        }
    }

    /**
     * Used as part of path to clip edges if they intersect any corners
     */
    @RequiresApi(19)
    public final boolean intersectsCorner(Path edgePath, int cornerIndex) {
        // scratchPath is shared, so its earlier contents are discarded here.
        scratchPath.reset();
        cornerPaths[cornerIndex].applyToPath(cornerMatrices[cornerIndex], scratchPath);

        RectF bounds = new RectF();
        edgePath.computeBounds(bounds, true);
        scratchPath.computeBounds(bounds, true);
        edgePath.op(scratchPath, Path.Op.INTERSECT);
        edgePath.computeBounds(bounds, true);
        return !bounds.isEmpty() || (bounds.width() > 1 && bounds.height() > 1);
    }

    /**
     * Holder class for the shared instance
     */
    public static class Holder {
        /**
         * The holder class is initialized on first access, so the shared builder is created
         * lazily. It carries the same reuse rules as any other instance.
         */
        public static final CornerPathBuilder INSTANCE = new CornerPathBuilder();
    }
}
