/*
 * Collects one employee address in a bottom-sheet dialog and shows it on a summary card.
 * onCreateView reads saved state and country JSON into name arrays for pick lists. It also seeds
 * AddrArr with a blank entry set to Tamil Nadu and India and wires the buttons to dialog() and to
 * the next pager page. dialog() builds a fresh sheet prefilled from AddrArr, validates the fields
 * on save, replaces AddrArr's entry and calls addaddrdetails() to copy it onto the card. The count
 * flag is set when a sheet opens and cleared on save or dismissal.
 */
package galnovel.indiafilings.com.ledgers.Employee.Fragment;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.AddEmployee;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.emp_data;

/**
 * Address page of the AddEmployee pager. Its views, lists and dialog state are static, so all
 * instances share them.
 */
public class Employee_Address extends Fragment {
    /**
     * One builder serves both pick lists; each picker click replaces its items through setItems
     * before calling show().
     */
    public static AlertDialog.Builder builder;
    /**
     * Built in onCreateView in the same order as statearr and countarr, so a picker's which index
     * addresses the matching entry in both.
     */
    public static String[] country, state;
    private static int bill_state_posi, bill_coun_posi;
    public static ArrayList<Helperbean.country> countarr = new ArrayList<>();
    public static ArrayList<Helperbean.state> statearr = new ArrayList<>();
    public static SharedPreferences Session;
    public static String SessionDet = "Session_Details";
    /**
     * Name of the SharedPreferences file that holds the stateList and countryList JSON.
     */
    public static String totarr_det = "TotArr_Details";
    private static CardView addcard, detcard;
    private static Gson gson = new Gson();
    private static BottomSheetBehavior mBehavior;
    private static BottomSheetDialog mBottomSheetDialog;

    private static TextView tv_city, tv_add1, tv_add2, tv_state, tv_pin, tv_country;
    private static List<String> counlisting = new ArrayList<>();
    private static List<String> stlisting = new ArrayList<>();

    /**
     * onCreateView seeds it and a successful save replaces its content, so after either it holds
     * exactly one entry.
     */
    public static ArrayList<emp_data> AddrArr;

    public static Employee_Address newInstance() {
        return new Employee_Address();
    }

