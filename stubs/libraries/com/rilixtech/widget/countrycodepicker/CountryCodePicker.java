// Stand-in for the country code picker view CountryCodePicker (com.rilixtech.widget.countrycodepicker),
// which no registry serves: shows the selected country's ISO code and phone code ("NO +47"); a tap
// opens a list of the countries that java.util.Locale knows; each change of country is told to the
// listener.
// The default country is the device locale's (the first country of the list when it has none).
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends TextView {

    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    private final List<Country> countries = Country.all();
    private final Country defaultCountry;
    private Country selectedCountry;
    private OnCountryChangeListener onCountryChangeListener;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Country found = countries.get(0);
        for (Country country : countries) {
            if (country.getIso().equals(Locale.getDefault().getCountry())) {
                found = country;
            }
        }
        defaultCountry = found;
        setGravity(Gravity.CENTER_VERTICAL);
        setSelectedCountry(defaultCountry);
        setOnClickListener(v -> showCountryList());
    }

    /** Shows the country and tells the listener when it is another one. */
    private void setSelectedCountry(Country country) {
        boolean changed = country != selectedCountry;
        selectedCountry = country;
        setText(country.getIso() + " +" + country.getPhoneCode());
        if (changed && onCountryChangeListener != null) {
            onCountryChangeListener.onCountrySelected(country);
        }
    }

    private void showCountryList() {
        String[] items = new String[countries.size()];
        for (int i = 0; i < items.length; i++) {
            Country country = countries.get(i);
            items[i] = country.getName() + " (+" + country.getPhoneCode() + ")";
        }
        new AlertDialog.Builder(getContext())
                .setItems(items, (dialog, which) -> setSelectedCountry(countries.get(which)))
                .show();
    }

    public void resetToDefaultCountry() {
        setSelectedCountry(defaultCountry);
    }

    /** The default country's calling code, e.g. "47". */
    public String getDefaultCountryCode() {
        return defaultCountry.getPhoneCode();
    }

    /** The default country's calling code with a plus, e.g. "+47". */
    public String getDefaultCountryCodeWithPlus() {
        return "+" + defaultCountry.getPhoneCode();
    }

    /**
     * Selects the country with this calling code: the default country when it has it, else the
     * first by name (+1 is shared by many). An unknown code leaves the selection unchanged.
     */
    public void setCountryForPhoneCode(int phoneCode) {
        String code = String.valueOf(phoneCode);
        if (defaultCountry.getPhoneCode().equals(code)) {
            setSelectedCountry(defaultCountry);
            return;
        }
        for (Country country : countries) {
            if (country.getPhoneCode().equals(code)) {
                setSelectedCountry(country);
                return;
            }
        }
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        onCountryChangeListener = listener;
    }
}
