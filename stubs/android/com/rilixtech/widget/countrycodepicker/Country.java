// Stand-in for com.rilixtech.widget.countrycodepicker.Country (library not on Maven Central): the country
// a CountryCodePicker has selected.
package com.rilixtech.widget.countrycodepicker;

public class Country {
    public final String iso;
    public final String phoneCode;
    public final String name;

    public Country(String iso, String phoneCode, String name) {
        this.iso = iso;
        this.phoneCode = phoneCode;
        this.name = name;
    }
}
