/*
 * Builds the tax-details step of a delivery challan screen. It covers GST choices (reverse charge,
 * zero-rated supply, bond/letter, special supply, e-commerce supply and operator), a shipping bill
 * date, a salesperson and additional charges. Views and selected indexes live in static fields so
 * that other challan screens can call gettaxdetails and gststatusmethod and read the choices. On
 * view creation a session token is requested through SessionClass; once it reports status "1", the
 * additional-charge and employee lists are fetched with Retrofit. Four of the choices rewrite a
 * GST status code in the "Status" preferences and ask ChallanSelectItem to recompute tax.
 * onDestroy resets the static indexes so the next instance starts at the first options.
 */
package galnovel.indiafilings.com.ledgers.DeliveryNote.fragments;

import static galnovel.indiafilings.com.ledgers.DeliveryNote.activity.CreateDeliveryChallan.progressBar;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.BranchDetails;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;
import galnovel.indiafilings.com.ledgers.bean.tax_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Almost all state is static, so it outlives the fragment instance and is shared with
 * ChallanTaxSummary, ChallanSelectItem and ChallanSelectCustomer through direct field and method
 * access.
 */
public class ChallanTaxDetails extends Fragment {

    public static EditText et_dispatch, et_vehicleNo;
    public static Button okbtn;
    public static LinearLayout ecomlay;
    public static Button revchbtn, zerosupbtn, bondletbtn, spesupbtn, ecomsupbtn, ecomopbtn, addchbtn, notifybtn;
    public static EditText billdatebtn;
    public static LinearLayout shiplay, ll_reverseCharge;
    public static EditText shipportcode;
    /**
     * Each *_pos field is an index into the matching options array; it must stay below that
     * array's length, because the button text is read as options[pos].
     */
    public static int revch_pos = 0;
    public static int salesbypos = 0;
    public static int zerosup_pos = 0;
    public static int bondlet_pos = 0;
    public static Button salesby;
    public static int spesup_pos = 0;
    public static EditText shipbillno;
    static SwipeRefreshLayout swipeRefreshLayout;
    public static int ecomsup_pos = 0;
    public static int ecomop_pos = 0;
    public static int addch_pos = 0;
    public static int notify_pos = 0;
    public static Button btnBranch;
    public static int branch_pos = 0;
    public static LinearLayout ll_dispatch, ll_vehicle, ll_branch;
    public static TextView salesid;
    /**
     * Charge-type names taken from the additional_charges response, in response order; stays null
     * until getinvoice gets a successful reply.
     */
    static String[] addchOptions;
    static ArrayList<business_data.additional_charges> additionalCharges;
    /**
     * Employees returned by the server, with the logged-in user appended at the end; the same
     * order is used to build salesbyNames, so an index into one matches the other.
     */
    public static ArrayList<Helperbean.employee> salesby_list;
    /**
     * Saved tax details; when it holds entries, gettaxdetails restores the choices from it and
     * getsalesby selects the saved salesperson instead of the current user.
     */
    public static ArrayList<tax_data> taxlist;
    static String[] ecomsupOptions, ecomopOptions, revchOptions, zerosupOptions, bondletOptions, spesupOptions, typeOptions, salesbyNames;
    static SharedPreferences statusPrefs, gidPrefs;
    static SharedPreferences.Editor statusEditor, gidEditor;
    /**
     * authHeader has the form "workid_token=<id JWT>;base_token=<refresh token>;<sessid>;" and is
     * rebuilt before each request so that it carries the current tokens.
     */
    static String statusValue, gidValue, userName, sessionId, authHeader;
    static List<String> salesbyNameList = new ArrayList<>();
    /**
     * Names of additional charges already added in this session, used to reject the same charge a
     * second time.
     */
    public static ArrayList<String> arrlist = new ArrayList<>();
    static SharedPreferences businessPrefs;
    /**
     * Set in onAttach and used by the static methods, which have no fragment instance to ask for a
     * context.
     */
    static Context context;
    static String defaultStatusCode = "0";
    private SessionClass sessionClass;
    private AlertDialog.Builder builder, setitemsbuilder, addch_builder;
    private String[] branchList;
    List<BranchDetails.Place> branchPlaces;

