package curl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import util.ErrorLogger;
import pageview.PageHost;

/**
 * Curls one page corner over the page below: it picks a fold mode from where a drag starts, keeps
 * the dragged corner in range, and paints both pages, their shadows and the folded flap.
 */
public class PageCurl {

	public float cornerX;
	public float cornerY;

	public float[] foldCenter = new float[2];
	public float[] topEdgePoint = new float[2];
	public float[] bottomEdgePoint = new float[2];

	public float[] cornerCtrlA = new float[2];
	public float[] cornerCtrlB = new float[2];
	public float[] sideEdgePoint = new float[2];
	public float[] bottomCtrlPoint = new float[2];
	public float[] midCtrlPoint = new float[2];
	public float[] sideCtrlPoint = new float[2];
	public float[] foldCtrlA = new float[2];
	public float[] foldCtrlB = new float[2];
	public float[] foldEndPoint = new float[2];
	public float[] foldEndPointB = new float[2];
	public float[] gradientStartA = new float[2];
	public float[] gradientStartB = new float[2];
	public float[] gradientEndB = new float[2];
	public float[] gradientEndC = new float[2];

	public float anchorX = 0.0F;
	public float anchorY = 0.0F;
	public float offsetX = 0.0F;
	public float offsetY = 0.0F;

	public Path frontPagePath;
	public Path backPagePath;
	public Path topFoldPath;
	public Path foldOutlinePath;
	public Path leftShadowPath;
	public Path rightShadowPath;

	public float foldAngle;
	public boolean isFlipped;
	public BezierCurve foldCurve = null;
	public BezierCurve tangentCurve = null;
	public BezierCurve leftCurve = null;
	public BezierCurve rightCurve = null;
	public BezierCurve edgeCurveA = null;
	public BezierCurve edgeCurveB = null;
	public BezierCurve mainCurve = null;
	public BezierCurve baseCurve = null;
	public BezierCurve tailCurveA = null;
	public BezierCurve tailCurveB = null;
	public BezierCurve bottomBoundaryHigh = null;
	public BezierCurve rightBoundaryHigh = null;
	public BezierCurve topBoundaryLow = null;
	public BezierCurve leftBoundaryLow = null;
	public BezierCurve bottomBoundaryLow = null;
	public BezierCurve rightBoundaryLow = null;
	public BezierCurve topBoundaryHigh = null;
	public BezierCurve leftBoundaryHigh = null;

	public boolean firstTouch = true;
	public int foldMode = -1;
	public boolean inEdgeZone = false;
	public Matrix bitmapMatrix = new Matrix();
	public Paint bitmapPaint = new Paint();

	public Paint shadowPaint;

	public PageHost view;
    /**
     * initPaths runs here so shadowPaint and the clip paths exist before drawPage uses them.
     */
    public PageCurl(PageHost view){
        this.view = view;
		initPaths();
    }
    
	/**
	 * The matrix is shared, so it is reset first. Any other foldMode, such as -1, leaves it as the
	 * identity and draws the page unmirrored at the origin.
	 */
	public final void drawShadowBitmap(Canvas canvas, Bitmap page, float x, float y, float angle) {

		bitmapMatrix.reset();

		// Mirrors the page about its own centre so the flap shows its back. Modes 0 and 1 flip it
		// left to right, and modes 2 and 3 flip it top to bottom.
		switch (foldMode) {

		case 0:
		case 1:
			bitmapMatrix.postScale(-1.0F, 1.0F, page.getWidth() / 2.0F,
					page.getHeight() / 2.0F);
			break;
		case 2:
		case 3:
			bitmapMatrix.postScale(1.0F, -1.0F, page.getWidth() / 2.0F,
					page.getHeight() / 2.0F);
			break;
	    }

		switch (foldMode) {

		case 0:
			bitmapMatrix.postRotate(angle, 0.0F, page.getHeight());
			// Moves the rotation pivot (0, height) onto (x, y). With height 800 and the corner at
			// (300, 700), the shift is (300, -100).
			bitmapMatrix.postTranslate(x, -page.getHeight() + y);
			break;
		
		case 1:
		case 2:
			// Here the pivot is the top-left origin, which lands on (x, y) after the shift.
			bitmapMatrix.postRotate(angle - 90.0F, 0.0F, 0.0F);
			bitmapMatrix.postTranslate(x, y);
			break;
			
		case 3:
			bitmapMatrix.postRotate(angle, 0.0F, page.getHeight());
			bitmapMatrix.postTranslate(x, -page.getHeight() + y);
			break;
	    }

		// 51 of 255 draws the mirrored page at about 20% opacity.
		bitmapPaint.setAlpha(51);
		canvas.drawBitmap(page, bitmapMatrix, bitmapPaint);
	}

