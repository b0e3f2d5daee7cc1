// Part of the stand-in for the game (Minecraft 1.21.1): the GUI pose stack (2D affine transforms; z is ignored).
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new AffineTransform());
    }

    public void pushPose() {
        stack.push(new AffineTransform(stack.peek()));
    }

    public void popPose() {
        if (stack.size() > 1) stack.pop();
    }

    public void translate(double x, double y, double z) {
        stack.peek().translate(x, y);
    }

    public void scale(float x, float y, float z) {
        stack.peek().scale(x, y);
    }

    /** The current transform (GUI units). */
    public AffineTransform last() {
        return stack.peek();
    }
}
