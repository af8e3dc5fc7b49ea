/*
 * Sends a bank transfer from the business's stored debit account to a payee whose name, account
 * number and IFSC code are typed in or filled from a picked contact. A pick runs through
 * selecttype, onActivityResult and getcontact, and for customers and vendors also through getdata
 * or getsuppdata, which fill the form and the cust_data staging lists. Submit validates the form,
 * picks a payment mode and calls sendMethod. After a successful customer or vendor transfer whose
 * loaded bank row has no account number, update merges the staging lists with the findifsc results
 * into a full record, which updatedata or updatesuppdata then saves.
 */
package galnovel.indiafilings.com.ledgers.banking.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.bank;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.cust_data;
import galnovel.indiafilings.com.ledgers.bean.customer_data;
import galnovel.indiafilings.com.ledgers.bean.customer_details;
import galnovel.indiafilings.com.ledgers.bean.selconbean;
import galnovel.indiafilings.com.ledgers.bean.supplier_data;
import galnovel.indiafilings.com.ledgers.bean.supplier_details;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most state lives in fields because network callbacks fill it at different times and later steps
 * read it back. The IFSC watcher's findifsc call fills the bank-name fields, getdata and
 * getsuppdata fill the staging lists, and update reads both only after a transfer has succeeded.
 * Each of those lookups must therefore have finished before the transfer's answer arrives for the
 * saved record to hold the new bank details.
 */
public class NewFundTransfer extends AppCompatActivity {
    private TextInputEditText et_amount, et_payee, et_accno, et_ifsc, et_remarks, et_custext;
    /**
     * Labels for the payee-type dialog in selecttype, shown in this order. selecttype maps each
     * chosen label, not its index, to a contact type code by exact text comparison, so renaming a
     * label here without renaming it there leaves contacttype unchanged for that choice.
     */
    String[] vendorsarray = {"Vendor", "Employee", "Bank Account", "Customer", "Creditor"};
    private Button submit;
    /**
     * Business supplies the "business" branch list JSON and the "sessid" session id read before
     * each request; Bankpref supplies the debit account number and the reference value sent with
     * every transfer. Both are opened from the application context in onCreate.
     */
    private SharedPreferences Business, Bankpref;
    public static String BusinessDet = "Business_Details";
    public static String SessionDet = "Session_Details";
    /**
     * Parsed from the amount box on each submit tap and set to 0 when the box is empty. The
     * payment-mode dialog reads it to decide which modes to offer, so it must be set before that
     * dialog is built, which the submit handler does first.
     */
    private double amount;
    private RelativeLayout rel_cus;
    /**
     * Read once in onCreate from Bank_Details under "urn" and passed to sendMethod as getbenguid
     * on both submit paths; when the key is absent the default empty string is sent.
     */
    private String geturn = "";
    /**
     * Details of the chosen payee that go out with the transfer. onActivityResult sets them for
     * every picked type except "5", which blanks them; getdata sets them when the screen opens
     * with a customer id; the close button clears them all.
     */
    private String contactGid = "", contactName = "", contactId = "", contacttype = "",
            contactMobile = "", contactEmail = "";
    /**
     * Fixed value passed to sendMethod as getransfertype on both submit paths. The mode the user
     * picks in the dialog travels separately as getpaymode, and the prefix path sends "TPA" there
     * instead.
     */
    private String prority = "6";
    /**
     * Branch id sent with every transfer: the id of the first entry in the stored branch list, or,
     * when that id is null or empty, the first branch id that companyMethod fetches from the
     * server.
     */
    private String businessbranch = "";
    /**
     * Currency code sent unchanged with every transfer; nothing in this screen changes it.
     */
    private String currency = "INR";
    APIService apiService;
    /**
     * getsess is re-read from the Business preferences before each request, so the auth string
     * always carries the latest stored session id; getaccnum is the debit account number read once
     * in onCreate and sent as getdebitacc.
     */
    private String getsess, getaccnum;
    /**
     * Mode code set from the label chosen in the payment-mode dialog: "IFS", "RGS" or "RTG". The
     * dialog handler copies it into a local before starting the session check, so the asynchronous
     * callback sends the value chosen in that same dialog.
     */
    private String transtype = "";
    /**
     * Items of the most recent payment-mode dialog. The item listener indexes into this array with
     * the tapped position, so it is kept as a field shared between the builder code and the
     * listener.
     */
    private String[] paytypearr;
    private TextView selecttext;
    /**
     * Registration type of the last vendor parsed by getsuppdata. Only updatesuppdata sends it, so
     * a vendor update made before any getsuppdata response would send the initial empty string.
     */
    private String getregtype = "";
    /**
     * Branch list parsed from the stored JSON in onCreate; only the id of its first element is
     * read.
     */
    private ArrayList<Helperbean.branch> businessNamelist = new ArrayList<>();
    /**
     * Raw customer and vendor records from the latest getdata or getsuppdata response; the parse
     * loops read them into the staging lists below.
     */
    private ArrayList<customer_data.customer> MyArrCust = new ArrayList<>();
    private ArrayList<supplier_data.supplier> MyArrSupp = new ArrayList<>();
    /**
     * Staging lists that update reads: general info, billing and shipping addresses, tax settings,
     * bank rows and user access. Every parse clears a list just before adding to it, so each holds
     * at most one cust_data, taken from the last record or row parsed.
     */
    private ArrayList<cust_data> InfoArr = new ArrayList<>();
    private ArrayList<cust_data> AddrArr = new ArrayList<>();
    private ArrayList<cust_data> TaxArr = new ArrayList<>();
    private ArrayList<cust_data> custArr = new ArrayList<>();
    private ArrayList<cust_data> BankArr = new ArrayList<>();
    /**
     * progressBar is shown while a transfer is in flight; top_progress is shown during the
     * contact, customer, vendor, IFSC and record-update requests.
     */
    private ProgressBar progressBar, top_progress;
    /**
     * Staging fields that update fills from its arguments and from the staging lists, then passes
     * one by one to updatedata or updatesuppdata, whose parameters carry the same names. They
     * start as empty strings and keep their last values between updates.
     */
    private String fin_ship_add1 = "", fin_ship_add2 = "", fin_ship_branch = "", fin_ship_gstin = "",
            fin_ship_city = "", fin_ship_pin = "", fin_ship_state = "", fin_ship_country = "";
    private String fin_b2b = "", fin_gstin = "", fin_tit = "", fin_cust_name = "", fin_type = "", fin_bus = "",
            fin_dis = "", fin_email = "", fin_mob_no = "", fin_phone_no = "", fin_cust_status = "";
    private String fin_bill_add1 = "", fin_bill_add2 = "", fin_bill_branch = "", fin_bill_gstin = "",
            fin_bill_city = "", fin_bill_pin = "", fin_bill_state = "", fin_bill_country = "";
    private String fin_same_add = "", fin_ecom_supply = "", fin_ecom_gst = "", fin_rev_ch = "";
    private String fin_export_dev = "", fin_pan = "", fin_tan = "", fin_tds = "", fin_curre = "";
    private String fin_payment = "", fin_terms = "", fin_bankholdername = "", fin_bankacno = "";
    private String fin_bankname = "", fin_branchname = "", fin_city = "", fin_ifsc = "", finacctype = "";
    private String fin_userid = "", fin_acces = "", fin_edit_info = "", fin_edit_addr = "";
    private String fin_edit_tax = "", fin_edit_gst = "", fin_reg_type = "";
    /**
     * Layout around the contact name box; getcontact sets its hint to the picked type's label,
     * such as "Customer" or "Vendor".
     */
    private TextInputLayout cuslay;
    private SampleSession sessionClass;
    private String fin_fax = "";
    /**
     * Bank, branch, city and IFSC from the last successful findifsc lookup. update sends them as
     * the contact's bank details, so they remain empty unless an 11-character code was looked up
     * with a non-empty result.
     */
    String getbankname = "", getbranchname = "", getbankcity = "", getifsccode = "";

