// Stand-in for com.rilixtech.widget.countrycodepicker.CountryCodePicker (not on Maven Central): hands on
// to the served com.hbb20:ccp picker, reporting the selected country as a rilixtech-style Country.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;

public class CountryCodePicker extends com.hbb20.CountryCodePicker {
    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    public CountryCodePicker(Context context) {
        super(context);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        super.setOnCountryChangeListener(listener == null ? null : () -> listener.onCountrySelected(
                new Country(getSelectedCountryNameCode(), getSelectedCountryCode(), getSelectedCountryName())));
    }
}
