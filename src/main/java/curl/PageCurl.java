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
import reader.host.ReaderHost;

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

	public ReaderHost view;
    /**
     * initPaths runs here so shadowPaint and the clip paths exist before drawPage uses them.
     */
    public PageCurl(ReaderHost view){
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
		    offsetX = view.getViewWidth();
		    offsetY = view.getViewHeight();
            break;
		case 2:
			anchorX = 0.0F;
		    anchorY = view.getViewHeight();
		    offsetX = view.getViewWidth();
		    offsetY = 0.0F;
            break;
		case 1:
			anchorX = view.getViewWidth();
		    anchorY = 0.0F;
		    offsetX = 0.0F;
		    offsetY = view.getViewHeight();
            break;
		case 0:
			anchorX = view.getViewWidth();
		    anchorY = view.getViewHeight();
		    offsetX = 0.0F;
		    offsetY = 0.0F;
	    }
		
		
		// A drag that starts in the middle third of the height keeps the corner
		// pinned to the anchor's horizontal edge.
		if (touchY > (view.getViewHeight() / 3.0F)
				&& touchY < (view.getViewHeight() / 3.0F) * 2.0F) {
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
			    x -= (view.getViewWidth() - x) * 0.3F;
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
				y = view.getViewHeight() - 10.0F;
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
		if (y >= view.getViewHeight()) {
			y = view.getViewHeight() - 1.0F;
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
		else if (x == view.getViewWidth()) {
			x = view.getViewWidth() - 1.0F;
		} 
		else if (x <= -view.getViewWidth()) {
			x = -view.getViewWidth() + 1.0F;
		} 
		else if (x >= (view.getViewWidth() * 2.0F)) {
			x = view.getViewWidth() * 2.0F - 1.0F;
		}
		return x;
	}

	/**
	 * When touchAngle is non-negative, it is compared to x as the left/right split. When it is
	 * negative, half the width is used instead.
	 */
	public final void chooseMode(float x, float y, float touchAngle) {

		// First deal with up/down half, then right/left half below
		
		if (y < view.getViewHeight() / 2.0F) {

			if (touchAngle >= 0.0F) {
				if (x < touchAngle) {
					foldMode = 3;     // top left
				} else {
					foldMode = 1;     // top right
				}
			} 
			else {
				if (x < view.getViewWidth() / 2.0F) {
					foldMode = 3;     // top left
				} else {
					foldMode = 1;     // top right
				}
			}
		} 
		else {
			if (touchAngle >= 0.0F) {
				if (x < touchAngle) {
					foldMode = 2;     // bottom left
				} 
				else {
					foldMode = 0;     // bottom right
				}
			} 
			else {
				if (x < view.getViewWidth() / 2.0F) {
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

	public int darkShadowColor = 0x66111111;
	public int midShadowColor = 0x44111111;
	public int lightShadowColor = 0x33111111;

	/**
	 * Works out the curl of the page corner dragged from its anchor to (x, y): the fold line through
	 * their middle, the curved edges where the page leaves the flat (each a BezierCurve from the
	 * page's edge to the flap's edge), the flap's angle, the shadows' ends, and the clip paths:
	 * topFoldPath the lifted part, backPagePath the page uncovered under it, foldOutlinePath the
	 * flap showing the page's back, frontPagePath the page still flat.
	 */
	public final void computeCurves(float x, float y) {
		foldCenter[0] = (x + anchorX) / 2.0F;
		foldCenter[1] = (y + anchorY) / 2.0F;
		float dx = anchorX - foldCenter[0];
		float dy = anchorY - foldCenter[1];
		// The fold line meets the anchor's horizontal edge at cornerCtrlA and its vertical one at
		// cornerCtrlB; the curl leaves the flat page half as far again from the anchor.
		cornerCtrlA[0] = foldCenter[0] - dy * dy / dx;
		cornerCtrlA[1] = anchorY;
		cornerCtrlB[0] = anchorX;
		cornerCtrlB[1] = foldCenter[1] - dx * dx / dy;
		bottomEdgePoint[0] = cornerCtrlA[0] - (anchorX - cornerCtrlA[0]) / 2.0F;
		bottomEdgePoint[1] = anchorY;
		sideEdgePoint[0] = anchorX;
		sideEdgePoint[1] = cornerCtrlB[1] - (anchorY - cornerCtrlB[1]) / 2.0F;
		if (edgeCurveA == null) {
			edgeCurveA = new BezierCurve(bottomEdgePoint, cornerCtrlA, foldEndPoint);
			edgeCurveB = new BezierCurve(sideEdgePoint, cornerCtrlB, foldEndPointB);
		}
		BezierCurve.cross(x, y, cornerCtrlA, bottomEdgePoint, sideEdgePoint, foldEndPoint);
		BezierCurve.cross(x, y, cornerCtrlB, bottomEdgePoint, sideEdgePoint, foldEndPointB);
		edgeCurveA.vertex(foldCtrlA);
		edgeCurveB.vertex(foldCtrlB);

		topFoldPath.reset();
		topFoldPath.moveTo(bottomEdgePoint[0], bottomEdgePoint[1]);
		edgeCurveA.addTo(topFoldPath);
		topFoldPath.lineTo(x, y);
		topFoldPath.lineTo(foldEndPointB[0], foldEndPointB[1]);
		edgeCurveB.addBackTo(topFoldPath);
		topFoldPath.lineTo(anchorX, anchorY);
		topFoldPath.close();
		backPagePath.reset();
		backPagePath.moveTo(bottomEdgePoint[0], bottomEdgePoint[1]);
		backPagePath.lineTo(foldCtrlA[0], foldCtrlA[1]);
		backPagePath.lineTo(foldCtrlB[0], foldCtrlB[1]);
		backPagePath.lineTo(sideEdgePoint[0], sideEdgePoint[1]);
		backPagePath.lineTo(anchorX, anchorY);
		backPagePath.close();
		backPagePath.op(topFoldPath, Path.Op.INTERSECT);
		foldOutlinePath.reset();
		foldOutlinePath.moveTo(foldCtrlB[0], foldCtrlB[1]);
		foldOutlinePath.lineTo(foldCtrlA[0], foldCtrlA[1]);
		foldOutlinePath.lineTo(foldEndPoint[0], foldEndPoint[1]);
		foldOutlinePath.lineTo(x, y);
		foldOutlinePath.lineTo(foldEndPointB[0], foldEndPointB[1]);
		foldOutlinePath.close();
		foldOutlinePath.op(topFoldPath, Path.Op.INTERSECT);
		frontPagePath.reset();
		frontPagePath.addRect(0.0F, 0.0F, view.getViewWidth(), view.getViewHeight(), Path.Direction.CW);
		frontPagePath.op(topFoldPath, Path.Op.DIFFERENCE);

		// Shadows run from the corner towards the anchor: the flap's crease shades from a quarter
		// of the way, the uncovered page up to three quarters.
		float len = (float) Math.hypot(anchorX - x, anchorY - y);
		float ux = (anchorX - x) / len;
		float uy = (anchorY - y) / len;
		gradientStartA[0] = x + ux * len / 4.0F;
		gradientStartA[1] = y + uy * len / 4.0F;
		topEdgePoint[0] = x + ux * len * 0.75F;
		topEdgePoint[1] = y + uy * len * 0.75F;
		edgeShadow(leftShadowPath, x, y, ux, uy, foldEndPoint, gradientEndB);
		edgeShadow(rightShadowPath, x, y, ux, uy, foldEndPointB, gradientEndC);

		// The mirrored page turned by twice the fold's angle lies on the flap; drawShadowBitmap
		// turns a top corner's page a quarter less.
		foldAngle = (float) Math.toDegrees(2.0 * Math.atan2(anchorY - y, anchorX - x)) + (foldMode == 1 ? 90.0F : 0.0F);
	}

	/**
	 * The strip outside the flap along its edge from the corner (x, y) to end, where the flap
	 * shades the flat page; far is the corner moved across the strip, where the shade fades out.
	 */
	private void edgeShadow(Path path, float x, float y, float ux, float uy, float[] end, float[] far) {
		float len = (float) Math.hypot(end[0] - x, end[1] - y);
		float nx = -(end[1] - y) / len * 25.0F;
		float ny = (end[0] - x) / len * 25.0F;
		if (nx * ux + ny * uy > 0) {
			nx = -nx;
			ny = -ny;
		}
		far[0] = x + nx;
		far[1] = y + ny;
		path.reset();
		path.moveTo(x, y);
		path.lineTo(end[0], end[1]);
		path.lineTo(end[0] + nx, end[1] + ny);
		path.lineTo(far[0], far[1]);
		path.close();
	}

	/**
	 * How far from its anchor's edge the corner may be, dx across from the anchor, before the
	 * curl would reach past the spine (the other side of the page).
	 */
	private float curlReach(float dx) {
		return (float) Math.sqrt(Math.max(1.0F, dx * (view.getViewWidth() * 4.0F / 3.0F - dx)));
	}

	/** Bottom-right corner: y no higher than the curl allows. */
	public final float clampBottomY(float x, float y) {
		return Math.max(y, view.getViewHeight() - curlReach(view.getViewWidth() - x));
	}

	/** Top-right corner: y no lower than the curl allows. */
	public final float clampRightCorner(float x, float y) {
		return Math.min(y, curlReach(view.getViewWidth() - x));
	}

	/** Bottom-left corner. */
	public final float clampTopY(float x, float y) {
		return Math.max(y, view.getViewHeight() - curlReach(x));
	}

	/** Top-left corner. */
	public final float clampLeftCorner(float x, float y) {
		return Math.min(y, curlReach(x));
	}
}