	/**
	 * The layers are drawn in order, back page first and flap last, so each one paints over the
	 * one before. Nothing is drawn when the back page is null.
	 */
	public void drawPage(Canvas canvas, Bitmap b1, Bitmap b2) {
		try {
		    Bitmap backPage;
		    Bitmap frontPage;
		
		    // A flipped drag swaps the roles of the two bitmaps.
		    if (isFlipped) {
		        backPage = b1;
		        frontPage = b2;
		    }
		    else{
		        backPage = b2;
		        frontPage = b1;
		    }
		
		    if (backPage != null) {
		        float cornerX = this.cornerX;
		        float cornerY = this.cornerY;
		        // This runs every frame, before any path below is used as a clip.
		        computeCurves(cornerX, cornerY);
		
		        // Draw background page and its shadow
		        canvas.save();
		        canvas.clipPath(backPagePath);
		        canvas.drawBitmap(backPage, 0.0F, 0.0F, null);
		        canvas.restore();
		
		        canvas.save();
		        canvas.clipPath(topFoldPath);
		        LinearGradient backGradient = new LinearGradient(gradientStartA[0], gradientStartA[1], topEdgePoint[0], topEdgePoint[1], 
						darkShadowColor, 0x00000000, Shader.TileMode.CLAMP);
		        // The one shadowPaint gets a new shader before each fill. Each gradient fades to
		        // fully transparent, and CLAMP holds the end colours beyond the gradient line.
		        shadowPaint.setShader(backGradient);
		        canvas.drawPaint(shadowPaint);
		        canvas.restore();
		
		        if (frontPage != null) {
		            // Draw front page with shadow
		            canvas.save();
		            canvas.clipPath(frontPagePath);
		            canvas.drawBitmap(frontPage, 0.0F, 0.0F, null);
		            canvas.restore();
		
		            canvas.save();
		            canvas.clipPath(leftShadowPath);
		            LinearGradient leftFrontGradient = new LinearGradient(cornerX, cornerY, gradientEndB[0], gradientEndB[1], 
		                lightShadowColor, 0x00000000, Shader.TileMode.CLAMP);
		            shadowPaint.setShader(leftFrontGradient);
		            canvas.drawPaint(shadowPaint);
		            canvas.restore();
		
		            canvas.save();
		            canvas.clipPath(rightShadowPath);
		            LinearGradient rightFrontGradient = new LinearGradient(cornerX, cornerY, gradientEndC[0], gradientEndC[1], 
		                lightShadowColor, 0x00000000, Shader.TileMode.CLAMP);
		            shadowPaint.setShader(rightFrontGradient);
		            canvas.drawPaint(shadowPaint);
		            canvas.restore();
		        }
		
		        // Draw the fold (underneath page), flipped
		        canvas.save();
		        canvas.clipPath(foldOutlinePath);
		        if (frontPage != null) {
		            // Fills the flap with a colour sampled from the front page, which must be at
		            // least 11 by 4 pixels.
		            canvas.drawColor(frontPage.getPixel(10, 3));
		            drawShadowBitmap(canvas, frontPage, cornerX, cornerY, foldAngle);
		        } else {
		            canvas.drawColor(Color.WHITE);
		        }
		
		        LinearGradient foldGradient = new LinearGradient(cornerCtrlA[0], cornerCtrlA[1], gradientStartA[0], gradientStartA[1], 
		            midShadowColor, 0x00000000, Shader.TileMode.CLAMP);
		        shadowPaint.setShader(foldGradient);
		        canvas.drawPaint(shadowPaint);
		        canvas.restore();
		    }
		} catch (Exception e) {
            // Any exception is logged and the rest of this frame is skipped.
            ErrorLogger.log(e);
		}
	}

	/**
	 * chooseMode always sets a mode from 0 to 3. Modes 2 and 3 turn into 0 and 1 with isFlipped
	 * and inEdgeZone set, so after this foldMode is only 0 or 1.
	 */
	public final void startDrag(float touchX, float touchY, float touchAngle) {
		isFlipped = false;
		inEdgeZone = false;
		foldMode = -1;

		chooseMode(touchX, touchY, touchAngle);

		if (foldMode == 2 || foldMode == 3) {
			isFlipped = true;
			inEdgeZone = true;
			foldMode = foldMode - 2;
		}

		switch (foldMode) {
		
		case 3:
			anchorX = 0.0F;
		    anchorY = 0.0F;
		    offsetX = getViewWidth();
		    offsetY = getViewHeight();
            break;
		case 2:
			anchorX = 0.0F;
		    anchorY = getViewHeight();
		    offsetX = getViewWidth();
		    offsetY = 0.0F;
            break;
		case 1:
			anchorX = getViewWidth();
		    anchorY = 0.0F;
		    offsetX = 0.0F;
		    offsetY = getViewHeight();
            break;
		case 0:
			anchorX = getViewWidth();
		    anchorY = getViewHeight();
		    offsetX = 0.0F;
		    offsetY = 0.0F;
	    }
		
		
		// A drag that starts in the middle third of the height keeps the corner
		// pinned to the anchor's horizontal edge.
		if (touchY > (getViewHeight() / 3.0F)
				&& touchY < (getViewHeight() / 3.0F) * 2.0F) {
			// With a height of 900, this is any touchY strictly between 300 and 600.
			inEdgeZone = true;
		}

		firstTouch = false;

	}

