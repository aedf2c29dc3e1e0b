package app.material;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.button.MaterialButton;
import com.alleria.downloader.R;

import color.ColorResolver;

import ripple.MaterialShapeLayer;
import ripple.RippleColors;

import shape.MaterialShapeDrawable;
import shape.ShapeAppearanceModel;
import shape.ShapeLayerDrawable;

/**
 * Builds the button's background drawable stack and keeps the insets, stroke, tint and ripple
 * settings that each rebuild reads.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MaterialButtonHelper {
   @NonNull
   public final MaterialButton button;
   public int insetBottom;
   public int insetLeft;
   public int insetRight;
   public int insetTop;
   @Nullable
   public Drawable maskDrawable;
   @NonNull
   public ShapeAppearanceModel shapeAppearance;
   @Nullable
   public ColorStateList strokeColor;
   public int strokeWidth;
   @Nullable
   public ColorStateList backgroundTintList;
   @Nullable
   public ColorStateList rippleColor;
   @Nullable
   public PorterDuff.Mode backgroundTintMode;
   public int cornerRadius;
   public int elevation;
   public boolean checkable;
   @Nullable
   public LayerDrawable layerDrawable;
   public boolean useSurfaceColor = false;

   /**
    * Decides the stack layout. From API 21, layerDrawable is the RippleDrawable, and its layer 0
    * is an InsetDrawable around [stroke shape, background shape]. Below API 21, layerDrawable is
    * [stroke shape, background shape, mask].
    */
   public static final boolean HAS_RIPPLE = Build.VERSION.SDK_INT >= 21;

   public boolean backgroundSet = false;
   public boolean hasPendingUpdate = false;

   public MaterialButtonHelper(MaterialButton mat, @NonNull ShapeAppearanceModel shapeAppearance) {
      this.button = mat;
      this.shapeAppearance = shapeAppearance;
   }

   @Nullable
   public ShapeLayerDrawable getForegroundLayer() {
      // In both layouts this returns the mask. The ripple has two layers (content, mask), and the
      // older stack has three with the mask last.
      if (this.layerDrawable == null || this.layerDrawable.getNumberOfLayers() <= 1) {
         return null;
      } else if (this.layerDrawable.getNumberOfLayers() > 2) {
         return (ShapeLayerDrawable)this.layerDrawable.getDrawable(2);
      } else {
         return (ShapeLayerDrawable)this.layerDrawable.getDrawable(1);
      }
   }

   @Nullable
   public MaterialShapeDrawable getBackgroundShape() {
      return this.getShapeDrawable(false);
   }

   @Nullable
   public final MaterialShapeDrawable getShapeDrawable(boolean strokeDrawable) {
      if (this.layerDrawable != null && this.layerDrawable.getNumberOfLayers() > 0) {
         if (HAS_RIPPLE) {
            // Index 0 is the transparent stroke shape and index 1 is the background shape. For
            // example, getShapeDrawable(true) reads index 0.
            return (MaterialShapeDrawable)((LayerDrawable)((InsetDrawable)this.layerDrawable.getDrawable(0)).getDrawable()).getDrawable(!strokeDrawable ? 1 : 0);
         }
         return (MaterialShapeDrawable)this.layerDrawable.getDrawable(!strokeDrawable ? 1 : 0);
      }
      return null;
   }

   @Nullable
   public final MaterialShapeDrawable getStrokeShape() {
      return this.getShapeDrawable(true);
   }

   public void setShapeAppearance(@NonNull ShapeAppearanceModel shapeAppearance) {
      this.shapeAppearance = shapeAppearance;
      // Existing shapes are updated in place and invalidated rather than rebuilt. Before the first
      // updateInternalBackground there are none, so nothing is touched.
      if (this.getBackgroundShape() != null) {
         MaterialShapeDrawable backgroundShape = this.getBackgroundShape();
         backgroundShape.drawableState.shapeAppearanceModel = shapeAppearance;
         backgroundShape.invalidateSelf();
      }

      if (this.getStrokeShape() != null) {
         MaterialShapeDrawable strokeShape = this.getStrokeShape();
         strokeShape.drawableState.shapeAppearanceModel = shapeAppearance;
         strokeShape.invalidateSelf();
      }

      if (this.getForegroundLayer() != null) {
         this.getForegroundLayer().setShapeAppearanceModel(shapeAppearance);
      }
   }

   /**
    * Shifts padding by the change in inset so content keeps its place. For example, top padding 20
    * with the inset going from 4 to 6 becomes 22.
    */
   public final void updatePadding(@Dimension int top, @Dimension int bottom) {
      int paddingStart = ViewCompat.getPaddingStart(this.button);
      int paddingTop = this.button.getPaddingTop();
      int paddingEnd = ViewCompat.getPaddingEnd(this.button);
      int paddingBottom = this.button.getPaddingBottom();
      int previousInsetTop = this.insetTop;
      int previousInsetBottom = this.insetBottom;
      // Stored before the rebuild because updateInternalBackground reads these insets.
      this.insetBottom = bottom;
      this.insetTop = top;
      // A background set from outside is left alone; only the padding is adjusted.
      if (!this.backgroundSet) {
         this.updateInternalBackground();
      }

      ViewCompat.setPaddingRelative(this.button, paddingStart, paddingTop + top - previousInsetTop, paddingEnd, paddingBottom + bottom - previousInsetBottom);
   }

   /**
    * Replaces the whole stack, so any state set directly on earlier drawables is lost.
    */
   public final void updateInternalBackground() {
      MaterialButton button = this.button;
      MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(this.shapeAppearance);
      materialShapeDrawable.initElevationOverlay(this.button.getContext());
      DrawableCompat.setTintList(materialShapeDrawable, this.backgroundTintList);
      if (this.backgroundTintMode != null) {
         DrawableCompat.setTintMode(materialShapeDrawable, this.backgroundTintMode);
      }

      materialShapeDrawable.setStrokeColors(this.strokeWidth, this.strokeColor);
      MaterialShapeDrawable rippleDrawable = new MaterialShapeDrawable(this.shapeAppearance);
      // Tint 0 makes this shape's fill fully transparent, so only its stroke shows.
      rippleDrawable.setTint(0);
      rippleDrawable.setStrokeColor(this.strokeWidth, this.useSurfaceColor ? ColorResolver.getColor(this.button, R.attr.colorSurface) : 0);
      Drawable rippleDrawable1;
      if (HAS_RIPPLE) {
         // An opaque white mask makes the ripple clip to the button's shape.
         DrawableCompat.setTint(this.maskDrawable = new MaterialShapeDrawable(shapeAppearance), -1);
         ColorStateList rippleColors = RippleColors.toRippleColor(this.rippleColor);
         // Order matters: getShapeDrawable reads index 0 as the stroke shape and index 1 as the
         // background.
         Drawable[] layerDrawables = {rippleDrawable, materialShapeDrawable};
         LayerDrawable shapeLayers = new LayerDrawable(layerDrawables);
         InsetDrawable insetDrawable = new InsetDrawable(shapeLayers, insetLeft, insetTop, insetRight, insetBottom);
         RippleDrawable ripple = new RippleDrawable(rippleColors, insetDrawable, maskDrawable);
         rippleDrawable1 = ripple;
         // the ripple itself is the layer stack read back by getShapeDrawable
         this.layerDrawable = ripple;
      } else {
         this.maskDrawable = new MaterialShapeLayer(shapeAppearance);
         DrawableCompat.setTintList(this.maskDrawable, RippleColors.toRippleColor(rippleColor));
         Drawable[] layerDrawables = {rippleDrawable, materialShapeDrawable, maskDrawable};
         this.layerDrawable = new LayerDrawable(layerDrawables);
         InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom);
         rippleDrawable1 = insetDrawable;
      }

      button.setInternalBackground(rippleDrawable1);
      // Reads back through the layerDrawable just assigned, so this must follow the assignment
      // above.
      MaterialShapeDrawable backgroundShape = getBackgroundShape();
      if (backgroundShape != null) {
         backgroundShape.setElevation(elevation);
      }
   }

   /**
    * Updates strokes without rebuilding. The stroke shape is touched only when a background shape
    * exists, using the same colors updateInternalBackground uses.
    */
   public final void updateTintAndStroke() {
      MaterialShapeDrawable backgroundShape = getBackgroundShape();
      MaterialShapeDrawable stroke = getStrokeShape();
      if (backgroundShape != null) {
         backgroundShape.setStrokeColors(this.strokeWidth, this.strokeColor);
         if (stroke != null) {
            stroke.setStrokeColor(this.strokeWidth, this.useSurfaceColor ? ColorResolver.getColor(this.button, R.attr.colorSurface) : 0);
         }
      }
   }
}
