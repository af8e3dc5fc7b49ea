/*
 * Collects a supplier's tax and payment settings in a bottom sheet and shows them as a summary
 * card on one page of the AddSupplier pager. onCreateView seeds TaxArr with one all-default
 * record. Tapping the add icon, the edit icon or the add card opens the sheet through dialog().
 * dialog() checks the session, fetches payment-method labels through getHelper and prefills its
 * buttons from TaxArr. Each choice button opens a list from the shared AlertDialog.Builder and
 * stores the picked index in a static position field. Saving validates the GSTIN, PAN and TAN,
 * replaces the single TaxArr entry and calls addtaxdetails to swap the add card for the filled
 * summary card.
 */
package galnovel.indiafilings.com.ledgers.vendor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import galnovel.indiafilings.com.ledgers.Activity.AddSupplier;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.cust_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.Context.MODE_PRIVATE;

public class Vendor_Tax extends Fragment implements View.OnClickListener {

    /**
     * Five letters, four digits, then one letter, in either case; for example ABCDE1234F fits. The
     * groups are only used to form the whole match.
     */
    static String panRegex = "(([A-Za-z]{5})([0-9]{4})([a-zA-Z]))";
    /**
     * Static so the static addtaxdetails can switch between the empty add card and the filled
     * summary card and write the summary views.
     */
    static CardView addTaxCard, taxDetailsCard;
    static TextView ecomGstNoView, revChargeView, exportView, panView, tanView, tdsView, payMethodView, payTermsView;
    /**
     * Choice buttons of the current bottom sheet; dialog() rebinds them to each newly inflated
     * sheet, so they point at the latest sheet's views.
     */
    public static Button tax_btn, rev_ch_btn, tds_btn, develo_btn, pay_btn, curr_btn, pay_term_btn;
    public static LinearLayout ecom_lay;
    public static EditText editecom_gst, tax_pan, tax_tan;
    /**
     * Selected indexes into the label arrays: ecom_pos, rev_ch and tds_pos index tax and val, expo
     * indexes developer and deve_val, and curr_pos indexes currency. dialog() reads them to label
     * the buttons, onClick updates them, and the save button stores them as strings.
     */
    public static int ecom_pos, rev_ch, tds_pos, expo, devel_pos, pay_posi, term_posi, curr_pos;
    /**
     * Label arrays loaded from resources in onCreateView, except payment, which stays unset until
     * getHelper gets a successful reply. tax pairs by index with val and developer with deve_val,
     * the second array of each pair supplying the button tag.
     */
    public static String payment[], currency[], payterm[], deve_val[], developer[], tax[], val[];
    public ArrayList<Helperbean.paymentmethod> paymentarr = new ArrayList<>();
    public static SharedPreferences Session;
    private SharedPreferences Business;
    public static String SessionDet = "Session_Details"; //SharedPreferences
    public static String BusinessDet = "Business_Details"; //SharedPreferences
    /**
     * Holds the tax record of this page: onCreateView and the save button both clear it before
     * adding one cust_data, so it has at most one entry.
     */
    public static ArrayList<cust_data> TaxArr = null;
    private ImageView btn;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * 0 while no sheet is open; the three open handlers only call dialog() at 0 and then set it to
     * 1, and saving or dismissal set it back, so repeat taps cannot stack sheets.
     */
    private int count = 0;
    /**
     * One builder shared by every choice button; each case in onClick replaces its item list and
     * listener before calling show().
     */
    public static AlertDialog.Builder builder;
    private String getsess;
    public static String getcookie, getrefresh;
    private Context mContext;
    private SessionClass sessionClass;

