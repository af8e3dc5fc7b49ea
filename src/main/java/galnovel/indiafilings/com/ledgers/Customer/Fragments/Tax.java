package galnovel.indiafilings.com.ledgers.Customer.Fragments;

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
import android.widget.ProgressBar;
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

import galnovel.indiafilings.com.ledgers.Activity.CustomNewsTab;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.CreateCustomer;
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

/**
 * Tax tab of the customer editor (CustomNewsTab or CreateCustomer): e-commerce GSTIN, reverse charge,
 * export type, PAN, TAN, TDS, currency and payment terms, kept in the single-row TaxArr. The supplier
 * editor has its own copy, vendor.Vendor_Tax.
 */
public class Tax extends Fragment implements View.OnClickListener {

        static String panRegex = "(([A-Za-z]{5})([0-9]{4})([a-zA-Z]))";
    static CardView addTaxCard, taxDetailsCard;
    static TextView ecomGstNoView, revChargeView, exportView, panView, tanView, tdsView, payMethodView, payTermsView;
    public static Button tax_btn, rev_ch_btn, tds_btn, develo_btn, pay_btn, curr_btn, pay_term_btn;
    public static LinearLayout ecom_lay;
    public static EditText editecom_gst, tax_pan, tax_tan;
    public static int ecom_pos, rev_ch, tds_pos, expo, devel_pos, pay_posi, term_posi, curr_pos;
    public static String payment[], currency[], payterm[], deve_val[], developer[], tax[], val[];
    public ArrayList<Helperbean.paymentmethod> paymentarr = new ArrayList<>();
    public static SharedPreferences Session;
    private SharedPreferences Business;
    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details";
    public static ArrayList<cust_data> TaxArr = new ArrayList<>();
    private ImageView btn;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private int count = 0;
    public static AlertDialog.Builder builder;
    private String getsess;
    public static String getcookie, getrefresh;
    private Context mContext;
    private SessionClass sessionClass;

    public Tax() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public static Tax newInstance() {
        return new Tax();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_tax, null);
        sessionClass = new SessionClass();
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
        mBehavior = BottomSheetBehavior.from(v.findViewById(R.id.bottom_sheet));

        Session = getActivity().getSharedPreferences(SessionDet, MODE_PRIVATE);
        Business = getActivity().getSharedPreferences(BusinessDet, MODE_PRIVATE);
        getsess = Business.getString("sessid", "");
        getcookie = Session.getString("token", "");
        getrefresh = Session.getString("refresh", "");

        builder = new AlertDialog.Builder(getActivity());

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    if (getActivity() instanceof CreateCustomer) {
                        CreateCustomer.viewPager.setCurrentItem(3);
                    } else {
                        CustomNewsTab.viewPager.setCurrentItem(3);
                    }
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

        cust_data cust = new cust_data("0", "", "0", "0", "",
                "", "0",
                "", "", "");

        TaxArr.clear();
        TaxArr.add(cust);
        return v;
    }

    @Override
    public void onClick(View v) {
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

        public void getHelper(final String flag) {
        if (common.isNetworkAvailable(mContext)) {
            String cookie, base_token, session;
            try {
                getsess = Business.getString("sessid", "");
                String idToken = "" + AppHelper.getCurrSession().getIdToken().getJWTToken();
                String BaseToken = "" + AppHelper.getCurrSession().getRefreshToken().getToken();
                cookie = "workid_token=" + idToken + ";";
                base_token = "base_token=" + BaseToken + ";";
                session = getsess + ";";
                String text = cookie + base_token + session;
                hostProgress().setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitgetbranch().create(APIService.class);
                Call<Helperbean> call = service.get_country(text, flag);
                call.enqueue(new Callback<Helperbean>() {
                    @Override
                    public void onResponse(Call<Helperbean> call, Response<Helperbean> response) {
                        hostProgress().setVisibility(View.GONE);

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
                        hostProgress().setVisibility(View.GONE);
                        new common().senderror("/m/api/helper/helper", "POST",
                                t.getMessage(), getClass().getName(),
                                "getHelper(String id)",
                                "apiclient.getRetrofitgetbranch().create(APIService.class)", "service.get_country(params)");
                    }
                });
            } catch (Exception e) {
                hostProgress().setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            hostProgress().setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    private ProgressBar hostProgress() {
        return getActivity() instanceof CreateCustomer ? CreateCustomer.progressBar : CustomNewsTab.progressBar;
    }

    private static boolean regex_matcher(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);
        return matcher.find() && matcher.group(0) != null;
    }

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

        sessionClass.gettoken(getActivity(), null, hostProgress());
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean login_bean) {
                if (login_bean.getStatus().equals("1")) {
                    getHelper("state_country_payment");
                } else if (login_bean.getStatus().equals("0")) {
                    sessionClass.busfor(getActivity(), hostProgress());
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

        curr_btn.setText(currency[curr_pos]);
        curr_btn.setTextColor(Color.BLACK);

        if (tax_btn.getText().toString().equals("YES")) {
            editecom_gst.setEnabled(true);
            ecom_lay.setVisibility(View.VISIBLE);
        } else {
            editecom_gst.setEnabled(false);
            editecom_gst.clearFocus();
            ecom_lay.setVisibility(View.GONE);
        }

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
                mBottomSheetDialog.dismiss();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pattern pattern = Pattern.compile(panRegex);

                String res = editecom_gst.getText().toString();
                String ecom = String.valueOf(ecom_pos);
                String rev = String.valueOf(rev_ch);
                String dev = String.valueOf(expo);
                String pan = tax_pan.getText().toString();
                String tan = tax_tan.getText().toString();
                String tds = String.valueOf(tds_pos);
                String curr = String.valueOf(curr_pos);
                String paym = pay_btn.getText().toString();
                String pay = pay_term_btn.getText().toString();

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

                    TaxArr.clear();
                    TaxArr.add(cust);
                    addtaxdetails();
                    mBottomSheetDialog.dismiss();
                    count = 0;
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setContentView(sheetView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();

        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
                count = 0;
            }
        });
    }

        public static void addtaxdetails() {
        addTaxCard.setVisibility(View.GONE);
        taxDetailsCard.setVisibility(View.VISIBLE);

        for (cust_data modlist : TaxArr) {
            ecomGstNoView.setText(modlist.getEcomgst());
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
