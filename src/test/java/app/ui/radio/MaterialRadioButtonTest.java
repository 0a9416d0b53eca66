/*
 * Checks how MaterialRadioButton chooses its button tint. An explicit buttonTint is kept even when
 * theme colours are requested. With default attributes there is no tint until the button is
 * attached, after which it gets a theme-derived state list, and switching theme colours off clears
 * it again. A button built with useMaterialThemeColors false gets no tint even once attached.
 * build resolves attributes against the MaterialComponents light theme, and attach places the
 * button in a set-up activity.
 */
package app.ui.radio;

import static org.junit.Assert.*;

import android.R.attr;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.ContextThemeWrapper;
import com.calnorex.quickattendance.R;
import com.google.android.material.color.MaterialColors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;

@RunWith(RobolectricTestRunner.class)
public class MaterialRadioButtonTest {

    private static MaterialRadioButton build(AttributeSetBuilder attrs) {
        // Wrapping the application in the MaterialComponents light theme lets colorSurface,
        // colorOnSurface and colorControlActivated resolve.
        return new MaterialRadioButton(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light), attrs.build());
    }

    private static MaterialRadioButton attach(MaterialRadioButton button) {
        // Setting the button as a set-up activity's content attaches it to a window, which is when
        // theme colours are applied.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(button);
        return button;
    }

    @Test
    public void explicitTintKept() {
        MaterialRadioButton button = attach(build(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonTint, "#ff00ff00").addAttribute(R.attr.useMaterialThemeColors, "true")));
        // The hex string #ff00ff00 is opaque green, and it stays as the tint.
        assertEquals(0xff00ff00, button.getButtonTintList().getDefaultColor());
    }

    @Test
    public void themeColoursAppliedOnAttachWhenAsked() {
        // The default style asks for theme colours; they come on attach.
        MaterialRadioButton button = build(Robolectric.buildAttributeSet());
        assertNull(button.getButtonTintList());
        ColorStateList tint = attach(button).getButtonTintList();
        // Expected colours are recomputed from the same theme the button uses.
        int surface = MaterialColors.getColor(button, R.attr.colorSurface);
        int onSurface = MaterialColors.getColor(button, R.attr.colorOnSurface);
        // Enabled and checked uses colorControlActivated. Enabled and unchecked layers onSurface
        // over surface at 0.54; disabled uses 0.38 whether checked or not, and the empty state set
        // counts as disabled.
        assertEquals(MaterialColors.getColor(button, R.attr.colorControlActivated), tint.getColorForState(new int[] {attr.state_enabled, attr.state_checked}, 0));
        assertEquals(MaterialColors.layer(surface, onSurface, 0.54f), tint.getColorForState(new int[] {attr.state_enabled}, 0));
        assertEquals(MaterialColors.layer(surface, onSurface, 0.38f), tint.getColorForState(new int[] {attr.state_checked}, 0));
        assertEquals(MaterialColors.layer(surface, onSurface, 0.38f), tint.getColorForState(new int[0], 0));
        // Switching theme colours off after attach removes the tint they set.
        button.setUseMaterialThemeColors(false);
        assertNull(button.getButtonTintList());

        assertNull(attach(build(Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "false"))).getButtonTintList());
    }
}
