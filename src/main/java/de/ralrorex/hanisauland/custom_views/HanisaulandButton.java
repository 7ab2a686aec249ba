/*
 * A button drawn from a layered background, with a foreground shape over a shadow shape whose
 * colours come from XML attributes and can be set directly or animated. A press clears the
 * foreground so only the shadow shows, and it moves the text down by a shadow height chosen from
 * the view's tag. A release restores the stored colours and the text position. onTouchEvent takes
 * every touch event for these styles, so dispatchTouchEvent fires the click itself.
 */
package de.ralrorex.hanisauland.custom_views;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;

import de.ralrorex.hanisauland.R;

public class HanisaulandButton extends AppCompatButton {

    private int foregroundColor;
    private int shadowColor;
    /**
     * Duration in milliseconds of changeBackgroundColorAnimated.
     */
    static final int COLOR_CHANGE_ANIMATION_DURATION = 2000;
    /**
     * Pixels added to the top padding while pressed; 0 when the tag names no known size.
     */
    private int MOVE_TEXT_DOWN_ON_ACTIVE;


    public HanisaulandButton(Context context) {
        // This constructor skips initView, so no font, colours or shadow offset are set up.
        super(context);
    }

    public HanisaulandButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HanisaulandButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(null);
        }
    }
    private void initView(Context context, AttributeSet attrs) {

        if (this.isInEditMode()) {
            // In the layout editor the shared font manager is created here from this view's
            // assets, so that getInstance below returns an instance.
            FontManager.init(getContext().getAssets());
        }
        FontManager.getInstance().setFont(context, attrs, this);
        initColors(context, attrs);
        this.setBackgroundColor(foregroundColor, shadowColor);
        if (!isInEditMode())
            this.setShadowDistance(context);
    }

    private void setShadowDistance(Context context) {
        int shadow_height_id = 0;
        // The view must have a tag, because toString is called on it; "default" and "small" pick a
        // dimension, and any other tag gives no offset.
        String view_tag = this.getTag().toString();
        switch (view_tag) {
            case "default":
                shadow_height_id = R.dimen.btn_shadow_height_default;
                break;
            case "small":
                shadow_height_id = R.dimen.btn_shadow_height_small;
                break;
        }
        if (shadow_height_id != 0)
            MOVE_TEXT_DOWN_ON_ACTIVE = Math.round(context.getResources().getDimension(shadow_height_id));
        else
            MOVE_TEXT_DOWN_ON_ACTIVE = 0;


    }

    public void setBackgroundColor(int foregroundColor, int shadowColor) {
        // Only a LayerDrawable background is recoloured; a layer missing the foreground or shadow
        // id is skipped.
        if (this.getBackground() instanceof LayerDrawable) {
            LayerDrawable buttonDrawable = (LayerDrawable) this.getBackground();
            // Stored colours change unless this is the pressed state (a transparent foreground over
            // the same shadow), so a release restores the original foreground
            if (foregroundColor != Color.TRANSPARENT || shadowColor != this.shadowColor) {
                this.foregroundColor = foregroundColor;
                this.shadowColor = shadowColor;
            }
            GradientDrawable foregroundShape = (GradientDrawable) buttonDrawable.findDrawableByLayerId(R.id.btn_foreground);
            GradientDrawable shadowShape = (GradientDrawable) buttonDrawable.findDrawableByLayerId(R.id.btn_shadow);
            if (foregroundShape != null) {
                foregroundShape.setColor(foregroundColor);
            }
            if (shadowShape != null) {
                shadowShape.setColor(shadowColor);
            }
            setBackground(this.getBackground());
        }
    }

    private void initColors(Context context, AttributeSet attrs) {
        TypedArray fc = context.obtainStyledAttributes(attrs, R.styleable.ButtonForeground);
        TypedArray sc = context.obtainStyledAttributes(attrs, R.styleable.ButtonShadow);

        try {
            // Each attribute is read as a string and parsed by Color.parseColor, e.g. "#FF8800"; a
            // missing one gives null and parseColor throws, which outside the layout editor
            // becomes IllegalArgumentException, while both typed arrays are always recycled.
            String fc_s = fc.getString(0);
            String sc_s = sc.getString(0);
            this.foregroundColor = Color.parseColor(fc_s);
            this.shadowColor = Color.parseColor(sc_s);
        } catch (Exception e) {
            if (!isInEditMode())
                throw new IllegalArgumentException("No Foreground or ShadowColor defined");
        } finally {
            fc.recycle();
            sc.recycle();
        }
    }

    public AnimatorSet changeBackgroundColorAnimated(int forgroundColor, int shadowColor) {
        // The background must be a LayerDrawable, as the cast requires.
        LayerDrawable buttonDrawable = (LayerDrawable) this.getBackground();
        GradientDrawable foregroundShape = (GradientDrawable) buttonDrawable.findDrawableByLayerId(R.id.btn_foreground);
        GradientDrawable shadowShape = (GradientDrawable) buttonDrawable.findDrawableByLayerId(R.id.btn_shadow);
        AnimatorSet animatorSet = new AnimatorSet();

        // Both layers animate from the stored colours to the new ones through their Color
        // property, over 2000 ms with linear timing.
        animatorSet.play(ObjectAnimator.ofObject(foregroundShape, "Color", new ArgbEvaluator(), this.foregroundColor, forgroundColor))
                .with(ObjectAnimator.ofObject(shadowShape, "Color", new ArgbEvaluator(), this.shadowColor, shadowColor));
        animatorSet.setDuration(COLOR_CHANGE_ANIMATION_DURATION);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
        // The stored colours change as soon as the animation starts, so releasing a press during
        // it restores the target colours.
        this.foregroundColor = forgroundColor;
        this.shadowColor = shadowColor;
        return animatorSet;
    }

    private void adjustTouchStyles(MotionEvent event) {
        // UP or CANCEL restores the stored colours and moves the text back. DOWN clears the
        // foreground and moves the text down.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(foregroundColor, shadowColor);
            moveText(true);
        }
        else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(Color.TRANSPARENT, shadowColor);
            moveText(false);
        }
    }

    private void moveText(boolean up) {
        int moveAmount = MOVE_TEXT_DOWN_ON_ACTIVE;
        if (up)
            moveAmount = -moveAmount;
        // Only the top padding changes: with a 6 px offset, a press moves it from 10 to 16 and the
        // release moves it back to 10.
        setPadding(this.getPaddingLeft(), this.getPaddingTop() + moveAmount, this.getPaddingRight(), this.getPaddingBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The click is fired here on UP because onTouchEvent consumes every event without calling
        // super, so the normal click path never runs. It fires only for an enabled button released
        // over itself.
        if (event.getAction() == MotionEvent.ACTION_UP && hasOnClickListeners() && isEnabled()
                && event.getX() >= 0 && event.getX() < getWidth() && event.getY() >= 0 && event.getY() < getHeight())
            callOnClick();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        adjustTouchStyles(event);
        // Returning true consumes every event, including the DOWN needed to keep receiving the
        // rest of the gesture.
        return true;
    }
}
