/*
 * Collects the tax options of an estimate, its additional charges, the notification choice and the
 * salesperson, and keeps every choice in static fields and static views. Because they are static,
 * other screens can read or set them directly, and they outlive this fragment. onCreateView reads
 * session values from shared preferences, binds views, and fills button text from the saved
 * positions. loadData then refreshes the session and fetches the additional charge types and the
 * employee list. Picking revch or spesup runs gststatusmethod, which stores a status and asks
 * Estimate_AddItems to recompute tax. gettaxdetails copies saved values back into the positions
 * and views, so it needs onCreateView to have run first.
 */
package galnovel.indiafilings.com.ledgers.EstimateNew;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.NewEstimate;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;
import galnovel.indiafilings.com.ledgers.bean.tax_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All views, option arrays and positions are static, so each new instance overwrites what the last
 * one bound, and the static methods act on the most recently created view.
 */
public class TaxDetails extends Fragment {


    public static LinearLayout shiplay, ecomlay;
    public static Button okbtn, revchbtn, spesupbtn, ecomsupbtn, ecomopbtn, notifybtn, addchbtn, bondletbtn, zerosupbtn, salesby;
    public static EditText billdatebtn, shipbillno, shipportcode;
    public static TextView salesid;
    /**
     * Each position is an index into the option array of the same name and is used directly as an
     * array index, so a value outside that array's range throws. notify_pos starts at 4, so
     * notifyOptions needs at least five entries. The other positions start at 0 and keep the last
     * choice across fragment instances.
     */
    public static int revch_pos, zerosup_pos, bondlet_pos, spesup_pos, ecomsup_pos, ecomop_pos, addch_pos, notify_pos = 4, salesbypos;
    /**
     * Holds the names of additional charges already added, which lets the add-charge dialog reject
     * a second copy. Nothing in this class clears it.
     */
    public static ArrayList<String> arrlist = new ArrayList<String>();
    static Context context;
    /**
     * Names of SharedPreferences files, not keys. The keys read from them are "gid", "name",
     * "sessid", "gstin" and "status".
     */
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";
    /**
     * Replaced with an empty list on every onCreateView. When it holds entries, gettaxdetails and
     * getsalesby restore their selections from it instead of the defaults.
     */
    public static ArrayList<tax_data> taxlist;
    static ArrayList<business_data.additional_charges> additionalCharges;
    static String[] bondletOptions;
    static String[] zerosupOptions;
    static String[] spesupOptions;
    static String[] ecomsupOptions;
    static String[] ecomopOptions;
    static String[] addchOptions;
    static String[] typeOptions;
    static String[] revchOptions;
    static String[] salesbyNames;
    static String[] notifyOptions;
    static String savedGid;
    static String savedName, sessId, authHeader;
    /**
     * Kept index-parallel with salesbyNames: both are built from the same response in getsalesby,
     * so a dialog position picks the matching employee.
     */
    public static ArrayList<Helperbean.employee> salesby_list;
    /**
     * Cleared and refilled on each employee response, so names from an earlier load never remain.
     */
    static List<String> salesbyNameList = new ArrayList<>();
    static SwipeRefreshLayout swipeLayout;
    static String savedStatus;
    /**
     * Name of the preference file that gststatusmethod writes into. It is not a status value.
     */
    public static final String status = "Status";
    static SharedPreferences statusPrefs, gidPrefs, businessPrefs;
    static SharedPreferences.Editor statusEditor, gidEditor;
    /**
     * builder is shared by several buttons, and setitemsbuilder is shared by salesby and
     * notifybtn. Each click resets the items and listener before show, so a dialog always reflects
     * the button that opened it.
     */
    private static AlertDialog.Builder builder, setitemsbuilder, addchBuilder;
    private SessionClass sessionClass;