    public Vendor_Tax() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for getHelper, which needs a Context for the network check, toasts and logout.
        mContext = context;
    }

    /**
     * Factory with no arguments; the fragment takes its data from resources and shared preferences
     * instead of a Bundle.
     */
    public static Vendor_Tax newInstance() {
        return new Vendor_Tax();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_tax, null);
        sessionClass = new SessionClass();
        // The arrays must be loaded before any sheet opens, because dialog() indexes them straight
        // away with the saved positions.
        tax = getActivity().getResources().getStringArray(R.array.questin);
        developer = getActivity().getResources().getStringArray(R.array.deve);
        currency = getActivity().getResources().getStringArray(R.array.currency);
        payterm = getActivity().getResources().getStringArray(R.array.payment_method);
        deve_val = getActivity().getResources().getStringArray(R.array.deve_val);
        val = getActivity().getResources().getStringArray(R.array.questin_val);

        btn = v.findViewById(R.id.edit_tax);
        ecomGstNoView = v.findViewById(R.id.input_ecom_gstno);
        revChargeView = v.findViewById(R.id.input_revch);
        exportView = v.findViewById(R.id.input_export);
        panView = v.findViewById(R.id.input_pan);
        tanView = v.findViewById(R.id.input_tan);
        tdsView = v.findViewById(R.id.input_tds);
        payMethodView = v.findViewById(R.id.input_pay_method);
        payTermsView = v.findViewById(R.id.input_payterms);
        addTaxCard = v.findViewById(R.id.tax_add_lay);
        taxDetailsCard = v.findViewById(R.id.tax_det_lay);
        ImageView add = v.findViewById(R.id.add_item);
        Button bt = v.findViewById(R.id.next);
        // Behavior of the layout's own bottom sheet; dialog() collapses it before showing the
        // separate BottomSheetDialog.
        mBehavior = BottomSheetBehavior.from(v.findViewById(R.id.bottom_sheet));
        TaxArr = new ArrayList<>();

        // Token and refresh values are copied into static fields; the session id is kept for the
        // cookie string that getHelper builds, and getHelper reads it again.
        Session = getActivity().getSharedPreferences(SessionDet, MODE_PRIVATE);
        Business = getActivity().getSharedPreferences(BusinessDet, MODE_PRIVATE);
        getsess = Business.getString("sessid", "");
        getcookie = Session.getString("token", "");
        getrefresh = Session.getString("refresh", "");

        builder = new AlertDialog.Builder(getActivity());

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same guarded open is used by the add icon, the edit icon and the add card.
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Moves the pager to page index 3; any exception, such as a failed cast, is
                    // printed and the page stays where it is.
                    AddSupplier activity = (AddSupplier) getActivity();
                    AddSupplier.viewPager.setCurrentItem(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        addTaxCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });

        // Seed record: every position is "0", so dialog()'s parseInt calls succeed and the first
        // sheet opens on index 0 of each list, with empty text fields.
        cust_data cust = new cust_data("0", "", "0", "0", "",
                "", "0",
                "", "", "");

        TaxArr.clear();
        TaxArr.add(cust);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Only the seven choice buttons that dialog() registers with this fragment reach this
        // method; each stores the picked index so the save button can read it.
        switch (v.getId()) {
            case R.id.tax_supply:
                builder.setCancelable(true);
                builder.setItems(tax,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                tax_btn.setTextColor(Color.BLACK);
                                tax_btn.setText(tax[which]);
                                tax_btn.setTag(val[which]);

                                ecom_pos = which;
                                // Shows the operator GSTIN row only when the picked label is
                                // literally "YES"; any other label disables the field, drops its
                                // focus and hides its row.
                                if (tax_btn.getText().toString().equals("YES")) {
                                    editecom_gst.setEnabled(true);
                                    ecom_lay.setVisibility(View.VISIBLE);
                                } else {
                                    editecom_gst.setEnabled(false);
                                    editecom_gst.clearFocus();
                                    ecom_lay.setVisibility(View.GONE);
                                }
                            }
                        });
                builder.show();
                break;

            case R.id.revch_btn:
                builder.setCancelable(true);
                builder.setItems(tax,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                rev_ch_btn.setTextColor(Color.BLACK);
                                rev_ch_btn.setText(tax[which]);
                                rev_ch_btn.setTag(val[which]);
                                rev_ch = which;
                            }
                        });
                builder.show();
                break;

            case R.id.tds_btn:
                builder.setCancelable(true);
                builder.setItems(tax,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                tds_btn.setTextColor(Color.BLACK);
                                tds_btn.setText(tax[which]);
                                tax_btn.setTag(val[which]);

                                tds_pos = which;
                            }
                        });
                builder.show();
                break;

            // The developer choice stores its index in expo, which the save button writes as the
            // export value of the record.
            case R.id.deve:
                builder.setCancelable(true);
                builder.setItems(developer,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                develo_btn.setTextColor(Color.BLACK);
                                develo_btn.setText(developer[which]);
                                develo_btn.setTag(deve_val[which]);
                                expo = which;
                            }
                        });
                builder.show();
                break;

            // Currency and the two payment buttons keep only the label and the index; unlike the
            // question buttons they get no tag.
            case R.id.curre_btn:
                builder.setCancelable(true);
                builder.setItems(currency,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                curr_btn.setTextColor(Color.BLACK);
                                curr_btn.setText(currency[which]);

                                curr_pos = which;
                            }
                        });
                builder.show();
                break;

            case R.id.payment_btn:
                builder.setCancelable(true);
                // payment is filled by getHelper's asynchronous reply, so the items offered here
                // depend on that call having completed successfully.
                builder.setItems(payment,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                pay_btn.setTextColor(Color.BLACK);
                                pay_btn.setText(payment[which]);

                                pay_posi = which;
                            }
                        });
                builder.show();
                break;

            case R.id.payterm_btn:
                builder.setCancelable(true);
                builder.setItems(payterm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                pay_term_btn.setTextColor(Color.BLACK);
                                pay_term_btn.setText(payterm[which]);

                                term_posi = which;
                            }
                        });
                builder.show();
                break;
        }
    }

    /**
     * Fetches helper lists for the given flag and keeps only the payment method labels. It builds
     * a cookie string from the current ID token, the refresh token and the stored session id; for
     * tokens A and B and session S it sends workid_token=A;base_token=B;S; as the first argument.
     * Without a network it only hides the progress bar and shows a toast.
     */
    public void getHelper(final String flag) {
        if (common.isNetworkAvailable(mContext)) {
            String cookie, base_token, session;
            try {
                // Re-read so the cookie uses the most recently stored session id, not the one read
                // in onCreateView.
                getsess = Business.getString("sessid", "");
                // The empty-string prefix turns the token into text. An exception here, such as
                // from a missing current session, goes to the catch below, which treats it as an
                // expired session and logs out.
                String idToken = "" + AppHelper.getCurrSession().getIdToken().getJWTToken();
                String BaseToken = "" + AppHelper.getCurrSession().getRefreshToken().getToken();
                cookie = "workid_token=" + idToken + ";";
                base_token = "base_token=" + BaseToken + ";";
                session = getsess + ";";
                String text = cookie + base_token + session;
                AddSupplier.progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitgetbranch().create(APIService.class);
                Call<Helperbean> call = service.get_country(text, flag);
                call.enqueue(new Callback<Helperbean>() {
                    @Override
                    public void onResponse(Call<Helperbean> call, Response<Helperbean> response) {
                        AddSupplier.progressBar.setVisibility(View.GONE);

                        // On success the reply's payment methods replace paymentarr and their
                        // values, in reply order, become the payment list. An unsuccessful reply
                        // leaves both unchanged but still hides the progress bar.
                        if (response.isSuccessful()) {
                            paymentarr = response.body().getPaymentmethod();
                            List<String> spinnerArray = new ArrayList<>();
                            for (Helperbean.paymentmethod l : paymentarr) {
                                spinnerArray.add(l.getValue());
                            }
                            payment = spinnerArray.toArray(new String[spinnerArray.size()]);
                        }
                    }

                    @Override
                    public void onFailure(Call<Helperbean> call, Throwable t) {
                        AddSupplier.progressBar.setVisibility(View.GONE);
                        // Failures are reported with the endpoint, the method and the call site so
                        // the error record identifies this request.
                        new common().senderror("/m/api/helper/helper", "POST",
                                t.getMessage(), getClass().getName(),
                                "getHelper(String id)",
                                "apiclient.getRetrofitgetbranch().create(APIService.class)", "service.get_country(params)");
                    }
                });
            } catch (Exception e) {
                AddSupplier.progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            AddSupplier.progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    /**
     * Uses find(), so it passes when the pattern occurs anywhere in the text; ABCDE1234F passes,
     * and so does a longer string that contains it. group(0) is non-null whenever find() returns
     * true.
     */
    private static boolean regex_matcher(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);
        return matcher.find() && matcher.group(0) != null;
    }

    /**
     * Builds a fresh tax sheet on each call, rebinds the static button fields to it, starts the
     * session check that leads to getHelper, prefills from TaxArr and wires the handlers before
     * showing it.
     */
    public void dialog() {

        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        @SuppressLint("InflateParams") final View sheetView = getLayoutInflater().inflate(R.layout.add_cust_tax, null);
        editecom_gst = sheetView.findViewById(R.id.ecom_gstin);
        tax_pan = sheetView.findViewById(R.id.tax_pan);
        tax_tan = sheetView.findViewById(R.id.tax_tan);
        tax_btn = sheetView.findViewById(R.id.tax_supply);
        rev_ch_btn = sheetView.findViewById(R.id.revch_btn);
        tds_btn = sheetView.findViewById(R.id.tds_btn);
        develo_btn = sheetView.findViewById(R.id.deve);
        curr_btn = sheetView.findViewById(R.id.curre_btn);
        pay_btn = sheetView.findViewById(R.id.payment_btn);
        pay_term_btn = sheetView.findViewById(R.id.payterm_btn);
        ecom_lay = sheetView.findViewById(R.id.ecom_gstin_lay);
        ImageButton close = sheetView.findViewById(R.id.close_source);
        Button btn = sheetView.findViewById(R.id.btn_add);

        // gettoken checks the session. Status "1" fetches the payment list at once, and status "0"
        // first runs busfor and fetches only if that also returns "1". Any other status fetches
        // nothing.
        sessionClass.gettoken(getActivity(), null, AddSupplier.progressBar);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean login_bean) {
                if (login_bean.getStatus().equals("1")) {
                    getHelper("state_country_payment");
                } else if (login_bean.getStatus().equals("0")) {
                    sessionClass.busfor(getActivity(), AddSupplier.progressBar);
                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                        @Override
                        public void responseData(business_data business_data1) {
                            if (business_data1.getStatus().equals("1")) {
                                getHelper("state_country_payment");
                            }
                        }
                    });
                }
            }
        });

        // TaxArr holds one record, so this loop runs once and copies the saved record onto the new
        // sheet. Its position strings must parse as integers within the label arrays' ranges,
        // since they are used as indexes just below.
        if (TaxArr != null) {
            for (cust_data modlist : TaxArr) {
                ecom_pos = Integer.parseInt(modlist.getEcomsup());
                rev_ch = Integer.parseInt(modlist.getRevchst());
                tds_pos = Integer.parseInt(modlist.getTds());
                expo = Integer.parseInt(modlist.getExpdev());
                curr_btn.setText(modlist.getCurr());
                curr_btn.setTextColor(Color.BLACK);
                tax_pan.setText(modlist.getPan());
                tax_tan.setText(modlist.getTan());
                pay_btn.setText(modlist.getPaymethod());
                pay_btn.setTextColor(Color.BLACK);
                pay_term_btn.setText(modlist.getPayterms());
                pay_term_btn.setTextColor(Color.BLACK);
                editecom_gst.setText(modlist.getEcomgst());
            }
        }

        // Labels and tags come from the position fields, so a sheet reopened after saving shows
        // the saved choices; with the seed record every index is 0.
        tax_btn.setText(tax[ecom_pos]);
        tax_btn.setTag(val[ecom_pos]);
        tax_btn.setTextColor(Color.BLACK);

        rev_ch_btn.setText(tax[rev_ch]);
        rev_ch_btn.setTag(val[rev_ch]);
        rev_ch_btn.setTextColor(Color.BLACK);

        tds_btn.setText(tax[tds_pos]);
        tds_btn.setTag(val[tds_pos]);
        tds_btn.setTextColor(Color.BLACK);

        develo_btn.setText(developer[expo]);
        develo_btn.setTag(deve_val[expo]);
        develo_btn.setTextColor(Color.BLACK);

        // Currency text comes from the static curr_pos, which the loop above never reads from
        // TaxArr. It replaces the text the loop set.
        curr_btn.setText(currency[curr_pos]);
        curr_btn.setTextColor(Color.BLACK);

        // Compares the displayed text with the literal "YES". The save check below tests position
        // 1 instead, so the "YES" entry of R.array.questin must sit at index 1 for the field's
        // visibility and its required check to agree.
        if (tax_btn.getText().toString().equals("YES")) {
            editecom_gst.setEnabled(true);
            ecom_lay.setVisibility(View.VISIBLE);
        } else {
            editecom_gst.setEnabled(false);
            editecom_gst.clearFocus();
            ecom_lay.setVisibility(View.GONE);
        }

        // Routes the seven choice buttons to this fragment's onClick, which tells them apart by
        // view id.
        tax_btn.setOnClickListener(this);
        rev_ch_btn.setOnClickListener(this);
        tds_btn.setOnClickListener(this);
        develo_btn.setOnClickListener(this);
        curr_btn.setOnClickListener(this);
        pay_btn.setOnClickListener(this);
        pay_term_btn.setOnClickListener(this);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing runs the dismiss listener set below, which resets count so the sheet
                // can be opened again.
                mBottomSheetDialog.dismiss();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pattern pattern = Pattern.compile(panRegex);

                String res = editecom_gst.getText().toString();
                // Positions are turned back into strings to match how cust_data stores them, so
                // the page's Integer.parseInt reads and addtaxdetails can parse them again.
                String ecom = String.valueOf(ecom_pos);
                String rev = String.valueOf(rev_ch);
                String dev = String.valueOf(expo);
                String pan = tax_pan.getText().toString();
                String tan = tax_tan.getText().toString();
                String tds = String.valueOf(tds_pos);
                String curr = String.valueOf(curr_pos);
                String paym = pay_btn.getText().toString();
                String pay = pay_term_btn.getText().toString();

                // Checks run in order and stop at the first failure, leaving the sheet open.
                // Position 1 of the supply question needs a GSTIN, and a non-empty PAN must match
                // panRegex. A non-empty TAN needs at least 10 characters, so ABC fails and any
                // 10-character text passes. Empty PAN and TAN are accepted.
                if (ecom.equals("1") && res.equals("")) {
                    common.showtoast("Enter a ecommerce operator GSTIN", getActivity());
                    editecom_gst.setError("Enter a ecommerce operator GSTIN");
                    common.requestFocus(editecom_gst, getActivity().getWindow());
                } else if (!pan.equals("") && !regex_matcher(pattern, pan)) {
                    tax_pan.setError("Invalid PAN number");
                    common.requestFocus(tax_pan, getActivity().getWindow());
                } else if (!tan.equals("") && tan.length() < 10) {
                    common.showtoast("Invalid TAN number", getActivity());
                    tax_tan.setError("Invalid TAN number");
                    common.requestFocus(tax_tan, getActivity().getWindow());
                } else {
                    cust_data cust = new cust_data(ecom, res, rev, dev, pan,
                            tan, tds,
                            curr, paym, pay);

                    // Replaces the single record, then refreshes the summary card from it before
                    // closing the sheet.
                    TaxArr.clear();
                    TaxArr.add(cust);
                    addtaxdetails();
                    mBottomSheetDialog.dismiss();
                    count = 0;
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        });

        // Display the BottomSheetDialog
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        // Touches outside do not close the sheet, so it closes through the close button, the save
        // button or a back press.
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setContentView(sheetView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();

        // Remove reference once the dialog has been dismissed
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
                count = 0;
            }
        });
    }

    /**
     * Static so it can run from the save handler. It reads the TaxArr record, turns its stored
     * positions back into labels through tax and developer, and copies its text fields as stored.
     * It relies on onCreateView having bound the static summary views and loaded the arrays.
     */
    public static void addtaxdetails() {
        addTaxCard.setVisibility(View.GONE);
        taxDetailsCard.setVisibility(View.VISIBLE);

        for (cust_data modlist : TaxArr) {
            ecomGstNoView.setText(modlist.getEcomgst());
            // parseInt must succeed and the value must index tax; the save button only stores
            // positions that were picked from that same list.
            revChargeView.setText(tax[Integer.parseInt(modlist.getRevchst())]);
            exportView.setText(developer[Integer.parseInt(modlist.getExpdev())]);
            panView.setText(modlist.getPan());
            tanView.setText(modlist.getTan());
            tdsView.setText(tax[Integer.parseInt(modlist.getTds())]);
            payMethodView.setText(modlist.getPaymethod());
            payTermsView.setText(modlist.getPayterms());
        }
    }
}
