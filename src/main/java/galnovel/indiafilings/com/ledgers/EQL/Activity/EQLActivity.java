/*
 * Runs a two-phase KYC form. On start it asks a service whether this user's check is already done,
 * and the answer decides which container is shown. A PAN typed in the right shape starts a lookup
 * that fills panData. Continue uploads the chosen Aadhaar zip with its share code; success fills
 * data, pre-fills the address fields, turns continueBtn into SUBMIT and chains the people-id
 * request and then the ticket-id request. SUBMIT sends insertEql with promoter details taken from
 * the form, panData, data and strTicketId. Every request except the zip upload starts through
 * getToken, which picks an auth token by a string code, and the shared fields carry each
 * callback's result forward to the next step.
 */
package galnovel.indiafilings.com.ledgers.EQL.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.EQL.AadhaarDetails;
import galnovel.indiafilings.com.ledgers.EQL.InsertEql;
import galnovel.indiafilings.com.ledgers.EQL.RealPathUtil;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the whole form inside the drawer screen and is its own click listener, so onClick handles
 * both continueBtn and uploadZipEdt.
 */
public class EQLActivity extends DrawerActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private LinearLayout firstLay, secondLay;
    private Button continueBtn;
    /**
     * uploadZipEdt works as a file picker and shows the picked file's name; the address fields
     * live in secondLay, and countryEdt is filled with and sent as the district.
     */
    private EditText uploadZipEdt, panEdt, nameEdt, emailEdt, mobileEdt, adhaarEdt, sharecodeEdt, addrLineEdt, addrLine2Edt, cityEdt, pincodeEdt, stateEdt, countryEdt;
    private ProgressBar progressBar;
    /**
     * Uri returned by the file picker and read by uploadFile; it stays null until a file has been
     * picked.
     */
    private Uri selectedImage;
    private Bitmap thumbnail;
    /**
     * strGid and strBid come from shared preferences in onCreate, strTicketId is set by the ticket
     * callback, and pan holds the last input that passed the PAN pattern.
     */
    private String strPath, strBid, strGid, strTicketId, pan;
    /**
     * One request object shared by the flow: getPeopleid stores the people id on it and
     * insertEqlDetails adds the promoter and documents before sending it. It is also the outer
     * instance that all of its inner request classes are created through.
     */
    private InsertEql insertEql;
    /**
     * Aadhaar extraction result, set only when the zip upload returns status "1"; getPeopleid and
     * insertEqlDetails dereference it, so they must run after that upload succeeds.
     */
    private AadhaarDetails.Data data;
    /**
     * PAN lookup result, set by getPanData on status "1"; Continue refuses to proceed while it is
     * null.
     */
    private InsertEql.PanDetails.Data panData;
    private SharedPreferences GID, Business;
    /**
     * Names of the preference files that hold the signed-in user's gid and the business bid.
     */
    public String giddet = "Gid_Details";
    public String BusinessDet = "Business_Details";
    private NestedScrollView nsv_eql;
    /**
     * Container shown instead of the form when the status check reports "1".
     */
    private LinearLayout ll_cons;
    TextView termsView;
    /**
     * Helper that getToken reads auth tokens from, each request using its own key.
     */
    private GetToken getToken;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_q_l);
        // A failure anywhere in this block is only printed, and every step after the failing line
        // is skipped, including the first status request.
        try {
            termsView = findViewById(R.id.termsTv);
            firstLay = findViewById(R.id.firstLay);
            secondLay = findViewById(R.id.secondLay);
            continueBtn = findViewById(R.id.continueBtn);
            uploadZipEdt = findViewById(R.id.uploadZip);
            progressBar = findViewById(R.id.progressBar);
            panEdt = findViewById(R.id.panEdt);
            nameEdt = findViewById(R.id.nameEdt);
            emailEdt = findViewById(R.id.emailEdt);
            mobileEdt = findViewById(R.id.mobileEdt);
            adhaarEdt = findViewById(R.id.adharEdt);
            sharecodeEdt = findViewById(R.id.shareEdt);
            addrLineEdt = findViewById(R.id.add1Edt);
            addrLine2Edt = findViewById(R.id.addr2Edt);
            cityEdt = findViewById(R.id.cityEdt);
            pincodeEdt = findViewById(R.id.pincodeEdt);
            stateEdt = findViewById(R.id.stateEdt);
            countryEdt = findViewById(R.id.countryEdt);
            nsv_eql = findViewById(R.id.nsv_eql);
            ll_cons = findViewById(R.id.ll_cons);

            insertEql = new InsertEql();
            getToken= new GetToken(EQLActivity.this);
            panEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String strPan = panEdt.getText().toString();
                    // Fires whenever the text reaches exactly ten characters; nine or eleven
                    // characters start nothing, while editing and returning to ten starts a new
                    // validation and, if it matches, a new lookup.
                    if (s.length() == 10) {
                        validatePan(strPan);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            uploadZipEdt.setOnClickListener(this);
            continueBtn.setOnClickListener(this);

            GID = getApplicationContext().getSharedPreferences(giddet, Context.MODE_PRIVATE);
            Business = getApplicationContext().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            // Missing preferences give empty strings, and those empty values are still sent in the
            // later requests.
            strGid = GID.getString("gid", "");
            strBid = Business.getString("bid", "");

            // The two links are applied by fixed character positions inside R.string.eql_terms.
            String string = getResources().getString(R.string.eql_terms);
            SpannableString spannableString = new SpannableString(string);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cardapp.example/terms-and-conditions.php"));
                    startActivity(browserIntent);
                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan() {

                @Override
                public void onClick(@NonNull View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cardapp.example/privacy-policy.php"));
                    startActivity(browserIntent);
                }
            };

            // The span ranges must fall on the link words of the string resource. If the text is
            // shorter than 106 characters, setSpan throws and the outer catch skips the toolbar,
            // permissions, back button and status check.
            spannableString.setSpan(clickableSpan, 75, 87, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan2, 92, 106, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsView.setText(spannableString);
            // LinkMovementMethod is needed for taps on the ClickableSpans to reach their onClick.
            termsView.setMovementMethod(LinkMovementMethod.getInstance());



            initToolbar();
            // Storage permission is asked at startup so the picked zip can later be read from its
            // file path.
            permis();

            findViewById(R.id.btn_back).setOnClickListener(v -> finish());
            // Code "1" starts checkEqlCardIfExist, which decides whether the form or ll_cons
            // becomes visible.
            getToken("1");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // The title is cleared and the up arrow is shown; any failure here is only printed.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void permis() {

        // Runtime permission requests only exist from Android 6.0 (API 23) onward, so older
        // versions skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        }
    }

    /**
     * Returns true when both storage permissions are held; otherwise it requests only the missing
     * ones and returns false, with the answer arriving in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // Request code 125 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 125);
            return false;
        }

        return true;
    }

    public void validatePan(String pan) {
        // Five uppercase letters, four digits, one uppercase letter: "ABCDE1234F" matches, while
        // "abcde1234f" or "ABCD12345F" do not.
        Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
        Matcher matcher = pattern.matcher(pan);
        if (matcher.matches()) {
            Log.i("PAN Matching", "Yes");
            // pan is only overwritten on a match, so an invalid entry leaves the previous valid
            // value in place.
            this.pan = pan;
            // Code "4" runs getPanData with the value that was just stored.
            getToken("4");

        } else {
            common.showtoast("Invalid Pan", getApplicationContext());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.continueBtn:
                // The button label selects the phase: "Continue" for the first layout, and
                // "SUBMIT" once uploadFile's success callback has relabelled it.
                if (continueBtn.getText().equals("Continue")) {
                    // The checks run in order and stop at the first empty field, so only one toast
                    // is shown per tap.
                    if (panEdt.getText().toString().equals("")) {
                        common.showtoast("Enter pan", getApplicationContext());
                    } else if (nameEdt.getText().toString().equals("")) {
                        common.showtoast("Enter name", getApplicationContext());
                    } else if (emailEdt.getText().toString().equals("")) {
                        common.showtoast("Enter email", getApplicationContext());

                    } else if (mobileEdt.getText().toString().equals("")) {
                        common.showtoast("Enter mobile", getApplicationContext());

                    } else if (adhaarEdt.getText().toString().equals("")) {
                        common.showtoast("Enter Aadhaar", getApplicationContext());

                    } else if (sharecodeEdt.getText().toString().equals("")) {
                        common.showtoast("Enter share code", getApplicationContext());

                    } else if (panData == null) {
                        common.showtoast("Invalid Pan", getApplicationContext());

                    } else {
                        uploadFile();
                    }
                } else if (continueBtn.getText().toString().equals("SUBMIT")) {
                    // Same first-failure-wins validation for the second layout, whose fields
                    // uploadFile pre-filled from the Aadhaar data.
                    if (addrLineEdt.getText().toString().equals("") || addrLineEdt.getText().toString() == null) {
                        common.showtoast("Enter Address Line1", getApplicationContext());
                    } else if (addrLine2Edt.getText().toString().equals("") || addrLine2Edt.getText().toString() == null) {
                        common.showtoast("Enter Address Line2", getApplicationContext());
                    } else if (cityEdt.getText().toString().equals("") || cityEdt.getText().toString() == null) {
                        common.showtoast("Enter City", getApplicationContext());
                    } else if (pincodeEdt.getText().toString().equals("") || pincodeEdt.getText().toString() == null) {
                        common.showtoast("Enter pincode", getApplicationContext());
                    } else if (stateEdt.getText().toString().equals("") || stateEdt.getText().toString() == null) {
                        common.showtoast("Enter State", getApplicationContext());
                    } else if (countryEdt.getText().toString().equals("") || countryEdt.getText().toString() == null) {
                        common.showtoast("Enter country", getApplicationContext());
                    } else {
                        // Code "3" sends the final KYC record through insertEqlDetails.
                        getToken("3");

                    }
                }
                break;

            case R.id.uploadZip:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // The picker allows any MIME type so a zip can be chosen; request code 1 is the
                // one onActivityResult accepts.
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "Select Aadhaar Zip"), 1);

                break;

        }
    }


    /**
     * Builds the final KYC request from the shared insertEql, the form, panData and data, then
     * sends it with the token stored under "peopleId". Any exception thrown while building it,
     * such as data or panData being null, is caught and only hides the progress bar.
     */
    private void insertEqlDetails(String authToken) {
        try {
            if (common.isNetworkAvailable(EQLActivity.this)) {
                String shareCode = sharecodeEdt.getText().toString();
                progressBar.setVisibility(View.VISIBLE);
                // Fixed operation values for a new KYC record; the request id is "0" and the
                // creator is the user's gid.
                insertEql.setOpType("insert_kyc");
                insertEql.setKycRequestId("0");
                insertEql.setCreatedBy(strGid);
                // Promoter and Documents are inner classes, so they are created through the
                // insertEql instance and then attached to it.
                InsertEql.Promoter promoter = insertEql.new Promoter();
                InsertEql.Documents documents = insertEql.new Documents();
                //documents
                documents.setAadhaarFileName(uploadZipEdt.getText().toString());
                documents.setPanFileName("");


                //promoter
                promoter.setAadhaarZip(uploadZipEdt.getText().toString());
                promoter.setDeliveryDistrict(data.getDeliveryAddress().getDeliveryDistrict());
                promoter.setSource("aadhaar_xml");
                promoter.setGid(strGid);
                // Name fields come from the PAN lookup result, with nameofPan taking the first
                // name.
                promoter.setNameofPan(panData.getApplicantFirstName());
                promoter.setPanFirstName(panData.getApplicantFirstName());
                promoter.setPanMidname(panData.getApplicantMidname());
                promoter.setPanSurname(panData.getApplicantSurname());
                promoter.setUnverifiedPan("0");
                // strTicketId is only set once getTicketId's response arrives, which follows the
                // people-id response after the upload.
                promoter.setTicketId(strTicketId);
                promoter.setSameAddr("");
                // Date of birth, gender and the delivery address are taken from the Aadhaar
                // extraction, not from the form.
                promoter.setDob(data.getAadhaarInfo().getDob());
                promoter.setGender(data.getAadhaarInfo().getGender());
                promoter.setPan(panEdt.getText().toString());
                promoter.setName(nameEdt.getText().toString());
                promoter.setEmail(emailEdt.getText().toString());
                promoter.setMobile(mobileEdt.getText().toString());
                promoter.setAadhaarNumber(adhaarEdt.getText().toString());
                promoter.setShareCode(sharecodeEdt.getText().toString());
                promoter.setDeliveryLine1(data.getDeliveryAddress().getDeliveryLine1());
                promoter.setDeliveryLine2(data.getDeliveryAddress().getDeliveryLine2());
                promoter.setDeliveryDistrict(data.getDeliveryAddress().getDeliveryDistrict());
                promoter.setDeliveryCity(data.getDeliveryAddress().getDeliveryCity());
                promoter.setDeliveryPincode(data.getDeliveryAddress().getDeliveryPincode());
                promoter.setDeliveryState(data.getDeliveryAddress().getDeliveryState());
                // The residential address uses the edited form fields, and the district is read
                // from countryEdt.
                promoter.setAddressLine1(addrLineEdt.getText().toString());
                promoter.setAddressLine2(addrLine2Edt.getText().toString());
                promoter.setCity(cityEdt.getText().toString());
                promoter.setPincode(pincodeEdt.getText().toString());
                promoter.setDistrict(countryEdt.getText().toString());
                promoter.setState(stateEdt.getText().toString());
                insertEql.setPromoter(promoter);
                insertEql.setDocuments(documents);


                APIService service = apiclient.getPeopleId().create(APIService.class);

                final Call<InsertEql> apiCall = service.submitEqlDetails(authToken, insertEql);
                apiCall.enqueue(new Callback<InsertEql>() {
                    @Override
                    public void onResponse(Call<InsertEql> call, Response<InsertEql> response) {
                        if (response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            // Only a successful response with status "1" leaves the screen;
                            // position 0 is set before MainActivity opens, and finish removes this
                            // form from the back stack.
                            if (response.body().getStatus().equals("1")) {
                                progressBar.setVisibility(View.GONE);
                                Intent intent = new Intent(EQLActivity.this, MainActivity.class);
                                common.setPosition(0);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<InsertEql> call, Throwable t) {
                        Log.d("TestTag", "exc: " + t);
                        progressBar.setVisibility(View.GONE);
                        // Network failures are reported through common.senderror together with the
                        // endpoint and the method name.
                        new common().senderror("https://people-api.example/production/peopleid", "POST", t.getMessage(), this.getClass().getName(), "insertEqlDetails()", "apiclient.getPeopleId().create(APIService.class)", "service.submitEqlDetails(params)");

                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", EQLActivity.this);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Uploads the picked zip as multipart form data together with the share code, and on status
     * "1" switches the screen to the address phase. It is the only request not started through
     * getToken.
     */
    private void uploadFile() {
        try {
            if (common.isNetworkAvailable(EQLActivity.this)) {
                String shareCode = sharecodeEdt.getText().toString();
                progressBar.setVisibility(View.VISIBLE);
                // The Uri is turned into a filesystem path by RealPathUtil so OkHttp can stream
                // the file; if resolution fails, the catch only hides the progress bar.
                File file = new File(RealPathUtil.getRealPath(this, selectedImage));

                RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The zip goes under the form field "file", keeping its on-disk name.
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileReqBody);

                // The text parts ask the service for "zip_extract", pass the share code, and send
                // the file name as the file type.
                RequestBody method = RequestBody.create(MediaType.parse("text/plain"), "zip_extract");
                RequestBody share_code = RequestBody.create(MediaType.parse("text/plain"), shareCode);
                RequestBody file_type = RequestBody.create(MediaType.parse("text/plain"), file.getName());

                // finally, execute the request
                APIService service = apiclient.getAdhaarDetails().create(APIService.class);
                final Call<AadhaarDetails> apiCall = service.uploadAdhar(part, file_type, method, share_code);
                apiCall.enqueue(new Callback<AadhaarDetails>() {
                    @Override
                    public void onResponse(Call<AadhaarDetails> call, Response<AadhaarDetails> response) {
                        if (response.isSuccessful()) {

                            progressBar.setVisibility(View.GONE);

                            if (response.body().getStatus().equals("1")) {

                                // From this point data is non-null, which getPeopleid and
                                // insertEqlDetails rely on.
                                data = response.body().getData();
                                firstLay.setVisibility(View.GONE);
                                secondLay.setVisibility(View.VISIBLE);
                                // Relabelling the button routes the next tap to the SUBMIT branch
                                // of onClick.
                                continueBtn.setText("SUBMIT");

                                addrLineEdt.setText(data.getPermnentAddress().getAddressLine1());
                                addrLine2Edt.setText(data.getPermnentAddress().getAddressLine2());
                                cityEdt.setText(data.getPermnentAddress().getCity());
                                pincodeEdt.setText(data.getPermnentAddress().getPincode());
                                stateEdt.setText(data.getPermnentAddress().getState());
                                // countryEdt receives the district from the permanent address,
                                // matching how the later requests read it back as a district.
                                countryEdt.setText(data.getPermnentAddress().getDistrict());

                                // Code "2" starts getPeopleid, which in turn starts the ticket
                                // request.
                                getToken("2");

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AadhaarDetails> call, Throwable t) {
                        Log.d("TestTag", "exc: " + t);
                        progressBar.setVisibility(View.GONE);
                        new common().senderror("https://kyc.cardapp.example/zip-extractor.php", "POST", t.getMessage(), this.getClass().getName(), "uploadFile()", "apiclient.getAdhaarDetails().create(APIService.class)", "service.uploadAdhar(params)");
                    }
                });

            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", EQLActivity.this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the person with the people service and stores the returned people id on insertEql,
     * then chains to the ticket request. It needs data from a successful zip upload.
     */
    private void getPeopleid(String authToken) {
        try {
            if (common.isNetworkAvailable(EQLActivity.this)) {
                String shareCode = sharecodeEdt.getText().toString();
                progressBar.setVisibility(View.VISIBLE);

                //time
                Calendar calendar = Calendar.getInstance();
                // Date and time are joined with no separator, e.g. day-month-yearHH-mm-ss;
                // Tools.getTimestamp is given that exact string.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-M-yyyy" + "HH-mm-ss", Locale.ENGLISH);
                String strDate = dateFormat.format(calendar.getTime());
                String ts = Tools.getTimestamp(strDate);

                InsertEql.people_data people_data = insertEql.new people_data();
                InsertEql.people_data.PrimaryAddress primaryAddress = people_data.new PrimaryAddress();
                InsertEql.people_data.SecondaryAddress secondaryAddress = people_data.new SecondaryAddress();

                people_data.setOpType("insert_people_master");
                people_data.setName(nameEdt.getText().toString());
                // The full text of nameEdt is used for the first, middle and last name alike.
                people_data.setFirstName(nameEdt.getText().toString());
                people_data.setMiddleName(nameEdt.getText().toString());
                people_data.setLastName(nameEdt.getText().toString());
                // Gender and date of birth come from the Aadhaar extraction, so this throws and is
                // caught if data is still null.
                people_data.setGender(data.getAadhaarInfo().getGender());
                people_data.setSalutation("MR.");
                people_data.setCreatedBy(strGid);
                people_data.setCreatedOn(ts);
                people_data.setBid(strBid);
                people_data.setPan(panEdt.getText().toString());
                people_data.setAadhaar(adhaarEdt.getText().toString());
                people_data.setFatherName("");
                people_data.setOccupation("Entrepreneur");
                people_data.setPlaceOfBirthCountry("");
                people_data.setPlaceOfBirthDistrict("");
                people_data.setPlaceOfBirthState("");
                people_data.setQualification("POST GRADUATE/MASTER/EQUIVALENT");
                people_data.setEmail(emailEdt.getText().toString());
                people_data.setStatus("1");
                people_data.setDob(data.getAadhaarInfo().getDob());
                people_data.setMaritalStatus("");
                people_data.setMobile(mobileEdt.getText().toString());
                people_data.setPanName("");
                people_data.setAadhaarName("");

                // The primary address is taken from the Aadhaar permanent address, not from the
                // possibly edited form fields, except the district, which is read from countryEdt.
                primaryAddress.setAddressLine1(data.getPermnentAddress().getAddressLine1());
                primaryAddress.setAddressLine2(data.getPermnentAddress().getAddressLine2());
                primaryAddress.setCity(data.getPermnentAddress().getCity());
                primaryAddress.setState(data.getPermnentAddress().getState());
                primaryAddress.setDistrict(countryEdt.getText().toString());
                primaryAddress.setPincode(data.getPermnentAddress().getPincode());
                primaryAddress.setCountry("India");

                people_data.setPrimaryAddress(primaryAddress);

                // The secondary address is filled with the same values as the primary one.
                secondaryAddress.setAddressLine1(data.getPermnentAddress().getAddressLine1());
                secondaryAddress.setAddressLine2(data.getPermnentAddress().getAddressLine2());
                secondaryAddress.setCity(data.getPermnentAddress().getCity());
                secondaryAddress.setState(data.getPermnentAddress().getState());
                secondaryAddress.setDistrict(countryEdt.getText().toString());
                secondaryAddress.setPincode(data.getPermnentAddress().getPincode());
                secondaryAddress.setCountry("India");

                people_data.setSecondaryAddress(secondaryAddress);

                // finally, execute the request
                APIService service = apiclient.getPeopleId().create(APIService.class);
                final Call<InsertEql> apiCall = service.getPeopleid(authToken, people_data);
                apiCall.enqueue(new Callback<InsertEql>() {
                    @Override
                    public void onResponse(Call<InsertEql> call, Response<InsertEql> response) {
                        if (response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            // A successful response stores the people id on the shared insertEql
                            // so the final submission carries it.
                            insertEql.setPeopleid(response.body().getPeopleid());
                        } else {
                            progressBar.setVisibility(View.GONE);
                            // an unsuccessful response usually carries no body
                            if (response.body() != null) {
                                insertEql.setPeopleid(response.body().getPeopleid());
                            }
                        }
                        // Both successful and unsuccessful responses move on to the ticket request
                        // with code "5"; a network failure in onFailure stops the chain there.
                        getToken("5");
                    }
                    @Override
                    public void onFailure(Call<InsertEql> call, Throwable t) {
                        Log.d("TestTag", "exc: " + t);
                        progressBar.setVisibility(View.GONE);
                        new common().senderror("https://people-api.example/production/peopleid", "POST", t.getMessage(), this.getClass().getName(), "getPeopleid()", "apiclient.getPeopleId().create(APIService.class)", "service.getPeopleid(params)");

                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", EQLActivity.this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up the PAN stored in pan with the token under "panData" and keeps the result in
     * panData for the Continue check and the final submission.
     */
    private void getPanData(String authToken) {
        try {
            if (common.isNetworkAvailable(EQLActivity.this)) {
                progressBar.setVisibility(View.VISIBLE);

                // PanDetails is an inner class of InsertEql, so it is created through the shared
                // instance.
                InsertEql.PanDetails panDetails = insertEql.new PanDetails();
                panDetails.setPan(pan);
                panDetails.setSource("IncomeTax");

                // finally, execute the request
                APIService service = apiclient.getPanDetails().create(APIService.class);
               final Call<InsertEql.PanDetails> apiCall = service.getPanData(authToken,panDetails);
                apiCall.enqueue(new Callback<InsertEql.PanDetails>() {
                    @Override
                    public void onResponse(Call<InsertEql.PanDetails> call, Response<InsertEql.PanDetails> response) {
                        if (response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            // On status "1" panData is replaced; otherwise the server message is
                            // shown and panData is not cleared, so an earlier successful lookup
                            // stays.
                            if (response.body().getStatus().equals("1")) {
                                panData = response.body().getData();
                            } else {
                                common.showtoast(response.body().getMessage(), getApplicationContext());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<InsertEql.PanDetails> call, Throwable t) {
                        Log.d("TestTag", "exc: " + t);
                        progressBar.setVisibility(View.GONE);
                        new common().senderror("https://pan-api.example/production/check/pan", "POST", t.getMessage(), this.getClass().getName(), "getPanData(String pan)", "apiclient.getPanDetails().create(APIService.class)", "service.getPanData(params)");

                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", EQLActivity.this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a task for the KYC verification with the token under "ticketId" and keeps the
     * returned body as strTicketId.
     */
    private void getTicketId(String authToken) {
        try {
            if (common.isNetworkAvailable(EQLActivity.this)) {
                progressBar.setVisibility(View.VISIBLE);

                Calendar calendar = Calendar.getInstance();
                // The first format is used for the next follow-up date; the second is the
                // separator-free form passed to Tools.getTimestamp.
                SimpleDateFormat dateFormat_ = new SimpleDateFormat("yyyy-M-dd", Locale.ENGLISH);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-M-yyyy" + "HH-mm-ss", Locale.ENGLISH);
                String strDate_ = dateFormat_.format(calendar.getTime());
                String strDate = dateFormat.format(calendar.getTime());
                String ts = Tools.getTimestamp(strDate);

                // due date is one day from now
                Calendar calendar2 = Calendar.getInstance();
                // The due date is one day after now, formatted by Tools.getFormattedDateSimple4.
                calendar2.add(Calendar.DAY_OF_MONTH, 1);
                String timeStamp = Tools.getFormattedDateSimple4(calendar2.getTimeInMillis());

                // NO_WRAP keeps the Base64 text on a single line without trailing newlines.
                String information = Base64.encodeToString("EXAMPLE CARDS PRIVATE LIMITED".getBytes(), Base64.NO_WRAP);
                // All form values, the ticket id, bid and gid are joined with no separators (the
                // mobile appears twice) and Base64-encoded, so the parts cannot be split back
                // apart.
                String onboardingData = Base64.encodeToString((nameEdt.getText().toString() + panEdt.getText().toString() + mobileEdt.getText().toString() + adhaarEdt.getText().toString()
                        + mobileEdt.getText().toString() + emailEdt.getText().toString() + uploadZipEdt.getText().toString() + addrLineEdt.getText().toString() + addrLine2Edt.getText().toString()
                        + cityEdt.getText().toString() + pincodeEdt.getText().toString() + stateEdt.getText().toString() + countryEdt.getText().toString() + strTicketId
                        + strBid + strGid).getBytes(), Base64.NO_WRAP);

                InsertEql.TicketID ticketID = insertEql.new TicketID();
                // Member, responsible person, bid, category and service are fixed values, not
                // taken from the user.
                ticketID.setOpt("insert");
                ticketID.setUser(strGid);
                ticketID.setUsername(nameEdt.getText().toString());
                ticketID.setMember("118383458");
                ticketID.setMembername("Priya");
                ticketID.setTaskType("EQL Card KYC Verification");
                ticketID.setCategoryName("EQL Card KYC Verification");
                ticketID.setTaskName(nameEdt.getText().toString() + "-" + panEdt.getText().toString() + "-" + mobileEdt.getText().toString());
                ticketID.setStatus("Not Started");
                ticketID.setAddedBy(strGid);
                ticketID.setNextFollowup(strDate_);
                ticketID.setDueDate(timeStamp);
                ticketID.setAddedOn(ts);
                ticketID.setCreatedOn(ts);
                ticketID.setCreatedBy(strGid);
                ticketID.setCreatedByName(nameEdt.getText().toString());
                // The workspace id is a fixed prefix followed by the user's gid.
                ticketID.setWorkspaceId("1577969345944LED" + strGid);
                ticketID.setAddedByName(nameEdt.getText().toString());
                ticketID.setSource("Help Desk");
                ticketID.setBid("1577969345944");
                ticketID.setResponsiblePerson("118383458");
                ticketID.setResponsiblePersonName("Priya");
                ticketID.setCategoryId("1");
                ticketID.setSubTaskName(nameEdt.getText().toString() + "-" + panEdt.getText().toString() + "-" + mobileEdt.getText().toString());
                ticketID.setServiceId("1");
                ticketID.setServiceName("helpdesk");
                ticketID.setOnboardingData(onboardingData);
                ticketID.setInformation(information);

                APIService service = apiclient.getTicketId().create(APIService.class);
                final Call<String> apiCall = service.ticketID(authToken, ticketID);
                apiCall.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            // The raw response body is the ticket id that insertEqlDetails later
                            // places in the promoter.
                            strTicketId = response.body();
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.d("TestTag", "exc: " + t);
                        progressBar.setVisibility(View.GONE);
                        new common().senderror("https://task-api.example/create-workspace-task", "POST", t.getMessage(), this.getClass().getName(), "getTicketId()", "apiclient.getTicketId().create(APIService.class)", "service.ticketID(params)");

                    }

                });
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", EQLActivity.this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a step code to its request and token key: "1" status check, "2" people id, "3" final
     * submit (which also uses the "peopleId" token), "4" PAN lookup, "5" ticket. Any other code
     * does nothing.
     */
    private void getToken(String pos) {
        if (pos.equals("1")) {
            checkEqlCardIfExist(getToken.getData("eqlCardExist"));
        } else if (pos.equals("2")) {
            getPeopleid(getToken.getData("peopleId"));
        } else if (pos.equals("3")) {
            insertEqlDetails(getToken.getData("peopleId"));
        } else if (pos.equals("4")) {
            getPanData(getToken.getData("panData"));
        } else if (pos.equals("5")) {
            getTicketId(getToken.getData("ticketId"));
        }
    }

    /**
     * Asks whether this gid's KYC already exists and shows the matching container.
     */
    private void checkEqlCardIfExist(String authToken) {
        try {
            if (common.isNetworkAvailable(EQLActivity.this)) {
                progressBar.setVisibility(View.VISIBLE);
                // CheckEqlKyc is created without an outer instance, unlike the inner request
                // classes built through insertEql.
                InsertEql.CheckEqlKyc checkCard = new InsertEql.CheckEqlKyc();

                checkCard.setOperationType("check_kyc_status");
                checkCard.setGid(strGid);

                // finally, execute the request
                APIService apiService =apiclient.getcommon().create(APIService.class);
                // The target URL is passed as an argument to checkEqlKycDone together with the
                // token.
                final Call<InsertEql.CheckEqlKyc> apiCall = apiService.checkEqlKycDone(authToken,"https://people-api.example/production/api-card-app", checkCard);
                apiCall.enqueue(new Callback<InsertEql.CheckEqlKyc>() {
                    @Override
                    public void onResponse(Call<InsertEql.CheckEqlKyc> call, Response<InsertEql.CheckEqlKyc> response) {
                        if (response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            String status = response.body().getStatus();

                            if (status != null) {

                                // "0" reveals the form and "1" reveals ll_cons; any other non-null
                                // status leaves both hidden with no message.
                                if (status.equals("0")) {
                                    nsv_eql.setVisibility(View.VISIBLE);
                                } else if (status.equals("1")) {
                                    ll_cons.setVisibility(View.VISIBLE);
                                }
                            } else {
                                common.showtoast("Something went wrong", EQLActivity.this);
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            common.showtoast("Something went wrong", EQLActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<InsertEql.CheckEqlKyc> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Something went wrong", EQLActivity.this);
                        new common().senderror("https://jobs-functions.example/", "POST", t.getMessage(), this.getClass().getName(), "checkEqlCardIfExist()", "apiclient.getcommon().create(APIService.class)", "apiService.checkEqlKycDone(params)");

                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", EQLActivity.this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes the picked Uri as a bitmap, downsampled by powers of two so both sides stay at least
     * 100 pixels. For example, an 800x600 image gives scale 4 and is decoded at about 200x150.
     */
    public Bitmap decodeBitmap(Uri uri) throws FileNotFoundException {
        int THUMBNAIL_SIZE = 100;
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // The first pass only reads the dimensions into o without allocating pixels.
        BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, o);
        int width_tmp = o.outWidth;
        int height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            // The loop halves the size while both halves stay at or above 100: 800x600 becomes
            // 400x300 and then 200x150, and it stops because 150/2 is 75.
            if (width_tmp / 2 < THUMBNAIL_SIZE || height_tmp / 2 < THUMBNAIL_SIZE)
                break;
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // A second stream is opened because the first one has already been read by the bounds
        // pass.
        return BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, o2);
    }

    //getting real path from uri
    public String getRealPathFromURI(Uri contentUri) {
        // Reads the MediaStore DATA column of the first row; the result is also kept in strPath,
        // and if the query returns no cursor the previous strPath (null at first) is returned.
        if (getContentResolver() != null) {
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                strPath = cursor.getString(idx);
                cursor.close();
            }

        }
        return strPath;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results of the zip picker (request code 1) are handled.
        if (resultCode == RESULT_OK && requestCode == 1) {

            selectedImage = data.getData();
            try {
                // The picked file is decoded as a bitmap and handed to common.setBitmap before its
                // name is shown.
                thumbnail = decodeBitmap(selectedImage);
                common.setBitmap(thumbnail);

                String filePath = RealPathUtil.getRealPath(this, selectedImage);
                // Keeps the text after the last slash, e.g. "/storage/files/aadhaar.zip" gives
                // "aadhaar.zip".
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

                uploadZipEdt.setText(fileName);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == 125) {

            // Both permissions start as granted, so a permission missing from the results counts
            // as granted.
            Map<String, Integer> perms = new HashMap<>();
            // Initial

            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

            // Fill with results
            if (grantResults.length > 0) {
                // The actual results then overwrite those defaults by permission name.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for the storage permissions
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The dialog only appears when the system still allows a rationale; if that is
                    // no longer allowed, a denial ends here without any message.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        showDialogOK("Sorry, Storage Permission required for this activity. So please ensure the Storage permissions are enabled in settings",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Tapping the positive button asks again through
                                                // checkAndRequestPermissions, using the same request
                                                // code 125.
                                                checkAndRequestPermissions();
                                                break;
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Shows the message with a single positive button wired to the given listener; there is no
     * negative button.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("LET'S DO THIS", okListener)
                .create()
                .show();
    }

}