	public final void initPaths() {

		shadowPaint = new Paint();

		// This paint is created but never kept
		new Paint().setAlpha(40);
	
		foldOutlinePath = new Path();
	
		frontPagePath = new Path();
	
		backPagePath = new Path();
	
		topFoldPath = new Path();
	
		leftShadowPath = new Path();
		rightShadowPath = new Path();

	}

	public void updateFold(float x, float y, float touchAngle, float flipValue, boolean instantSnap) {

		// Both coordinates are brought into range before the mode is chosen from them.
		y = clampY(y);
		x = adjustDragX(x);

		// Drag just started
		if (firstTouch && !instantSnap) {

			startDrag(x, y, touchAngle);

			// When flipped, move the point left by 30% of its distance to the right edge.
			if (isFlipped) {
			    // With a width of 1000 and x at 400, x becomes 400 - 180 = 220.
			    x -= (getViewWidth() - x) * 0.3F;
			}
		}

		// Clamp the corner point for the current fold mode
		if (foldMode == 1) {   // Top right handling
			y = clampRightCorner(x, y);
		}
		else if (foldMode == 0) {   // Bot right handling
			y = clampBottomY(x, y);
		}
		else if (foldMode == 2) {   // Bot left handling
		    y = clampTopY(x, y);
		}
		else if (foldMode == 3) {   // Top left handling
			y = clampLeftCorner(x, y);
		}

		// In the edge zone, pin the corner close to the bottom or top edge.
		if (inEdgeZone) {
			// This runs after the mode clamp above, so it overrides that clamp.
			if (foldMode == 0 || foldMode == 2) {
				y = getViewHeight() - 10.0F;
			}
			else if (foldMode == 1 || foldMode == 3) {
				y = 10.0F;
			}
		}

		cornerX = x;
		cornerY = y;
	}

	/**
	 * Keeps y strictly inside the view. y = 0 becomes 1, and y = height becomes height - 1.
	 */
	public final float clampY(float y) {
		if (y >= getViewHeight()) {
			y = getViewHeight() - 1.0F;
		}
		else if (y <= 0.0F) {
			y = 1.0F;
		}
		return y;
	}

	/**
	 * Only exactly 0 or exactly the width is nudged by one. Otherwise x is kept between -width + 1
	 * and 2 * width - 1, so with width 1000, -1500 becomes -999 and 2500 becomes 1999.
	 */
	public final float adjustDragX(float x) {
		if (x == 0.0F) {
			x = 1.0F;
		}
		else if (x == getViewWidth()) {
			x = getViewWidth() - 1.0F;
		} 
		else if (x <= -getViewWidth()) {
			x = -getViewWidth() + 1.0F;
		} 
		else if (x >= (getViewWidth() * 2.0F)) {
			x = getViewWidth() * 2.0F - 1.0F;
		}
		return x;
	}

	/**
	 * When touchAngle is non-negative, it is compared to x as the left/right split. When it is
	 * negative, half the width is used instead.
	 */
	public final void chooseMode(float x, float y, float touchAngle) {

		// First deal with up/down half, then right/left half below
		
		if (y < getViewHeight() / 2.0F) {

			if (touchAngle >= 0.0F) {
				if (touchAngle < x) {
					foldMode = 3;     // top left
				} else {
					foldMode = 1;     // top right
				}
			} 
			else {
				if (x < getViewWidth() / 2.0F) {
					foldMode = 3;     // top left
				} else {
					foldMode = 1;     // top right
				}
			}
		} 
		else {
			if (touchAngle >= 0.0F) {
				if (touchAngle < x) {
					foldMode = 2;     // bottom left
				} 
				else {
					foldMode = 0;     // bottom right
				}
			} 
			else {
				if (x < getViewWidth() / 2.0F) {
					foldMode = 2;     // bottom left
				} 
				else {
					foldMode = 0;     // bottom right
				}
			}

		}
	}

	public final float gT_placeholder_unused() {
		return 0.0F;
	}
}
