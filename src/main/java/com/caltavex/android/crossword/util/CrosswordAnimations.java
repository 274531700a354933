/*
 * Drives two per-cell animations, each from a ValueAnimator that runs from 0 to 1: WobbleCell
 * feeds precomputed wobble samples into a cell's timeAnimated, and MoveCell eases a view toward a
 * target point. Both animations check the controller's stopUpdating flag on every frame and cancel
 * themselves when it is set.
 */
package com.caltavex.android.crossword.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

import com.caltavex.android.apps.general.Curve;
import com.caltavex.android.crossword.controller.CrosswordController;
import com.caltavex.android.crossword.model.CrosswordCell;

public class CrosswordAnimations extends Curve
{
    /**
     * Advances one of 60 wobble samples per frame rather than by the elapsed fraction;
     * timeAnimated is set to 0 before the first sample and again after the sixtieth, and any later
     * frames leave it alone.
     */
    public static void WobbleCell(final CrosswordCell cell, int miliseconds, int delay, final float wobbleHeight, final CrosswordController controller) {

        ValueAnimator pathAnimator = ValueAnimator.ofFloat(0f, 1f);
        pathAnimator.setDuration(miliseconds);
        pathAnimator.setStartDelay(delay);

        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            final float[] path = GetWobblePath(60, wobbleHeight, 2f);
            int pathIndex = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if(controller.stopUpdating)
                    pathAnimator.cancel();
                if(pathIndex == 0)
                   cell.timeAnimated = 0.0;
                if (pathIndex < 60) {
                    cell.timeAnimated = path[pathIndex];
                    pathIndex++;
                    if(pathIndex == 60)
                        cell.timeAnimated = 0.0;
                }
            }
        });
        pathAnimator.start();
    }


    /**
     * Each frame moves the view by 1/speed of its remaining distance, where speed is the duration
     * in seconds times 10; for 500 ms that is a fifth of the gap per frame. startPosition itself
     * is updated in place, and the end listener snaps the view to the exact target because this
     * easing only approaches it.
     */
    public static void MoveCell(final View cellView, final PointF startPosition, final int miliseconds, final int delay, final Point targetPosition, final CrosswordController controller) {

        ValueAnimator pathAnimator = ValueAnimator.ofFloat(0f, 1f);
        pathAnimator.setDuration(miliseconds);
        pathAnimator.setStartDelay(delay);

        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            final float maxSpeed = 10f;
            final PointF currentPosition = startPosition;
            final float speed = (miliseconds / 1000f) * maxSpeed;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if(controller.stopUpdating)
                    pathAnimator.cancel();

                if(Math.abs((targetPosition.x - currentPosition.x)) > 0f || Math.abs(targetPosition.y - currentPosition.y) > 0f) {
                    PointF direction = new PointF(targetPosition.x - currentPosition.x, targetPosition.y - currentPosition.y);
                    currentPosition.x += direction.x / speed;
                    currentPosition.y += direction.y / speed;
                    cellView.setX(currentPosition.x);
                    cellView.setY(currentPosition.y);
                }
            }
        });

        pathAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //snap to the exact target position
                cellView.setX(targetPosition.x);
                cellView.setY(targetPosition.y);
            }
        });

        pathAnimator.start();
    }

    /**
     * Checks max before min, so if min exceeds max, a value above max still returns max.
     */
    private static float ClampValue(float min, float max, float value) {
        if(value > max)
            return max;
        if(value < min)
            return min;
        else return value;
    }
}
