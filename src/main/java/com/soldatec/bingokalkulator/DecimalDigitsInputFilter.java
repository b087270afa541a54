package com.soldatec.bingokalkulator;

import android.text.InputFilter;
import android.text.Spanned;

import java.text.DecimalFormatSymbols;
import java.util.regex.Pattern;

// Keeps at most digitsBefore digits before the default locale's decimal separator and digitsAfter
// after it; an edit that would break that is dropped.
public class DecimalDigitsInputFilter implements InputFilter {
    private final Pattern pattern;

    public DecimalDigitsInputFilter(int digitsBefore, int digitsAfter) {
        String separator = Pattern.quote(String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator()));
        pattern = Pattern.compile("[0-9]{0," + digitsBefore + "}(" + separator + "[0-9]{0," + digitsAfter + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return pattern.matcher(result).matches() ? null : "";
    }
}
