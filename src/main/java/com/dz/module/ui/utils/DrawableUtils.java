package com.dz.module.ui.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds the rounded, stroked rectangles the components use as backgrounds.
 */
public class DrawableUtils {

    public static ShapeBuilder ShapeBuilder() {
        return new ShapeBuilder();
    }

    /**
     * A solid-colour rectangle with a stroke (none when the width is 0) and each corner's radius
     * in pixels: top-left, top-right, bottom-right, bottom-left.
     */
    public static GradientDrawable shapeBg(int bgColor, int strokeColor, int strokeWidth,
                                           float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return ShapeBuilder()
                .solid(bgColor)
                .stroke(strokeWidth, strokeColor)
                .corners(topLeft, topRight, bottomRight, bottomLeft)
                .build();
    }

    /** Collects a rectangle's fill, stroke and corners; build() makes a new drawable. */
    public static class ShapeBuilder {
        private Integer solidColor;
        private int strokeWidth;
        private int strokeColor;
        private float[] radii;

        public ShapeBuilder solid(int color) {
            solidColor = color;
            return this;
        }

        public ShapeBuilder stroke(int width, int color) {
            strokeWidth = width;
            strokeColor = color;
            return this;
        }

        public ShapeBuilder corners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
            return this;
        }

        public GradientDrawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            if (solidColor != null) {
                drawable.setColor(solidColor);
            }
            if (strokeWidth > 0) {
                drawable.setStroke(strokeWidth, strokeColor);
            }
            if (radii != null) {
                drawable.setCornerRadii(radii);
            }
            return drawable;
        }
    }
}