    /**
     * Loads the stored business and bank values, makes sure a branch id is known, wires the form
     * controls, and, when the intent carries a "custid" extra, loads that customer as the payee
     * with its bank details.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fund_transfer);
        sessionClass = new SampleSession();
        Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
        Bankpref = getApplicationContext().getSharedPreferences("Bank_Details", MODE_PRIVATE);
        getaccnum = Bankpref.getString("acc", "");// Bank A/c number
        geturn = Bankpref.getString("urn", "");//Unique reference number
        Intent i = getIntent();
        String getcusid = i.getStringExtra("custid");

        Gson gson = new Gson();

        String json = Business.getString("business", null);
        //BusinessName details
        Type type = new TypeToken<ArrayList<Helperbean.branch>>() {
        }.getType();
        // The TypeToken carries the generic element type to Gson; with a plain ArrayList class the
        // elements would come back as maps instead of Helperbean.branch, and the getId call below
        // would fail.
        businessNamelist = gson.fromJson(json, type);
        businessbranch = businessNamelist.get(0).getId();


        // Fallback when the stored first branch has no id: confirm the session, then fetch the
        // branch list. Status "1" fetches at once; status "0" retries through busfor and fetches
        // only when that reports "1"; any other status leaves businessbranch empty, and transfers
        // then go out with an empty branch.
        if (businessbranch == null || businessbranch.equals("")) {
            sessionClass.gettoken(NewFundTransfer.this, null, null, null);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean data) {
                    try {

                        if (data.getStatus().equals("1")) {
                            companyMethod();

                        } else if (data.getStatus().equals("0")) {
                            //Failed to get session.
                            sessionClass.busfor(NewFundTransfer.this, null, null);
                            sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                @Override
                                public void responseData(business_data data) {
                                    if (data.getStatus().equals("1")) {
                                        if (businessNamelist.size() == 0) {
                                            companyMethod();//BusinessName details
                                        }
                                    }

                                }
                            });

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        // Service used by sendMethod only; the lookup and update methods create their own service
        // instances, several of them from other apiclient builders.
        apiService = apiclient.getAccountlist().create(APIService.class);

        cuslay = findViewById(R.id.cusname_auth);
        et_amount = findViewById(R.id.amount);
        et_payee = findViewById(R.id.payeetext);
        et_accno = findViewById(R.id.accoutno);
        et_ifsc = findViewById(R.id.ifsc_code);
        et_remarks = findViewById(R.id.remarks);
        et_custext = findViewById(R.id.custext);
        et_custext.setTextColor(Color.BLACK);
        final TextView close = findViewById(R.id.close);

        selecttext = findViewById(R.id.selecttext);

        progressBar = findViewById(R.id.progressbar);
        top_progress = findViewById(R.id.progress_bar2);
        rel_cus = findViewById(R.id.cuslay);
        submit = findViewById(R.id.submit);

        selecttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecttype();
            }
        });

        // The amount, payee and account boxes show a one-space hint while unfocused and no hint
        // while focused; the IFSC and remarks boxes below keep a one-space hint in both states.
        et_amount.setHint(" ");
        et_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    et_amount.setHint("");
                } else {
                    et_amount.setHint(" ");
                }

            }

        });

        et_payee.setHint(" ");
        et_payee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    et_payee.setHint("");
                } else {
                    et_payee.setHint(" ");
                }

            }

        });

        et_accno.setHint(" ");
        et_accno.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    et_accno.setHint("");
                } else {
                    et_accno.setHint(" ");
                }

            }

        });

        et_ifsc.setHint(" ");
        et_ifsc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    et_ifsc.setHint(" ");
                } else {
                    et_ifsc.setHint(" ");
                }

            }

        });

        et_ifsc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String number = charSequence.toString();
                // The lookup runs only when the text is exactly 11 characters long. Example:
                // typing "ABCD0123456" key by key calls findifsc once, on the eleventh key; a
                // twelfth key skips it, and deleting back to eleven calls it again. Codes written
                // into the box by getcontact pass through this watcher too, so a filled-in code is
                // looked up as well.
                if (number.length() == 11) {
                    findifsc(number);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_remarks.setHint(" ");
        et_remarks.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    et_remarks.setHint(" ");
                } else {
                    et_remarks.setHint(" ");
                }

            }

        });

        //Clear the prefilled contact details.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the contact strip and empties the payee boxes, the staging lists and the
                // contact fields. A transfer sent afterwards carries an empty contact type, so
                // sendMethod skips the record update and simply closes the screen after success.
                rel_cus.setVisibility(View.GONE);
                et_payee.setText("");
                et_accno.setText("");
                et_custext.setText("");
                et_ifsc.setText("");

                InfoArr.clear();
                AddrArr.clear();
                TaxArr.clear();
                BankArr.clear();
                custArr.clear();
                contacttype = "";
                contactId = "";
                contactEmail = "";
                contactGid = "";
                contactMobile = "";
                contactName = "";

            }
        });

        if (getcusid != null) {
            //Customer id available. We need to get the bank a/c details from Customer details
            getdata(getcusid, "1");
        }

        //Initiate the payment transfer.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every input is read into a local at tap time. The session callbacks and the mode
                // dialog below capture these locals, so edits made while a request is pending do
                // not change what gets sent.
                String getbenguid = geturn;
                String getbeneficiaryId = et_payee.getText().toString();
                String getaccno = et_accno.getText().toString();
                // getpaytype holds the current time formatted by Tools.getFormattedDateSimple1,
                // and it is the value that the due-date check below tests for emptiness.
                String getpaytype = Tools.getFormattedDateSimple1(System.currentTimeMillis());
                String getransfertype = prority;
                String getifsc = et_ifsc.getText().toString().toUpperCase();
                String getpayeename = et_payee.getText().toString();
                String getbusinessbranch = businessbranch;
                String getdebitacc = getaccnum;
                String getcurrency = currency;
                String getamt = et_amount.getText().toString();
                String getremarks = et_remarks.getText().toString();
                String getcustype = contacttype;//1- customer 2- vendor 3 -employee 4 -creditor 5 -bank account
                String getcusid = contactId;
                String getcusemail = contactEmail;
                String getcusname = contactName;
                String getcusemp = contactGid;
                String getcusphone = contactMobile;

                // Example: "1500.50" parses to 1500.5 and checking continues; "12a" throws, shows
                // the invalid-amount toast and returns before any other check runs; an empty box
                // sets amount to 0 and the first check below reports the missing amount.
                if (!getamt.equals("")) {
                    try {
                        amount = Double.parseDouble(getamt);
                    } catch (NumberFormatException e) {
                        Toast.makeText(NewFundTransfer.this, "Please enter a valid amount.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    amount = 0;
                }

                // The checks run in this order and only the first failing one shows its message.
                // The IFSC test needs at least 11 characters, so a longer code passes here; the
                // code is already upper-cased, so a lower-case prefix also matches the test that
                // follows.
                if (getamt.length() == 0) {
                    Toast.makeText(NewFundTransfer.this, "Please enter amount.", Toast.LENGTH_SHORT).show();
                } else if (getpayeename.length() == 0) {
                    Toast.makeText(NewFundTransfer.this, "Please enter payee name.", Toast.LENGTH_SHORT).show();
                } else if (getaccno.length() == 0) {
                    Toast.makeText(NewFundTransfer.this, "Please enter account number.", Toast.LENGTH_SHORT).show();
                } else if (getifsc.length() == 0) {
                    Toast.makeText(NewFundTransfer.this, "Please enter IFSC code.", Toast.LENGTH_SHORT).show();
                } else if (getifsc.length() < 11) {
                    Toast.makeText(NewFundTransfer.this, "Invalid IFSC code.", Toast.LENGTH_SHORT).show();
                } else if (getpaytype.length() == 0) {
                    Toast.makeText(NewFundTransfer.this, "Please select due date.", Toast.LENGTH_SHORT).show();

                } else if (getifsc.startsWith("ICIC")) {
                    //First check if the bank is ICICI or external
                    // Submit is hidden while the session is checked, so a second tap cannot send
                    // the same transfer again. The answer shows it again; sendMethod hides it
                    // while it sends.
                    if (common.isNetworkAvailable(NewFundTransfer.this)) submit.setVisibility(View.GONE);
                    // Codes with the "ICIC" prefix skip the mode dialog and are sent with mode
                    // "TPA". Status "1" sends at once; status "0" tries busfor and sends only when
                    // that reports "1"; any other status sends nothing.
                    sessionClass.gettoken(NewFundTransfer.this, null, null, null);
                    sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                        @Override
                        public void responseData(Login_bean data) {
                            // Shown again on every session answer, whichever branch follows;
                            // sendMethod hides it once more for the length of its own request, so
                            // the button stays hidden only while something is in progress.
                            submit.setVisibility(View.VISIBLE);
                            try {

                                if (data.getStatus().equals("1")) {
                                    sendMethod(getbenguid, getbeneficiaryId, getaccno, getpaytype, getransfertype, getifsc, getpayeename,
                                            getbusinessbranch, getdebitacc, getcurrency, getamt, "TPA", getremarks,
                                            getcustype, getcusid, getcusemail, getcusname, getcusemp, getcusphone);

                                } else if (data.getStatus().equals("0")) {
                                    sessionClass.busfor(NewFundTransfer.this, null, null);
                                    sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                        @Override
                                        public void responseData(business_data data) {
                                            if (data.getStatus().equals("1")) {
                                                sendMethod(getbenguid, getbeneficiaryId, getaccno, getpaytype, getransfertype,
                                                        getifsc, getpayeename,
                                                        getbusinessbranch, getdebitacc, getcurrency, getamt, "TPA", getremarks,
                                                        getcustype, getcusid, getcusemail, getcusname, getcusemp, getcusphone);

                                            }

                                        }
                                    });

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    /*
                     * IMPS Rs.2Lkhs -
                     * RTGS -morethan 2 lkhs and above.
                     *  NEFT - both
                     * */
                    AlertDialog.Builder alert = new AlertDialog.Builder(NewFundTransfer.this, R.style.MyCustomAlert1);
                    // A cancelable dialog means backing out sends nothing; the transfer only
                    // starts from a tapped item.
                    alert.setCancelable(true);