    /**
     * Name of the preferences file whose "status" key holds the GST status code written by
     * gststatusmethod.
     */
    public static final String status = "Status";
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";
    static String defaultTaxCode = "0";

    /**
     * Must run before onCreateView, which reads preferences through the static context stored
     * here.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ChallanTaxDetails.context = context;
    }

    public static ChallanTaxDetails newInstance() {
        return new ChallanTaxDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads session id, user id ("gid") and user name from preferences; each falls back to ""
        // when the key is missing.
        View view = inflater.inflate(R.layout.activity_tax_details, container, false);
        sessionClass = new SessionClass();
        statusPrefs = context.getSharedPreferences(status, Context.MODE_PRIVATE);
        statusEditor = statusPrefs.edit();
        gidPrefs = context.getSharedPreferences(giddet, Context.MODE_PRIVATE);
        businessPrefs = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        sessionId = businessPrefs.getString("sessid", "");
        gidEditor = gidPrefs.edit();
        gidValue = gidPrefs.getString("gid", "");
        userName = gidPrefs.getString("name", "");
        salesby_list = new ArrayList<>();
        taxlist = new ArrayList<>();
        // One builder is shared by all six single-choice buttons; each click sets its own items
        // and selection on it before show, so the last setup wins.
        builder = new AlertDialog.Builder(getActivity());
        addch_builder = new AlertDialog.Builder(getActivity());
        setitemsbuilder = new AlertDialog.Builder(getActivity());
        // The pinvoiceView section and the status header line of the shared layout are hidden on
        // this screen.
        final LinearLayout layout = view.findViewById(R.id.pinvoiceView);
        layout.setVisibility(View.GONE);
        // If the current session or its tokens cannot be read, the stack trace is printed and
        // authHeader keeps whatever value it held before.
        try {
            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" +
                    AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId + ";";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reverse charge, bond/letter and e-commerce supply all load the same string array, so
        // their indexes refer to the same list of labels.
        revchOptions = getResources().getStringArray(R.array.questin);
        zerosupOptions = getResources().getStringArray(R.array.deve);
        bondletOptions = getResources().getStringArray(R.array.questin);
        spesupOptions = getResources().getStringArray(R.array.spe_sup);
        ecomsupOptions = getResources().getStringArray(R.array.questin);
        ecomopOptions = getResources().getStringArray(R.array.ecom_op);
        typeOptions = getResources().getStringArray(R.array.type_list);

        shiplay = view.findViewById(R.id.inv_ship_lay);
        ecomlay = view.findViewById(R.id.inv_ecom_lay);
        revchbtn = view.findViewById(R.id.inv_rev_ch);
        zerosupbtn = view.findViewById(R.id.inv_zero_sup);
        bondletbtn = view.findViewById(R.id.inv_bond_let);
        billdatebtn = view.findViewById(R.id.inv_bill_date);
        shipbillno = view.findViewById(R.id.inv_ship_bill);
        shipportcode = view.findViewById(R.id.inv_ship_port);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        spesupbtn = view.findViewById(R.id.inv_spe_sup);
        ecomsupbtn = view.findViewById(R.id.inv_ecom_supp);
        ecomopbtn = view.findViewById(R.id.inv_ecom_op);
        addchbtn = view.findViewById(R.id.inv_add_ch);
        notifybtn = view.findViewById(R.id.inv_notify);
        salesby = view.findViewById(R.id.inv_sales_man);
        salesid = view.findViewById(R.id.salesid);
        okbtn = view.findViewById(R.id.btn_add);
        ll_reverseCharge = view.findViewById(R.id.ll_reverseCharge);
        ll_dispatch = view.findViewById(R.id.ll_dispatch);
        ll_vehicle = view.findViewById(R.id.ll_vehicleNo);
        ll_branch = view.findViewById(R.id.ll_selectBranch);
        et_dispatch = view.findViewById(R.id.et_dispatch);
        et_vehicleNo = view.findViewById(R.id.et_vehicleNo);
        btnBranch = view.findViewById(R.id.btn_branch);
        TextView headerLine = view.findViewById(R.id.statusTv);
        headerLine.setVisibility(View.GONE);

        // Sets the challan layout: the notify button and branch row are hidden, while the
        // reverse-charge, dispatch and vehicle-number rows are shown.
        notifybtn.setVisibility(View.GONE);
        ll_reverseCharge.setVisibility(View.VISIBLE);
        ll_dispatch.setVisibility(View.VISIBLE);
        ll_vehicle.setVisibility(View.VISIBLE);
        ll_branch.setVisibility(View.GONE);

        // gettoken reports through the data listener; status "1" loads the charges and employees
        // at once, while "0" first calls busfor and loads them only if that second listener
        // reports "1". Any other status loads nothing.
        this.sessionClass.gettoken(getActivity(), null, progressBar);
        this.sessionClass.setOnDataListener(login_bean -> {
            if (login_bean.getStatus().equals("1")) {
                getinvoice("", "additional_charges");
                getsalesby("list_employee");
            } else if (login_bean.getStatus().equals("0")) {
                sessionClass.busfor(getActivity(), progressBar);
                sessionClass.setOnDataListener2(business_data -> {
                    if (business_data.getStatus().equals("1")) {
                        getinvoice("", "additional_charges");
                        getsalesby("list_employee");
                    }
                });
            }
        });

        // Button labels come from the static indexes, so a new view created before onDestroy has
        // run shows the last choices made.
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
        addchbtn.setTextColor(Color.BLACK);


        // Changing reverse charge stores the index and recomputes the GST status, because index 1
        // forces status "0" in gststatusmethod.
        revchbtn.setOnClickListener(v -> {
            builder.setCancelable(true);
            builder.setSingleChoiceItems(revchOptions, revch_pos, (dialog, which) -> {
                dialog.dismiss();
                revchbtn.setTextColor(Color.BLACK);
                revchbtn.setText(revchOptions[which]);
                revch_pos = which;
                gststatusmethod();
            });
            builder.show();
        });
        // Any zero-rated index other than 0 shows the shipping layout (bill date, bill number,
        // port code); index 0 hides it. The GST status is then recomputed.
        zerosupbtn.setOnClickListener(v -> {
            builder.setCancelable(true);
            builder.setSingleChoiceItems(zerosupOptions, zerosup_pos, (dialog, which) -> {
                dialog.dismiss();
                zerosupbtn.setTextColor(Color.BLACK);
                zerosupbtn.setText(zerosupOptions[which]);
                zerosup_pos = which;
                if (zerosup_pos != 0) {
                    shiplay.setVisibility(View.VISIBLE);
                } else if (zerosup_pos == 0) {
                    shiplay.setVisibility(View.GONE);
                }
                gststatusmethod();
            });
            builder.show();
        });
        // Bond/letter only affects the status together with zero-rated supply: both at index 1
        // give status "0".
        bondletbtn.setOnClickListener(v -> {
            builder.setCancelable(true);
            builder.setSingleChoiceItems(bondletOptions, bondlet_pos, (dialog, which) -> {
                dialog.dismiss();
                bondletbtn.setTextColor(Color.BLACK);
                bondletbtn.setText(bondletOptions[which]);
                bondlet_pos = which;
                gststatusmethod();
            });
            builder.show();
        });
        // The picker opens on today and caps the maximum date at the moment it was created, so
        // future dates cannot be picked. The button shows the date formatted by
        // Tools.getFormattedDateSimple1 from the chosen day's millis.
        billdatebtn.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            final DatePickerDialog mcurrentdate = new DatePickerDialog(getContext(), R.style.DateTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                    String date = selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday;
                    // Calendar months are 0-based, so the picker's month is passed to c.set
                    // unchanged and only the text string adds 1.
                    c.set(selectedyear, selectedmonth, selectedday);
                    long unix_date_time = c.getTimeInMillis();
                    billdatebtn.setText(Tools.getFormattedDateSimple1(unix_date_time));
                    billdatebtn.setTextColor(Color.BLACK);
                }
            }, mYear, mMonth, mDay);
            mcurrentdate.getDatePicker().setMaxDate(c.getTimeInMillis());
            mcurrentdate.show();
        });
        // Special supply at index 1 forces status "0" in gststatusmethod, so the status is
        // recomputed after each change.
        spesupbtn.setOnClickListener(v -> {
            builder.setCancelable(true);
            builder.setSingleChoiceItems(spesupOptions, spesup_pos, (dialog, which) -> {
                dialog.dismiss();
                spesupbtn.setTextColor(Color.BLACK);
                spesupbtn.setText(spesupOptions[which]);
                spesup_pos = which;
                gststatusmethod();
            });
            builder.show();
        });
        // E-commerce supply only toggles the e-commerce layout (shown for any index but 0) and
        // does not recompute the GST status.
        ecomsupbtn.setOnClickListener(v -> {
            builder.setCancelable(true);
            builder.setSingleChoiceItems(ecomsupOptions, ecomsup_pos, (dialog, which) -> {
                dialog.dismiss();
                ecomsupbtn.setTextColor(Color.BLACK);
                ecomsupbtn.setText(ecomsupOptions[which]);
                ecomsup_pos = which;
                if (ecomsup_pos != 0) {
                    ecomlay.setVisibility(View.VISIBLE);
                } else if (ecomsup_pos == 0) {
                    ecomlay.setVisibility(View.GONE);
                }
            });
            builder.show();
        });
        ecomopbtn.setOnClickListener(v -> {
            builder.setCancelable(true);
            builder.setSingleChoiceItems(ecomopOptions, ecomop_pos, (dialog, which) -> {
                dialog.dismiss();
                ecomopbtn.setTextColor(Color.BLACK);
                ecomopbtn.setText(ecomopOptions[which]);
                ecomop_pos = which;
            });
            builder.show();
        });
        // Needs salesbyNames from a completed getsalesby call. The chosen position indexes
        // salesby_list in the same order, and the hidden salesid view receives that employee's id.
        salesby.setOnClickListener(v -> {
            setitemsbuilder.setCancelable(true);
            setitemsbuilder.setItems(salesbyNames, (dialog, which) -> {
                dialog.dismiss();
                salesby.setText(salesbyNames[which]);
                salesbypos = which;
                salesid.setText(salesby_list.get(salesbypos).getId());
            });
            setitemsbuilder.show();
        });
        // A charge name already in arrlist only shows "Already added". Otherwise it is recorded
        // and appended to ChallanTaxSummary.chargeArr as invoice_data("0", name, "0"), and
        // otherlist redraws the charge list from it.
        addchbtn.setOnClickListener(v -> {
            addch_builder.setCancelable(true);
            addch_builder.setItems(addchOptions, (dialog, which) -> {
                addchbtn.setTextColor(Color.BLACK);
                addchbtn.setText(addchOptions[which]);
                addch_pos = which;
                if (arrlist.contains(addchOptions[addch_pos])) {
                    common.showtoast("Already added", getActivity());
                } else {
                    arrlist.add(addchOptions[addch_pos]);
                    invoice_data data = new invoice_data("0", addchOptions[addch_pos], "0");
                    ChallanTaxSummary.chargeArr.add(data);
                    ChallanTaxSummary.otherlist(ChallanTaxSummary.chargeArr);
                }
            });
            addch_builder.show();
        });
        // Pull-to-refresh repeats the start-up token flow and passes the SwipeRefreshLayout to
        // gettoken; the request callbacks below call setRefreshing(false) to stop the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            this.sessionClass.gettoken(getActivity(), swipeRefreshLayout, progressBar);
            this.sessionClass.setOnDataListener(login_bean -> {
                try {
                    if (login_bean.getStatus().equals("1")) {
                        getinvoice("", "additional_charges");
                        getsalesby("list_employee");
                    } else if (login_bean.getStatus().equals("0")) {
                        sessionClass.busfor(getActivity(), progressBar);
                        // Any exception thrown while handling the token status, such as a null
                        // status, is caught and printed so the refresh handler does not crash.
                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                            @Override
                            public void responseData(business_data data) {
                                if (data.getStatus().equals("1")) {
                                    getinvoice("", "additional_charges");
                                    getsalesby("list_employee");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });
        return view;
    }

    /**
     * Restores the choices from taxlist. Each entry overwrites all indexes, so with several
     * entries the last one wins. The stored strings must parse as integers within their array
     * bounds, or parseInt or the array access throws. It needs the views from onCreateView and
     * then re-fetches employees so that the saved salesperson gets selected.
     */
    public static void gettaxdetails() {
        if (taxlist.size() != 0) {
            for (tax_data data : taxlist) {
                revch_pos = Integer.parseInt(data.getRevchpos());
                zerosup_pos = Integer.parseInt(data.getRatesuppos());
                bondlet_pos = Integer.parseInt(data.getBondletpos());
                spesup_pos = Integer.parseInt(data.getSpessup());
                ecomsup_pos = Integer.parseInt(data.getEcomsuppos());
                ecomop_pos = Integer.parseInt(data.getEcomoppos());
                revchbtn.setText(revchOptions[Integer.parseInt(data.getRevchpos())]);
                zerosupbtn.setText(zerosupOptions[Integer.parseInt(data.getRatesuppos())]);
                bondletbtn.setText(bondletOptions[Integer.parseInt(data.getBondletpos())]);
                spesupbtn.setText(spesupOptions[Integer.parseInt(data.getSpessup())]);
                ecomsupbtn.setText(ecomsupOptions[Integer.parseInt(data.getEcomsuppos())]);
                ecomopbtn.setText(ecomopOptions[Integer.parseInt(data.getEcomoppos())]);
                // Shipping bill date, number and port code are restored only when the zero-rated
                // index is not 0; otherwise the shipping layout is hidden and those fields are
                // left untouched.
                if (zerosup_pos != 0) {
                    shiplay.setVisibility(View.VISIBLE);
                    billdatebtn.setText(data.getShipbildate());
                    shipbillno.setText(data.getShipbilno());
                    shipportcode.setText(data.getShipportcode());
                } else if (zerosup_pos == 0) {
                    shiplay.setVisibility(View.GONE);
                }
                if (ecomsup_pos != 0) {
                    ecomlay.setVisibility(View.VISIBLE);
                } else if (ecomsup_pos == 0) {
                    ecomlay.setVisibility(View.GONE);
                }
            }
            getsalesby("list_employee");
        }
    }

