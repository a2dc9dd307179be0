package com.draralor.imk.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alrarix.managers.ApaManager;
import com.google.android.material.textfield.TextInputEditText;
import com.draralor.imk.lib.R;

/**
 * Custom view for showing or hiding the content of the EditText view
 */
public class ShowHidePasswordInput extends LinearLayout {

    private PasswordContentHandler passwordContentHandler;
    private OnEditorActionDone imeActionDoneHandler;

    /**
     * Shared by every create method and by getStylesFromView. Each one obtains and recycles it in
     * turn, so it must not be read once recycled.
     */
    private TypedArray typedArray;

    //Views Instances
    private TextInputEditText passwordInput;
    private TextView showHideLabel;
    private View divider;

    //Tags and Show - Hide flags
    private boolean isPasswordShown = false;
    /**
     * Marks "no style given". Each style attribute defaults to it, and onFinishInflate then builds
     * plain unstyled views instead.
     */
    private static final int DEF_RES_ID = -1;
    /**
     * Keys looked up in ApaManager metadata for the label and hint texts.
     */
    private static final String SHOW_PWD_KEY = "toggle_show";
    private static final String HIDE_PWD_KEY = "toggle_hide";
    private static final String PWD_HINT_KEY = "title_hint_senha";

    //Custom View attrs
    private int passwordInputStyle;
    private int showHideLabelStyle;
    private int dividerStyle;


    /**
     * Constructor without attributes, inflates the view without custom styles
     *
     * @param context Context view is on
     */
    public ShowHidePasswordInput(Context context) {
        super(context);

        //Escape on EditMode
        if (this.isInEditMode()) {
            // The layout editor preview gets neither attributes nor the inflated layout.
            return;
        }

        //Inflate View
        inflateCompoundView();

        // No attributes here, so build the plain unstyled views now, as no inflation follows.
        passwordInputStyle = DEF_RES_ID;
        showHideLabelStyle = DEF_RES_ID;
        dividerStyle = DEF_RES_ID;
        onFinishInflate();
    }

    /**
     * Constructor executing all logic
     *
     * @param context Context view is on
     * @param aSet    Collection of Attributes describe on attrs.xml file
     */
    public ShowHidePasswordInput(Context context, @Nullable AttributeSet aSet) {
        super(context, aSet);

        if (this.isInEditMode()) {
            return;
        }
        // Attribs Apply
        getStylesFromView(aSet, context);

        // Inflate View
        inflateCompoundView();
    }

    /**
     * Constructor with a default style
     *
     * @param context  Context view is on
     * @param aSet     Collection of Attributes describe on attrs.xml file
     * @param defStyle Int representing Style R Resource
     */
    public ShowHidePasswordInput(Context context, @Nullable AttributeSet aSet, int defStyle) {
        super(context, aSet, defStyle);

        if (this.isInEditMode()) {
            return;
        }

        // Attribs Apply
        getStylesFromView(aSet, context);

        // Inflate View
        inflateCompoundView();
    }

    /**
     * Inflate Compound view logic
     */
    private void inflateCompoundView() {
        LayoutInflater localLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout's children to this view. The containers looked up in onFinishInflate
        // come from this layout.
        localLayoutInflater.inflate(R.layout.custom_hide_show_pwd_view, this);
    }

    /**
     * Create InputPassword content view logic
     */
    private void createPasswordInputView() {
        try {
            // Get Attributes access
            typedArray = getContext().obtainStyledAttributes(passwordInputStyle, R.styleable.ShowHidePasswordInput_PwdInput);

            //Configure layout params for this value set
            LinearLayout.LayoutParams mParamInputPwdView = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
            // Positions 0 and 1 of the styleable give the left and right margins, and position 2
            // gives the text colour. Missing values default to 0 and black.
            mParamInputPwdView.setMargins((int) typedArray.getDimension(0, 0), 0,
                    (int) typedArray.getDimension(1, 0), 0);

            //Passing as Attribute Set the context from the view and the Style Resource
            passwordInput = new TextInputEditText(new ContextThemeWrapper(getContext(), passwordInputStyle));
            // Width 0 with weight 1 makes the input take whatever space the label leaves in the
            // inner container.
            passwordInput.setLayoutParams(mParamInputPwdView);
            passwordInput.setTextColor(typedArray.getColor(2, Color.BLACK));

        } catch (UnsupportedOperationException e) {
            // getDimension and getColor throw this when an attribute is set but holds the wrong
            // type. An unstyled input is used instead.
            passwordInput = new TextInputEditText(getContext());
        } finally {
            // Runs after a fallback too, so each create call recycles the array exactly once.
            typedArray.recycle();
        }
    }

