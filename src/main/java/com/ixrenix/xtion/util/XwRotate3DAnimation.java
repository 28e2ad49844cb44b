/*
 * Animates a view through a 3D rotation about its X, Y and Z axes. Each angle is interpolated
 * linearly from its start to its end value. The setters fill the angle ranges and optional pivot
 * before the animation starts. initialize records the view size and creates the Camera. Each
 * frame, applyTransformation turns the three angles into a matrix and shifts it so the rotation
 * happens around the pivot.
 */
package com.ixrenix.xtion.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class XwRotate3DAnimation extends Animation{
	private int width;
	private int height;
    private float fromDegreesX;
    private float toDegreesX;
    private float fromDegreesY;
    private float toDegreesY;
    private float fromDegreesZ;
    private float toDegreesZ;
    /**
     * -1 for both coordinates means no pivot was set, and the view's centre is used instead.
     */
    private float centerX = -1;
    private float centerY = -1;
    
    private float fromXDelta;
    private float toXDelta;
    private float fromYDelta;
    private float toYDelta;
    private float fromX;
    private float fromY;
    private float toX;
    private float toY;
    
    private android.graphics.Camera camera;
    
    public static final int ROTATE_X = 0;
    public static final int ROTATE_Y = 1;
    public static final int ROTATE_Z = 2;
    
    public XwRotate3DAnimation() {    
	}
    
    public void setRotateX(float fromDegreesX, float toDegreesX) {
        this.fromDegreesX = fromDegreesX;
        this.toDegreesX = toDegreesX;
    }
    
    public void setRotateY(float fromDegreesY, float toDegreesY) {
        this.fromDegreesY = fromDegreesY;
        this.toDegreesY = toDegreesY;
    }
    
    public void setRotateZ(float fromDegreesZ, float toDegreesZ) {
        this.fromDegreesZ = fromDegreesZ;
        this.toDegreesZ = toDegreesZ;
    }
    
    public void setCenter(float centerX, float centerY) {        
        this.centerX = centerX;
        this.centerY = centerY;
    }
    
    @Override
    public void initialize(int width, int height, int parentWidth,
            int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
        
        // The Camera is created here, so applyTransformation fails if it runs before initialize.
        camera = new android.graphics.Camera();
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {   
    	float centersX;
    	float centersY; 
        // save/restore keeps each frame's rotations from stacking onto the previous frame's.
        camera.save();
        Matrix matrix = t.getMatrix();
        camera.rotateX(getDegrees(ROTATE_X, interpolatedTime));
        camera.rotateY(getDegrees(ROTATE_Y, interpolatedTime));
        camera.rotateZ(getDegrees(ROTATE_Z, interpolatedTime));
        camera.getMatrix(matrix);
        camera.restore();

        // no explicit center set: rotate around the middle of the view
        if (-1 == centerY && -1 == centerX) {
            // Integer division: for width 101 the pivot X is 50.
            centersX = width / 2;
            centersY = height / 2;
        } else {
            centersX = centerX;
            centersY = centerY;
        }

        // The matrix moves the pivot to the origin, applies the rotation, then moves it back, so
        // the view turns around the pivot instead of its top-left corner.
        matrix.preTranslate(-centersX, -centersY);
        matrix.postTranslate(centersX, centersY);
    }

    private float getDegrees(int rotate, float interpolatedTime) {
        float degrees = 0;
        switch(rotate) {
        case ROTATE_X:
            // Example: from 0 to 90 at interpolatedTime 0.5 gives 45. An axis whose range was
            // never set stays at 0.
            degrees = fromDegreesX + (toDegreesX - fromDegreesX) * interpolatedTime;
            break;
        case ROTATE_Y:
            degrees = fromDegreesY + (toDegreesY - fromDegreesY) * interpolatedTime;
            break;
        case ROTATE_Z:
            degrees = fromDegreesZ + (toDegreesZ - fromDegreesZ) * interpolatedTime;
            break;
        }
        return degrees;
    }
}
