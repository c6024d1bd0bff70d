/*
 * Produces looping 2D paths for sprites that move across the scene. Each path object keeps its own
 * clock in passMillis. getNextPoint adds the elapsed milliseconds through getParameter, which
 * wraps the clock at the pass duration and returns seconds. The subclass then turns those seconds
 * into a point with a fixed formula. Each factory method builds a new anonymous subclass, so every
 * caller gets an independent clock and paths share no state.
 */
package com.alralix.android.liveweather.behaviour;

import android.graphics.PointF;

public abstract class Trajectory {

    /**
     * Advances this path's clock by the given milliseconds and returns the position at the new
     * time; passing 0 reads the current point without moving.
     */
    public abstract PointF getNextPoint(double millis_elapsed);

    protected long passMillis = 0;
    protected long passDuration;

    public Trajectory(long duration) {
        passDuration = duration;
    }

    /**
     * Compound assignment narrows the sum back to long, so fractions of a millisecond are dropped.
     * The clock wraps only once it passes the duration, so t runs from 0 to duration/1000
     * inclusive. For example, with duration 10000, a clock of 9990 plus 30 gives 10020, which
     * wraps to 20 and returns 0.02. A zero duration would make the modulo throw.
     */
    protected float getParameter(double millis_elapsed) {
        passMillis += millis_elapsed;
        if (passMillis > passDuration) {
            passMillis = passMillis % passDuration;
        }
        return passMillis / 1000f;
    }

    public static Trajectory getAirshipTrajectory() {
        return new Trajectory(90000) {

            @Override
            public PointF getNextPoint(double millis_elapsed) {
                var t = getParameter(millis_elapsed);
                // Over the 90-second pass x goes from -300 to 1050 while y wobbles between 180 and
                // 190.
                var x = -300f + 15f * t;
                var y = 185 + (float)Math.cos(t) * 5;
                return new PointF(x, y);
            }
        };
    }

    public static Trajectory getBird1Trajectory() {
        return new Trajectory(10000) {

            @Override
            public PointF getNextPoint(double millis_elapsed) {
                var t = getParameter(millis_elapsed);
                var x = -100f + 40f * t;
                // At t = 10 the pass ends at (300, 0), and then the clock wraps back to (-100,
                // 200).
                var y = 200 - t * t * 2;
                return new PointF(x, y);
            }
        };
    }

    public static Trajectory getBird2Trajectory() {
        return new Trajectory(50000) {

            @Override
            public PointF getNextPoint(double millis_elapsed) {
                var t = getParameter(millis_elapsed);
                var x = -50f + 20f * t;
                var y = 50 + t * t * 0.01f;
                return new PointF(x, y);
            }
        };
    }

    public static Trajectory getBird3Trajectory() {
        return new Trajectory(20000) {

            @Override
            public PointF getNextPoint(double millis_elapsed) {
                var t = getParameter(millis_elapsed);
                // This path moves leftward, from (960, 400) at t = 0 to about (160, -204.5) at t =
                // 20.
                var x = 960 - 40f * t;
                var y = 400 - 30f * t - (float)Math.sqrt(t);
                return new PointF(x, y);
            }
        };
    }

    public static Trajectory getBird4Trajectory() {
        return new Trajectory(21000) {

            @Override
            public PointF getNextPoint(double millis_elapsed) {
                var t = getParameter(millis_elapsed);
                var x = -50f + 55f * t;
                var y = 350 - t * t * 2;
                return new PointF(x, y);
            }
        };
    }

    public static Trajectory getBird5Trajectory() {
        return new Trajectory(22000) {

            @Override
            public PointF getNextPoint(double millis_elapsed) {
                var t = getParameter(millis_elapsed);
                var x = -50f + 60f * t;
                var y = 300 - t * t * 1.2f;
                return new PointF(x, y);
            }
        };
    }
}