    /**
     * Create Show-Hide Label content view logic
     */
    private void createShowHideLabelView() {
        try {

            // xml attribs reader
            typedArray = getContext().obtainStyledAttributes(showHideLabelStyle, R.styleable.ShowHidePasswordInput_SHLabel);

            //Configure layout params for this value set
            LinearLayout.LayoutParams mParamLblShowHideView = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Same layout as the input: positions 0 and 1 give the left and right margins, and the
            // label keeps its natural width.
            mParamLblShowHideView.setMargins((int) typedArray.getDimension(0, 0), 0,
                    (int) typedArray.getDimension(1, 0), 0);

            //Passing as Attribute Set the context from the view and the Style Resource
            showHideLabel = new TextView(new ContextThemeWrapper(getContext(), showHideLabelStyle));
            showHideLabel.setLayoutParams(mParamLblShowHideView);

        } catch (UnsupportedOperationException e) {
            showHideLabel = new TextView(getContext());
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Create and build Divider view logic
     */
    private void createUnderLinedDividerView() {
        try {

            typedArray = getContext().obtainStyledAttributes(dividerStyle, R.styleable.ShowHidePasswordInput_Divider);
            //Applying view params
            FrameLayout.LayoutParams mParamDivider = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) typedArray.getDimension(2, 0));
            // Height comes from position 2. The margins are left 3, top 5, right 4 and bottom 1,
            // and position 0 is not read.
            mParamDivider.setMargins((int) typedArray.getDimension(3, 0),
                    (int) typedArray.getDimension(5, 0),
                    (int) typedArray.getDimension(4, 0),
                    (int) typedArray.getDimension(1, 0));
            // Pins the divider to the bottom of the frame so it underlines the row.
            mParamDivider.gravity = Gravity.BOTTOM;

            //Create Divider Instance
            divider = new LinearLayout(new ContextThemeWrapper(getContext(), dividerStyle));
            divider.setLayoutParams(mParamDivider);

        } catch (UnsupportedOperationException e) {
            divider = new View(getContext());
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Get Attr Values set from XML children view and set those to custom view
     *
     * @param attrs   Attributes Colection
     * @param context Context
     */
    private void getStylesFromView(AttributeSet attrs, Context context) {
        try {

            typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShowHidePasswordInput);
            // Attributes left unset fall back to DEF_RES_ID, which onFinishInflate treats as no
            // style.
            passwordInputStyle = typedArray.getResourceId(0, DEF_RES_ID);
            showHideLabelStyle = typedArray.getResourceId(1, DEF_RES_ID);
            dividerStyle = typedArray.getResourceId(2, DEF_RES_ID);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Toggle on click logic
     */
    private void togglePassword() {
        // Check toggle value
        if (isPasswordShown) {
            // isPasswordShown still holds the state from before this tap. So a shown password gets
            // masked, and the label offers to show it again.
            showHideLabel.setText(ApaManager.getInstance().getMetadata().getString(SHOW_PWD_KEY));
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            showHideLabel.setText(ApaManager.getInstance().getMetadata().getString(HIDE_PWD_KEY));
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        //Update view text selection
        passwordInput.setSelection(passwordInput.getText().length());

        //Toggle flag
        isPasswordShown = !isPasswordShown;
    }

    /**
     * The password as typed.
     */
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    public void setPassword(String password) {
        passwordInput.setText(password);
    }

    public TextInputEditText getPasswordInputEditText() {
        return passwordInput;
    }

    /**
     * The screen that holds the input, told of wrong contents and of the keyboard's done action.
     */
    public <T extends PasswordContentHandler & OnEditorActionDone> void setHandlers(T handler) {
        this.passwordContentHandler = handler;
        this.imeActionDoneHandler = handler;
    }

    /**
     * A password is required: an empty one is reported through validatePasswordContentHandler.
     */
    public boolean isValidPassword() {
        if (getPassword().isEmpty()) {
            validatePasswordContentHandler("required_field");
            return false;
        }
        return true;
    }

    /**
     * Based on presence or not on activity wanted handle the view feature
     *
     * @param aToastKey text key
     */
    private void validatePasswordContentHandler(String aToastKey) {
        if (passwordContentHandler != null) {
            passwordContentHandler.showToastAlert(ApaManager.getInstance().getMetadata().getString(aToastKey));
        } else {
            passwordInput.setError(ApaManager.getInstance().getMetadata().getString(aToastKey));
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The layout editor preview skips the inflation, so there are no containers to fill.
        if (this.isInEditMode()) {
            return;
        }

        // Get parent view
        FrameLayout mFLParentContainer = findViewById(R.id.custom_fl_main_container);
        // Both containers come from the layout inflated in the constructor, so these lookups
        // depend on that inflation having run.
        LinearLayout mLLChildContainer = findViewById(R.id.custom_ll_inner_container);

        // Validate if dev set a style to view
        // Assign Password Input defined styles
        if (passwordInputStyle != DEF_RES_ID) {
            createPasswordInputView();
        } else {
            passwordInput = new TextInputEditText(getContext());
        }

        // Assign Label Show-Hide defined styles
        if (showHideLabelStyle != DEF_RES_ID) {
            createShowHideLabelView();
        } else {
            showHideLabel = new TextView(getContext());
        }

        // Assign Divider defined styles
        if (dividerStyle != DEF_RES_ID) {
            createUnderLinedDividerView();
        } else {
            divider = new View(getContext());
        }

        //Add views to parents view
        mLLChildContainer.addView(passwordInput);
        // The input is added before the label, so it comes first in the inner container. The
        // divider goes into the outer frame.
        mLLChildContainer.addView(showHideLabel);
        mFLParentContainer.addView(divider);

        // Metadata texts and listeners are set only outside the layout editor.
        if (!this.isInEditMode()) {
           passwordInput.setHint(ApaManager.getInstance().getMetadata().getString(PWD_HINT_KEY));
            //Assign Click Listener to SHTV
            showHideLabel.setText(ApaManager.getInstance().getMetadata().getString(SHOW_PWD_KEY));
            showHideLabel.setOnClickListener((view) -> {
                togglePassword();
            });

            //Assign handler for on completed/done clock on keyboard button
            passwordInput.setOnEditorActionListener((textView, actionId, event) -> {
                // Returning true consumes the Done action even with no handler set, so the
                // keyboard's default Done behaviour does not run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (imeActionDoneHandler != null) {
                        imeActionDoneHandler.onEditorActionDonePressed();
                    }
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Interface handler to a performed on Action Done keyboard button/icon /.../
     */
    public interface OnEditorActionDone {
        void onEditorActionDonePressed();
    }

    /**
     * Interface handler for logic is needed
     */
    public interface PasswordContentHandler {

        /**
         * Show Toast alert
         *
         * @param aMsg message to show
         */
        public void showToastAlert(String aMsg);

    }

}
