/*
 * A numbered input row that works either as a picker or as an editable text field, with a tappable
 * check area that shows whether the row is selected. Both constructors end in init, which inflates
 * the layout, finds the child views, and applies the type, the number badge, the selection and the
 * hint. Picker mode shows a text view that reports taps through onUpsellInputSelected. Edit mode
 * shows the text field and watches its changes. The check area always reports taps through
 * onUpsellArrowSelected. Selection turns on when the typed text equals the value last given to
 * setValue.
 */
package com.alrarix.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import com.alrarix.interfaces.UpsellInputListener;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UpsellInput extends RelativeLayout implements TextWatcher{
    private Context mContext;
    /**
     * This is read only inside init through setEditTextType. Changing it after construction has no
     * effect on the field.
     */
    public boolean isOnlyNumbers;

    private ImageView imgNumber;
    private ApaEditText apaEditText;
    private LinearLayout rootCheckbox;
    private ImageView imgCheckbox;
    private ApaTextView apaTextView;
    private String hint;
    /**
     * The id constructor leaves this at 0, which setNumber draws with the "one" images.
     */
    private int number;
    /**
     * This is set only from attributes and has no setter, so it is fixed after construction. The
     * default 0 is PICKER.
     */
    private int type;
    private boolean isSelected;
    /**
     * This changes only in setValue and clear. Typing in edit mode does not update it, so getValue
     * reads the field's text instead.
     */
    private String valueInput;

    private UpsellInputListener listener;

    public void setOnListener(UpsellInputListener listener) {
        this.listener = listener;
    }



    @IntDef({UpsellType.PICKER, UpsellType.EDIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UpsellType {
        int PICKER = 0;
        int EDIT = 1;

    }

    /**
     * Every attribute-backed field keeps its default here: PICKER type, number 0, not selected,
     * and a null hint.
     */
    public UpsellInput(Context context,  int id ) {
        super(context);
        mContext = context;
        init();
        // Listener callbacks call getId() at click time, so setting the id after init still
        // reaches them.
        setId(id);
    }

    private void clickItemClick() {
        if (listener != null)
            listener.onUpsellInputSelected(this, getId());
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.upsellinput, this, true);
        initComponents(view);

        setType(type);
        setNumber(number,isSelected);
        setSelected(isSelected);
        setEditTextType();
        // The hint is skipped in the layout editor.
        if (!isInEditMode()) {
            setApaHint(hint);
        }
    }

    private void initComponents(View rootView) {
        imgNumber = rootView.findViewById(R.id.id_upsell_number);
        apaEditText = rootView.findViewById(R.id.id_upsell_edittext);
        rootCheckbox = rootView.findViewById(R.id.id_root_check);
        imgCheckbox = rootView.findViewById(R.id.id_upsell_check);
        apaTextView = rootView.findViewById(R.id.id_upsell_text);

    }

    private void setEditTextType(){
        apaEditText.setHintTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        if (isOnlyNumbers) {
            // Phone input type opens a numeric keyboard, and the key listener accepts only the
            // digits 0 to 9.
            apaEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            apaEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }
    }

    private void setType(@UpsellType int type){
        switch (type){
            case UpsellType.PICKER:
                apaEditText.setEnabled(false);
                apaEditText.setVisibility(GONE);
                apaTextView.setVisibility(VISIBLE);
                apaTextView.setOnClickListener(v -> clickItemClick());
                break;
            case UpsellType.EDIT:
                apaEditText.setEnabled(true);
                apaEditText.setVisibility(VISIBLE);
                // In edit mode this view is the text watcher, so each change to the text
                // re-evaluates the selection in onTextChanged.
                apaEditText.addTextChangedListener(this);
                apaTextView.setVisibility(GONE);
                apaTextView.setOnClickListener(null);
                break;
        }
    }

    public void clear(){
        switch (type){
            case UpsellType.PICKER:
                valueInput = null;
                setSelected(false);
                break;
            case UpsellType.EDIT:
                // Setting null text fires onTextChanged. That can select the row if valueInput is
                // an empty string. The setSelected(false) that follows leaves it unselected either
                // way.
                apaEditText.setText(null);
                setSelected(false);
                break;
        }

    }

    public String getValue(){
        switch (type){
            case UpsellType.PICKER:
                return valueInput;
            case UpsellType.EDIT:
                return apaEditText.getText().toString();
        }
        // A type other than PICKER or EDIT yields an empty string.
        return "";
    }

    public void setApaHint(String hint){
        // Any type other than PICKER puts the hint on the edit field.
        if(type == UpsellType.PICKER)
            apaTextView.setApaText(hint);
        else
            apaEditText.setApaHint(hint);
    }

    public void setNumber(int number, boolean isSelected){
        // For example, number 2 while selected shows two_on. Any value other than 2 or 3,
        // including 0, uses the "one" images.
        switch (number){
            case 2:
                imgNumber.setImageDrawable(ContextCompat.getDrawable(getContext(), isSelected? R.drawable.two_on:R.drawable.two_off));
                break;
            case 3:
                imgNumber.setImageDrawable(ContextCompat.getDrawable(getContext(), isSelected? R.drawable.three_on:R.drawable.three_off));
                break;
            case 1:
            default:
                imgNumber.setImageDrawable(ContextCompat.getDrawable(getContext(), isSelected? R.drawable.one_on:R.drawable.one_off));
        }
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public boolean isValid(){
        // valueInput changes only through setValue and clear, so text typed in edit mode does not
        // by itself make the row valid. For example, setValue("12") followed by selection returns
        // true.
        return isSelected && !Util.isEmpty(valueInput);
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        int drawableCheck;
        int drawableBackground;
        if (selected) {
            drawableBackground = R.drawable.rounded_corners_upsell_checkbox;
            drawableCheck = R.drawable.checkedmark;
        }
        else{
            drawableBackground = R.drawable.rounded_corners_upsell_edittext;
            drawableCheck = R.drawable.chevron;
        }

        rootCheckbox.setBackground(ContextCompat.getDrawable(getContext(), drawableBackground));
        // The check area reports taps the same way whether the row is selected or not.
        rootCheckbox.setOnClickListener(v -> {
            if (listener != null ) {
                listener.onUpsellArrowSelected(this, getId());
            }
        });
        imgCheckbox.setImageDrawable(ContextCompat.getDrawable(getContext(), drawableCheck));
        // This keeps the number badge in step with the selection state.
        setNumber(this.number, selected);
    }

    public void setValue(String value){
        // The value is stored before the text is set. In edit mode, setText fires onTextChanged,
        // which compares against this new value and selects the row. For example, setValue("abc")
        // selects the row, and typing "abcd" afterwards unselects it.
        valueInput = value;
        switch (type){
            case UpsellType.PICKER:
                apaTextView.setText(value);
                break;
            case UpsellType.EDIT:
                apaEditText.setText(value);
                break;
        }
    }

    public UpsellInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray customAttrs = null;

        try{
            // Indices 0 to 4 of the styleable give the hint, number, only-numbers flag, selected
            // flag and type. The defaults are number 1 and PICKER.
            customAttrs = context.obtainStyledAttributes(attrs, R.styleable.UpsellInput);
            hint = customAttrs.getString(0);
            isOnlyNumbers = customAttrs.getBoolean(2, false);
            number = customAttrs.getInteger(1,1);
            isSelected = customAttrs.getBoolean(3,false);
            type = customAttrs.getInteger(4,UpsellType.PICKER);

        }finally {
            if (customAttrs != null)
                customAttrs.recycle();
        }
        init();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
       // The row is selected only while the text matches valueInput exactly. With a null
       // valueInput it is never selected.
       setSelected(valueInput != null && valueInput.equals(s.toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setHint (String hint){
        // Unlike setApaHint, this always targets the edit field, whatever the type.
        apaEditText.setHint(hint);
    }

    public void setMaxLength(int length){
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(length);
        // This replaces any filters already on the field with this single length limit.
        apaEditText.setFilters(filterArray);
    }
}
