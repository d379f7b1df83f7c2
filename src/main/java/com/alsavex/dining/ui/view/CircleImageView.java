/*
 * Shows an image cropped to a circle with a stroked ring around it. Every image setter turns its
 * input into a Bitmap. updateShader wraps that bitmap in a clamped BitmapShader, works out the
 * ring and image radii from the view size and border width, and then calls updateShaderMatrix to
 * scale and centre the bitmap so it covers the area inside the ring. onDraw only paints two
 * circles with the prepared paints, so any change to size, border width or image has to pass
 * through updateShader before it shows. The scale type is fixed to centre-crop.
 */
package com.alsavex.dining.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alsavex.dining.R;

public class CircleImageView
  extends ImageView
{
  private static final int ENABLED_FLAG = 1;
  private static final int DISABLED_FLAG = 0;
  private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
  private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
  private static final int DEFAULT_BORDER_COLOR = -16777216;
  /**
   * Area inside the border that the image must cover; the shader matrix fits the bitmap to this
   * rectangle.
   */
  private final RectF innerRect = new RectF();
  /**
   * The whole view bounds, from which the border circle is sized.
   */
  private final RectF outerRect = new RectF();
  private final Matrix shaderMatrix = new Matrix();
  private final Paint imagePaint = new Paint();
  private final Paint borderPaint = new Paint();
  private int borderColor = DEFAULT_BORDER_COLOR;
  private int borderWidth = 0;
  private Bitmap bitmap;
  private BitmapShader shader;
  private int bitmapWidth;
  private int bitmapHeight;
  private float borderRadius;
  private float imageRadius;
  /**
   * setupDone and setupPending work as a pair: an updateShader call made before the three-argument
   * constructor finishes only sets setupPending, and the constructor replays it once setupDone is
   * true.
   */
  private boolean setupDone;
  private boolean setupPending;
  
  public CircleImageView(Context context)
  {
    this(context, null);
  }
  
  public CircleImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The override below never forwards to ImageView, so this super call is the only place the
    // real scale type gets set.
    super.setScaleType(DEFAULT_SCALE_TYPE);
    
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
    
    this.borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
    this.borderColor = a.getColor(R.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);
    
    a.recycle();
    
    // Set only after the border attributes are read. An image set from inside the superclass
    // constructor reaches updateShader before this class's fields and paints are initialised, so
    // that call just marks setupPending and is replayed here.
    this.setupDone = true;
    
    if (this.setupPending) {
      updateShader();
      this.setupPending = false;
    }
  }
  
  /**
   * Reports centre-crop whatever the superclass holds, matching the only mode updateShaderMatrix
   * implements.
   */
  public ScaleType getScaleType()
  {
    return DEFAULT_SCALE_TYPE;
  }
  
  public void setScaleType(ScaleType scaleType)
  {
    // CENTER_CROP is accepted as a no-op; any other value, null included, throws.
    if (scaleType == DEFAULT_SCALE_TYPE) {
      return;
    }
    
    throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
  }
  
  protected void onDraw(Canvas canvas)
  {
    // With no drawable nothing is drawn, not even the border.
    if (getDrawable() == null) {
      return;
    }
    
    // The image circle is filled through the shader, then the border is stroked on top of it at
    // borderRadius. Integer halving puts the centre at 50 for a 101-pixel width.
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, this.imageRadius, this.imagePaint);
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, this.borderRadius, this.borderPaint);
  }
  
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    // Both radii and the shader matrix depend on the view size, so a resize rebuilds them.
    updateShader();
  }
  
  public int getBorderColor()
  {
    return this.borderColor;
  }
  
  public void setBorderColor(int borderColor)
  {
    if (borderColor == this.borderColor) {
      return;
    }
    
    this.borderColor = borderColor;
    // Colour does not change the geometry, so only the paint is updated and a redraw requested,
    // unlike setBorderWidth.
    this.borderPaint.setColor(this.borderColor);
    invalidate();
  }
  
  public int getBorderWidth()
  {
    return this.borderWidth;
  }
  
  public void setBorderWidth(int borderWidth)
  {
    if (borderWidth == this.borderWidth) {
      return;
    }
    
    this.borderWidth = borderWidth;
    // A new width changes both radii and the image offset, hence the full rebuild.
    updateShader();
  }
  

  public void setImageBitmap(Bitmap bm)
  {
    super.setImageBitmap(bm);
    this.bitmap = bm;
    updateShader();
  }
  

  public void setImageDrawable(Drawable drawable)
  {
    super.setImageDrawable(drawable);
    // Each setter keeps bitmap in step with the displayed drawable, because the shader is built
    // from bitmap and not from the drawable.
    this.bitmap = drawableToBitmap(drawable);
    updateShader();
  }
  

  public void setImageResource(int resId)
  {
    super.setImageResource(resId);
    // super resolves the resource first, so getDrawable already returns the new drawable here.
    this.bitmap = drawableToBitmap(getDrawable());
    updateShader();
  }
  
  private Bitmap drawableToBitmap(Drawable drawable) {
    if (drawable == null) {
      return null;
    }
    
    if ((drawable instanceof BitmapDrawable)) {
      // A BitmapDrawable's own bitmap is used directly, without drawing.
      return ((BitmapDrawable)drawable).getBitmap();
    }
    
    try
    {
      Bitmap bitmap;
      if ((drawable instanceof ColorDrawable)) {
        // One pixel is enough for a solid colour: the CLAMP shader spreads that pixel over the
        // whole circle.
        bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
      } else {
        // A drawable with no size of its own is drawn at the view's size, and never below 1x1.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), BITMAP_CONFIG);
      }
      
      Canvas canvas = new Canvas(bitmap);
      // The drawable is sized to fill the new bitmap exactly before it draws into it.
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bitmap;
    }
    catch (OutOfMemoryError e) {
      // If allocation fails the result is null, and updateShader then returns early.
      return null;
    }
  }
  
  private void updateShader() {
    if (!this.setupDone) {
      this.setupPending = true;
      return;
    }
    
    // With a null bitmap the paints, radii and matrix are left as they were.
    if (this.bitmap == null) {
      return;
    }
    
    this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    
    this.imagePaint.setAntiAlias(true);
    this.imagePaint.setShader(this.shader);
    
    this.borderPaint.setStyle(Paint.Style.STROKE);
    this.borderPaint.setAntiAlias(true);
    this.borderPaint.setColor(this.borderColor);
    this.borderPaint.setStrokeWidth(this.borderWidth);
    
    this.bitmapHeight = this.bitmap.getHeight();
    this.bitmapWidth = this.bitmap.getWidth();
    
    this.outerRect.set(0.0F, 0.0F, getWidth(), getHeight());
    // The stroke is centred on its path, so subtracting the width keeps the ring inside the view.
    // For a 200x100 view with borderWidth 10: borderRadius = min(45, 95) = 45, and the stroke
    // spans radii 40 to 50.
    this.borderRadius = Math.min((this.outerRect.height() - this.borderWidth) / 2.0F, (this.outerRect.width() - this.borderWidth) / 2.0F);
    
    // Insetting by borderWidth on each side gives 10,10 to 190,90 in that example, so imageRadius
    // = min(40, 90) = 40 and the image edge meets the ring's inner edge.
    this.innerRect.set(this.borderWidth, this.borderWidth, this.outerRect.width() - this.borderWidth, this.outerRect.height() - this.borderWidth);
    this.imageRadius = Math.min(this.innerRect.height() / 2.0F, this.innerRect.width() / 2.0F);
    
    updateShaderMatrix();
    invalidate();
  }
  
  private void updateShaderMatrix() {
    // Resets to identity so each call starts afresh instead of compounding earlier transforms.
    this.shaderMatrix.set(null);
    
    float scale;
    float dx;
    float dy;
 
    // Compares aspect ratios by cross-multiplying, with no division. If the bitmap is relatively
    // wider than innerRect, it is scaled to the height and centred horizontally; otherwise it is
    // scaled to the width and centred vertically. Either way it covers the whole inner area.
    if (this.bitmapWidth * this.innerRect.height() > this.innerRect.width() * this.bitmapHeight) {
      scale = this.innerRect.height() / this.bitmapHeight;
      dx = (this.innerRect.width() - this.bitmapWidth * scale) * 0.5F;
      dy = 0.0F;
    }
    else {
      scale = this.innerRect.width() / this.bitmapWidth;
      dx = 0.0F;
      dy = (this.innerRect.height() - this.bitmapHeight * scale) * 0.5F;
    }
    
    this.shaderMatrix.setScale(scale, scale);
    // Offsets are rounded by adding 0.5 and truncating, then shifted by borderWidth into
    // innerRect. Example: a 400x200 bitmap in a 180x80 area takes the width branch with scale 0.45
    // and dy = (80 - 90) * 0.5 = -5, giving a translation of 10, 6, since (int)(-4.5) is -4.
    this.shaderMatrix.postTranslate((int)(dx + 0.5F) + this.borderWidth, (int)(dy + 0.5F) + this.borderWidth);
    
    this.shader.setLocalMatrix(this.shaderMatrix);
  }
}