    /**
     * Lists employees for the salesperson picker. The header is rebuilt from the current session;
     * any exception while building it or starting the call shows "Session Expired" and goes
     * through logoutIfSessionExpired.
     */
    static void getsalesby(final String operation) {
        try {
            sessionId = businessPrefs.getString("sessid", "");
            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" +
                    AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId + ";";
            if (common.isNetworkAvailable(context)) {
                progressBar.setVisibility(View.VISIBLE);
                Call<Helperbean> call = apiclient.getRetrofitgetsalesby().create(APIService.class).get_salesby(authHeader, operation);
                call.enqueue(new Callback<Helperbean>() {
                    @Override
                    public void onResponse(Call<Helperbean> call, Response<Helperbean> response) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            try {
                                String Status = response.body().getStatus();
                                // Example: the server returns 3 employees, so the list holds 4
                                // with the logged-in user at index 3, and salesbyNames gets the
                                // same 4 names in the same order.
                                if (operation.equals("list_employee")) {
                                    if (Status.equals("1")) {
                                        salesby_list = response.body().getEmployee();
                                        // The logged-in user is offered as a salesperson too
                                        Helperbean.employee data = new Helperbean.employee();
                                        data.id = gidValue;
                                        data.name = userName;
                                        salesby_list.add(data);
                                        // The name list is cleared before refilling, so repeated
                                        // calls (refresh, gettaxdetails) do not pile up duplicate
                                        // names.
                                        salesbyNameList.clear();
                                        for (Helperbean.employee data1 : salesby_list) {
                                            salesbyNameList.add(data1.getName());
                                        }
                                        salesbyNames = salesbyNameList.toArray(new String[salesbyNameList.size()]);
                                        // With no saved details, the first employee whose id
                                        // equals the user's gid is chosen. Because the user was
                                        // appended, a match exists at the last index at the
                                        // latest, and an earlier server entry with the same id
                                        // wins.
                                        if (taxlist.size() == 0) {
                                            for (int i = 0; i < salesby_list.size(); i++) {
                                                if (gidValue.equals(salesby_list.get(i).getId())) {
                                                    salesbypos = i;
                                                    salesby.setText(salesbyNames[salesbypos]);
                                                    break;
                                                }
                                            }
                                            salesid.setText(salesby_list.get(salesbypos).getId());
                                        } else {
                                            // With saved details, the employee whose id equals the
                                            // saved salesby value is selected. If none matches,
                                            // salesbypos keeps its previous value, but salesid
                                            // still shows the saved id.
                                            for (tax_data taxData : taxlist) {
                                                for (int i = 0; i < salesby_list.size(); i++) {
                                                    if (taxData.getSalesby().toString().equals(salesby_list.get(i).getId())) {
                                                        salesbypos = i;
                                                        salesby.setText(salesbyNames[salesbypos]);
                                                        break;
                                                    }
                                                }
                                                salesid.setText(taxData.getSalesby());
                                            }
                                        }
                                    } else if (Status.equals("0")) {
                                        // Status "0" shows the server's message as a toast; other
                                        // statuses leave the picker unchanged.
                                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Helperbean> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        // Transport failures only stop the progress indicators and report the
                        // endpoint, method and call through common.senderror; the user sees no
                        // message.
                        new common().senderror("/m/api/business/helper-service", "POST", t.getMessage(), getClass().getName(), "getsalesby(final String operation)", "apiclient.getRetrofitgetsalesby().create(APIService.class)", "service.get_salesby(params)");
                    }
                });
            } else {
                // Without a network, both progress indicators are cleared so the screen does not
                // stay in a loading state.
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                common.showtoast("Unable to connect to the internet.", context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", context);
            common.logoutIfSessionExpired(context);
        }
    }

    /**
     * Writes GST status code "0" when special supply or reverse charge is at index 1, or
     * zero-rated and bond/letter are both at index 1. Otherwise it writes "2" when the customer's
     * shipping state text differs from the business state, and "1" when they match. Example:
     * reverse charge 0, special supply 0, zero-rated 1, bond/letter 0 skips "0" and falls to the
     * state comparison. ChallanSelectItem.taxmethod then recomputes tax.
     */
    public static void gststatusmethod() {
        String statecode = common.getBusinessState();
        // statusValue is read before the write below, so it holds the previous code rather than
        // the new one.
        statusPrefs = context.getSharedPreferences(status, Context.MODE_PRIVATE);
        statusValue = statusPrefs.getString("status", "");
        if (spesup_pos == 1 || revch_pos == 1 || (zerosup_pos == 1 && bondlet_pos == 1)) {
            // statusEditor is set only in onCreateView, so before that nothing is written and
            // taxmethod is not called. clear() also drops every other key in the "Status" file
            // before the new code is stored.
            if (statusEditor != null) {
                statusEditor.clear();
                statusEditor.commit();
                statusEditor.putString("status", "0");
                statusEditor.commit();
                ChallanSelectItem.taxmethod();
            }
        } else {
            if (!ChallanSelectCustomer.cusshipstate.getText().toString().equals(statecode)) {
                if (statusEditor != null) {
                    statusEditor.clear();
                    statusEditor.commit();
                    statusEditor.putString("status", "2");
                    statusEditor.commit();
                    ChallanSelectItem.taxmethod();
                }
            } else {
                if (statusEditor != null) {
                    statusEditor.clear();
                    statusEditor.commit();
                    statusEditor.putString("status", "1");
                    statusEditor.commit();
                    ChallanSelectItem.taxmethod();
                }
            }
        }
    }

    /**
     * Unlike the other request helpers this is an instance method, since its offline toast uses
     * getActivity(). Only the "additional_charges" operation is handled on response; invNo is sent
     * with the request as given.
     */
    final void getinvoice(String invNo, final String operation) {
        try {
            sessionId = businessPrefs.getString("sessid", "");
            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" +
                    AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId + ";";
            if (common.isNetworkAvailable(context)) {
                progressBar.setVisibility(View.VISIBLE);
                Call<business_data> call = apiclient.getRetrofitgetinvnum().create(APIService.class).get_invoice(authHeader,operation, invNo);
                call.enqueue(new Callback<business_data>() {
                    @Override
                    public void onResponse(Call<business_data> call, Response<business_data> response) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            try {
                                // Charge names keep the response order. An empty list makes
                                // addchOptions empty, so reading index addch_pos throws; the
                                // exception is caught and printed, and the button keeps its old
                                // text.
                                if (operation.equals("additional_charges")) {
                                    List<String> addchargesList = new ArrayList<>();
                                    additionalCharges = response.body().getAdditional_charges();
                                    for (business_data.additional_charges data : additionalCharges) {
                                        addchargesList.add(data.getCharge_type());
                                    }
                                    addchOptions = addchargesList.toArray(new String[addchargesList.size()]);
                                    addchbtn.setText(addchOptions[addch_pos]);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<business_data> call, Throwable t) {
                        // Transport failures stop both progress indicators and report the endpoint
                        // and call details through common.senderror.
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        new common().senderror("/m/api/invoice/invoice-helper-service-api", "POST", t.getMessage(), getClass().getName(), "getinvoice(String invno, final String operation)", "apiclient.getRetrofitgetinvnum().create(APIService.class)", "service.get_invoice(params)");
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                common.showtoast("Unable to connect to the internet.", getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", context);
            common.logoutIfSessionExpired(context);
        }
    }

    /**
     * Fetches branches with its own local header, leaving the shared static authHeader untouched,
     * and shows the first branch name on the branch button. An empty place list makes get(0)
     * throw, which is caught and printed.
     */
    private void getBranchList() {
        if (common.isNetworkAvailable(context)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                String branchSessionId = businessPrefs.getString("sessid", "");
                String branchAuthHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" +
                        AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + branchSessionId + ";";
                Call<BranchDetails> callback = apiclient.branchList().create(APIService.class).getBranchList(branchAuthHeader, "branch-list");
                callback.enqueue(new Callback<BranchDetails>() {
                    @Override
                    public void onResponse(Call<BranchDetails> call, Response<BranchDetails> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                if (response.body().getStatus().equals("1")) {
                                    branchPlaces = response.body().getPlace();
                                    btnBranch.setText(branchPlaces.get(0).getBranchName());
                                } else {
                                    common.showtoast("Failed get branchlist", context);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BranchDetails> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to get branchlist", context);
                        Log.d("TestTag", "bankexc: " + t);
                        new common().senderror("/m/api/place/list-place", "POST", t.getMessage(), getClass().getName(), "getBranchList()", "apiclient.branchList().create(APIService.class).enquee(callback)", "getBranchList(sess,branch-list)");
                    }
                });
            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Failed to get branchlist", context);
                common.logoutIfSessionExpired(context);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", context);

        }
    }

    /**
     * Resets every static index to 0 because static fields outlive this instance; lists such as
     * arrlist and taxlist are left as they are.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        revch_pos = 0;
        zerosup_pos = 0;
        bondlet_pos = 0;
        spesup_pos = 0;
        ecomsup_pos = 0;
        ecomop_pos = 0;
        addch_pos = 0;
        notify_pos = 0;
        salesbypos = 0;
        branch_pos = 0;
    }
}