    /**
     * Attaches an empty arguments bundle. All inputs come from static fields and preferences.
     */
    public static TaxDetails newInstance() {
        Bundle args = new Bundle();
        TaxDetails fragment = new TaxDetails();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read order matters: businessPrefs must be loaded before sessId, and sessId before
        // authHeader.
        View view = inflater.inflate(R.layout.activity_tax_details, container, false);
        sessionClass = new SessionClass();
        context = getActivity();
        statusPrefs = getActivity().getSharedPreferences(status, Context.MODE_PRIVATE);
        statusEditor = statusPrefs.edit();
        gidPrefs = getActivity().getSharedPreferences(giddet, Context.MODE_PRIVATE);
        businessPrefs = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        gidEditor = gidPrefs.edit();
        savedGid = gidPrefs.getString("gid", "");
        savedName = gidPrefs.getString("name", "");
        sessId = businessPrefs.getString("sessid", "");
        // The header joins the id token, the refresh token and the session id, each followed by a
        // semicolon. With session id abc it ends in ";abc;". An empty saved session leaves two
        // semicolons in a row.
        authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessId + ";";
        salesby_list = new ArrayList<>();
        // taxlist is reset here, so any saved data for gettaxdetails has to be put in after the
        // view is created.
        taxlist = new ArrayList<>();
        builder = new AlertDialog.Builder(getActivity());
        setitemsbuilder = new AlertDialog.Builder(getActivity());
        addchBuilder = new AlertDialog.Builder(getActivity());
        // revchOptions, bondletOptions and ecomsupOptions all load the same array, so their
        // positions share one range. addchOptions is not loaded here; it arrives with the
        // additional-charges response.
        revchOptions = getResources().getStringArray(R.array.questin);
        zerosupOptions = getResources().getStringArray(R.array.deve);
        bondletOptions = getResources().getStringArray(R.array.questin);
        spesupOptions = getResources().getStringArray(R.array.spe_sup);
        ecomsupOptions = getResources().getStringArray(R.array.questin);
        ecomopOptions = getResources().getStringArray(R.array.ecom_op);
        typeOptions = getResources().getStringArray(R.array.type_list);
        notifyOptions = getResources().getStringArray(R.array.notify_createinvoice);
        shiplay = view.findViewById(R.id.inv_ship_lay);
        ecomlay = view.findViewById(R.id.inv_ecom_lay);
        revchbtn = view.findViewById(R.id.inv_rev_ch);
        zerosupbtn = view.findViewById(R.id.inv_zero_sup);
        bondletbtn = view.findViewById(R.id.inv_bond_let);
        billdatebtn = view.findViewById(R.id.inv_bill_date);
        shipbillno = view.findViewById(R.id.inv_ship_bill);
        shipportcode = view.findViewById(R.id.inv_ship_port);
        swipeLayout = view.findViewById(R.id.swipeRefreshLayout);
        spesupbtn = view.findViewById(R.id.inv_spe_sup);
        ecomsupbtn = view.findViewById(R.id.inv_ecom_supp);
        ecomopbtn = view.findViewById(R.id.inv_ecom_op);
        addchbtn = view.findViewById(R.id.inv_add_ch);
        notifybtn = view.findViewById(R.id.inv_notify);
        salesby = view.findViewById(R.id.inv_sales_man);
        salesid = view.findViewById(R.id.salesid);
        okbtn = view.findViewById(R.id.btn_add);

        // The button text comes from the static positions, so a recreated view shows the previous
        // choices. A position too large for its array would throw here.
        revchbtn.setText(revchOptions[revch_pos]);
        revchbtn.setTextColor(Color.BLACK);
        zerosupbtn.setText(zerosupOptions[zerosup_pos]);
        zerosupbtn.setTextColor(Color.BLACK);
        bondletbtn.setText(bondletOptions[bondlet_pos]);
        bondletbtn.setTextColor(Color.BLACK);
        spesupbtn.setText(spesupOptions[spesup_pos]);
        spesupbtn.setTextColor(Color.BLACK);
        ecomsupbtn.setText(ecomsupOptions[ecomsup_pos]);
        ecomsupbtn.setTextColor(Color.BLACK);
        ecomopbtn.setText(ecomopOptions[ecomop_pos]);
        ecomopbtn.setTextColor(Color.BLACK);
        // addchbtn gets only its colour now. Its text is set once the charge types arrive in
        // getinvoice.
        addchbtn.setTextColor(Color.BLACK);
        notifybtn.setText(notifyOptions[notify_pos]);
        notifybtn.setTextColor(Color.BLACK);

        revchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-checks the current revch_pos, so the dialog opens on the stored choice.
                builder.setCancelable(true);
                builder.setSingleChoiceItems(revchOptions, revch_pos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        dialog.dismiss();
                        revchbtn.setTextColor(Color.BLACK);
                        revchbtn.setText(revchOptions[position]);
                        revch_pos = position;
                        // Runs after revch_pos is stored, so the status is recomputed from the new
                        // selection.
                        gststatusmethod();
                    }
                });

                builder.show();
            }
        });

        zerosupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setSingleChoiceItems(zerosupOptions, zerosup_pos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        dialog.dismiss();
                        zerosupbtn.setTextColor(Color.BLACK);
                        zerosupbtn.setText(zerosupOptions[position]);
                        zerosup_pos = position;

                        // Any non-zero zero-supply choice shows the shipping layout: position 1
                        // makes it VISIBLE, position 0 hides it again.
                        if (zerosup_pos != 0) {
                            shiplay.setVisibility(View.VISIBLE);
                        } else if (zerosup_pos == 0) {
                            shiplay.setVisibility(View.GONE);
                        }
                    }
                });
                builder.show();
            }
        });

        bondletbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setSingleChoiceItems(bondletOptions, bondlet_pos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        dialog.dismiss();
                        bondletbtn.setTextColor(Color.BLACK);
                        bondletbtn.setText(bondletOptions[position]);
                        // Only stores the choice. No other field or layout depends on bondlet_pos
                        // in this class.
                        bondlet_pos = position;
                    }
                });
                builder.show();
            }
        });

        billdatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker on today's date. The chosen date is rebuilt in a new Calendar
                // that keeps the current time of day.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        // Calendar months count from zero, and the picker reports monthOfYear the
                        // same way, so it is passed through without adjusting.
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        long MillisecondTime = c.getTimeInMillis();
                        // The picked date is stored only as formatted text in the field. No
                        // separate millisecond value is kept.
                        billdatebtn.setText(Tools.getFormattedDateSimple1(MillisecondTime));
                        billdatebtn.setTextColor(Color.BLACK);
                    }

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.setThemeDark(false);
                datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
                datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
            }
        });

        salesby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setitemsbuilder.setCancelable(true);
                // salesbyNames exists only after getsalesby has loaded employees, so this dialog
                // depends on that response having arrived.
                setitemsbuilder.setItems(salesbyNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        dialog.dismiss();
                        salesby.setText(salesbyNames[position]);
                        salesbypos = position;
                        // Shows the id of the employee at the same index, which relies on
                        // salesby_list and salesbyNames staying parallel.
                        salesid.setText(salesby_list.get(salesbypos).getId());
                    }
                });
                setitemsbuilder.show();
            }
        });

        spesupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setSingleChoiceItems(spesupOptions, spesup_pos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        dialog.dismiss();
                        spesupbtn.setTextColor(Color.BLACK);
                        spesupbtn.setText(spesupOptions[position]);
                        spesup_pos = position;
                        // spesup_pos decides the first branch in gststatusmethod, so the status is
                        // recomputed right after the change.
                        gststatusmethod();
                    }
                });
                builder.show();
            }
        });

        ecomsupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setSingleChoiceItems(ecomsupOptions, ecomsup_pos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        dialog.dismiss();
                        ecomsupbtn.setTextColor(Color.BLACK);
                        ecomsupbtn.setText(ecomsupOptions[position]);
                        ecomsup_pos = position;
                        // Same rule as zerosup: any non-zero choice shows the e-commerce layout,
                        // and 0 hides it.
                        if (ecomsup_pos != 0) {
                            ecomlay.setVisibility(View.VISIBLE);
                        } else if (ecomsup_pos == 0) {
                            ecomlay.setVisibility(View.GONE);
                        }
                    }
                });

                builder.show();
            }
        });

        ecomopbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setSingleChoiceItems(ecomopOptions, ecomop_pos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        dialog.dismiss();
                        ecomopbtn.setTextColor(Color.BLACK);
                        ecomopbtn.setText(ecomopOptions[position]);
                        // Only stores the choice. Its layout is controlled by ecomsup_pos, not by
                        // this value.
                        ecomop_pos = position;
                    }
                });

                builder.show();
            }
        });

        notifybtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setitemsbuilder.setCancelable(true);
                setitemsbuilder.setItems(notifyOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        // Which notify choices are accepted depends on the first selected
                        // customer's email and mobile. When a choice is rejected, only a toast
                        // appears and notify_pos stays unchanged. An exception, such as an empty
                        // customerList, is printed and ignored.
                        try {
                            // With paymentlink at 1, an email-only customer may pick positions 0
                            // to 2. For example, email set, mobile empty and position 3 is
                            // refused. In the other branch the limit drops to 0 to 1.
                            if (common.paymentlink == 1) {
                                // No email and no mobile: only position 0 is accepted.
                                if (Estimate_Select_Customer.customerList.get(0).getEmail().equals("") && Estimate_Select_Customer.customerList.get(0).getMobile().equals("") && position != 0) {
                                    common.showtoast("please update email/mobile or select other options", getContext());
                                } else if (!Estimate_Select_Customer.customerList.get(0).getEmail().equals("") && Estimate_Select_Customer.customerList.get(0).getMobile().equals("") && position > 2) {
                                    common.showtoast("please update mobile number or select other options", getContext());
                                } else if (Estimate_Select_Customer.customerList.get(0).getEmail().equals("") && !Estimate_Select_Customer.customerList.get(0).getMobile().equals("")) {
                                    if (position == 0 || position == 5) {
                                        dialog.dismiss();
                                        notifybtn.setTextColor(Color.BLACK);
                                        notifybtn.setText(notifyOptions[position]);
                                        notify_pos = position;
                                    } else {
                                        common.showtoast("please update email or select other options", getContext());
                                    }
                                } else {
                                    dialog.dismiss();
                                    notifybtn.setTextColor(Color.BLACK);
                                    notifybtn.setText(notifyOptions[position]);
                                    notify_pos = position;
                                }
                            } else {
                                // Same checks as above, but an email-only customer is limited to
                                // positions 0 and 1, and the messages also mention the payment
                                // gateway.
                                if (Estimate_Select_Customer.customerList.get(0).getEmail().equals("") && Estimate_Select_Customer.customerList.get(0).getMobile().equals("") && position != 0) {
                                    common.showtoast("please update email/mobile or select other options", getContext());
                                } else if (!Estimate_Select_Customer.customerList.get(0).getEmail().equals("") && Estimate_Select_Customer.customerList.get(0).getMobile().equals("") && position > 1) {
                                    common.showtoast("please update mobile number or enable payment gateway or select other options", getContext());
                                } else if (Estimate_Select_Customer.customerList.get(0).getEmail().equals("") && !Estimate_Select_Customer.customerList.get(0).getMobile().equals("")) {
                                    if (position == 0 || position == 5) {
                                        dialog.dismiss();
                                        notifybtn.setTextColor(Color.BLACK);
                                        notifybtn.setText(notifyOptions[position]);
                                        notify_pos = position;
                                    } else {
                                        common.showtoast("please update email or enable payment gateway  or select other options", getContext());
                                    }
                                } else {
                                    dialog.dismiss();
                                    notifybtn.setTextColor(Color.BLACK);
                                    notifybtn.setText(notifyOptions[position]);
                                    notify_pos = position;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                setitemsbuilder.show();
            }
        });

        addchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addchBuilder.setCancelable(true);
                addchBuilder.setItems(addchOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        // The button shows the picked charge even when it is refused as a
                        // duplicate.
                        addchbtn.setTextColor(Color.BLACK);
                        addchbtn.setText(addchOptions[position]);
                        addch_pos = position;
                        // Duplicates are detected by charge name through arrlist, so the same type
                        // can be added to EstimateDetails only once while arrlist holds it.
                        if (arrlist.contains(addchOptions[position])) {
                            common.showtoast("Already added", getActivity());
                        } else {
                            arrlist.add(addchOptions[position]);
                            // The new charge carries the picked name with its other two fields set
                            // to "0". otherlist is then called with the updated chargeArr.
                            invoice_data add_details = new invoice_data("0", addchOptions[position], "0");
                            EstimateDetails.chargeArr.add(add_details);
                            EstimateDetails.otherlist(EstimateDetails.chargeArr);
                        }
                    }
                });

                addchBuilder.show();
            }
        });

        // Loads charge types and employees when the view is created. Pull-to-refresh repeats the
        // same load.
        loadData();

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        return view;
    }

    /**
     * Asks SessionClass for a token and then registers a listener for the result. Status "1"
     * fetches at once. Status "0" first runs busfor and fetches only if that returns "1". Any
     * other status fetches nothing.
     */
    private void loadData() {
        try {
            // The swipe layout and progress bar are passed in, so SessionClass can work with the
            // same indicators.
            sessionClass.gettoken(getActivity(), swipeLayout, NewEstimate.progressBar);
            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                @Override
                public void responseData(Login_bean loginbean) {
                    if (loginbean.getStatus().equals("1")) {
                        getinvoice("", "additional_charges");
                        getsalesby("list_employee");
                    } else if (loginbean.getStatus().equals("0")) {
                        sessionClass.busfor(getActivity(), NewEstimate.progressBar);
                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                            @Override
                            public void responseData(business_data businessbean) {
                                if (businessbean.getStatus().equals("1")) {
                                    getinvoice("", "additional_charges");
                                    getsalesby("list_employee");
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so gettaxdetails can call it. It rebuilds the auth header from the current session on
     * every call, so a refreshed token or session id is picked up.
     */
    private static void getsalesby(final String operation) {
        if (common.isNetworkAvailable(context)) {
            try {
                // An exception while building the header or starting the call is treated as an
                // expired session, and the catch below logs the user out.
                sessId = businessPrefs.getString("sessid", "");
                authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                        "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessId + ";";
                NewEstimate.progressBar.setVisibility(View.VISIBLE);


                apiclient.getRetrofitgetsalesby().create(APIService.class).get_salesby(authHeader,operation).enqueue(new Callback<Helperbean>() {
                    @Override
                    public void onResponse(@NonNull Call<Helperbean> call, @NonNull Response<Helperbean> response) {
                        // Both loading indicators are cleared before the response is checked, so
                        // they stop even when the body is unusable.
                        NewEstimate.progressBar.setVisibility(View.GONE);
                        swipeLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            try {
                                String status = response.body().getStatus();
                                if (operation.equals("list_employee")) {
                                    if (status.equals("1")) {
                                        // The saved user is appended after the server's employees.
                                        // For example, with two employees returned and the saved
                                        // gid not among them, the list holds three entries and the
                                        // saved user sits at index 2.
                                        salesby_list = response.body().getEmployee();
                                        Helperbean.employee currentUser = new Helperbean.employee();
                                        currentUser.id = savedGid;
                                        currentUser.name = savedName;
                                        salesby_list.add(currentUser);
                                        salesbyNameList.clear();
                                        for (Helperbean.employee get_list : salesby_list) {
                                            salesbyNameList.add(get_list.getName());
                                        }
                                        salesbyNames = salesbyNameList.toArray(new String[salesbyNameList.size()]);
                                        try {
                                            // A new estimate (empty taxlist) selects the first
                                            // entry whose id equals savedGid. The appended current
                                            // user ensures there is a match unless an earlier
                                            // employee has the same id.
                                            if (taxlist.size() == 0) {
                                                for (int i = 0; i < salesby_list.size(); i++) {
                                                    if (savedGid.equals(salesby_list.get(i).getId())) {
                                                        salesbypos = i;
                                                        salesby.setText(salesbyNames[i]);
                                                        break;
                                                    }
                                                }
                                                salesid.setText(salesby_list.get(salesbypos).getId());
                                            } else {
                                                // With saved data, each entry's salesby id is
                                                // matched against the list, and the last entry wins.
                                                // salesid shows the saved id even when no employee
                                                // matches, while salesbypos keeps its old value.
                                                for (tax_data invlist : taxlist) {
                                                    for (int i = 0; i < salesby_list.size(); i++) {
                                                        if (invlist.getSalesby().toString().equals(salesby_list.get(i).getId())) {
                                                            salesbypos = i;
                                                            salesby.setText(salesbyNames[i]);
                                                            break;
                                                        }
                                                    }
                                                    salesid.setText(invlist.getSalesby());
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (status.equals("0")) {
                                        // On status "0" the server's message is shown as a toast.
                                        // Any other status changes nothing.
                                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Helperbean> call, @NonNull Throwable t) {
                        NewEstimate.progressBar.setVisibility(View.GONE);
                        swipeLayout.setRefreshing(false);
                        // Reports the failed call, with the endpoint and method names, through
                        // common.senderror. No message is shown to the user.
                        new common().senderror("/m/api/business/helper-service", "POST",t.getMessage(),getClass().getName(), "getsalesby(final String operation)", "apiclient.getRetrofitgetsalesby().create(APIService.class)", "service.get_salesby(params)");
                    }
                });
            } catch (Exception ignored) {
                NewEstimate.progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                common.showtoast("Session Expired! Please Login Again", context);
                common.logoutIfSessionExpired(context);
            }
        } else {
            // Without a network connection no request is made. The indicators are cleared and a
            // toast is shown.
            NewEstimate.progressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.", context);
        }
    }

    /**
     * Recomputes the status read elsewhere from spesup_pos and the customer's shipping state, then
     * asks Estimate_AddItems to recompute tax. If statusEditor is null because no view was created
     * yet, nothing is written and no tax is recomputed.
     */
    public static void gststatusmethod() {
        String gstState = common.getBusinessState();
        savedStatus = statusPrefs.getString("status", "");
        String gstIn = businessPrefs.getString("gstin", "");
        // Status is "0" for special supply, "2" when the shipping state differs from the business state, else "1"
        if (spesup_pos == 1) {
            if (statusEditor != null) {
                // clear removes every key in the Status file before the single status is written.
                // Each of the two commits writes synchronously.
                statusEditor.clear();
                statusEditor.commit();
                statusEditor.putString("status", "0");
                statusEditor.commit();
                Estimate_AddItems.taxmethod();
            }
        } else if (!Estimate_Select_Customer.cusshipstate.getText().toString().equals(gstState)) {
            if (statusEditor != null) {
                statusEditor.clear();
                statusEditor.commit();
                statusEditor.putString("status", "2");
                statusEditor.commit();
                Estimate_AddItems.taxmethod();
            }
        } else if (Estimate_Select_Customer.cusshipstate.getText().toString().equals(gstState)) {
            if (statusEditor != null) {
                statusEditor.clear();
                statusEditor.commit();
                statusEditor.putString("status", "1");
                statusEditor.commit();
                Estimate_AddItems.taxmethod();
            }
        }
    }

    /**
     * Copies the saved positions and shipping fields from taxlist into the static positions and
     * the views. Each entry overwrites the previous one, so the last entry decides. An empty list
     * changes nothing.
     */
    public static void gettaxdetails() {
        if (taxlist.size() != 0) {
            for (tax_data get_list : taxlist) {
                // The saved positions are strings. A non-numeric value throws
                // NumberFormatException, and an out-of-range value throws when it is used as an
                // index.
                revch_pos = Integer.parseInt(get_list.getRevchpos());
                zerosup_pos = Integer.parseInt(get_list.getRatesuppos());
                bondlet_pos = Integer.parseInt(get_list.getBondletpos());
                spesup_pos = Integer.parseInt(get_list.getSpessup());
                ecomsup_pos = Integer.parseInt(get_list.getEcomsuppos());
                ecomop_pos = Integer.parseInt(get_list.getEcomoppos());
                revchbtn.setText(revchOptions[Integer.parseInt(get_list.getRevchpos())]);
                zerosupbtn.setText(zerosupOptions[Integer.parseInt(get_list.getRatesuppos())]);
                bondletbtn.setText(bondletOptions[Integer.parseInt(get_list.getBondletpos())]);
                spesupbtn.setText(spesupOptions[Integer.parseInt(get_list.getSpessup())]);
                ecomsupbtn.setText(ecomsupOptions[Integer.parseInt(get_list.getEcomsuppos())]);
                ecomopbtn.setText(ecomopOptions[Integer.parseInt(get_list.getEcomoppos())]);
                // Shipping fields are filled only for a non-zero zero-supply position. At 0 the
                // layout is hidden, but its fields keep their earlier text.
                if (zerosup_pos != 0) {
                    shiplay.setVisibility(View.VISIBLE);
                    billdatebtn.setText(get_list.getShipbildate());
                    shipbillno.setText(get_list.getShipbilno());
                    shipportcode.setText(get_list.getShipportcode());
                } else if (zerosup_pos == 0) {
                    shiplay.setVisibility(View.GONE);
                }

                if (ecomsup_pos != 0) {
                    ecomlay.setVisibility(View.VISIBLE);
                } else if (ecomsup_pos == 0) {
                    ecomlay.setVisibility(View.GONE);
                }

                // Called once per taxlist entry, so each entry starts its own employee request,
                // and the salesperson is then restored from taxlist.
                getsalesby("list_employee");
            }
        }
    }


    /**
     * Only the "additional_charges" operation is handled in the response. It turns the server's
     * charge list into addchOptions, in the server's order.
     */
    private void getinvoice(String invno, final String operation) {
        if (common.isNetworkAvailable(context)) {
            try {
                // Rebuilds the header from current values, for the same reason as in getsalesby.
                sessId = businessPrefs.getString("sessid", "");
                authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                        "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessId + ";";
                NewEstimate.progressBar.setVisibility(View.VISIBLE);

                apiclient.getRetrofitgetinvnum().create(APIService.class).get_invoice(authHeader,operation,invno).enqueue(new Callback<business_data>() {
                    @Override
                    public void onResponse(@NonNull Call<business_data> call, @NonNull Response<business_data> response) {
                        NewEstimate.progressBar.setVisibility(View.GONE);
                        swipeLayout.setRefreshing(false);
                        // An unsuccessful HTTP response only clears the loading indicators.
                        // addchOptions keeps its previous value.
                        if (response.isSuccessful()) {
                            if (operation.equals("additional_charges")) {
                                List<String> charges_type_list = new ArrayList<>();
                                additionalCharges = response.body().getAdditional_charges();
                                for (business_data.additional_charges get_charges_type_list : additionalCharges) {
                                    charges_type_list.add(get_charges_type_list.getCharge_type());
                                }
                                addchOptions = charges_type_list.toArray(new String[charges_type_list.size()]);
                                // Restores the previous choice only if it still exists. For
                                // example, addch_pos 3 with two charge types leaves the button
                                // text as it was.
                                if (addch_pos < addchOptions.length) {
                                    addchbtn.setText(addchOptions[addch_pos]);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<business_data> call, @NonNull Throwable t) {
                        NewEstimate.progressBar.setVisibility(View.GONE);
                        swipeLayout.setRefreshing(false);
                        // Reports the failure, with the endpoint and method names, in the same
                        // format as getsalesby.
                        new common().senderror("/m/api/invoice/invoice-helper-service-api", "POST",t.getMessage(),getClass().getName(),"getinvoice(String invno, final String operation)","apiclient.getRetrofitgetinvnum().create(APIService.class)","service.get_invoice(params)");

                    }
                });
            } catch (Exception ignored) {
                NewEstimate.progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                common.showtoast("Session Expired! Please Login Again", context);
                common.logoutIfSessionExpired(context);
            }
        } else {
            // Same offline handling as getsalesby, except that the toast uses the host activity as
            // its context.
            NewEstimate.progressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

}
