/*
 * A Drawable tied to an anchor view that holds its optional FrameLayout parent only through a weak
 * reference, so the drawable does not keep that layout from being garbage-collected. As a
 * TextDrawableHelper delegate it asks for a redraw whenever the text size changes. It reports
 * translucent opacity, declares itself not stateful and ignores color filters.
 */
package overlay;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.google.android.material.internal.TextDrawableHelper;

import java.lang.ref.WeakReference;

/**
 * A {@link Drawable} bound to an anchor {@link View} and an optional {@link FrameLayout} parent.
 */
public class FrameClipDrawable extends Drawable implements TextDrawableHelper.TextDrawableDelegate {

	/**
	 * get() returns null once the layout has been collected, or when attachTo was given a null
	 * parent.
	 */
	@Nullable
	public WeakReference<FrameLayout> parentLayout;

	@Override
	@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
	public void onTextSizeChange() {
		// invalidateSelf asks the drawable's callback to redraw it with the new text size.
		invalidateSelf();
	}

	@Override
	public boolean onStateChange(int[] state) {
		return super.onStateChange(state);
	}

	@Override
	public void setAlpha(int alpha) {
		throw null;
	}

	@Override
	public void setColorFilter(ColorFilter ignoredColorFilter) {}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public boolean isStateful() {
		return false;
	}

	@Override
	public int getAlpha() {
		throw null;
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		if (!getBounds().isEmpty()) {
			throw null;
		}
	}

	@Override
	public int getIntrinsicWidth() {
		throw null;
	}
	@Override
	public int getIntrinsicHeight() {
		throw null;
	}

	/**
	 * The anchor must have a ViewGroup parent: getParent() is cast without a check, so a detached
	 * view throws when its null parent is used, and a parent of another type fails the cast.
	 */
	public void attachTo(@NonNull View view, @Nullable FrameLayout badgeParent) {
		this.parentLayout = new WeakReference<>(badgeParent);
		// Let the drawable render outside the parent's bounds and padding
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		viewGroup.setClipChildren(false);
		viewGroup.setClipToPadding(false);
		throw null;
	}
}