    /**
     * Default picker labels, reset on every onCreateView.
     */
    private static String str_state = "", str_country = "";
    // 1 while the address sheet is open, so it is not opened twice
    private static int count = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_emp_address, null);

        // Tied to the host activity; requireNonNull fails at once if the fragment is detached.
        builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));

        // The state and country lists are expected as JSON under these keys. An absent key
        // returns "", which Gson turns into null; that is replaced with an empty list.
        SharedPreferences preferences = getActivity().getSharedPreferences(totarr_det, Context.MODE_PRIVATE);
        str_state = "TAMIL NADU";
        str_country = "INDIA";

        String stlistdata = preferences.getString("stateList", "");
        String counlistdata = preferences.getString("countryList", "");

        Type Stdetails = new TypeToken<ArrayList<Helperbean.state>>() {
        }.getType();
        Type Codetails = new TypeToken<ArrayList<Helperbean.country>>() {
        }.getType();

        statearr = gson.fromJson(stlistdata, Stdetails);
        countarr = gson.fromJson(counlistdata, Codetails);
        if (statearr == null) statearr = new ArrayList<>();
        if (countarr == null) countarr = new ArrayList<>();

        stlisting.clear();
        // Names are copied in list order; an entry whose name is null puts null into the array.
        for (Helperbean.state gt : statearr) {
            stlisting.add(gt.getStates());
        }
        state = stlisting.toArray(new String[stlisting.size()]);

        counlisting.clear();
        for (Helperbean.country cd : countarr) {
            counlisting.add(cd.getCountries());
        }

        country = counlisting.toArray(new String[counlisting.size()]);

        AddrArr = new ArrayList<>();

        ImageView addrimg = rootView.findViewById(R.id.edit_address);
        tv_add1 = rootView.findViewById(R.id.input_emp_addLine1);
        tv_add2 = rootView.findViewById(R.id.input_emp_addLine2);
        tv_city = rootView.findViewById(R.id.input_emp_city);
        tv_country = rootView.findViewById(R.id.input_emp_country);
        tv_state = rootView.findViewById(R.id.input_emp_state);
        tv_pin = rootView.findViewById(R.id.input_emp_pin);
        addcard = rootView.findViewById(R.id.addr_add_lay);
        detcard = rootView.findViewById(R.id.addr_det_lay);


        ImageView addbtn = rootView.findViewById(R.id.add_item);
        Button next = rootView.findViewById(R.id.next);

        View bottomSheet = rootView.findViewById(R.id.bottom_sheet);
        // Kept only so dialog() can collapse the embedded sheet before opening the dialog sheet.
        mBehavior = BottomSheetBehavior.from(bottomSheet);

        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sheet only when none is showing; the same guard sits on the edit icon
                // and the add card.
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });

        addrimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddEmployee val = (AddEmployee) getActivity();
                // Requires the host activity to be AddEmployee. Index 2 is the pager page after
                // this one.
                val.viewPager.setCurrentItem(2);
            }
        });

        addcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });

        // Gives the first sheet empty lines and the default state and country; because this runs
        // on each onCreateView, recreating the view drops an entered address.
        emp_data nd = new emp_data("", "", "", "", "TAMIL NADU", "INDIA");
        AddrArr.clear();
        AddrArr.add(nd);
        return rootView;
    }

    public void dialog() {
        // Collapses the embedded sheet so it is not left expanded under the dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        final View addcust;

        // A new layout per call, so nothing typed into a closed sheet carries over except what
        // AddrArr saved.
        addcust = getLayoutInflater().inflate(R.layout.add_cust_addr, null);
        final Button bill_state = addcust.findViewById(R.id.bill_state_btn);
        final Button bill_country = addcust.findViewById(R.id.bill_country_btn);

        final CheckBox addr_check = addcust.findViewById(R.id.addre_check);

        final EditText add1 = addcust.findViewById(R.id.bill_addline1);
        final EditText add2 = addcust.findViewById(R.id.bill_addline2);
        final EditText city = addcust.findViewById(R.id.bill_city);
        final EditText pin = addcust.findViewById(R.id.bill_pin);

        final Button btn_add = addcust.findViewById(R.id.btn_add);

        final View shipaddlay = addcust.findViewById(R.id.billaddlay);
        final View billlay = addcust.findViewById(R.id.bill_lay);


        // These defaults are overwritten by the AddrArr loop below whenever it holds an entry,
        // which after onCreateView it does.
        bill_state.setText(str_state);
        bill_state.setTextColor(Color.BLACK);
        bill_country.setText(str_country);
        bill_country.setTextColor(Color.BLACK);

        bill_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                // The picked name is written onto the button, and btn_add later reads the state
                // back from the button text.
                builder.setItems(state,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                bill_state.setTextColor(Color.BLACK);
                                bill_state.setText(state[which]);
                                bill_state_posi = which;
                            }
                        });
                builder.show();
            }
        });

        bill_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setItems(country,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                bill_country.setTextColor(Color.BLACK);
                                bill_country.setText(country[which]);
                                bill_coun_posi = which;

                            }
                        });
                builder.show();
            }
        });


        // The checkbox and billing layout are hidden, leaving only the address lines, city, pin,
        // state and country.
        addr_check.setVisibility(View.GONE);
        billlay.setVisibility(View.GONE);


        // AddrArr holds one entry, so the fields are filled once; with several, the last would
        // win.
        if (AddrArr != null) {
            for (emp_data nd : AddrArr) {
                add1.setText(nd.getEmpadd1());
                add2.setText(nd.getEmpadd2());
                city.setText(nd.getEmpcity());
                pin.setText(nd.getEmppin());
                bill_state.setText(nd.getEmpst());
                bill_country.setText(nd.getEmpcoun());
            }
        }

        ImageButton bottomsheetclose = addcust.findViewById(R.id.close_source);
        // Closing discards the edits and leaves AddrArr unchanged.
        bottomsheetclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String addl1 = add1.getText().toString();
                String addl2 = add2.getText().toString();
                String cit = city.getText().toString();
                String pincode = pin.getText().toString();

                // State and country come from the button labels, so they are the picked, prefilled
                // or default names.
                String billState = bill_state.getText().toString();
                String billCountry = bill_country.getText().toString();

                try {
                    if ((!addl1.equals("")) && (addl1.length() <= 2)) {
                        common.showtoast("Enter full address", getActivity());
                    } else if ((!addl2.equals("")) && (addl2.length() <= 2)) {
                        common.showtoast("Enter full address", getActivity());
                    } else if ((!cit.equals("")) && (cit.length() <= 2)) {
                        common.showtoast("Enter valid city name", getActivity());
                    } else if ((!pincode.equals("")) && (pincode.length() != 6)) {
                        common.showtoast("Enter valid pincode", getActivity());
                    } else {
                        // Empty fields are accepted here and stored as empty strings.
                        emp_data nd = new emp_data(addl1, addl2, cit, pincode, billState, billCountry);

                        AddrArr.clear();
                        AddrArr.add(nd);

                        // AddrArr is replaced first because addaddrdetails reads the card text
                        // from it.
                        addaddrdetails();
                        mBottomSheetDialog.dismiss();
                        count = 0;

                        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Created after the listeners are wired; touching outside does not dismiss it, so an
        // address is kept only through btn_add.
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setContentView(addcust);

        // The translucent status flag is applied only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mBottomSheetDialog.show();

        // Runs on every dismissal, whether by save, close or cancel. It clears count so the
        // buttons can reopen the sheet, and drops the dialog so the next dialog() builds a new
        // one.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;
                count = 0;
            }
        });
    }

    /**
     * Swaps the empty add card for the detail card and copies the stored entry into its text
     * views.
     */
    private void addaddrdetails() {
        addcard.setVisibility(View.GONE);
        detcard.setVisibility(View.VISIBLE);

        for (emp_data nd : AddrArr) {
            tv_add1.setText(nd.getEmpadd1());
            tv_add2.setText(nd.getEmpadd2());
            tv_city.setText(nd.getEmpcity());
            tv_pin.setText(nd.getEmppin());
            tv_state.setText(nd.getEmpst());
            tv_country.setText(nd.getEmpcoun());
        }
    }
}
