/*
 * A radio button that can tint itself from the Material theme. The constructor wraps the context
 * in the theme overlay, applies an explicit buttonTint when one is given and reads the
 * useMaterialThemeColors flag. On attach, the theme tint is applied only when that flag is on and
 * no tint is set yet. The theme tint is a four-state ColorStateList built on first use and cached.
 */
package app.ui.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.material.color.MaterialColors;

import com.calnorex.quickattendance.R;

import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * Rows are enabled+checked, enabled+unchecked, disabled+checked, disabled+unchecked, matching
     * colors[0..3]; a negated attribute means that state must be absent, and ColorStateList uses
     * the first row that matches.
     */
    public static final int[][] STATES = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList materialThemeColorsTintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        // The context is wrapped before super runs, so getContext below returns the overlaid
        // context that the styled attributes resolve against.
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs, R.attr.radioButtonStyle);
        Context themedContext = this.getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, attrs, R.styleable.MaterialRadioButton, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // buttonTint holds an explicit tint. When it is present, onAttachedToWindow skips the theme
        // colours.
        if (attributes.hasValue(R.styleable.MaterialRadioButton_buttonTint))
            this.setButtonTintList(MaterialResources.getColorStateList(themedContext, attributes, R.styleable.MaterialRadioButton_buttonTint));

        // useMaterialThemeColors is the theme-colours flag and defaults to false. It is only acted on after
        // attach.
        useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
        // The TypedArray must not be read after recycle, so every attribute is taken before this
        // call.
        attributes.recycle();
    }

    /**
     * The list is built once and cached in materialThemeColorsTintList. Later theme changes are not picked up
     * until the field is cleared.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialThemeColorsTintList == null) {
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            int[] colors = new int[STATES.length];
            // layer blends the second colour over the surface at the given alpha: checked enabled
            // uses colorControlActivated fully, unchecked enabled uses colorOnSurface at 0.54, and
            // both disabled states use it at 0.38.
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0F);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54F);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);
            this.materialThemeColorsTintList = new ColorStateList(STATES, colors);
        }

        return this.materialThemeColorsTintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A non-null tint list here means a buttonTint was set in the constructor or by other
        // code, and that tint is kept.
        if (this.useMaterialThemeColors && this.getButtonTintList() == null)
            this.setUseMaterialThemeColors(true);

    }

    public void setUseMaterialThemeColors(boolean value) {
        this.useMaterialThemeColors = value;
        // Passing false sets the tint to null rather than restoring any earlier explicit tint;
        // passing true reuses the cached list.
        this.setButtonTintList(value ? this.getMaterialThemeColorsTintList() : null);
    }
}