                    // Offered modes depend on the amount. Example: 150000 offers IMPS and NEFT;
                    // 250000 offers RTGS and NEFT; exactly 200000 offers all three. The prefix
                    // tests always hold here because prefixed codes took the branch above.
                    if (amount < 200000 && !getifsc.startsWith("ICIC")) {

                        paytypearr = new String[]{"IMPS - Only for transactions below Rs.2 lakhs", "NEFT"};
                    } else if (amount > 200000 && !getifsc.startsWith("ICIC")) {

                        paytypearr = new String[]{"RTGS - Only for transactions over Rs.2 lakhs", "NEFT"};
                    } else if (amount == 200000 && !getifsc.startsWith("ICIC")) {

                        paytypearr = new String[]{"IMPS - Only for transactions below Rs.2 lakhs",
                                "RTGS - Only for transactions over Rs.2 lakhs", "NEFT"};
                    }

                    // The listener runs after the user taps, by which time paytypearr holds the
                    // list built just above, so the index i points at the label that was shown.
                    alert.setItems(paytypearr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            // The chosen label is mapped back to a mode code by exact text, so
                            // these strings must stay identical to the ones in the arrays above:
                            // the IMPS label gives "IFS", "NEFT" gives "RGS" and the RTGS label
                            // gives "RTG".
                            if (paytypearr[i].equals("IMPS - Only for transactions below Rs.2 lakhs")) {
                                transtype = "IFS";
                            } else if (paytypearr[i].equals("NEFT")) {
                                transtype = "RGS";
                            } else if (paytypearr[i].equals("RTGS - Only for transactions over Rs.2 lakhs")) {
                                transtype = "RTG";
                            }

                            // Copied into a final local so the session callback below sends this
                            // dialog's choice even if transtype is overwritten by a later dialog
                            // before the callback runs.
                            String transfertype = transtype;
                            // Same session handling as the prefix path: status "1" sends with the
                            // chosen mode, status "0" retries through busfor and sends only when
                            // that reports "1", and any other status sends nothing.
                            sessionClass.gettoken(NewFundTransfer.this, null, null, null);
                            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                                @Override
                                public void responseData(Login_bean data) {
                                    if (data.getStatus().equals("1")) {
                                        sendMethod(getbenguid, getbeneficiaryId, getaccno, getpaytype, getransfertype, getifsc, getpayeename,
                                                getbusinessbranch, getdebitacc, getcurrency, getamt,

                                                transfertype, getremarks, getcustype, getcusid,
                                                getcusemail, getcusname, getcusemp, getcusphone);

                                    } else if (data.getStatus().equals("0")) {
                                        sessionClass.busfor(NewFundTransfer.this, null, null);
                                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                            @Override
                                            public void responseData(business_data data) {
                                                if (data.getStatus().equals("1")) {
                                                    sendMethod(getbenguid, getbeneficiaryId, getaccno, getpaytype, getransfertype,
                                                            getifsc, getpayeename,
                                                            getbusinessbranch, getdebitacc, getcurrency, getamt,

                                                            transfertype, getremarks,
                                                            getcustype, getcusid, getcusemail, getcusname, getcusemp,
                                                            getcusphone);

                                                }

                                            }
                                        });

                                    }

                                }
                            });


                        }
                    });
                    alert.show();
                }

            }
        });
    }

    //who is receiving the transfer(Type of contact)
    public void selecttype() {
        // Shows the payee types. Choosing one sets contacttype, empties the payee boxes and
        // staging lists, and opens Select_contacts with request code 1, whose result
        // onActivityResult handles.
        AlertDialog.Builder alert = new AlertDialog.Builder(NewFundTransfer.this, R.style.MyCustomAlert1);
        alert.setCancelable(true);

        alert.setItems(vendorsarray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                // Example: choosing "Customer" sets "1" and "Bank Account" sets "5".
                // onActivityResult later replaces the value with the type that the picker returns.
                if (vendorsarray[i].equals("Vendor")) {
                    contacttype = "2";
                } else if (vendorsarray[i].equals("Employee")) {
                    contacttype = "3";
                } else if (vendorsarray[i].equals("Bank Account")) {
                    contacttype = "5";
                } else if (vendorsarray[i].equals("Customer")) {
                    contacttype = "1";
                } else if (vendorsarray[i].equals("Creditor")) {
                    contacttype = "4";
                }

                // The payee boxes are emptied so that only details fetched for the new pick can
                // fill them; getcontact writes them again when its lookup answers.
                et_payee.setText("");
                et_accno.setText("");
                et_ifsc.setText("");
                //launch the contact selection to get the contact details
                Intent intent = new Intent(NewFundTransfer.this, Select_contacts.class);
                intent.putExtra("type", contacttype);
                startActivityForResult(intent, 1);

                // The lists are cleared right after the picker is launched; its result arrives
                // later through onActivityResult, so they are empty before getcontact starts any
                // new parse.
                InfoArr.clear();
                AddrArr.clear();
                TaxArr.clear();
                BankArr.clear();
                custArr.clear();

            }
        });
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the contact picker started by selecttype. Only a
        // pick that returns an id is handled.
        if (resultCode == RESULT_OK && requestCode == 1 && data.hasExtra("id")) {
            String id = data.getStringExtra("id");
            String type = data.getStringExtra("type");
            String cusname = data.getStringExtra("name");
            String cusemp = data.getStringExtra("gid");
            String cusemail = data.getStringExtra("email");
            String cusphone = data.getStringExtra("mobile");

            // Type "5" keeps no contact fields, so the transfer goes out with an empty contact
            // type and sendMethod skips the record update. Every other type stores the picked
            // details for sendMethod to send.
            if (!type.equals("5")) {
                contactEmail = cusemail;
                contactGid = cusemp;
                contactName = cusname;
                contactId = id;
                contactMobile = cusphone;
                contacttype = type;
            } else {
                contactEmail = "";
                contactGid = "";
                contactName = "";
                contactId = "";
                contactMobile = "";
                contacttype = "";
            }


            // A lookup needs an id: with an empty id only a toast is shown and the payee boxes
            // stay as selecttype left them.
            if (!id.equals("")) {
                //Get the contact details to find the a/c number,ifsc number of the contact

                getcontact(id, type, cusname);
            } else {
                common.showtoast("Id is not available", NewFundTransfer.this);
            }
        }

        // Called last so the base class still receives every result, including the ones this
        // method does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //Get the contact details(API hit)
    public void getcontact(String id, final String type1, String name) {
// This is used to get the contact's bank details from the Id.

        getsess = Business.getString("sessid", "");//Business Session Id
        // Auth value shared in layout by every request here: "workid_token=" plus the id JWT, then
        // "base_token=" plus the refresh token, then the stored session id, each piece followed by
        // a semicolon.
        String auth = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"
                + getsess
                + ";";//work id token

        if (common.isNetworkAvailable(NewFundTransfer.this)) {
            try {
                top_progress.setVisibility(View.VISIBLE);
                APIService service = apiclient.getAccountlist().create(APIService.class);
                service.getcontactdetails(auth, id, type1, "get-contact").
                        enqueue(new Callback<selconbean>() {
                            @Override
                            public void onResponse(Call<selconbean> call, Response<selconbean> response) {
                                top_progress.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    try {
                                        String getaccno = response.body().getAccount();//Account number
                                        String getifsc = response.body().getIfsc();
                                        String getpayname = response.body().getName();

                                        // An empty account number means the contact has no usable
                                        // bank details: the payee boxes are emptied and only the
                                        // contact name is shown. Otherwise name, account and IFSC
                                        // fill the boxes, and an 11-character code set here starts
                                        // findifsc through the watcher.
                                        if (getaccno.equals("")) {
                                            common.showtoast("No bank information is available", NewFundTransfer.this);
                                            et_payee.setText("");
                                            et_accno.setText("");
                                            et_ifsc.setText("");
                                            et_custext.setText(name);

                                        } else {
                                            et_payee.setText(getpayname);
                                            et_accno.setText(getaccno);
                                            et_ifsc.setText(getifsc);
                                            et_custext.setText(name);

                                        }
                                        // The contact strip is shown with a label for the type.
                                        // Customers ("1") and vendors ("2") also load their full
                                        // record into the staging lists that update needs if the
                                        // transfer later saves bank details; types "3", "4" and
                                        // "5" load nothing more.
                                        if (type1.equals("1")) {
                                            rel_cus.setVisibility(View.VISIBLE);
                                            cuslay.setHint("Customer");
                                            // The "0" flag only refills the staging lists, so
                                            // getdata does not call getcontact again and the pair
                                            // does not loop.
                                            getdata(id, "0");
                                        }/*header name*/
                                        else if (type1.equals("2")) {
                                            rel_cus.setVisibility(View.VISIBLE);
                                            cuslay.setHint("Vendor");
                                            getsuppdata(id);
                                        }/*header name*/
                                        else if (type1.equals("3")) {
                                            rel_cus.setVisibility(View.VISIBLE);
                                            cuslay.setHint("Employee");
                                        }/*header name*/
                                        else if (type1.equals("4")) {
                                            rel_cus.setVisibility(View.VISIBLE);
                                            cuslay.setHint("Creditor");
                                        }/*header name*/
                                        else if (type1.equals("5")) {
                                            rel_cus.setVisibility(View.VISIBLE);
                                            cuslay.setHint("Bank Account");
                                        }/*header name*/
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                } else {
                                    // A non-success HTTP answer leaves the payee boxes as they
                                    // were and only shows the toast.
                                    common.showtoast("Failed to get the contact details", NewFundTransfer.this);

                                }


                            }

                            @Override
                            public void onFailure(Call<selconbean> call, Throwable t) {
                                top_progress.setVisibility(View.GONE);
                                common.showtoast("Failed to get the contact details", NewFundTransfer.this);

                                // The failure is reported through common.senderror with the
                                // endpoint label, HTTP method, message and call site; the same
                                // reporting pattern is used by every onFailure in this screen.
                                common err = new common();
                                err.senderror("/m/api/icici/contacts", "POST",
                                        t.getMessage(), getClass().getName(),
                                        "getcontact(String id, String type1, String name)",
                                        "apiclient.getAccountlist().create(APIService.class)",
                                        "service.getContactList(params)");

                            }
                        });
            } catch (Exception e) {
                top_progress.setVisibility(View.GONE);
                common.showtoast("Failed to get the contact details", NewFundTransfer.this);

            }

        } else {
            top_progress.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet", NewFundTransfer.this);

        }
    }

    //HIT THE API FOR PAYMENT TRANSFER TO ICICI - API HIT TO ICICI FOR internal/external TRANSFER
    public void sendMethod(String getbenguid, String getbeneficiaryId,
                           String getaccno, String getpaytype, String getransfertype,
                           String getifsc, String getpayeename, String getbusinessbranch,
                           String getdebitacc, String getcurrency, String getamt, String getpaymode,
                           String getremarks, String getcustype, String getcusid, String getcusemail,
                           String getcusname, String getcusemp, String getcusphone) {
        // Submit stays hidden and the spinner shows until the response is handled, the request
        // fails, or the network check below fails; each of those paths restores both views.
        submit.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        if (common.isNetworkAvailable(NewFundTransfer.this)) {
            getsess = Business.getString("sessid", "");//Business Session Id
            String auth = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                    "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess
                    + ";";//work id token


            // Every value is passed by position in the order paymentrequest declares; since all
            // are Strings, swapping two of them still compiles but sends the wrong fields.
            apiService.paymentrequest(auth, "payment-request",
                    getbenguid, getbeneficiaryId, getaccno, getpaytype, getransfertype,
                    getifsc, getpayeename, getbusinessbranch, getdebitacc, getcurrency,
                    getamt, getpaymode,
                    getremarks, getcustype, getcusid, getcusemail, getcusname, getcusemp, getcusphone)
                    .enqueue(new Callback<bank>() {
                        @Override
                        public void onResponse(Call<bank> call, Response<bank> response) {
                            if (response.isSuccessful()) {
                                try {
                                    submit.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    // Status "1" means the transfer was started. Customer and
                                    // vendor transfers may then save the bank details through
                                    // update; all other types set RESULT_OK and close the screen
                                    // at once.
                                    if (response.body().getStatus().equals("1")) {
                                        Toast.makeText(NewFundTransfer.this, "Transfer initiated successfully",
                                                Toast.LENGTH_SHORT).show();

                                        // update runs only when the staging list holds a bank row
                                        // with an empty account number; an empty list, as after
                                        // close or a type "5" pick, closes at once. Example: a
                                        // vendor whose bank row has acc_no "" leads to update with
                                        // the payee name, the typed account and the findifsc
                                        // results.
                                        if (getcustype.equals("1") //Customer
                                                || getcustype.equals("2")//Vendor
                                        ) {
                                            /*
                                             * If the saved bank details of the customer/vendor have no
                                             * account number, update them with the transfer's bank details.
                                             * Otherwise return directly.
                                             * */

                                            if (BankArr.size() != 0 && BankArr.get(0).getAccnum().equals("")) { //Bank number is not available
                                                //directly update the vendor derails.

                                                update(getpayeename, getaccno, getbankname, getbranchname, getifsccode, getbankcity, getcusid, getcustype);
                                            } else {
                                                // RESULT_OK with an empty intent tells the caller
                                                // that a transfer was started; no data is returned
                                                // with it.
                                                Intent intent = new Intent();
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }

                                        } else {
                                            //Directly return back.
                                            Intent intent = new Intent();
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }


                                    } else {
                                        // The failure message is the first non-null of err, then
                                        // msg, then a fixed retry text; submit was already shown
                                        // again above, so the user can retry.
                                        if (response.body().getErr() != null) {
                                            common.showtoast(response.body().getErr(), NewFundTransfer.this);

                                        } else if (response.body().getMsg() != null) {
                                            common.showtoast(response.body().getMsg(), NewFundTransfer.this);

                                        } else {
                                            Toast.makeText(NewFundTransfer.this,
                                                    "Transfer initiating Failed. Please retry or contact LEDGERS team.", Toast.LENGTH_SHORT).show();

                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<bank> call, Throwable t) {
                            t.printStackTrace();
                            // Network failure restores the button and hides the spinner so the
                            // same transfer can be tried again.
                            submit.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(NewFundTransfer.this,
                                    "Transfer initiating Failed. Please retry or contact LEDGERS team.", Toast.LENGTH_SHORT).show();

                            common err = new common();
                            err.senderror("/m/api/icici/api", "POST",
                                    t.getMessage(), getClass().getName(),
                                    "sendMethod(params)",
                                    "apiclient.getAccountlist().create(APIService.class)",
                                    "apiService.paymentrequest(params)");

                        }
                    });

        } else {
            // No network: nothing is sent and the button comes back immediately.
            submit.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            Toast.makeText(NewFundTransfer.this, "Unable to connect to the internet", Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * Fetches the business branches with the "business_branch" request and keeps the first branch
     * id when status is "1". With any other status businessbranch keeps its value; an empty branch
     * list throws at get(0), which the catch absorbs with the same result.
     */
    private void companyMethod() {
        if (common.isNetworkAvailable(NewFundTransfer.this)) {
            getsess = Business.getString("sessid", "");//Business Session Id
            String auth = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                    "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"
                    + getsess
                    + ";";//work id token


            APIService service = apiclient.getRetrofitcreateinv().create(APIService.class);
            service.getCompanyList(auth,
                    "business_branch")//Required
                    .enqueue(new Callback<Helperbean>() {
                        @Override
                        public void onResponse(Call<Helperbean> call, Response<Helperbean> response) {
                            if (response.isSuccessful()) {
                                try {

                                    if (response.body().getStatus().equals("1")) {
                                        // The whole branch list is fetched but only its first id
                                        // is kept, matching how onCreate reads the stored list.
                                        businessbranch = response.body().getBranch().get(0).getId();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Helperbean> call, Throwable t) {
                            t.printStackTrace();
                            common err = new common();
                            err.senderror("/m/api/helper/helper", "POST",
                                    t.getMessage(), getClass().getName(),
                                    "companyMethod()",
                                    "apiclient.getAccountlist().create(APIService.class)",
                                    "apiService.getCompanyList(params)");

                        }
                    });


        } else {
            common.showtoast("Unable to connect to the internet.", NewFundTransfer.this);

        }
    }

    /**
     * Loads a customer by id. The "1" flag, used by onCreate with the custid extra, also makes
     * that customer the payee and calls getcontact for the bank details; the "0" flag, used by
     * getcontact, only fills the staging lists.
     */
    public void getdata(String data, final String setbankdata) {
// This is used to get the customer data from the Id.
        if (common.isNetworkAvailable(NewFundTransfer.this)) {
            getsess = Business.getString("sessid", "");//Business Session Id

            String auth = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                    "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"
                    + getsess
                    + ";";//work id token
            try {
                top_progress.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitgetcustomerdet().create(APIService.class);
                service.get_customer_details(auth, "session", data).
                        enqueue(new Callback<customer_data>() {
                            @Override
                            public void onResponse(Call<customer_data> call, Response<customer_data> response) {
                                top_progress.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    try {
                                        MyArrCust = response.body().getCustomer();

                                        // Runs once per returned customer; each pass clears and
                                        // refills the info, address and tax lists, so data from
                                        // the last customer is what remains for update.
                                        for (int x = 0; x < MyArrCust.size(); x++) {


                                            // With "1" the contact fields are read from the first
                                            // customer on every pass, and getcontact is called
                                            // with that customer's id and name to fill the payee
                                            // boxes.
                                            if (setbankdata.equals("1")) {
                                                contactEmail = MyArrCust.get(0).getEmail();
                                                // A gid of "0" is stored as an empty string; any
                                                // other value, including null, is kept as it is.
                                                if (MyArrCust.get(0).getGid() != null && MyArrCust.get(0).getGid().equals("0")) {
                                                    contactGid = "";

                                                } else {
                                                    contactGid = MyArrCust.get(0).getGid();
                                                }
                                                contactName = MyArrCust.get(0).getName();
                                                contactId = data;
                                                contactMobile = MyArrCust.get(0).getMobile();
                                                contacttype = "1";

                                                getcontact(contactId, "1", contactName);

                                            }
                                            //customer/vendor section
                                            String getsalutaion = MyArrCust.get(x).getSalutation();
                                            String getb2btype = MyArrCust.get(x).getGst_status();
                                            String getgst = MyArrCust.get(x).getGstin();
                                            String gettype = MyArrCust.get(x).getEntity();
                                            String getname = MyArrCust.get(x).getName();
                                            String getbus = MyArrCust.get(x).getCompany();
                                            String getdisplayname = MyArrCust.get(x).getDisplay_name();
                                            String getemail = MyArrCust.get(x).getEmail();
                                            String getphone = MyArrCust.get(x).getMobile();
                                            String getmob = MyArrCust.get(x).getPhone();
                                            String getstatus = MyArrCust.get(x).getStatus();
                                            String getfax = MyArrCust.get(x).getFax();

                                            // cust_data has several constructors told apart by
                                            // argument count: twelve for info, seventeen for
                                            // addresses, ten for tax, six for access and seven for
                                            // bank rows; update reads each list through the
                                            // getters that match its shape.
                                            cust_data vc = new cust_data(getb2btype, getgst, getsalutaion,
                                                    getname, gettype, getbus, getdisplayname, getemail, getphone, getmob, getstatus, getfax);

                                            InfoArr.clear();
                                            InfoArr.add(vc);

                                            // Address index 0 is read as billing and index 1 as
                                            // shipping. A record with fewer than two addresses
                                            // throws here; the catch below ends the parse, leaving
                                            // AddrArr and the later lists as they were.
                                            String getbilladd1 = MyArrCust.get(x).getAddress().get(0).getAddr1();
                                            String getbilladd2 = MyArrCust.get(x).getAddress().get(0).getAddr2();
                                            String getbillbranch = MyArrCust.get(x).getAddress().get(0).getBranch();
                                            String getbillgst = MyArrCust.get(x).getAddress().get(0).getGstin();
                                            String getbillcity = MyArrCust.get(x).getAddress().get(0).getCity();
                                            String getbillpin = MyArrCust.get(x).getAddress().get(0).getPincode();
                                            String getbillstate = MyArrCust.get(x).getAddress().get(0).getState();
                                            String getbillcountry = MyArrCust.get(x).getAddress().get(0).getCountry();

                                            String getshipadd1 = MyArrCust.get(x).getAddress().get(1).getAddr1();
                                            String getshipadd2 = MyArrCust.get(x).getAddress().get(1).getAddr2();
                                            String getshipbranch = MyArrCust.get(x).getAddress().get(1).getBranch();
                                            String getshipgst = MyArrCust.get(x).getAddress().get(1).getGstin();
                                            String getshipcity = MyArrCust.get(x).getAddress().get(1).getCity();
                                            String getshippin = MyArrCust.get(x).getAddress().get(1).getPincode();
                                            String getshipstate = MyArrCust.get(x).getAddress().get(1).getState();
                                            String getshipcountry = MyArrCust.get(x).getAddress().get(1).getCountry();

                                            String getsameadd = MyArrCust.get(x).getSame_address();

                                            cust_data addc = new cust_data(getbilladd1, getbilladd2, getbillbranch, getbillgst,
                                                    getbillcity, getbillpin, getbillstate, getbillcountry,
                                                    getshipadd1, getshipadd2, getshipbranch, getshipgst,
                                                    getshipcity, getshippin, getshipstate, getshipcountry, getsameadd);

                                            AddrArr.clear();
                                            AddrArr.add(addc);

                                            String getecomgst = MyArrCust.get(x).getEcomm_gstin();
                                            String getecomst = MyArrCust.get(x).getEcomm_status();
                                            String getrevch = MyArrCust.get(x).getReverse_charge();
                                            String getexpdev = MyArrCust.get(x).getExport_type();
                                            String getpan = MyArrCust.get(x).getPan();
                                            String gettan = MyArrCust.get(x).getTan();
                                            String gettds = MyArrCust.get(x).getTds();
                                            String getcurr = MyArrCust.get(x).getCurrency();
                                            String getpay = MyArrCust.get(x).getPayment_method();
                                            String getterms = MyArrCust.get(x).getTerms();

                                            cust_data tc = new cust_data(getecomst, getecomgst, getrevch, getexpdev, getpan,
                                                    gettan, gettds, getcurr, getpay, getterms);

                                            TaxArr.clear();
                                            TaxArr.add(tc);

                                            // Only the last access row survives because each pass
                                            // clears custArr first; the email stored with it is
                                            // the customer's own, the same on every row.
                                            for (int y = 0; y < MyArrCust.get(x).getAccess().size(); y++) {
                                                //cus userinfo
                                                String getemailid = MyArrCust.get(x).getEmail();
                                                String getuseridst = MyArrCust.get(x).getAccess().get(y).getUser_edit();
                                                String getinfost = MyArrCust.get(x).getAccess().get(y).getInfo();
                                                String getaddst = MyArrCust.get(x).getAccess().get(y).getAddress();
                                                String gettaxst = MyArrCust.get(x).getAccess().get(y).getTax();
                                                String getgstst = MyArrCust.get(x).getAccess().get(y).getGstin();

                                                cust_data uc = new cust_data(getemailid, getuseridst, getinfost, getaddst,
                                                        gettaxst, getgstst);
                                                custArr.clear();
                                                custArr.add(uc);
                                            }

                                            // Only the last bank row stays in BankArr as well;
                                            // sendMethod checks that row's account number to
                                            // decide whether update runs. A customer with no bank
                                            // rows leaves BankArr as it was before.
                                            for (int y = 0; y < MyArrCust.get(x).getBank().size(); y++) {
                                                //bank details
                                                String getaccname = MyArrCust.get(x).getBank().get(y).getName();
                                                String getaccno = MyArrCust.get(x).getBank().get(y).getAcc_no();
                                                String getbank = MyArrCust.get(x).getBank().get(y).getBank();
                                                String getbranch = MyArrCust.get(x).getBank().get(y).getBranch();
                                                String getbanktype = MyArrCust.get(x).getBank().get(y).getType();
                                                String getifsc = MyArrCust.get(x).getBank().get(y).getIfsc();
                                                String getbankcity = MyArrCust.get(x).getBank().get(y).getCity();

                                                cust_data bd = new cust_data(getaccname, getaccno, getbank, getbranch,
                                                        getbanktype, getifsc, getbankcity);
                                                BankArr.clear();
                                                BankArr.add(bd);

                                            }

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<customer_data> call, Throwable t) {
                                top_progress.setVisibility(View.GONE);

                                common err = new common();
                                err.senderror("/m/api/customer/get-customer", "POST",
                                        t.getMessage(), getClass().getName(), "getdata(String data)",
                                        "apiclient.getRetrofitgetcustomerdet().create(APIService.class)",
                                        "service.get_customer_details(params)");

                            }
                        });
            } catch (Exception e) {
                top_progress.setVisibility(View.GONE);
            }

        } else {
            top_progress.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", NewFundTransfer.this);

        }
    }

    /**
     * Vendor counterpart of getdata: the same parse into the staging lists from get_supplier_det,
     * plus the registration type, and no payee or getcontact step.
     */
    public void getsuppdata(final String data) {
        if (common.isNetworkAvailable(NewFundTransfer.this)) {
            getsess = Business.getString("sessid", "");//Business Session Id

            String auth = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                    "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"
                    + getsess
                    + ";";//work id token
            try {
                top_progress.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitgetsupplierdet().create(APIService.class);
                service.get_supplier_det(auth, "session", data).
                        enqueue(new Callback<supplier_data>() {
                            @Override
                            public void onResponse(Call<supplier_data> call, Response<supplier_data> response) {
                                top_progress.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    try {
                                        // The supplier response also exposes its list through
                                        // getCustomer, read here as supplier records.
                                        MyArrSupp = response.body().getCustomer();

                                        for (int x = 0; x < MyArrSupp.size(); x++) {

                                            String getsalutaion = MyArrSupp.get(x).getSalutation();
                                            String getb2btype = MyArrSupp.get(x).getGst_status();
                                            String getgst = MyArrSupp.get(x).getGstin();
                                            String gettype = MyArrSupp.get(x).getEntity();
                                            String getname = MyArrSupp.get(x).getName();
                                            String getbus = MyArrSupp.get(x).getCompany();
                                            String getdisplayname = MyArrSupp.get(x).getDisplay_name();
                                            String getemail = MyArrSupp.get(x).getEmail();
                                            String getphone = MyArrSupp.get(x).getMobile();
                                            String getmob = MyArrSupp.get(x).getPhone();
                                            String getstatus = MyArrSupp.get(x).getStatus();
                                            String getfax = MyArrSupp.get(x).getFax();

                                            cust_data vc = new cust_data(getb2btype, getgst, getsalutaion,
                                                    getname, gettype, getbus, getdisplayname, getemail, getphone, getmob, getstatus,
                                                    getfax);

                                            InfoArr.clear();

                                            InfoArr.add(vc);

                                            String getbilladd1 = MyArrSupp.get(x).getAddress().get(0).getAddr1();
                                            String getbilladd2 = MyArrSupp.get(x).getAddress().get(0).getAddr2();
                                            String getbillbranch = MyArrSupp.get(x).getAddress().get(0).getBranch();
                                            String getbillgst = MyArrSupp.get(x).getAddress().get(0).getGstin();
                                            String getbillcity = MyArrSupp.get(x).getAddress().get(0).getCity();
                                            String getbillpin = MyArrSupp.get(x).getAddress().get(0).getPincode();
                                            String getbillstate = MyArrSupp.get(x).getAddress().get(0).getState();
                                            String getbillcountry = MyArrSupp.get(x).getAddress().get(0).getCountry();

                                            String getshipadd1 = MyArrSupp.get(x).getAddress().get(1).getAddr1();
                                            String getshipadd2 = MyArrSupp.get(x).getAddress().get(1).getAddr2();
                                            String getshipbranch = MyArrSupp.get(x).getAddress().get(1).getBranch();
                                            String getshipgst = MyArrSupp.get(x).getAddress().get(1).getGstin();
                                            String getshipcity = MyArrSupp.get(x).getAddress().get(1).getCity();
                                            String getshippin = MyArrSupp.get(x).getAddress().get(1).getPincode();
                                            String getshipstate = MyArrSupp.get(x).getAddress().get(1).getState();
                                            String getshipcountry = MyArrSupp.get(x).getAddress().get(1).getCountry();

                                            String getsameadd = MyArrSupp.get(x).getSame_address();

                                            cust_data addc = new cust_data(getbilladd1, getbilladd2, getbillbranch, getbillgst,
                                                    getbillcity, getbillpin, getbillstate, getbillcountry,
                                                    getshipadd1, getshipadd2, getshipbranch, getshipgst,
                                                    getshipcity, getshippin, getshipstate, getshipcountry, getsameadd);
                                            AddrArr.clear();
                                            AddrArr.add(addc);

                                            String getecomgst = MyArrSupp.get(x).getEcomm_gstin();
                                            String getecomst = MyArrSupp.get(x).getEcomm_status();
                                            String getrevch = MyArrSupp.get(x).getReverse_charge();
                                            String getexpdev = MyArrSupp.get(x).getExport_type();
                                            String getpan = MyArrSupp.get(x).getPan();
                                            String gettan = MyArrSupp.get(x).getTan();
                                            String gettds = MyArrSupp.get(x).getTds();
                                            String getcurr = MyArrSupp.get(x).getCurrency();
                                            String getpay = MyArrSupp.get(x).getPayment_method();
                                            String getterms = MyArrSupp.get(x).getTerms();

                                            cust_data tc = new cust_data(getecomst, getecomgst, getrevch, getexpdev, getpan,
                                                    gettan, gettds, getcurr, getpay, getterms);
                                            TaxArr.clear();
                                            TaxArr.add(tc);

                                            // Kept for updatesuppdata, which sends it; the
                                            // customer update has no matching parameter.
                                            getregtype = MyArrSupp.get(x).getReg_type();

                                            for (int y = 0; y < MyArrSupp.get(x).getAccess().size(); y++) {
                                                //cus userinfo
                                                String getemailid = MyArrSupp.get(x).getEmail();
                                                String getuseridst = MyArrSupp.get(x).getAccess().get(y).getUser_edit();
                                                String getinfost = MyArrSupp.get(x).getAccess().get(y).getInfo();
                                                String getaddst = MyArrSupp.get(x).getAccess().get(y).getAddress();
                                                String gettaxst = MyArrSupp.get(x).getAccess().get(y).getTax();
                                                String getgstst = MyArrSupp.get(x).getAccess().get(y).getGstin();

                                                cust_data uc = new cust_data(getemailid, getuseridst, getinfost, getaddst,
                                                        gettaxst, getgstst);

                                                custArr.clear();
                                                custArr.add(uc);
                                            }

                                            // As in getdata, only the last bank row stays in
                                            // BankArr, and that row decides in sendMethod whether
                                            // the bank details are saved.
                                            for (int y = 0; y < MyArrSupp.get(x).getBank().size(); y++) {
                                                //bank details
                                                String getaccname = MyArrSupp.get(x).getBank().get(y).getName();
                                                String getaccno = MyArrSupp.get(x).getBank().get(y).getAcc_no();
                                                String getbank = MyArrSupp.get(x).getBank().get(y).getBank();
                                                String getbranch = MyArrSupp.get(x).getBank().get(y).getBranch();
                                                String getbanktype = MyArrSupp.get(x).getBank().get(y).getType();
                                                String getifsc = MyArrSupp.get(x).getBank().get(y).getIfsc();
                                                String getbankcity = MyArrSupp.get(x).getBank().get(y).getCity();

                                                cust_data bd = new cust_data(getaccname, getaccno, getbank, getbranch,
                                                        getbanktype, getifsc, getbankcity);
                                                BankArr.clear();
                                                BankArr.add(bd);

                                            }

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<supplier_data> call, Throwable t) {
                                top_progress.setVisibility(View.GONE);

                                common err = new common();
                                err.senderror("/m/api/supplier/get-supplier", "POST",
                                        t.getMessage(), getClass().getName(), "getsuppdata(final String id)",
                                        "apiclient.getRetrofitgetsupplierdet().create(APIService.class)",
                                        "service.get_supplier_det(sess,session, id)");

                            }
                        });
            } catch (Exception e) {
                top_progress.setVisibility(View.GONE);
            }
        } else {
            top_progress.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", NewFundTransfer.this);

        }
    }

    /**
     * Returns the current payee type code, or an empty string when no contact is chosen or it was
     * cleared.
     */
    public String getContacttype() {
        return contacttype;
    }

    /**
     * Looks up bank, branch, city and IFSC for a code and stores the first match in the bank-name
     * fields for update. Misses and failures only show a toast; the fields then keep the previous
     * lookup's values.
     */
    public void findifsc(String data) {

        getsess = Business.getString("sessid", "");//Business Session Id

        String auth = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess
                + ";";//work id token

        if (common.isNetworkAvailable(NewFundTransfer.this)) {
            try {
                top_progress.setVisibility(View.VISIBLE);
                APIService service = apiclient.getAccountlist().create(APIService.class);
                service.getifsclist(auth, "bank_list_ifsc_code", data).
                        enqueue(new Callback<bank>() {
                            @Override
                            public void onResponse(Call<bank> call, Response<bank> response) {
                                top_progress.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    try {
                                        if (response.body().getStatus().equals("1")) {

                                            // A status of "1" with a missing or empty bank list is
                                            // treated the same as any other miss.
                                            if (response.body().getBank() != null && response.body().getBank().size() != 0) {
                                                getbankname = response.body().getBank().get(0).getBank();
                                                getbranchname = response.body().getBank().get(0).getBranch();
                                                getbankcity = response.body().getBank().get(0).getCity();
                                                getifsccode = response.body().getBank().get(0).getIfsc();
                                            } else {
                                                common.showtoast("No details found for Ifsc code." +
                                                        "Please provide correct Ifsc code", NewFundTransfer.this);
                                            }


                                        } else {
                                            common.showtoast("No details found for Ifsc code." +
                                                    "Please provide correct Ifsc code", NewFundTransfer.this);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    common.showtoast("Failed to get the Ifsc details.Please retry or contact LEDGERS support",
                                            NewFundTransfer.this);
                                }

                            }

                            @Override
                            public void onFailure(Call<bank> call, Throwable t) {
                                top_progress.setVisibility(View.GONE);
                                common.showtoast("Failed to get the Ifsc details.Please retry or contact LEDGERS support",
                                        NewFundTransfer.this);
                                common err = new common();
                                err.senderror("/m/api/helper/helper", "POST",
                                        t.getMessage(), getClass().getName(), "findifsc(String ifsc)",
                                        "apiclient.getAccountlist().create(APIService.class)",
                                        "service.getifsclist(params)");

                            }
                        });
            } catch (Exception e) {
                top_progress.setVisibility(View.GONE);
                common.showtoast("Failed to get the Ifsc details.Please retry or contact LEDGERS support",
                        NewFundTransfer.this);
            }
        } else {
            top_progress.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet", NewFundTransfer.this);

        }

    }

    //Directly update customer/vendor section
    public void update(String fin_bankholder, String fin_bankacc, String fin_bankname, String fin_branchname, String fin_ifsc, String fin_bankcity, String getcontactId, String getcontacttype) {

        // Copies the bank arguments and then the staging lists into the staging fields and sends
        // them as a full customer or vendor record. Example: after a vendor transfer the record is
        // resent with its loaded info, addresses, tax and access data plus the new account. An
        // empty list leaves its fields at earlier values.
        fin_bankholdername = fin_bankholder;

        fin_bankacno = fin_bankacc;

        this.fin_bankname = fin_bankname;

        this.fin_branchname = fin_branchname;

        fin_city = fin_bankcity;

        this.fin_ifsc = fin_ifsc;

        // The account type sent with the saved bank details is always "2" here.
        finacctype = "2";


        // Each loop reads the single entry its list holds after a parse; with more entries the
        // last would win, and with none the fields keep their previous values.
        for (cust_data cust : InfoArr) {
            fin_b2b = cust.getCustgsttype();
            fin_gstin = cust.getCustgstno();
            fin_tit = cust.getCustsal();
            fin_cust_name = cust.getCustname();
            fin_type = cust.getCusttype();
            fin_bus = cust.getCustbusi();
            fin_dis = cust.getDispname();
            fin_email = cust.getCustemail();
            fin_mob_no = cust.getMobi();
            fin_phone_no = cust.getPhonenum();
            fin_cust_status = cust.getCuststatus();
            fin_fax = cust.getFax();
        }

        for (cust_data cust : AddrArr) {
            fin_bill_add1 = cust.getBilladd1();
            fin_bill_add2 = cust.getBilladd2();
            fin_bill_branch = cust.getBillbranch();
            fin_bill_gstin = cust.getBillgst();
            fin_bill_city = cust.getBillcity();
            fin_bill_pin = cust.getBillpin();
            fin_bill_state = cust.getBillst();
            fin_bill_country = cust.getBillcoun();
            fin_ship_add1 = cust.getShipadd1();
            fin_ship_add2 = cust.getShipadd2();
            fin_ship_branch = cust.getShipbranch();
            fin_ship_gstin = cust.getShipgst();
            fin_ship_city = cust.getShipcity();
            fin_ship_pin = cust.getShippin();
            fin_ship_state = cust.getShipst();
            fin_ship_country = cust.getShipcoun();
            fin_same_add = cust.getSameadd();
        }

        for (cust_data cust : TaxArr) {
            fin_ecom_supply = cust.getEcomsup();
            fin_ecom_gst = cust.getEcomgst();
            fin_rev_ch = cust.getRevchst();
            fin_export_dev = cust.getExpdev();
            fin_pan = cust.getPan();
            fin_tan = cust.getTan();
            fin_tds = cust.getTds();
            fin_curre = cust.getCurr();
            fin_payment = cust.getPaymethod();
            fin_terms = cust.getPayterms();
        }


        for (cust_data cust : custArr) {
            fin_userid = cust.getCususerid();
            fin_acces = cust.getEditportst();
            fin_edit_info = cust.getEditinfost();
            fin_edit_addr = cust.getEditaddst();
            fin_edit_tax = cust.getEdittaxst();
            fin_edit_gst = cust.getEditgstst();
        }

        // Only customers ("1", through updatedata) and vendors ("2", through updatesuppdata) are
        // saved; other types do nothing. Both confirm the session first with the same "1" then "0"
        // fallback that the transfer uses.
        if (getcontacttype.equals("1")) {
            sessionClass.gettoken(NewFundTransfer.this, null, null, null);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean data) {
                    try {

                        if (data.getStatus().equals("1")) {
                            // Arguments follow updatedata's parameter order exactly; since all are
                            // Strings, a swap would compile and put a value in the wrong field.
                            updatedata(fin_b2b, fin_gstin, fin_tit, fin_cust_name, fin_type, fin_bus,
                                    fin_dis, fin_email, fin_mob_no, fin_phone_no,
                                    fin_cust_status, fin_bill_add1, fin_bill_add2, fin_bill_branch,
                                    fin_bill_gstin,
                                    fin_bill_city, fin_bill_pin, fin_bill_state, fin_bill_country,
                                    fin_same_add, fin_ship_add1,
                                    fin_ship_add2, fin_ship_branch, fin_ship_gstin, fin_ship_city,
                                    fin_ship_pin, fin_ship_state, fin_ship_country,
                                    fin_ecom_supply, fin_ecom_gst, fin_rev_ch,
                                    fin_export_dev, fin_pan, fin_tan, fin_tds,
                                    fin_curre, fin_payment,
                                    fin_terms, fin_userid, fin_acces, fin_edit_info,
                                    fin_edit_addr, fin_edit_tax,
                                    fin_edit_gst, getcontactId,
                                    fin_bankholdername, fin_bankacno, fin_bankname, fin_branchname,
                                    fin_city, fin_ifsc, fin_fax,
                                    finacctype);


                        } else if (data.getStatus().equals("0")) {
                            //Failed to get session.
                            sessionClass.busfor(NewFundTransfer.this, null, null);
                            sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                @Override
                                public void responseData(business_data data) {
                                    if (data.getStatus().equals("1")) {
                                        updatedata(fin_b2b, fin_gstin, fin_tit, fin_cust_name, fin_type, fin_bus,
                                                fin_dis, fin_email, fin_mob_no,
                                                fin_phone_no,
                                                fin_cust_status, fin_bill_add1, fin_bill_add2, fin_bill_branch,
                                                fin_bill_gstin,
                                                fin_bill_city, fin_bill_pin, fin_bill_state, fin_bill_country,
                                                fin_same_add, fin_ship_add1,
                                                fin_ship_add2, fin_ship_branch, fin_ship_gstin, fin_ship_city,
                                                fin_ship_pin, fin_ship_state, fin_ship_country,
                                                fin_ecom_supply, fin_ecom_gst, fin_rev_ch,
                                                fin_export_dev, fin_pan, fin_tan,
                                                fin_tds,
                                                fin_curre, fin_payment,
                                                fin_terms, fin_userid, fin_acces, fin_edit_info,
                                                fin_edit_addr, fin_edit_tax,
                                                fin_edit_gst, getcontactId,
                                                fin_bankholdername, fin_bankacno, fin_bankname, fin_branchname,
                                                fin_city, fin_ifsc, fin_fax,
                                                finacctype);


                                    }

                                }
                            });

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (getcontacttype.equals("2")) {
            sessionClass.gettoken(NewFundTransfer.this, null, null, null);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean data) {
                    try {

                        if (data.getStatus().equals("1")) {
                            updatesuppdata(fin_b2b, fin_gstin, fin_tit, fin_cust_name, fin_type, fin_bus,
                                    fin_dis, fin_email, fin_mob_no, fin_phone_no,
                                    fin_cust_status, fin_bill_add1, fin_bill_add2, fin_bill_branch, fin_bill_gstin,
                                    fin_bill_city, fin_bill_pin, fin_bill_state, fin_bill_country,
                                    fin_same_add, fin_ship_add1,
                                    fin_ship_add2, fin_ship_branch, fin_ship_gstin, fin_ship_city,
                                    fin_ship_pin, fin_ship_state, fin_ship_country,
                                    fin_ecom_supply, fin_ecom_gst, fin_rev_ch,
                                    fin_export_dev, fin_pan, fin_tan,
                                    fin_tds,
                                    fin_curre, fin_payment,
                                    fin_terms, fin_userid, fin_acces,
                                    fin_edit_info,
                                    fin_edit_addr, fin_edit_tax,
                                    fin_edit_gst, getcontactId, fin_bankholdername, fin_bankacno,
                                    fin_bankname, fin_branchname,
                                    fin_city, fin_ifsc, fin_fax,
                                    finacctype);
                        } else if (data.getStatus().equals("0")) {
                            //Failed to get session.
                            sessionClass.busfor(NewFundTransfer.this, null, null);
                            sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                @Override
                                public void responseData(business_data data) {
                                    if (data.getStatus().equals("1")) {
                                        updatesuppdata(fin_b2b, fin_gstin, fin_tit, fin_cust_name, fin_type, fin_bus, fin_dis,
                                                fin_email, fin_mob_no, fin_phone_no, fin_cust_status, fin_bill_add1, fin_bill_add2,
                                                fin_bill_branch, fin_bill_gstin, fin_bill_city, fin_bill_pin, fin_bill_state, fin_bill_country,
                                                fin_same_add, fin_ship_add1,
                                                fin_ship_add2, fin_ship_branch, fin_ship_gstin, fin_ship_city,
                                                fin_ship_pin, fin_ship_state, fin_ship_country,
                                                fin_ecom_supply, fin_ecom_gst, fin_rev_ch,
                                                fin_export_dev, fin_pan, fin_tan, fin_tds,
                                                fin_curre, fin_payment,
                                                fin_terms, fin_userid, fin_acces,
                                                fin_edit_info,
                                                fin_edit_addr, fin_edit_tax,
                                                fin_edit_gst, getcontactId, fin_bankholdername, fin_bankacno,
                                                fin_bankname, fin_branchname,
                                                fin_city, fin_ifsc, fin_fax,
                                                finacctype);

                                    }

                                }
                            });

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Saves the full customer record with the new bank details through update_customer. The result
     * is set and the screen closes on every outcome except a failed network check, since the
     * transfer has already been started by then.
     */
    private void updatedata(final String fin_b2b,
                            final String fin_gstin, final String fin_tit, final String fin_cust_name,
                            final String fin_type, final String fin_bus, final String fin_dis,
                            final String fin_email, final String fin_mob_no, final String fin_phone_no,
                            final String fin_cust_status, final String fin_bill_add1, final String fin_bill_add2,
                            final String fin_bill_branch, final String fin_bill_gstin, final String fin_bill_city,
                            final String fin_bill_pin, final String fin_bill_state, final String fin_bill_country,
                            final String fin_same_add, final String fin_ship_add1, final String fin_ship_add2,
                            final String fin_ship_branch, final String fin_ship_gstin, final String fin_ship_city,
                            final String fin_ship_pin, final String fin_ship_state, final String fin_ship_country,
                            final String fin_ecom_supply, final String fin_ecom_gst, final String fin_rev_ch,
                            final String fin_export_dev, final String fin_pan, final String fin_tan,
                            final String fin_tds, final String fin_curre, final String fin_payment,
                            final String fin_terms, final String fin_userid, final String fin_acces,
                            final String fin_edit_info, final String fin_edit_addr, final String fin_edit_tax,
                            final String fin_edit_gst, final String getcontactId, final String fin_bankholdername,
                            final String fin_bankacno, final String fin_bankname, final String fin_branchname,
                            final String fin_city, final String fin_ifsc, final String fin_fax, final String finacctype) {

        getsess = Business.getString("sessid", "");//Business Session Id

        String auth = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"
                + getsess
                + ";";//work id token
        if (common.isNetworkAvailable(NewFundTransfer.this)) {

            try {
                top_progress.setVisibility(View.VISIBLE);

                APIService service = apiclient.getRetrofitupdcustomer().create(APIService.class);
                // The server call's argument order differs from this method's: the bank fields
                // come before the user id and access flags, and the contact id, fax and account
                // type come last.
                service.update_customer(auth,
                        fin_b2b,
                        fin_gstin, fin_tit, fin_cust_name,
                        fin_type, fin_bus, fin_dis,
                        fin_email, fin_mob_no, fin_phone_no,
                        fin_cust_status, fin_bill_add1, fin_bill_add2,
                        fin_bill_branch, fin_bill_gstin,
                        fin_bill_city, fin_bill_pin, fin_bill_state,
                        fin_bill_country, fin_same_add,
                        fin_ship_add1, fin_ship_add2, fin_ship_branch,
                        fin_ship_gstin, fin_ship_city,
                        fin_ship_pin, fin_ship_state, fin_ship_country,
                        fin_ecom_supply, fin_ecom_gst, fin_rev_ch,
                        fin_export_dev, fin_pan, fin_tan,
                        fin_tds, fin_curre, fin_payment,
                        fin_terms, fin_bankholdername,
                        fin_bankacno, fin_bankname, fin_branchname,
                        fin_city, fin_ifsc, fin_userid,
                        fin_acces, fin_edit_info,
                        fin_edit_addr, fin_edit_tax, fin_edit_gst,
                        getcontactId, fin_fax, finacctype).enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        top_progress.setVisibility(View.GONE);

                        // The result is set and the screen finishes before the body is checked, so
                        // the caller receives RESULT_OK whether the save succeeded or not.
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();

                        if (response.isSuccessful()) {
                            try {
                                // The staging lists are cleared only on status "1"; either way the
                                // server's message is shown.
                                if (response.body().getStatus().equals("1")) {
                                    common.showtoast(response.body().getMsg(), NewFundTransfer.this);

                                    InfoArr.clear();
                                    AddrArr.clear();
                                    TaxArr.clear();
                                    BankArr.clear();
                                    custArr.clear();
                                } else {
                                    common.showtoast(response.body().getMsg(), NewFundTransfer.this);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }


                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {

                        // A failed request still sets RESULT_OK and closes, then shows the failure
                        // toast and reports the error.
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();

                        common.showtoast("Failed to update customer details. Please retry or contact LEDGERS support.",
                                NewFundTransfer.this);
                        top_progress.setVisibility(View.GONE);

                        common err = new common();
                        err.senderror("/m/api/customer/edit-customer", "POST",
                                t.getMessage(), getClass().getName(),
                                "updatedata(params)",
                                "apiclient.getRetrofitupdcustomer().create(APIService.class)",
                                "service.update_customer(params)");


                    }
                });
            } catch (Exception e) {
                // An exception while building or queuing the request also closes the screen with
                // RESULT_OK.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();

                top_progress.setVisibility(View.GONE);

            }
        } else {
            // Without network the screen stays open and nothing is saved, although the transfer
            // itself was already started.
            top_progress.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", NewFundTransfer.this);

        }

    }


    /**
     * Vendor counterpart of updatedata: sends through update_supplier, adds getregtype from the
     * last getsuppdata parse before the fax and account type, and handles each outcome the same
     * way.
     */
    private void updatesuppdata(final String fin_b2b,
                                final String fin_gstin,
                                final String fin_tit, final String fin_cust_name, final String fin_type,
                                final String fin_bus, final String fin_dis,
                                final String fin_email, final String fin_mob_no, final String fin_phone_no,
                                final String fin_cust_status, final String fin_bill_add1, final String fin_bill_add2,
                                final String fin_bill_branch, final String fin_bill_gstin, final String fin_bill_city,
                                final String fin_bill_pin, final String fin_bill_state,
                                final String fin_bill_country, final String fin_same_add, final String fin_ship_add1,
                                final String fin_ship_add2,
                                final String fin_ship_branch, final String fin_ship_gstin, final String fin_ship_city,
                                final String fin_ship_pin, final String fin_ship_state, final String fin_ship_country,
                                final String fin_ecom_supply, final String fin_ecom_gst, final String fin_rev_ch,
                                final String fin_export_dev, final String fin_pan, final String fin_tan,
                                final String fin_tds, final String fin_curre, final String fin_payment,
                                final String fin_terms, final String fin_userid, final String fin_acces,
                                final String fin_edit_info, final String fin_edit_addr, final String fin_edit_tax,
                                final String fin_edit_gst, final String getcontactId, final String fin_bankholdername,
                                final String fin_bankacno, final String fin_bankname, final String fin_branchname,
                                final String fin_city, final String fin_ifsc, final String fin_fax,
                                final String finacctype) {
        getsess = Business.getString("sessid", "");//Business Session Id

        String auth = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"
                + getsess + ";";//work id token

        if (common.isNetworkAvailable(NewFundTransfer.this)) {

            try {
                top_progress.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitupdsupplier().create(APIService.class);
                // Order follows update_supplier, not this method: getregtype sits between the
                // contact id and fax, the only position that differs from the customer call.
                service.update_supplier(auth,
                        fin_b2b, fin_gstin,
                        fin_tit, fin_cust_name, fin_type,
                        fin_bus, fin_dis, fin_email,
                        fin_mob_no, fin_phone_no, fin_cust_status,
                        fin_bill_add1, fin_bill_add2, fin_bill_branch,
                        fin_bill_gstin, fin_bill_city, fin_bill_pin,
                        fin_bill_state, fin_bill_country,
                        fin_same_add, fin_ship_add1, fin_ship_add2,
                        fin_ship_branch, fin_ship_gstin, fin_ship_city,
                        fin_ship_pin, fin_ship_state, fin_ship_country,
                        fin_ecom_supply, fin_ecom_gst, fin_rev_ch,
                        fin_export_dev, fin_pan, fin_tan,
                        fin_tds, fin_curre, fin_payment,
                        fin_terms, fin_bankholdername,
                        fin_bankacno, fin_bankname, fin_branchname,
                        fin_city, fin_ifsc,
                        fin_userid, fin_acces, fin_edit_info,
                        fin_edit_addr, fin_edit_tax, fin_edit_gst, getcontactId,
                        getregtype,
                        fin_fax, finacctype).enqueue(new Callback<supplier_details>() {
                    @Override
                    public void onResponse(Call<supplier_details> call, Response<supplier_details> response) {
                        top_progress.setVisibility(View.GONE);

                        // As with customers, RESULT_OK is set and the screen closes before the
                        // body is inspected.
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();

                        if (response.isSuccessful()) {
                            try {
                                if (response.body().getStatus().equals("1")) {
                                    common.showtoast(response.body().getMsg(), NewFundTransfer.this);

                                    InfoArr.clear();
                                    AddrArr.clear();
                                    TaxArr.clear();
                                    BankArr.clear();
                                    custArr.clear();
                                } else {
                                    common.showtoast(response.body().getMsg(), NewFundTransfer.this);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }


                    @Override
                    public void onFailure(Call<supplier_details> call, Throwable t) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();

                        common.showtoast("Failed to update vendor details. Please retry or contact LEDGERS support.",
                                NewFundTransfer.this);
                        top_progress.setVisibility(View.GONE);

                        common err = new common();
                        err.senderror("/m/api/supplier/edit-supplier", "POST",
                                t.getMessage(), getClass().getName(), "updatesuppdata(params)",
                                "apiclient.getRetrofitupdsupplier().create(APIService.class)",
                                "service.update_supplier(params)");


                    }
                });
            } catch (Exception e) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();

                top_progress.setVisibility(View.GONE);

            }
        } else {
            top_progress.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", NewFundTransfer.this);

        }

    }
}
