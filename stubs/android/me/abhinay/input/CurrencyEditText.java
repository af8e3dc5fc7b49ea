// Stand-in for me.abhinay.input.CurrencyEditText (not on Maven Central): an EditText that formats the
// amount typed into it: thousands grouped with "," (setDelimiter), ", " between groups (setSpacing),
// up to two decimals (setDecimals). Text without any digit (e.g. a currency symbol) is left as it is.
package me.abhinay.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CurrencyEditText extends AppCompatEditText {
    private boolean delimiter = true, spacing = true, decimals = true, formatting;

    public CurrencyEditText(Context context) {
        this(context, null);
    }

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting || !s.toString().matches(".*\\d.*")) return;
                String shown = format(s.toString());
                if (!shown.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), shown);
                    formatting = false;
                }
            }
        });
    }

    public void setDelimiter(boolean delimiter) {
        this.delimiter = delimiter;
        refresh();
    }

    public void setSpacing(boolean spacing) {
        this.spacing = spacing;
        refresh();
    }

    public void setDecimals(boolean decimals) {
        this.decimals = decimals;
        refresh();
    }

    private void refresh() {
        if (getText() != null && getText().length() > 0) setText(getText().toString());
    }

    private String format(String text) {
        String raw = text.replaceAll(decimals ? "[^0-9.]" : "[^0-9]", "");
        int dot = raw.indexOf('.');
        String whole = dot < 0 ? raw : raw.substring(0, dot);
        String fraction = dot < 0 ? null : raw.substring(dot + 1).replace(".", "");
        whole = whole.replaceFirst("^0+(?=\\d)", "");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < whole.length(); i++) {
            if (delimiter && i > 0 && (whole.length() - i) % 3 == 0) out.append(spacing ? ", " : ",");
            out.append(whole.charAt(i));
        }
        if (fraction != null) out.append('.').append(fraction.length() > 2 ? fraction.substring(0, 2) : fraction);
        return out.toString();
    }
}
