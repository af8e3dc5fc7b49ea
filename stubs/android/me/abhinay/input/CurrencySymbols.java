// Stand-in for me.abhinay.input.CurrencySymbols (CurrencyEditText library, not on Maven Central): currency symbols.
package me.abhinay.input;

public final class CurrencySymbols {
    public static final String INDIA = "\u20B9";

    private CurrencySymbols() {
    }
}
