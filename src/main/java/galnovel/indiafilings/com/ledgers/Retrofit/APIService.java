/*
 * Declares the app's HTTP endpoints as one Retrofit interface, each method describing a single
 * request through its annotations. Most requests are form posts, many carrying a caller-supplied
 * Cookie header; others send a serialized body object, often with an x-api-key header, or a
 * multipart upload, and some take their whole target as an @Url argument. Document endpoints
 * flatten one record into bracketed form keys such as inv_data[invoice][0][...], with item rows
 * passed in @FieldMap maps. Many paths serve several methods that differ only in an operation
 * value or a fixed query string. Every method returns an unsent Call that runs once when executed
 * or enqueued.
 */
package galnovel.indiafilings.com.ledgers.Retrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galnovel.indiafilings.com.ledgers.BillOfSupply.ModalClass.BillDetails;
import galnovel.indiafilings.com.ledgers.Branch.ModalClass.BranchList;
import galnovel.indiafilings.com.ledgers.Branch.ModalClass.CountryState;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.AddProduct;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.BranchDetails;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.CatalogItem;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.CategoryList;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.SalesGoodsList;
import galnovel.indiafilings.com.ledgers.CloudRecord.ModalClass.UploadData;
import galnovel.indiafilings.com.ledgers.Contacts.ModalClass.CommonDataModal;
import galnovel.indiafilings.com.ledgers.CreditNote.ModalClass.CreditDetails;
import galnovel.indiafilings.com.ledgers.CreditNote.ModalClass.CustomerInvoice;
import galnovel.indiafilings.com.ledgers.CreditNote.ModalClass.Paymentdata;
import galnovel.indiafilings.com.ledgers.DeliveryNote.model.DeliveryChallan;
import galnovel.indiafilings.com.ledgers.DeliveryNote.model.GetDC;
import galnovel.indiafilings.com.ledgers.EQL.AadhaarDetails;
import galnovel.indiafilings.com.ledgers.EQL.InsertEql;
import galnovel.indiafilings.com.ledgers.EstimateNew.ModalClass.QRcode;
import galnovel.indiafilings.com.ledgers.EstimateNew.ModalClass.UPIPayment;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.AddApprove;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.EmployeeList;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.ImageUpload;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.RequestApprove;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.ViewExpenseDetails;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.manageApproval;
import galnovel.indiafilings.com.ledgers.Ledger.ModalClass.CheckPan;
import galnovel.indiafilings.com.ledgers.Ledger.ModalClass.LedgerSubmit;
import galnovel.indiafilings.com.ledgers.Ledger.ModalClass.NewLedgers;
import galnovel.indiafilings.com.ledgers.Ledger.ModalClass.VerifyOtp;
import galnovel.indiafilings.com.ledgers.LoginDashboard.model.CognitoSignUp;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.ModalClass.ReceiptInfo;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.ModalClass.UpiDetails;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.Modalclass.UpdatePInvDetails;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.PurchaseData;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.BankListDetails;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.CreateReceipt;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.GetReceipt;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.GetReceiptDetails;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.ReceiptList;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.ReconcileType;
import galnovel.indiafilings.com.ledgers.Voucher.ModalClass.Expense;
import galnovel.indiafilings.com.ledgers.Voucher.ModalClass.SubmitVoucher;
import galnovel.indiafilings.com.ledgers.Voucher.ModalClass.SupplierData;
import galnovel.indiafilings.com.ledgers.Voucher.ModalClass.VoucherList;
import galnovel.indiafilings.com.ledgers.Wallet.Modalclass.TransactionDetails;
import galnovel.indiafilings.com.ledgers.Wallet.Modalclass.TransactionList;
import galnovel.indiafilings.com.ledgers.banking.ModalClass.PaymentRequest;
import galnovel.indiafilings.com.ledgers.banking.ModalClass.payeedetails;
import galnovel.indiafilings.com.ledgers.barcode1.model.BarcodeRequest;
import galnovel.indiafilings.com.ledgers.barcode1.model.viewbarcodemodal;
import galnovel.indiafilings.com.ledgers.bean.EmployeeAcess;
import galnovel.indiafilings.com.ledgers.bean.EmployeeDetails;
import galnovel.indiafilings.com.ledgers.bean.Gid;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.OTPBody;
import galnovel.indiafilings.com.ledgers.bean.ProductDet;
import galnovel.indiafilings.com.ledgers.bean.SendEmail;
import galnovel.indiafilings.com.ledgers.bean.SendMailResponse;
import galnovel.indiafilings.com.ledgers.bean.UpdateApp;
import galnovel.indiafilings.com.ledgers.bean.User;
import galnovel.indiafilings.com.ledgers.bean.approve_bean;
import galnovel.indiafilings.com.ledgers.bean.bank;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.customer_data;
import galnovel.indiafilings.com.ledgers.bean.customer_details;
import galnovel.indiafilings.com.ledgers.bean.dashboard_data;
import galnovel.indiafilings.com.ledgers.bean.document_bean;
import galnovel.indiafilings.com.ledgers.bean.expense_bean;
import galnovel.indiafilings.com.ledgers.bean.get_invoice;
import galnovel.indiafilings.com.ledgers.bean.get_pinvoice;
import galnovel.indiafilings.com.ledgers.bean.get_porder;
import galnovel.indiafilings.com.ledgers.bean.gstbean;
import galnovel.indiafilings.com.ledgers.bean.gststatus;
import galnovel.indiafilings.com.ledgers.bean.invoice_det;
import galnovel.indiafilings.com.ledgers.bean.near_data;
import galnovel.indiafilings.com.ledgers.bean.panbean;
import galnovel.indiafilings.com.ledgers.bean.payment_bean;
import galnovel.indiafilings.com.ledgers.bean.selconbean;
import galnovel.indiafilings.com.ledgers.bean.supplier_data;
import galnovel.indiafilings.com.ledgers.bean.supplier_details;
import galnovel.indiafilings.com.ledgers.bean.whatsapp_bean;
import galnovel.indiafilings.com.ledgers.businessSetting.model.Info;
import galnovel.indiafilings.com.ledgers.conqhr.Modalclass.CheckinStatus;
import galnovel.indiafilings.com.ledgers.conqhr.Modalclass.GetEmployeeData;
import galnovel.indiafilings.com.ledgers.conqhr.Modalclass.PinModel;
import galnovel.indiafilings.com.ledgers.conqhr.model.ConqHrParams;
import galnovel.indiafilings.com.ledgers.conqhr.model.ListOfBusiness;
import galnovel.indiafilings.com.ledgers.locationAndCallService.models.CallMessageBean;
import galnovel.indiafilings.com.ledgers.locationAndCallService.models.Location;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.models.GetEmpInfo;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.models.GetEmployeeInfo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Holds no state; Retrofit.create turns it into a proxy, and each relative path below is resolved
 * against the base URL of that Retrofit instance, so the paths carry no leading slash and the base
 * URL must end with one. Retrofit checks a method's annotation combination the first time the
 * method is invoked, unless eager validation is switched on, so a broken signature here fails at
 * its first call site rather than when the service is created. Request keys come only from
 * annotations, never from Java parameter names.
 */
public interface APIService {

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("dashboard")
    Call<dashboard_data> get_recent(@Header("Cookie") String accesRightPage, @Field("cust_id") String cust_id, @Field("operation") String invoice_listing);

    /**
     * Uploads one file together with three text parts to mobile-imageupload.php. The first
     * argument is a ready-made MultipartBody.Part, which must carry its own form name and filename
     * because Retrofit forbids naming such a part in the annotation. The remaining arguments
     * become text parts named file, gid and key; the text part called file is separate from the
     * binary part, whose name is whatever the caller built into it.
     */
    @Multipart
    @POST("mobile-imageupload.php")
    Call<ImageUpload> uploadFile(@Part MultipartBody.Part file,
                                 @Part("file") RequestBody name, @Part("gid") RequestBody gid, @Part("key") RequestBody key);

    /**
     * Fetches ledgers_config.php with no parameters and no header, so the reply depends only on
     * the base URL the Retrofit instance was built with. It shares the EmployeeAcess response
     * class with getEmployeeAccess, so a field added to that class affects how both replies are
     * decoded.
     */
    @GET("ledgers_config.php")
    Call<EmployeeAcess> domain();

    /**
     * Posts bid, gid, key and a date to checkinapi, authenticating through the key field rather
     * than a header. The reply must be a top-level array to fill the ArrayList; if the server
     * answers with an object or an error page, conversion throws and the Call reports a failure
     * instead of a response. The date text is sent exactly as given, with no formatting applied
     * here.
     */
    @FormUrlEncoded
    @POST("checkinapi")
    Call<ArrayList<CheckinStatus>> getCheckinStatus(@Field("bid") String bid, @Field("gid") String gid, @Field("key") String key, @Field("date") String date);

    /**
     * Posts a listing selector with bid and gid to public-helper and sends no Cookie, so the
     * request carries no session. getEntity posts to the same path with a cookie and an extra data
     * field; here the reply is always decoded as EmployeeAcess, whatever listing value was asked
     * for.
     */
    @FormUrlEncoded
    @POST("public-helper")
    Call<EmployeeAcess> getEmployeeAccess(@Field("listing") String listing, @Field("bid") String bid,
                                          @Field("gid") String gid);

    /**
     * Requests approval data from manage-approval.php using key, gid, bid and bmaster form fields.
     * A null argument is left out of the body entirely rather than sent as an empty value, so an
     * absent value and an empty string reach the server in different forms.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("manage-approval.php")
    Call<manageApproval> getManageApproval(@Field("key") String key, @Field("gid") String gid,
                                           @Field("bid") String bid, @Field("bmaster") String bmaster);

    /**
     * Lists employees from employee-livelist.php keyed only by key and bid; unlike most calls that
     * address a business here, the request carries no gid. The reply is decoded as EmployeeList.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("employee-livelist.php")
    Call<EmployeeList> employee_list(@Field("key") String key, @Field("bid") String bid);

    /**
     * Adds an approval entry for an expense document by posting ten fields to
     * expense-addapproval.php. Keys are case-sensitive strings, so Expense_type goes out with its
     * capital E exactly as written, and renaming it changes what the server receives. gid, addgid
     * and ownergid are three distinct keys sent side by side, each filled from its own argument.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("expense-addapproval.php")
    Call<AddApprove> addApprove(@Field("key") String key, @Field("bid") String bid,
                                @Field("gid") String gid, @Field("addgid") String addgid,
                                @Field("docid") String docid, @Field("amount") String amount,
                                @Field("bmaster") String bmaster, @Field("Expense_type") String Expense_type,
                                @Field("notes") String notes, @Field("ownergid") String ownergid);

    /**
     * Posts only key to expense-pettycash and expects a top-level array of expense_bean.data2
     * entries; insexp2 decodes the same element class from the cash path, so a change to data2
     * affects both replies.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("expense-pettycash")
    Call<ArrayList<expense_bean.data2>> getcat(@Field("key") String key);

    /**
     * Loads one expense document from api-pettycash-mobile.php, addressed by docid together with
     * bid, gid and bmaster, and decodes the reply as ViewExpenseDetails. requestApprove carries
     * the same identifying fields, so values read here can be passed straight through when
     * approving.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("api-pettycash-mobile.php")
    Call<ViewExpenseDetails> getdocdet(@Field("key") String key, @Field("bid") String bid,
                                       @Field("gid") String gid, @Field("docid") String docid, @Field("bmaster") String bmaster);

    /**
     * Records an approval decision for an expense document at pettycash-approved.php. Both amount
     * and a separate finalamount are posted, so the approved figure can differ from the requested
     * one; status carries the decision, approvedby the approver and approved_notes the text. All
     * amounts travel as strings, so number formatting is up to the caller.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("pettycash-approved.php")
    Call<RequestApprove> requestApprove(@Field("key") String key, @Field("bid") String bid,
                                        @Field("gid") String gid, @Field("status") String status,
                                        @Field("docid") String docid, @Field("amount") String amount,
                                        @Field("approvedby") String approvedby,
                                        @Field("approved_notes") String approved_notes,
                                        @Field("finalamount") String finalamount,
                                        @Field("bmaster") String bmaster);

    /**
     * Creates an employee at add-employee with twenty-seven form fields: identity and PAN data,
     * user_level and three status values, a branch id, a postal address in the b-prefixed keys,
     * bank account details, and gid plus bid for the business. The session Cookie comes first;
     * every other argument maps one-to-one to the key in its annotation, so the long positional
     * list must be passed in exactly this order or values land under the wrong keys.
     */
    @FormUrlEncoded
    @POST("add-employee")
    Call<EmployeeDetails> addEmployee(@Header("Cookie") String cookie, @Field("title") String title,
                                      @Field("name") String name, @Field("designation") String designation,
                                      @Field("mobile") String mobile, @Field("email") String email,
                                      @Field("pan") String pan,
                                      @Field("aadhaar_number") String aadhaarNumber,
                                      @Field("user_level") String userLevel,
                                      @Field("status") String status,
                                      @Field("user_status") String userStatus,
                                      @Field("branch_id") String branchId,
                                      @Field("baddr1") String baddr1, @Field("baddr2") String baddr2, @Field("bcity") String bcity, @Field("bpincode") String bpincode,
                                      @Field("bstate") String bstate, @Field("bcountry") String bcountry, @Field("account_type") String account_type,
                                      @Field("bank_acc_name") String bank_acc_name, @Field("bank_acc_no") String bank_acc_no,
                                      @Field("bank_name") String bank_name,
                                      @Field("branch_name") String branch_name,
                                      @Field("ifsc_code") String ifsc_code,
                                      @Field("bank_city") String bank_city,
                                      @Field("employee_status") String employee_status,
                                      @Field("gid") String gid,
                                      @Field("bid") String bid);

    @POST("ledgers-approvals")
    Call<approve_bean> insapprexp2(@Header("x-api-key") String apikey, @Body approve_bean apire);

    /**
     * Posts an expense_bean to cash and expects a top-level array of expense_bean.data2. insexp6
     * posts the same body class to the same path but decodes expense_bean.Example elements, so the
     * caller chooses between them by the reply shape it needs, not by what it sends.
     */
    @POST("cash")
    Call<ArrayList<expense_bean.data2>> insexp2(@Header("x-api-key") String apikey, @Body expense_bean apire);

    /**
     * Same request as insexp2, with each array element decoded as expense_bean.Example; both
     * methods must change together if the body or path of the cash request changes.
     */
    @POST("cash")
    Call<ArrayList<expense_bean.Example>> insexp6(@Header("x-api-key") String apikey, @Body expense_bean apire);

    /**
     * Submits a new business through add-business-welcome-open-otp with every value nested under
     * busi_data[...] keys plus a top-level operation. The otp, otp_auth and otp_verified values
     * ride in the same body as the business details. Brackets in form keys are percent-encoded on
     * the wire as %5B and %5D, so the raw body does not show them literally.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("add-business-welcome-open-otp")
    Call<LedgerSubmit> createLdg(@Header("Cookie") String cookie, @Field("busi_data[otp_verified]") String otp_verified, @Field("busi_data[pan]") String pan,
                                 @Field("busi_data[gstin]") String gstin,
                                 @Field("busi_data[doc]") String doc,
                                 @Field("busi_data[business_name]") String business_name,
                                 @Field("busi_data[entity_type]") String entity_type,
                                 @Field("busi_data[mobile]") String mobile,
                                 @Field("busi_data[customer_email]") String customer_email,
                                 @Field("busi_data[mode]") String mode,
                                 @Field("busi_data[ses_email]") String ses_email,
                                 @Field("busi_data[otp_auth]") String otp_auth,
                                 @Field("busi_data[otp]") String otp, @Field("operation") String operation);

    /**
     * Looks up suppliers by mobile at list-supplier, sending the number, an operation and a
     * contact_type. get_supplier_list1 reads the same path as a paged GET, so this form post
     * differs from it in verb, keys and the operation value supplied.
     */
    @FormUrlEncoded
    @POST("list-supplier")
    Call<supplier_data> get_mobile_duplicate_supp(@Header("Cookie") String cookie, @Field("mobile") String mobile, @Field("operation") String operation, @Field("contact_type") String contact_type);

    /**
     * Customer counterpart of get_mobile_duplicate_supp, posting the same three fields to
     * list-customer and decoding customer_data, the class get_customer_details also fills from
     * get-customer.
     */
    @FormUrlEncoded
    @POST("list-customer")
    Call<customer_data> get_mobile_duplicate_cust(@Header("Cookie") String cookie, @Field("mobile") String mobile, @Field("operation") String operation, @Field("contact_type") String contact_type);

    /**
     * Creates a business from a PAN at add-business-welcome-pan, sending verified_pan next to pan,
     * a token field, business_name, entity_type, source, email and mobile. getpanstatus reads the
     * same path with GET and query parameters; the two differ in verb and in where the values
     * travel.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("add-business-welcome-pan")
    Call<business_data> createledgerswithicici(@Header("Cookie") String accesRightPage, @Field("operation") String operation,
                                               @Field("pan") String pan,
                                               @Field("verified_pan") String verified_pan,
                                               @Field("icici_token") String icici_token,
                                               @Field("business_name") String business_name,
                                               @Field("entity_type") String entity_type,
                                               @Field("source") String source,
                                               @Field("email") String email,
                                               @Field("mobile") String mobile);

    /**
     * Creates a business from a GSTIN at add-business-welcome-gstin. Both gstin and pan go in the
     * body, along with business_name, entity_type, source and mobile; a null pan is dropped from
     * the form rather than sent empty.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("add-business-welcome-gstin")
    Call<business_data> createbus_gst(@Header("Cookie") String accesRightPage, @Field("gstin") String gstin, @Field("pan") String pan,
                                      @Field("business_name") String business_name, @Field("entity_type") String entity_type, @Field("source") String source,
                                      @Field("mobile") String mobile);

    /**
     * Posts pan and operation to track-event and decodes CheckPan. verifyOtp uses the same path
     * with mobile added and decodes VerifyOtp, so each method fixes how the reply is read while
     * the operation value distinguishes the two requests.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("track-event")
    Call<CheckPan> checkPanQuery(@Header("Cookie") String cookie, @Field("pan") String pan, @Field("operation") String operation);

    /**
     * Sends pan, mobile and operation to track-event and reads a VerifyOtp reply. The request has
     * no field for a code; it carries only these identity values, with the operation string
     * selecting the action.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("track-event")
    Call<VerifyOtp> verifyOtp(@Header("Cookie") String cookie, @Field("pan") String pan, @Field("mobile") String mobile, @Field("operation") String operation);

    /**
     * Posts a SendEmail object to global-user with no explicit Content-Type, so the media type
     * comes from the converter that serializes the body. globle posts to the same path with a
     * different body class, and only the body contents separate the two requests.
     */
    @POST("global-user")
    Call<SendMailResponse> sendEmailToUser(@Body SendEmail sendEmail);

    /**
     * Sends a User.Engage body to global-user and decodes the nested Gid.giddata class. The
     * declared content-type header overrides whatever media type the converter would attach, so
     * the body is always labelled JSON.
     */
    @Headers("content-type: application/json")
    @POST("global-user")
    Call<Gid.giddata> globle(@Body User.Engage engage);

    /**
     * Posts operation, urn and account to the shared banking api path and decodes only the nested
     * bank.Meta class. The Java parameter acc_id is sent under the account key. Many methods below
     * post to this same path and differ only in the operation value and the extra fields they add.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("icici/api")
    Call<bank.Meta> getBalance(@Header("Cookie") String sesiion, @Field("operation") String operation, @Field("urn") String urn, @Field("account") String acc_id);

    /**
     * Lists expenses with a GET to expense-new-list, putting operation and filter in the URL
     * query; a null filter is omitted from the URL instead of sent as an empty value. The session
     * string goes in the Cookie header.
     */
    @GET("expense-new-list")
    Call<expense_bean> getexpense(@Header("Cookie") String global_Sessions, @Query("operation") String listing, @Query("filter") String filter);

    /**
     * Posts only a listing selector to dashboard-simple and decodes the nested
     * dashboard_data.dashboard class, whereas get_recent decodes the outer dashboard_data from the
     * dashboard path.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("dashboard-simple")
    Call<dashboard_data.dashboard> getdashdet(@Header("Cookie") String accesRightPage, @Field("listing") String listing);

    /**
     * Asks the helper path for branch data with a listing selector, bank_name and branch_name.
     * getbranchdetails sends the same three keys to helper/helper, which is a different relative
     * path and therefore a different endpoint, and takes the two names in the opposite order.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("helper")
    Call<Helperbean> get_branch(@Header("Cookie") String accesRightPage, @Field("listing") String listing, @Field("bank_name") String bank_name, @Field("branch_name") String branch_name);

    /**
     * Searches business names through invoice-helper-service-api by posting company_name and an
     * operation. The same path serves get_invoice, the payment-ratio calls and getCreditNo, each
     * with its own operation value and reply class; here the reply is business_data.
     */
    @FormUrlEncoded
    @POST("invoice-helper-service-api")
    Call<business_data> get_business_name(@Header("Cookie") String henzvoice_token, @Field("operation") String business_listing, @Field("company_name") String cname);

    /**
     * Posts key, gstin and username to generateotp without any Cookie and reads a gststatus reply.
     * generateotpsecond posts the same three fields to generateotpp, a path differing by one
     * letter, and decodes business_data, so the two methods are not interchangeable.
     */
    @FormUrlEncoded
    @POST("generateotp")
    Call<gststatus> generateotp(@Field("key") String key, @Field("gstin") String gstin, @Field("username") String username);

    /**
     * Saves UPI settings at upi-settings with an operation plus upi_id and vpa_name; upiDetails
     * reads the same path with GET and an operation fixed in the query string. Only the annotation
     * keys travel, so the Java names updateUpi, upiId and vpaName never reach the server.
     */
    @FormUrlEncoded
    @POST("upi-settings")
    Call<UpiDetails> updateUpi(@Header("Cookie") String jobcouching, @Field("operation") String updateUpi,
                               @Field("upi_id") String upiId,
                               @Field("vpa_name") String vpaName);

    /**
     * Same three fields as generateotp posted to generateotpp, with the reply decoded as
     * business_data rather than gststatus.
     */
    @FormUrlEncoded
    @POST("generateotpp")
    Call<business_data> generateotpsecond(@Field("key") String key, @Field("gstin") String gstin, @Field("username") String username);

    /**
     * Posts key, gstin and username, the same identity fields generateotp sends, plus the otp
     * value to verifyotp, and decodes gststatus. No session cookie is involved, so these fields
     * alone identify the request.
     */
    @FormUrlEncoded
    @POST("verifyotp")
    Call<gststatus> verifyotp(@Field("key") String key, @Field("gstin") String gstin, @Field("username") String username, @Field("otp") String otp);

    /**
     * Checks PAN status with a GET to add-business-welcome-pan, putting operation and pan in the
     * URL query. The PAN-based creation call above posts to this same path as a form, so verb and
     * parameter placement are what differ.
     */
    @GET("add-business-welcome-pan")
    Call<panbean> getpanstatus(@Header("Cookie") String cookie, @Query("operation") String operation, @Query("pan") String pan);

    /**
     * Reads a banking signup status with operation, token and urn; the Java name urnno is sent
     * under urn. This path joins its words with a hyphen, unlike the slash-separated banking path
     * used further down, so these requests reach a different endpoint from those.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("icici-api")
    Call<bank> getstatusicicisignup(@Header("Cookie") String cookie, @Field("operation") String operation, @Field("token") String token, @Field("urn") String urnno);


    /**
     * Registers banking credentials on the hyphenated path with operation, corpid, userid, aliasid
     * and source; connectlinkcorpBanking sends operation and the same three ids to the
     * slash-separated path and has no source field.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("icici-api")
    Call<bank> insertsignupicici(@Header("Cookie") String cookie, @Field("operation") String operation, @Field("corpid") String corpid, @Field("userid") String userid, @Field("aliasid") String aliasid, @Field("source") String source);


    /**
     * Sends a near_data body to leads-resource with an x-api-key header and decodes the reply into
     * the same class, so the object sent and the object returned share one field definition.
     */
    @Headers("Content-Type: application/json")
    @POST("leads-resource")
    Call<near_data> inspinpoint(@Header("x-api-key") String apikey, @Body near_data apire);

    /**
     * Posts a new lead to new-lead with name, email, company, phone, entity, entity_id, source and
     * the lead_insert and notify values. No header is attached, so the request is identified only
     * by its fields; a null argument leaves its key out of the body.
     */
    @FormUrlEncoded
    @POST("new-lead")
    Call<near_data> lead_inserts(@Field("name") String name, @Field("email") String email, @Field("company") String company,
                                 @Field("phone") String phone, @Field("entity") String entity, @Field("entity_id") String entity_id,
                                 @Field("source") String source, @Field("lead_insert") String lead_insert, @Field("notify") String notify);

    /**
     * Fetches an invoice through invoice-helper-service-api; its number key is invoice-number with
     * a hyphen, unlike the inv_number style keys of the invoice APIs, so the two naming styles
     * cannot be mixed. The operation value distinguishes this call from the other users of the
     * path.
     */
    @FormUrlEncoded
    @POST("invoice-helper-service-api")
    Call<business_data> get_invoice(@Header("Cookie") String henzvoice_token, @Field("operation") String invoice_listing, @Field("invoice-number") String invoice_number);

    /**
     * Asks the banking path to send an OTP, posting operation and a transaction id; the Java name
     * urn is sent under the tid key. validateOTP takes the same tid together with the code.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("icici/api")
    Call<bank> sendOtp(@Header("Cookie") String accesRightPage, @Field("operation") String operation, @Field("tid") String urn);

    /**
     * Validates an OTP with a GET, so operation, otp and tid all travel in the URL query rather
     * than a body. The argument named account is bound to the otp key and the last one to tid;
     * argument position, not Java name, decides which key each value fills.
     */
    @GET("icici/api")
    Call<bank> validateOTP(@Header("Cookie") String accesRightPage, @Query("operation") String operation, @Query("otp") String account, @Query("tid") String tid);

    /**
     * Submits a transfer through the banking path with urn, holder, account, due_date, priority,
     * ifsc, payee, business_branch, debit_account, currency, amount, type and remark, plus contact
     * details under contact[...] and contact[info][...] keys. paymentrequest sends exactly the
     * same keys and decodes bank instead of PaymentRequest. The amount is a string, so its
     * formatting is whatever the caller writes.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("icici/api")
    Call<PaymentRequest> paymentTransfer(@Header("Cookie") String accesRightPage, @Field("operation") String operation,
                                         @Field("urn") String urn, @Field("holder") String holderAccount,
                                         @Field("account") String account, @Field("due_date") String due_date,
                                         @Field("priority") String priority, @Field("ifsc") String ifininfo,
                                         @Field("payee") String payee, @Field("business_branch") String branch,
                                         @Field("debit_account") String debitacc, @Field("currency") String currency,
                                         @Field("amount") String amount, @Field("type") String type,
                                         @Field("remark") String remark, @Field("contact[type]") String contactsrc,
                                         @Field("contact[contid]") String contactid, @Field("contact[info][email]") String email,
                                         @Field("contact[info][name]") String ncontact, @Field("contact[info][gid]") String gid1,
                                         @Field("contact[info][mobile]") String mobileno);

    /**
     * Sends the same twenty form keys as paymentTransfer to the same path and differs only in
     * decoding the reply as bank; the operation string supplied, not the method chosen, tells the
     * server what to do.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("icici/api")
    Call<bank> paymentrequest(@Header("Cookie") String accesRightPage, @Field("operation") String operation, @Field("urn") String urn, @Field("holder") String holder,
                              @Field("account") String account, @Field("due_date") String due_date, @Field("priority") String priority, @Field("ifsc") String ifininfo,
                              @Field("payee") String payee, @Field("business_branch") String branch, @Field("debit_account") String debitacc, @Field("currency") String currency,
                              @Field("amount") String amount, @Field("type") String type, @Field("remark") String remark, @Field("contact[type]") String contactsrc,
                              @Field("contact[contid]") String contactid, @Field("contact[info][email]") String email, @Field("contact[info][name]") String ncontact,
                              @Field("contact[info][gid]") String gid1, @Field("contact[info][mobile]") String mobileno);

    /**
     * Requests a bank statement for urn and account over a fromdate to todate window. The dates go
     * out as given; nothing here formats them or checks that the start precedes the end, so an
     * inverted range reaches the server unchanged.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("icici/api")
    Call<bank> bankstatement(@Header("Cookie") String accesRightPage, @Field("operation") String operation,
                             @Field("fromdate") String fromdate,
                             @Field("todate") String todate,
                             @Field("urn") String urn,
                             @Field("account") String account);

    /**
     * Links corporate banking credentials on the slash-separated banking path with operation,
     * corpid, userid and aliasid, decoding bank.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("icici/api")
    Call<bank> connectlinkcorpBanking(@Header("Cookie") String accesRightPage, @Field("operation") String operation, @Field("corpid") String corpid, @Field("userid") String userid, @Field("aliasid") String aliasid);

    /**
     * Posts operation and a device value to the banking path and decodes the nested bank.Meta
     * class, the same reduced view getBalance uses.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("icici/api")
    Call<bank.Meta> getconnectAccdetails(@Header("Cookie") String accesRightPage, @Field("operation") String operation, @Field("device") String device);

    /**
     * Adds a bank account at banking/add-bank. After the Cookie come ten fields in fixed order:
     * account name, nickname, account number, bank name, branch name, account type, IFSC code,
     * branch address, bank city and status.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("banking/add-bank")
    Call<bank> addBankAccount(@Header("Cookie") String jobcouching, @Field("bank_acc_name") String bank_acc_name,
                              @Field("nickname") String nickname,
                              @Field("bank_acc_no") String bank_acc_no,
                              @Field("bank_name") String bank_name,
                              @Field("branch_name") String branch_name,
                              @Field("account_type") String account_type,
                              @Field("ifsc_code") String ifsc_code,
                              @Field("branch_address") String branch_address,
                              @Field("bank_city") String bank_city,
                              @Field("status") String status);

    /**
     * Lists banking payments with a GET whose query mirrors a paged table request:
     * order[0][column] and order[0][dir] for sorting, start and length for the window,
     * search[value] for text, due_date[start] and due_date[end] for dates, txnstatus for status,
     * plus urn and account. Each value binds to its own annotation key; for example active_des
     * feeds order[0][dir] and status feeds txnstatus.
     */
    @GET("icici/api")
    Call<bank> getPayment_list2(@Header("Cookie") String accesRightPage, @Query("operation") String operation,
                                @Query("order[0][column]") String column,
                                @Query("start") String start,
                                @Query("length") String length,
                                @Query("search[value]") String search_val,
                                @Query("due_date[start]") String due_date_start,
                                @Query("due_date[end]") String due_date_stop,
                                @Query("txnstatus") String status,
                                @Query("order[0][dir]") String active_des,
                                @Query("urn") String urn,
                                @Query("account") String account
    );

    /**
     * Checks a banking transaction's status with a GET carrying operation and tid in the URL; the
     * argument named column is the one sent as tid.
     */
    @GET("icici/api")
    Call<bank> checkstatus(@Header("Cookie") String accesRightPage, @Query("operation") String operation,
                           @Query("tid") String column
    );

    /**
     * Posts operation and urn to the banking path and reads a bank reply; the argument named
     * listing is sent as urn.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("icici/api")
    Call<bank> getacccheck(@Header("Cookie") String accesRightPage, @Field("operation") String operation,
                           @Field("urn") String listing
    );

    /**
     * Posts operation, urn and account, the same field set getBalance sends, but decodes the full
     * bank class instead of only bank.Meta.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("icici/api")
    Call<bank> statementSync(@Header("Cookie") String accesRightPage, @Field("operation") String operation, @Field("urn") String urn, @Field("account") String account);

    /**
     * Searches banking contacts with a GET to the banking contacts path, sending operation, type,
     * page and search as query parameters. The page number is a string, so any paging arithmetic
     * stays with the caller. getcontactdetails and getContactList post to the same path as forms.
     */
    @GET("icici/contacts")
    Call<selconbean> get_sel_contact(@Header("Cookie") String accesRightPage, @Query("operation") String operation,
                                     @Query("type") String type, @Query("page") String page,
                                     @Query("search") String search);

    /**
     * Posts a listing selector, branch_name and bank_name to helper/helper; get_branch sends the
     * same keys to the helper path with bank_name first, so argument order differs between the
     * two.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("helper/helper")
    Call<bank> getbranchdetails(@Header("Cookie") String accesRightPage, @Field("listing") String listing,
                                @Field("branch_name") String branch_name, @Field("bank_name") String bank_name);

    /**
     * Resolves IFSC data by posting a listing selector and ifsc_code to helper/helper and decodes
     * the result into bank.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("helper/helper")
    Call<bank> getifsclist(@Header("Cookie") String accesRightPage, @Field("listing") String listing, @Field("ifsc_code") String ifsc_code);

    /**
     * Lists banks through helper/helper, sending a token and a listing selector; getbranchlist
     * sends the same two keys plus branch_val.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("helper/helper")
    Call<bank> getbanklist(@Header("Cookie") String accesRightPage, @Field("token") String token, @Field("listing") String listing);


    /**
     * Lists branches at helper/helper with branch_val, token and listing; branch_val comes before
     * token here, whereas in getbanklist token is the first value after the cookie.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("helper/helper")
    Call<bank> getbranchlist(@Header("Cookie") String accesRightPage, @Field("branch_val") String branch_val, @Field("token") String token, @Field("listing") String listing);

    /**
     * Fetches a banking contact's details by contid and type under an operation; getContactList
     * sends the same four fields to the same path but decodes a top-level array of selconbean
     * instead of one object.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("icici/contacts")
    Call<selconbean> getcontactdetails(@Header("Cookie") String accesRightPage, @Field("contid") String contid, @Field("type") String type, @Field("operation") String opearation);

    /**
     * Searches GST descriptions by query and type at gst-rate-new1.php with no header or session,
     * expecting a top-level array of gstbean.data. getdescription and getgst decode the same
     * element class from different paths, so that class has to fit all three replies.
     */
    @FormUrlEncoded
    @POST("gst-rate-new1.php")
    Call<ArrayList<gstbean.data>> getDescriptionList(@Field("query") String query, @Field("type") String type);

    /**
     * Posts dataType, query and section to gst-description-service2 and decodes a top-level
     * gstbean.data array; no credentials are sent.
     */
    @FormUrlEncoded
    @POST("gst-description-service2")
    Call<ArrayList<gstbean.data>> getdescription(@Field("dataType") String dataType, @Field("query") String query, @Field("section") String section);

    /**
     * Finds GST rates at find-gst-rate-android.php by hsn, with key, series, section and group as
     * further fields. The reply must be a top-level array for conversion to succeed, so a server
     * answer shaped as an object becomes a failure callback rather than an empty list.
     */
    @FormUrlEncoded
    @POST("find-gst-rate-android.php")
    Call<ArrayList<gstbean.data>> getgst(@Field("hsn") String hsn, @Field("key") String key, @Field("series") String series, @Field("section") String section, @Field("group") String group);

    /**
     * Lists uploaded documents at ledgers-upload with ledgers_bid, ledgers_gid, process,
     * from_size, search_text and search_type, authenticated by the x-api-key header; the argument
     * named file_name is bound to from_size. getdocument and getdocument_list2 post to the same
     * path, and the process value together with the key set distinguishes them.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("ledgers-upload")
    Call<document_bean> getdocument_list(@Header("x-api-key") String key,
                                         @Field("ledgers_bid") String ledgers_bid,
                                         @Field("ledgers_gid") String ledgers_gid,
                                         @Field("process") String process,
                                         @Field("from_size") String file_name,
                                         @Field("search_text") String search_text,
                                         @Field("search_type") String search_type

    );

    /**
     * Fetches one document from ledgers-upload by gid and file_name under a process selector;
     * unlike the listing calls it sends gid rather than ledgers_gid or ledgers_bid.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("ledgers-upload")
    Call<document_bean> getdocument(@Header("x-api-key") String key,
                                    @Field("gid") String gid,
                                    @Field("process") String process,
                                    @Field("file_name") String file_name
    );

    /**
     * Same listing request as getdocument_list without ledgers_gid, so only the business-level key
     * is sent; again the file_name argument is sent as from_size.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("ledgers-upload")
    Call<document_bean> getdocument_list2(@Header("x-api-key") String key,
                                          @Field("ledgers_bid") String ledgers_bid,
                                          @Field("process") String process,
                                          @Field("from_size") String file_name,
                                          @Field("search_text") String search_text,
                                          @Field("search_type") String search_type

    );

    /**
     * Lists bank accounts at banking/list-bank with table-paging keys order[0][column],
     * order[0][dir], start, length, filter and search[value]. Unlike getPayment_list2, these keys
     * travel in the form body, not the URL, because the method is a form POST.
     */
    @FormUrlEncoded
    @POST("banking/list-bank")
    Call<bank> getbankAccountlist(@Header("Cookie") String accesRightPage, @Field("operation") String operation,
                                  @Field("order[0][column]") String column,
                                  @Field("start") String start,
                                  @Field("length") String length,
                                  @Field("filter") String filter,
                                  @Field("search[value]") String search_val,
                                  @Field("order[0][dir]") String active_des
    );

    /**
     * Posts key, bid, gid, type and params to conqhr-check.php and reads a Helperbean; params is a
     * single string, so any structured data must be serialized by the caller before it is passed.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("conqhr-check.php")
    Call<Helperbean> getconqhracc(@Field("key") String key, @Field("bid") String bid,
                                  @Field("gid") String gid,
                                  @Field("type") String type,
                                  @Field("params") String params);

    /**
     * Looks up public GSTIN data with a GET to get/gstinpublicsearch, passing gstin, key and
     * source as query parameters alongside the Cookie; the reply is business_data like several
     * other business lookups.
     */
    @GET("get/gstinpublicsearch")
    Call<business_data> get_gst_info(@Header("Cookie") String session, @Query("gstin") String gstin, @Query("key") String key, @Query("source") String source);

    /**
     * Lists businesses by posting gid to get-business-list with the session Cookie and decodes
     * business_data.
     */
    @FormUrlEncoded
    @POST("get-business-list")
    Call<business_data> get_business(@Header("Cookie") String session, @Field("gid") String gid);

    /**
     * Posts key, gstin, source and force to returndetails and returns Call<Object>: no model class
     * is bound, so the caller receives whatever generic structure the configured converter
     * produces and must inspect it by hand.
     */
    @FormUrlEncoded
    @POST("returndetails")
    Call<Object> returnDetails(@Field("key") String key,
                               @Field("gstin") String gstin,
                               @Field("source") String source,
                               @Field("force") String force);

    /**
     * Calls login with a GET whose state, operation and access_token all travel as URL query
     * parameters; no Cookie is sent, and the reply fills Gid.
     */
    @GET("login")
    Call<Gid> getglobal(@Query("state") String state, @Query("operation") String operations, @Query("access_token") String token);

    /**
     * Requests a link from encode_url_generate with a GET. Values bind by annotation, not by Java
     * name: the argument called gid goes out as id, key as bmaster and source as type.
     */
    @GET("encode_url_generate")
    Call<business_data> get_preview(@Header("Cookie") String session, @Query("id") String gid, @Query("bmaster") String key, @Query("type") String source);

    /**
     * Requests payment-ratio figures from invoice-helper-service-api. Two parameters share the
     * filter[] key, so both go out as separate pairs, as in filter[]=A&filter[]=B, and passing
     * null for one leaves a single pair. date_range[0] and date_range[1] carry the two ends of the
     * date window, and filter_gid is sent as its own key.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("invoice-helper-service-api")
    Call<payment_bean> get_paymentRatio(@Header("Cookie") String session, @Field("operation") String operation, @Field("filter[]") String filter1, @Field("filter[]") String filter2, @Field("filter_gid") String filter_gid, @Field("date_range[0]") String date_range1, @Field("date_range[1]") String date_range2);

    /**
     * Identical in path, keys and reply class to get_paymentRatio; a change to one request shape
     * must be mirrored in the other for them to stay interchangeable.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("invoice-helper-service-api")
    Call<payment_bean> get_payment_ratio(@Header("Cookie") String session, @Field("operation") String
            operation, @Field("filter[]") String filter1, @Field("filter[]") String filter2, @Field("filter_gid") String filter_gid, @Field("date_range[0]") String date_range1, @Field("date_range[1]") String date_range2);

    /**
     * Sends only the Cookie to connection-check with a GET and decodes Login_bean from whatever
     * the server returns for that session string.
     */
    @GET("connection-check")
    Call<Login_bean> get_session(@Header("Cookie") String session);

    /**
     * Selects a business with a GET to business-forward, passing bid, source and bid_name as query
     * parameters; the Java name business_id is sent as bid.
     */
    @GET("business-forward")
    Call<business_data> get_business_info(@Header("Cookie") String session, @Query("bid") String business_id, @Query("source") String source, @Query("bid_name") String bid_name);

    /**
     * Reads get-state.php with bmaster in the query and returns Call<String>, so the raw body is
     * usable only if the Retrofit instance has a converter able to produce a String.
     */
    @GET("get-state.php")
    Call<String> get_gst_status(@Query("bmaster") String bmaster);

    /**
     * Calls migration/migration-call with a GET for gid and bmaster and returns the body as a
     * String; migrate_status_api reads the matching status path with the same two parameters and
     * decodes business_data.
     */
    @GET("migration/migration-call")
    Call<String> migrate_api(@Header("Cookie") String session, @Query("gid") String gid, @Query("bmaster") String bmaster);

    /**
     * Reads migration/get-migration-status for the same gid and bmaster pair as migrate_api.
     * Asking repeatedly needs a fresh Call each time, because a Retrofit Call throws if executed
     * twice; clone() produces a new one with the same parameters.
     */
    @GET("migration/get-migration-status")
    Call<business_data> migrate_status_api(@Header("Cookie") String session, @Query("gid") String gid, @Query("bmaster") String bmaster);


    //CREATE INVOICE API//


    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("create-invoice-api")
    Call<invoice_det> create_invoice(@Header("Cookie") String session, @Field("inv_data[bid]") String bid,
                                     @Field("inv_data[operation]") String operation,
                                     @Field("inv_data[invoice][0][id]") String id,
                                     @Field("inv_data[invoice][0][inv_number]") String inv_number,
                                     @Field("inv_data[invoice][0][inv_date]") String inv_date,
                                     @Field("inv_data[invoice][0][inv_due_date]") String inv_due_date,
                                     @Field("inv_data[invoice][0][cust_id]") String cust_id,
                                     @Field("inv_data[invoice][0][gst_type]") String gst_type,
                                     @Field("inv_data[invoice][0][cust_name]") String cust_name,
                                     @Field("inv_data[invoice][0][cust_pos]") String cust_pos,
                                     @Field("inv_data[invoice][0][cust_gstin]") String cust_gstin,
                                     @Field("inv_data[invoice][0][busi_name]") String busi_name,
                                     @Field("inv_data[invoice][0][busi_addr1]") String busi_addr1,
                                     @Field("inv_data[invoice][0][busi_addr2]") String busi_addr2,
                                     @Field("inv_data[invoice][0][busi_city]") String busi_city,
                                     @Field("inv_data[invoice][0][busi_pincode]") String busi_pincode,
                                     @Field("inv_data[invoice][0][busi_state]") String busi_state,
                                     @Field("inv_data[invoice][0][busi_country]") String busi_country,
                                     @Field("inv_data[invoice][0][busi_gstin]") String busi_gstin,
                                     @Field("inv_data[invoice][0][bill_company]") String bill_company,
                                     @Field("inv_data[invoice][0][bill_addr1]") String bill_addr1,
                                     @Field("inv_data[invoice][0][bill_addr2]") String bill_addr2,
                                     @Field("inv_data[invoice][0][bill_city]") String bill_city,
                                     @Field("inv_data[invoice][0][bill_pincode]") String bill_pincode,
                                     @Field("inv_data[invoice][0][bill_state]") String bill_state,
                                     @Field("inv_data[invoice][0][bill_country]") String bill_country,
                                     @Field("inv_data[invoice][0][ship_company]") String ship_company,
                                     @Field("inv_data[invoice][0][ship_addr1]") String ship_addr1,
                                     @Field("inv_data[invoice][0][ship_addr2]") String ship_addr2,
                                     @Field("inv_data[invoice][0][ship_city]") String ship_city,
                                     @Field("inv_data[invoice][0][ship_pincode]") String ship_pincode,
                                     @Field("inv_data[invoice][0][ship_state]") String ship_state,
                                     @Field("inv_data[invoice][0][ship_country]") String ship_country,
                                     @Field("inv_data[invoice][0][reverse_charge]") String reverse_charge,
                                     @Field("inv_data[invoice][0][export_type]") String export_type,
                                     @Field("inv_data[invoice][0][export_lut]") String export_lut,
                                     @Field("inv_data[invoice][0][export_bill_no]") String export_bill_no,
                                     @Field("inv_data[invoice][0][export_port_code]") String export_port_code,
                                     @Field("inv_data[invoice][0][export_bill_date]") String export_bill_date,
                                     @Field("inv_data[invoice][0][special_supply]") String special_supply,
                                     @Field("inv_data[invoice][0][ecomm_status]") String ecomm_status,
                                     @Field("inv_data[invoice][0][ecomm_operator]") String ecomm_operator,
                                     @Field("inv_data[invoice][0][filing_status]") String filing_status,
                                     @Field("inv_data[invoice][0][cancel_status]") String cancel_status,
                                     @Field("inv_data[invoice][0][delete_status]") String delete_status,
                                     @Field("inv_data[invoice][0][amend_inv_id]") String amend_inv_id,
                                     @Field("inv_data[invoice][0][revised_inv_id]") String revised_inv_id,
                                     @Field("inv_data[invoice][0][notes]") String notes,
                                     @Field("inv_data[invoice][0][num_items]") String num_items,
                                     @Field("inv_data[invoice][0][total_non_taxable_amt]") String total_non_taxable_amt,
                                     @Field("inv_data[invoice][0][total_taxable_amt]") String total_taxable_amt,
                                     @Field("inv_data[invoice][0][total_cgst_amt]") String total_cgst_amt,
                                     @Field("inv_data[invoice][0][total_sgst_amt]") String total_sgst_amt,
                                     @Field("inv_data[invoice][0][total_igst_amt]") String total_igst_amt,
                                     @Field("inv_data[invoice][0][total_adjust_amt]") String total_adjust_amt,
                                     @Field("inv_data[invoice][0][total_addvalue_amt]") String total_addvalue_amt,
                                     @Field("inv_data[invoice][0][total_cess_amt]") String total_cess_amt,
                                     @Field("inv_data[invoice][0][total_amt]") String total_amt,
                                     @Field("inv_data[invoice][0][ip_address]") String ip_address,
                                     @Field("inv_data[invoice][0][sales_by]") String sales_by,
                                     @Field("inv_data[invoice][0][added_on]") String added_on,
                                     @Field("inv_data[invoice][0][added_by]") String added_by,
                                     @Field("inv_data[invoice][0][updated_on]") String updated_on,
                                     @Field("inv_data[invoice][0][updated_by]") String updated_by,
                                     @Field("inv_data[invoice][0][data_source]") String data_source,
                                     @Field("inv_data[invoice][0][status]") String status,
                                     @FieldMap Map<String, String> arrayparameters,
                                     @FieldMap Map<String, String> other_arr,
                                     @Field("inv_data[invoice][0][bill_name]") String bill_name,
                                     @Field("inv_data[invoice][0][ship_name]") String ship_name,
                                     @Field("notify_settings") String notify_settings,
                                     @Field("auto_id") String auto_id,
                                     @Field("inv_data[invoice][0][cust_business_name]") String cust_business_name,
                                     @Field("inv_data[invoice][0][terms_conditions]") String terms_conditions,
                                     @Field("inv_data[invoice][0][busi_branch_id]") String branch_id,
                                     @Field("inv_data[invoice][0][auto_mode]") String auto_mode);

    //EDIT INVOICE API//

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("edit-invoice-api")
    Call<invoice_det> update_invoice_other(@Header("Cookie") String session, @Field("force") String force,
                                           @Field("inv_data[operation]") String operation,
                                           @Field("inv_data[invoice][0][id]") String id,
                                           @Field("inv_data[invoice][0][inv_number]") String inv_number,
                                           @Field("inv_data[invoice][0][inv_date]") String inv_date,
                                           @Field("inv_data[invoice][0][inv_due_date]") String inv_due_date,
                                           @Field("inv_data[invoice][0][gst_type]") String gst_type,
                                           @Field("inv_data[invoice][0][cust_id]") String cust_id,
                                           @Field("inv_data[invoice][0][cust_name]") String cust_name,
                                           @Field("inv_data[invoice][0][cust_pos]") String cust_pos,
                                           @Field("inv_data[invoice][0][cust_gstin]") String cust_gstin,
                                           @Field("inv_data[invoice][0][busi_name]") String busi_name,
                                           @Field("inv_data[invoice][0][busi_addr1]") String busi_addr1,
                                           @Field("inv_data[invoice][0][busi_addr2]") String busi_addr2,
                                           @Field("inv_data[invoice][0][busi_city]") String busi_city,
                                           @Field("inv_data[invoice][0][busi_pincode]") String busi_pincode,
                                           @Field("inv_data[invoice][0][busi_state]") String busi_state,
                                           @Field("inv_data[invoice][0][busi_country]") String busi_country,
                                           @Field("inv_data[invoice][0][busi_gstin]") String busi_gstin,
                                           @Field("inv_data[invoice][0][bill_company]") String bill_company,
                                           @Field("inv_data[invoice][0][bill_addr1]") String bill_addr1,
                                           @Field("inv_data[invoice][0][bill_addr2]") String bill_addr2,
                                           @Field("inv_data[invoice][0][bill_city]") String bill_city,
                                           @Field("inv_data[invoice][0][bill_pincode]") String bill_pincode,
                                           @Field("inv_data[invoice][0][bill_state]") String bill_state,
                                           @Field("inv_data[invoice][0][bill_country]") String bill_country,
                                           @Field("inv_data[invoice][0][ship_company]") String ship_company,
                                           @Field("inv_data[invoice][0][ship_addr1]") String ship_addr1,
                                           @Field("inv_data[invoice][0][ship_addr2]") String ship_addr2,
                                           @Field("inv_data[invoice][0][ship_city]") String ship_city,
                                           @Field("inv_data[invoice][0][ship_pincode]") String ship_pincode,
                                           @Field("inv_data[invoice][0][ship_state]") String ship_state,
                                           @Field("inv_data[invoice][0][ship_country]") String ship_country,
                                           @Field("inv_data[invoice][0][reverse_charge]") String reverse_charge,
                                           @Field("inv_data[invoice][0][export_type]") String export_type,
                                           @Field("inv_data[invoice][0][export_lut]") String export_lut,
                                           @Field("inv_data[invoice][0][export_bill_no]") String export_bill_no,
                                           @Field("inv_data[invoice][0][export_port_code]") String export_port_code,
                                           @Field("inv_data[invoice][0][export_bill_date]") String export_bill_date,
                                           @Field("inv_data[invoice][0][special_supply]") String special_supply,
                                           @Field("inv_data[invoice][0][ecomm_status]") String ecomm_status,
                                           @Field("inv_data[invoice][0][ecomm_operator]") String ecomm_operator,
                                           @Field("inv_data[invoice][0][filing_status]") String filing_status,
                                           @Field("inv_data[invoice][0][cancel_status]") String cancel_status,
                                           @Field("inv_data[invoice][0][delete_status]") String delete_status,
                                           @Field("inv_data[invoice][0][amend_inv_id]") String amend_inv_id,
                                           @Field("inv_data[invoice][0][revised_inv_id]") String revised_inv_id,
                                           @Field("inv_data[invoice][0][notes]") String notes,
                                           @Field("inv_data[invoice][0][num_items]") String num_items,
                                           @Field("inv_data[invoice][0][total_non_taxable_amt]") String total_non_taxable_amt,
                                           @Field("inv_data[invoice][0][total_taxable_amt]") String total_taxable_amt,
                                           @Field("inv_data[invoice][0][total_cgst_amt]") String total_cgst_amt,
                                           @Field("inv_data[invoice][0][total_sgst_amt]") String total_sgst_amt,
                                           @Field("inv_data[invoice][0][total_igst_amt]") String total_igst_amt,
                                           @Field("inv_data[invoice][0][total_adjust_amt]") String total_adjust_amt,
                                           @Field("inv_data[invoice][0][total_addvalue_amt]") String total_addvalue_amt,
                                           @Field("inv_data[invoice][0][total_cess_amt]") String total_cess_amt,
                                           @Field("inv_data[invoice][0][total_amt]") String total_amt,
                                           @Field("inv_data[invoice][0][ip_address]") String ip_address,
                                           @Field("inv_data[invoice][0][sales_by]") String sales_by,
                                           @Field("inv_data[invoice][0][added_on]") String added_on,
                                           @Field("inv_data[invoice][0][added_by]") String added_by,
                                           @Field("inv_data[invoice][0][updated_on]") String updated_on,
                                           @Field("inv_data[invoice][0][updated_by]") String updated_by,
                                           @Field("inv_data[invoice][0][data_source]") String data_source,
                                           @Field("inv_data[invoice][0][status]") String status,
                                           @Field("operation") String operation1,
                                           @FieldMap HashMap<String, String> arrayParameters, @FieldMap HashMap<String, String> arrayParameters1, @Field("inv_data[invoice][0][terms_conditions]") String terms_conditions,
                                           @Field("inv_data[invoice][0][busi_branch_id]") String branch_id);

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("create-estimate-api")
    Call<invoice_det> create_estimate(@Header("Cookie") String session, @Field("inv_data[bid]") String bid,
                                      @Field("inv_data[operation]") String operation,
                                      @Field("inv_data[invoice][0][id]") String id,
                                      @Field("inv_data[invoice][0][inv_number]") String inv_number,
                                      @Field("inv_data[invoice][0][inv_date]") String inv_date,
                                      @Field("inv_data[invoice][0][inv_due_date]") String inv_due_date,
                                      @Field("inv_data[invoice][0][cust_id]") String cust_id,
                                      @Field("inv_data[invoice][0][gst_type]") String gst_type,
                                      @Field("inv_data[invoice][0][cust_name]") String cust_name,
                                      @Field("inv_data[invoice][0][cust_pos]") String cust_pos,
                                      @Field("inv_data[invoice][0][cust_gstin]") String cust_gstin,
                                      @Field("inv_data[invoice][0][busi_name]") String busi_name,
                                      @Field("inv_data[invoice][0][busi_addr1]") String busi_addr1,
                                      @Field("inv_data[invoice][0][busi_addr2]") String busi_addr2,
                                      @Field("inv_data[invoice][0][busi_city]") String busi_city,
                                      @Field("inv_data[invoice][0][busi_pincode]") String busi_pincode,
                                      @Field("inv_data[invoice][0][busi_state]") String busi_state,
                                      @Field("inv_data[invoice][0][busi_country]") String busi_country,
                                      @Field("inv_data[invoice][0][busi_gstin]") String busi_gstin,
                                      @Field("inv_data[invoice][0][bill_company]") String bill_company,
                                      @Field("inv_data[invoice][0][bill_addr1]") String bill_addr1,
                                      @Field("inv_data[invoice][0][bill_addr2]") String bill_addr2,
                                      @Field("inv_data[invoice][0][bill_city]") String bill_city,
                                      @Field("inv_data[invoice][0][bill_pincode]") String bill_pincode,
                                      @Field("inv_data[invoice][0][bill_state]") String bill_state,
                                      @Field("inv_data[invoice][0][bill_country]") String bill_country,
                                      @Field("inv_data[invoice][0][ship_company]") String ship_company,
                                      @Field("inv_data[invoice][0][ship_addr1]") String ship_addr1,
                                      @Field("inv_data[invoice][0][ship_addr2]") String ship_addr2,
                                      @Field("inv_data[invoice][0][ship_city]") String ship_city,
                                      @Field("inv_data[invoice][0][ship_pincode]") String ship_pincode,
                                      @Field("inv_data[invoice][0][ship_state]") String ship_state,
                                      @Field("inv_data[invoice][0][ship_country]") String ship_country,
                                      @Field("inv_data[invoice][0][reverse_charge]") String reverse_charge,
                                      @Field("inv_data[invoice][0][export_type]") String export_type,
                                      @Field("inv_data[invoice][0][export_lut]") String export_lut,
                                      @Field("inv_data[invoice][0][export_bill_no]") String export_bill_no,
                                      @Field("inv_data[invoice][0][export_port_code]") String export_port_code,
                                      @Field("inv_data[invoice][0][export_bill_date]") String export_bill_date,
                                      @Field("inv_data[invoice][0][special_supply]") String special_supply,
                                      @Field("inv_data[invoice][0][ecomm_status]") String ecomm_status,
                                      @Field("inv_data[invoice][0][ecomm_operator]") String ecomm_operator,
                                      @Field("inv_data[invoice][0][filing_status]") String filing_status,
                                      @Field("inv_data[invoice][0][cancel_status]") String cancel_status,
                                      @Field("inv_data[invoice][0][delete_status]") String delete_status,
                                      @Field("inv_data[invoice][0][amend_inv_id]") String amend_inv_id,
                                      @Field("inv_data[invoice][0][revised_inv_id]") String revised_inv_id,
                                      @Field("inv_data[invoice][0][notes]") String notes,
                                      @Field("inv_data[invoice][0][num_items]") String num_items,
                                      @Field("inv_data[invoice][0][total_non_taxable_amt]") String total_non_taxable_amt,
                                      @Field("inv_data[invoice][0][total_taxable_amt]") String total_taxable_amt,
                                      @Field("inv_data[invoice][0][total_cgst_amt]") String total_cgst_amt,
                                      @Field("inv_data[invoice][0][total_sgst_amt]") String total_sgst_amt,
                                      @Field("inv_data[invoice][0][total_igst_amt]") String total_igst_amt,
                                      @Field("inv_data[invoice][0][total_adjust_amt]") String total_adjust_amt,
                                      @Field("inv_data[invoice][0][total_addvalue_amt]") String total_addvalue_amt,
                                      @Field("inv_data[invoice][0][total_cess_amt]") String total_cess_amt,
                                      @Field("inv_data[invoice][0][total_amt]") String total_amt,
                                      @Field("inv_data[invoice][0][ip_address]") String ip_address,
                                      @Field("inv_data[invoice][0][sales_by]") String sales_by,
                                      @Field("inv_data[invoice][0][added_on]") String added_on,
                                      @Field("inv_data[invoice][0][added_by]") String added_by,
                                      @Field("inv_data[invoice][0][updated_on]") String updated_on,
                                      @Field("inv_data[invoice][0][updated_by]") String updated_by,
                                      @Field("inv_data[invoice][0][data_source]") String data_source,
                                      @Field("inv_data[invoice][0][status]") String status,
                                      @FieldMap Map<String, String> arrayparameters,
                                      @FieldMap Map<String, String> other_arr,
                                      @Field("inv_data[invoice][0][bill_name]") String bill_name,
                                      @Field("inv_data[invoice][0][ship_name]") String ship_name,
                                      @Field("notify_settings") String notify_settings,
                                      @Field("auto_id") String auto_id,
                                      @Field("inv_data[invoice][0][terms_conditions]") String terms_conditions,
                                      @Field("inv_data[invoice][0][busi_branch_id]") String branch_id,
                                      @Field("inv_data[invoice][0][auto_mode]") String auto_mode);


    //EDIT ESTIMATE API//

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("edit-estimate-api")
    Call<invoice_det> update_estimate(@Header("Cookie") String session, @Field("force") String force,
                                      @Field("inv_data[operation]") String operation,
                                      @Field("inv_data[invoice][0][id]") String id,
                                      @Field("inv_data[invoice][0][inv_number]") String inv_number,
                                      @Field("inv_data[invoice][0][inv_date]") String inv_date,
                                      @Field("inv_data[invoice][0][inv_due_date]") String inv_due_date,
                                      @Field("inv_data[invoice][0][gst_type]") String gst_type,
                                      @Field("inv_data[invoice][0][cust_id]") String cust_id,
                                      @Field("inv_data[invoice][0][cust_name]") String cust_name,
                                      @Field("inv_data[invoice][0][cust_pos]") String cust_pos,
                                      @Field("inv_data[invoice][0][cust_gstin]") String cust_gstin,
                                      @Field("inv_data[invoice][0][busi_name]") String busi_name,
                                      @Field("inv_data[invoice][0][busi_addr1]") String busi_addr1,
                                      @Field("inv_data[invoice][0][busi_addr2]") String busi_addr2,
                                      @Field("inv_data[invoice][0][busi_city]") String busi_city,
                                      @Field("inv_data[invoice][0][busi_pincode]") String busi_pincode,
                                      @Field("inv_data[invoice][0][busi_state]") String busi_state,
                                      @Field("inv_data[invoice][0][busi_country]") String busi_country,
                                      @Field("inv_data[invoice][0][busi_gstin]") String busi_gstin,
                                      @Field("inv_data[invoice][0][bill_company]") String bill_company,
                                      @Field("inv_data[invoice][0][bill_addr1]") String bill_addr1,
                                      @Field("inv_data[invoice][0][bill_addr2]") String bill_addr2,
                                      @Field("inv_data[invoice][0][bill_city]") String bill_city,
                                      @Field("inv_data[invoice][0][bill_pincode]") String bill_pincode,
                                      @Field("inv_data[invoice][0][bill_state]") String bill_state,
                                      @Field("inv_data[invoice][0][bill_country]") String bill_country,
                                      @Field("inv_data[invoice][0][ship_company]") String ship_company,
                                      @Field("inv_data[invoice][0][ship_addr1]") String ship_addr1,
                                      @Field("inv_data[invoice][0][ship_addr2]") String ship_addr2,
                                      @Field("inv_data[invoice][0][ship_city]") String ship_city,
                                      @Field("inv_data[invoice][0][ship_pincode]") String ship_pincode,
                                      @Field("inv_data[invoice][0][ship_state]") String ship_state,
                                      @Field("inv_data[invoice][0][ship_country]") String ship_country,
                                      @Field("inv_data[invoice][0][reverse_charge]") String reverse_charge,
                                      @Field("inv_data[invoice][0][export_type]") String export_type,
                                      @Field("inv_data[invoice][0][export_lut]") String export_lut,
                                      @Field("inv_data[invoice][0][export_bill_no]") String export_bill_no,
                                      @Field("inv_data[invoice][0][export_port_code]") String export_port_code,
                                      @Field("inv_data[invoice][0][export_bill_date]") String export_bill_date,
                                      @Field("inv_data[invoice][0][special_supply]") String special_supply,
                                      @Field("inv_data[invoice][0][ecomm_status]") String ecomm_status,
                                      @Field("inv_data[invoice][0][ecomm_operator]") String ecomm_operator,
                                      @Field("inv_data[invoice][0][filing_status]") String filing_status,
                                      @Field("inv_data[invoice][0][cancel_status]") String cancel_status,
                                      @Field("inv_data[invoice][0][delete_status]") String delete_status,
                                      @Field("inv_data[invoice][0][amend_inv_id]") String amend_inv_id,
                                      @Field("inv_data[invoice][0][revised_inv_id]") String revised_inv_id,
                                      @Field("inv_data[invoice][0][notes]") String notes,
                                      @Field("inv_data[invoice][0][num_items]") String num_items,
                                      @Field("inv_data[invoice][0][total_non_taxable_amt]") String total_non_taxable_amt,
                                      @Field("inv_data[invoice][0][total_taxable_amt]") String total_taxable_amt,
                                      @Field("inv_data[invoice][0][total_cgst_amt]") String total_cgst_amt,
                                      @Field("inv_data[invoice][0][total_sgst_amt]") String total_sgst_amt,
                                      @Field("inv_data[invoice][0][total_igst_amt]") String total_igst_amt,
                                      @Field("inv_data[invoice][0][total_adjust_amt]") String total_adjust_amt,
                                      @Field("inv_data[invoice][0][total_addvalue_amt]") String total_addvalue_amt,
                                      @Field("inv_data[invoice][0][total_cess_amt]") String total_cess_amt,
                                      @Field("inv_data[invoice][0][total_amt]") String total_amt,
                                      @Field("inv_data[invoice][0][ip_address]") String ip_address,
                                      @Field("inv_data[invoice][0][sales_by]") String sales_by,
                                      @Field("inv_data[invoice][0][added_on]") String added_on,
                                      @Field("inv_data[invoice][0][added_by]") String added_by,
                                      @Field("inv_data[invoice][0][updated_on]") String updated_on,
                                      @Field("inv_data[invoice][0][updated_by]") String updated_by,
                                      @Field("inv_data[invoice][0][data_source]") String data_source,
                                      @Field("inv_data[invoice][0][status]") String status,
                                      @Field("operation") String operation1,
                                      @FieldMap HashMap<String, String> arrayParameters, @FieldMap HashMap<String, String> arrayParameters1, @Field("inv_data[invoice][0][terms_conditions]") String terms_conditions,
                                      @Field("inv_data[invoice][0][busi_branch_id]") String branch_id);

    //CREATE BILL OF SUPPLY API//

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("create-bill-api")
    Call<invoice_det> create_billofSupply(@Header("Cookie") String view_listing, @Field("notify_settings") String notify_settings, @Field("force") String force,
                                          @Field("inv_data[bid]") String bid,
                                          @Field("inv_data[operation]") String operation,
                                          @Field("inv_data[invoice][0][id]") String id,
                                          @Field("inv_data[invoice][0][inv_number]") String inv_number,
                                          @Field("inv_data[invoice][0][inv_date]") String inv_date,
                                          @Field("inv_data[invoice][0][inv_due_date]") String inv_due_date,
                                          @Field("inv_data[invoice][0][cust_id]") String cust_id,
                                          @Field("inv_data[invoice][0][gst_type]") String gst_type,
                                          @Field("inv_data[invoice][0][cust_name]") String cust_name,
                                          @Field("inv_data[invoice][0][cust_pos]") String cust_pos,
                                          @Field("inv_data[invoice][0][cust_gstin]") String cust_gstin,
                                          @Field("inv_data[invoice][0][busi_branch_id]") String branch_id,
                                          @Field("inv_data[invoice][0][busi_name]") String busi_name,
                                          @Field("inv_data[invoice][0][busi_addr1]") String busi_addr1,
                                          @Field("inv_data[invoice][0][busi_addr2]") String busi_addr2,
                                          @Field("inv_data[invoice][0][busi_city]") String busi_city,
                                          @Field("inv_data[invoice][0][busi_pincode]") String busi_pincode,
                                          @Field("inv_data[invoice][0][busi_state]") String busi_state,
                                          @Field("inv_data[invoice][0][busi_country]") String busi_country,
                                          @Field("inv_data[invoice][0][busi_gstin]") String busi_gstin,
                                          @Field("inv_data[invoice][0][bill_company]") String bill_company,
                                          @Field("inv_data[invoice][0][bill_addr1]") String bill_addr1,
                                          @Field("inv_data[invoice][0][bill_addr2]") String bill_addr2,
                                          @Field("inv_data[invoice][0][bill_city]") String bill_city,
                                          @Field("inv_data[invoice][0][bill_pincode]") String bill_pincode,
                                          @Field("inv_data[invoice][0][bill_state]") String bill_state,
                                          @Field("inv_data[invoice][0][bill_country]") String bill_country,
                                          @Field("inv_data[invoice][0][ship_company]") String ship_company,
                                          @Field("inv_data[invoice][0][ship_addr1]") String ship_addr1,
                                          @Field("inv_data[invoice][0][ship_addr2]") String ship_addr2,
                                          @Field("inv_data[invoice][0][ship_city]") String ship_city,
                                          @Field("inv_data[invoice][0][ship_pincode]") String ship_pincode,
                                          @Field("inv_data[invoice][0][ship_state]") String ship_state,
                                          @Field("inv_data[invoice][0][ship_country]") String ship_country,
                                          @Field("inv_data[invoice][0][reverse_charge]") String reverse_charge,
                                          @Field("inv_data[invoice][0][export_type]") String export_type,
                                          @Field("inv_data[invoice][0][export_lut]") String export_lut,
                                          @Field("inv_data[invoice][0][export_bill_no]") String export_bill_no,
                                          @Field("inv_data[invoice][0][export_port_code]") String export_port_code,
                                          @Field("inv_data[invoice][0][export_bill_date]") String export_bill_date,
                                          @Field("inv_data[invoice][0][special_supply]") String special_supply,
                                          @Field("inv_data[invoice][0][ecomm_status]") String ecomm_status,
                                          @Field("inv_data[invoice][0][ecomm_operator]") String ecomm_operator,
                                          @Field("inv_data[invoice][0][filing_status]") String filing_status,
                                          @Field("inv_data[invoice][0][cancel_status]") String cancel_status,
                                          @Field("inv_data[invoice][0][delete_status]") String delete_status,
                                          @Field("inv_data[invoice][0][amend_inv_id]") String amend_inv_id,
                                          @Field("inv_data[invoice][0][revised_inv_id]") String revised_inv_id,
                                          @Field("inv_data[invoice][0][notes]") String notes,
                                          @Field("inv_data[invoice][0][terms_conditions]") String terms_conditions,
                                          @Field("inv_data[invoice][0][num_items]") String num_items,
                                          @Field("inv_data[invoice][0][total_non_taxable_amt]") String total_non_taxable_amt,
                                          @Field("inv_data[invoice][0][total_taxable_amt]") String total_taxable_amt,
                                          @Field("inv_data[invoice][0][total_cgst_amt]") String total_cgst_amt,
                                          @Field("inv_data[invoice][0][total_sgst_amt]") String total_sgst_amt,
                                          @Field("inv_data[invoice][0][total_igst_amt]") String total_igst_amt,
                                          @Field("inv_data[invoice][0][total_adjust_amt]") String total_adjust_amt,
                                          @Field("inv_data[invoice][0][total_addvalue_amt]") String total_addvalue_amt,
                                          @Field("inv_data[invoice][0][total_cess_amt]") String total_cess_amt,
                                          @Field("inv_data[invoice][0][total_amt]") String total_amt,
                                          @Field("inv_data[invoice][0][ip_address]") String ip_address,
                                          @Field("inv_data[invoice][0][sales_by]") String sales_by,
                                          @Field("inv_data[invoice][0][added_on]") String added_on,
                                          @Field("inv_data[invoice][0][added_by]") String added_by,
                                          @Field("inv_data[invoice][0][updated_on]") String updated_on,
                                          @Field("inv_data[invoice][0][updated_by]") String updated_by,
                                          @Field("inv_data[invoice][0][data_source]") String data_source,
                                          @Field("inv_data[invoice][0][status]") String status,
                                          @FieldMap Map<String, String> arrayparameters,
                                          @Field("inv_data[invoice][0][auto_num]") String auto_num,
                                          @Field("inv_data[invoice][0][auto_mode]") String auto_mode,
                                          @Field("inv_data[invoice][0][cust_business_name]") String cust_business_name,
                                          @Field("inv_data[invoice][0][bank_account]") String bank_account,
                                          @Field("inv_data[invoice][0][bill_name]") String bill_name,
                                          @Field("inv_data[invoice][0][ship_name]") String ship_name,
                                          @Field("inv_data[invoice][0][auto_id]") String auto_id,
                                          @Field("split_data[0][id]") String split0_id, @Field("split_data[0][active]") String split0_active, @Field("split_data[0][amt]") String split0_amt, @Field("split_data[0][pay_status]") String split0_pay_status, @Field("split_data[0][date]") String split0_date,
                                          @Field("split_data[0][name]") String split0_name,
                                          @Field("split_data[0][email]") String split0_email,
                                          @Field("split_data[1][id]") String split1_id, @Field("split_data[1][active]") String split1_active, @Field("split_data[1][amt]") String split1_amt, @Field("split_data[1][pay_status]") String split1_pay_status, @Field("split_data[1][date]") String split1_date,
                                          @Field("split_data[1][name]") String split1_name,
                                          @Field("split_data[1][email]") String split1_email,
                                          @Field("split_data[2][id]") String split2_id, @Field("split_data[2][active]") String split2_active, @Field("split_data[2][amt]") String split2_amt, @Field("split_data[2][pay_status]") String split2_pay_status, @Field("split_data[2][date]") String split2_date,
                                          @Field("split_data[2][name]") String split2_name,
                                          @Field("split_data[2][email]") String split2_email,
                                          @Field("notify_settings") String notify_settings1);


    //EDIT BILL OF SUPPLY API//

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("edit-bill-api")
    Call<invoice_det> update_billofSupply(@Header("Cookie") String session, @Field("force") String force,
                                          @Field("bill_data[operation]") String operation,
                                          @Field("bill_data[invoice][0][id]") String id,
                                          @Field("bill_data[invoice][0][inv_number]") String inv_number,
                                          @Field("bill_data[invoice][0][inv_date]") String inv_date,
                                          @Field("bill_data[invoice][0][inv_due_date]") String inv_due_date,
                                          @Field("bill_data[invoice][0][cust_id]") String cust_id,
                                          @Field("bill_data[invoice][0][gst_type]") String gst_type,
                                          @Field("bill_data[invoice][0][cust_name]") String cust_name,
                                          @Field("bill_data[invoice][0][cust_pos]") String cust_pos,
                                          @Field("bill_data[invoice][0][cust_gstin]") String cust_gstin,
                                          @Field("bill_data[invoice][0][busi_name]") String busi_name,
                                          @Field("bill_data[invoice][0][busi_addr1]") String busi_addr1,
                                          @Field("bill_data[invoice][0][busi_addr2]") String busi_addr2,
                                          @Field("bill_data[invoice][0][busi_city]") String busi_city,
                                          @Field("bill_data[invoice][0][busi_pincode]") String busi_pincode,
                                          @Field("bill_data[invoice][0][busi_state]") String busi_state,
                                          @Field("bill_data[invoice][0][busi_country]") String busi_country,
                                          @Field("bill_data[invoice][0][busi_gstin]") String busi_gstin,
                                          @Field("bill_data[invoice][0][bill_company]") String bill_company,
                                          @Field("bill_data[invoice][0][bill_addr1]") String bill_addr1,
                                          @Field("bill_data[invoice][0][bill_addr2]") String bill_addr2,
                                          @Field("bill_data[invoice][0][bill_city]") String bill_city,
                                          @Field("bill_data[invoice][0][bill_pincode]") String bill_pincode,
                                          @Field("bill_data[invoice][0][bill_state]") String bill_state,
                                          @Field("bill_data[invoice][0][bill_country]") String bill_country,
                                          @Field("bill_data[invoice][0][ship_company]") String ship_company,
                                          @Field("bill_data[invoice][0][ship_addr1]") String ship_addr1,
                                          @Field("bill_data[invoice][0][ship_addr2]") String ship_addr2,
                                          @Field("bill_data[invoice][0][ship_city]") String ship_city,
                                          @Field("bill_data[invoice][0][ship_pincode]") String ship_pincode,
                                          @Field("bill_data[invoice][0][ship_state]") String ship_state,
                                          @Field("bill_data[invoice][0][ship_country]") String ship_country,
                                          @Field("bill_data[invoice][0][reverse_charge]") String reverse_charge,
                                          @Field("bill_data[invoice][0][export_type]") String export_type,
                                          @Field("bill_data[invoice][0][export_lut]") String export_lut,
                                          @Field("bill_data[invoice][0][export_bill_no]") String export_bill_no,
                                          @Field("bill_data[invoice][0][export_port_code]") String export_port_code,
                                          @Field("bill_data[invoice][0][export_bill_date]") String export_bill_date,
                                          @Field("bill_data[invoice][0][special_supply]") String special_supply,
                                          @Field("bill_data[invoice][0][ecomm_status]") String ecomm_status,
                                          @Field("bill_data[invoice][0][ecomm_operator]") String ecomm_operator,
                                          @Field("bill_data[invoice][0][filing_status]") String filing_status,
                                          @Field("bill_data[invoice][0][cancel_status]") String cancel_status,
                                          @Field("bill_data[invoice][0][delete_status]") String delete_status,
                                          @Field("bill_data[invoice][0][amend_inv_id]") String amend_inv_id,
                                          @Field("bill_data[invoice][0][revised_inv_id]") String revised_inv_id,
                                          @Field("bill_data[invoice][0][notes]") String notes,
                                          @Field("bill_data[invoice][0][num_items]") String num_items,
                                          @Field("bill_data[invoice][0][total_non_taxable_amt]") String total_non_taxable_amt,
                                          @Field("bill_data[invoice][0][total_taxable_amt]") String total_taxable_amt,
                                          @Field("bill_data[invoice][0][total_cgst_amt]") String total_cgst_amt,
                                          @Field("bill_data[invoice][0][total_sgst_amt]") String total_sgst_amt,
                                          @Field("bill_data[invoice][0][total_igst_amt]") String total_igst_amt,
                                          @Field("bill_data[invoice][0][total_adjust_amt]") String total_adjust_amt,
                                          @Field("bill_data[invoice][0][total_addvalue_amt]") String total_addvalue_amt,
                                          @Field("bill_data[invoice][0][total_cess_amt]") String total_cess_amt,
                                          @Field("bill_data[invoice][0][total_amt]") String total_amt,
                                          @Field("bill_data[invoice][0][ip_address]") String ip_address,
                                          @Field("bill_data[invoice][0][sales_by]") String sales_by,
                                          @Field("bill_data[invoice][0][added_on]") String added_on,
                                          @Field("bill_data[invoice][0][added_by]") String added_by,
                                          @Field("bill_data[invoice][0][updated_on]") String updated_on,
                                          @Field("bill_data[invoice][0][updated_by]") String updated_by,
                                          @Field("bill_data[invoice][0][data_source]") String data_source,
                                          @Field("bill_data[invoice][0][status]") String status,
                                          @Field("bill_data[invoice][0][busi_branch_id]") String branch_id,
                                          @Field("bill_data[invoice][0][currency]") String currency, @Field("bill_data[invoice][0][extra_field][bank_id]") String bank_id,
                                          @FieldMap Map<String, String> otherarray, @Field("bill_data[invoice][0][paid_amt]") String paid_amt,
                                          @Field("bill_data[invoice][0][bank_account]") String bank_account,
                                          @Field("operation") String operating);


    /**
     * Posts operation and contact_id to note-helper-service-api and decodes the contact's invoices
     * into CustomerInvoice.
     */
    @FormUrlEncoded
    @POST("note-helper-service-api")
    Call<CustomerInvoice> getCustomerInvoice(@Header("Cookie") String session, @Field("operation") String operation, @Field("contact_id") String contact_id);

    //VIEW BILLOFSUPPLY//

    @FormUrlEncoded
    @POST("get-bill-api")
    Call<invoice_det.inv_data> get_bill_details(@Header("Cookie") String session, @Field("bill_number") String invoice_number, @Field("bid") String bid);

    //VIEW ESTIMATE//

    @FormUrlEncoded
    @POST("get-estimate-api")
    Call<invoice_det.inv_data> get_estimate_details(@Header("Cookie") String session, @Field("est_number") String invoice_number);

    //VIEW INVOICE//

    @FormUrlEncoded
    @POST("get-invoice-api")
    Call<invoice_det.inv_data> get_invoice_details(@Header("Cookie") String session, @Field("inv_number") String invoice_number);


    //CREDIT NOTE//
    @FormUrlEncoded
    @POST("create-credit-note-api")
    Call<invoice_det.inv_data> createCreditNote(@Header("Cookie") String session, @Field("force") boolean force,
                                                @Field("note_data[bid]") String bid,
                                                @Field("note_data[operation]") String operation,
                                                @Field("note_data[note][0][id]") String id,
                                                @Field("note_data[note][0][note_number]") String note_number,
                                                @Field("note_data[note][0][contact_id]") String contact_id,
                                                @Field("note_data[note][0][contact_name]") String contact_name,
                                                @Field("note_data[note][0][note_date]") String note_date,
                                                @Field("note_data[note][0][cust_id]") String cust_id,
                                                @Field("note_data[note][0][gst_type]") String gst_type,
                                                @Field("note_data[note][0][type]") String type,
                                                @Field("note_data[note][0][cust_name]") String cust_name,
                                                @Field("note_data[note][0][cust_pos]") String cust_pos,
                                                @Field("note_data[note][0][cust_gstin]") String cust_gstin,
                                                @Field("note_data[note][0][busi_name]") String busi_name,
                                                @Field("note_data[note][0][busi_addr1]") String busi_addr1,
                                                @Field("note_data[note][0][busi_addr2]") String busi_addr2,
                                                @Field("note_data[note][0][busi_city]") String busi_city,
                                                @Field("note_data[note][0][branch]") String branch,
                                                @Field("note_data[note][0][gstin]") String gstin,
                                                @Field("note_data[note][0][busi_pincode]") String busi_pincode,
                                                @Field("note_data[note][0][busi_state]") String busi_state,
                                                @Field("note_data[note][0][busi_country]") String busi_country,
                                                @Field("note_data[note][0][busi_gstin]") String busi_gstin,
                                                @Field("note_data[note][0][bill_company]") String bill_company,
                                                @Field("note_data[note][0][bill_addr1]") String bill_addr1,
                                                @Field("note_data[note][0][bill_addr2]") String bill_addr2,
                                                @Field("note_data[note][0][bill_city]") String bill_city,
                                                @Field("note_data[note][0][bill_pincode]") String bill_pincode,
                                                @Field("note_data[note][0][bill_state]") String bill_state,
                                                @Field("note_data[note][0][bill_country]") String bill_country,
                                                @Field("note_data[note][0][reverse_charge]") String reverse_charge,
                                                @Field("note_data[note][0][export_type]") String export_type,
                                                @Field("note_data[note][0][export_lut]") String export_lut,
                                                @Field("note_data[note][0][export_bill_no]") String export_bill_no,
                                                @Field("note_data[note][0][export_port_code]") String export_port_code,
                                                @Field("note_data[note][0][export_bill_date]") String export_bill_date,
                                                @Field("note_data[note][0][special_supply]") String special_supply,
                                                @Field("note_data[note][0][ecomm_status]") String ecomm_status,
                                                @Field("note_data[note][0][ecomm_operator]") String ecomm_operator,
                                                @Field("note_data[note][0][filing_status]") String filing_status,
                                                @Field("note_data[note][0][cancel_status]") String cancel_status,
                                                @Field("note_data[note][0][delete_status]") String delete_status,
                                                @Field("note_data[note][0][inv_id]") String inv_id,
                                                @Field("note_data[note][0][inv_number]") String inv_number,
                                                @Field("note_data[note][0][notes]") String notes,
                                                @Field("note_data[note][0][num_items]") String num_items,
                                                @Field("note_data[note][0][total_non_taxable_amt]") String total_non_taxable_amt,
                                                @Field("note_data[note][0][total_taxable_amt]") String total_taxable_amt,
                                                @Field("note_data[note][0][total_cgst_amt]") String total_cgst_amt,
                                                @Field("note_data[note][0][total_sgst_amt]") String total_sgst_amt,
                                                @Field("note_data[note][0][total_igst_amt]") String total_igst_amt,
                                                @Field("note_data[note][0][total_adjust_amt]") String total_adjust_amt,
                                                @Field("note_data[note][0][total_addvalue_amt]") String total_addvalue_amt,
                                                @Field("note_data[note][0][total_cess_amt]") String total_cess_amt,
                                                @Field("note_data[note][0][total_amt]") String total_amt,
                                                @Field("note_data[note][0][ip_address]") String ip_address,
                                                @Field("note_data[note][0][sales_by]") String sales_by,
                                                @Field("note_data[note][0][added_on]") String added_on,
                                                @Field("note_data[note][0][added_by]") String added_by,
                                                @Field("note_data[note][0][updated_on]") String updated_on,
                                                @Field("note_data[note][0][updated_by]") String updated_by,
                                                @Field("note_data[note][0][data_source]") String data_source,
                                                @Field("note_data[note][0][status]") String status,
                                                @FieldMap Map<String, String> arrayParams,
                                                @Field("create_type") String create_type,
                                                @Field("operation") String operation1, @Field("final_total_amt") String final_total_amt


    );


    @FormUrlEncoded
    @POST("create-purchase-order-api")
    Call<invoice_det> createpuruchaseorder(@Header("Cookie") String view_listing,
                                           @Field("force") boolean force,
                                           @Field("porder_data[bid]") String bid,
                                           @Field("porder_data[operation]") String operation,
                                           @Field("porder_data[porder][0][id]") String id,
                                           @Field("porder_data[porder][0][porder_number]") String porder_number,
                                           @Field("porder_data[porder][0][porder_date]") String porder_date,
                                           @Field("porder_data[porder][0][porder_valid_date]") String porder_valid_date,
                                           @Field("porder_data[porder][0][supplier_id]") String supplier_id,
                                           @Field("porder_data[porder][0][gst_type]") String gst_type,
                                           @Field("porder_data[porder][0][busi_branch_id]") String busi_branch_id,
                                           @Field("porder_data[porder][0][supplier_branch_id]") String supplier_branch_id,
                                           @Field("porder_data[porder][0][cust_name]") String cust_name,
                                           @Field("porder_data[porder][0][cust_pos]") String cust_pos,
                                           @Field("porder_data[porder][0][cust_gstin]") String cust_gstin,
                                           @Field("porder_data[porder][0][p_order]") String p_order,
                                           @Field("porder_data[porder][0][supplier_name]") String supplier_name,
                                           @Field("porder_data[porder][0][supplier_addr1]") String supplier_addr1,
                                           @Field("porder_data[porder][0][supplier_addr2]") String supplier_addr2,
                                           @Field("porder_data[porder][0][supplier_city]") String supplier_city,
                                           @Field("porder_data[porder][0][supplier_pincode]") String supplier_pincode,
                                           @Field("porder_data[porder][0][supplier_state]") String supplier_state,
                                           @Field("porder_data[porder][0][supplier_country]") String supplier_country,
                                           @Field("porder_data[porder][0][supplier_gstin]") String supplier_gstin,
                                           @Field("porder_data[porder][0][bill_company]") String bill_company,
                                           @Field("porder_data[porder][0][bill_addr1]") String bill_addr1,
                                           @Field("porder_data[porder][0][bill_addr2]") String bill_addr2,
                                           @Field("porder_data[porder][0][bill_city]") String bill_city,
                                           @Field("porder_data[porder][0][bill_pincode]") String bill_pincode,
                                           @Field("porder_data[porder][0][bill_state]") String bill_state,
                                           @Field("porder_data[porder][0][bill_country]") String bill_country,
                                           @Field("porder_data[porder][0][ship_company]") String ship_company,
                                           @Field("porder_data[porder][0][ship_addr1]") String ship_addr1,
                                           @Field("porder_data[porder][0][ship_addr2]") String ship_addr2,
                                           @Field("porder_data[porder][0][ship_city]") String ship_city,
                                           @Field("porder_data[porder][0][ship_pincode]") String ship_pincode,
                                           @Field("porder_data[porder][0][ship_state]") String ship_state,
                                           @Field("porder_data[porder][0][ship_country]") String ship_country,
                                           @Field("porder_data[porder][0][reverse_charge]") String reverse_charge,
                                           @Field("porder_data[porder][0][export_bill_no]") String export_bill_no,
                                           @Field("porder_data[porder][0][export_port_code]") String export_port_code,
                                           @Field("porder_data[porder][0][export_bill_date]") String export_bill_date,
                                           @Field("porder_data[porder][0][spl_supply]") String spl_supply,
                                           @Field("porder_data[porder][0][filing_status]") String filing_status,
                                           @Field("porder_data[porder][0][cancel_status]") String cancel_status,
                                           @Field("porder_data[porder][0][delete_status]") String delete_status,
                                           @Field("porder_data[porder][0][terms_conditions]") String terms_conditions,
                                           @Field("porder_data[porder][0][notes]") String notes,
                                           @Field("porder_data[porder][0][num_items]") String num_items,
                                           @Field("porder_data[porder][0][basic_custom_duty]") String basic_custom_duty,
                                           @Field("porder_data[porder][0][counter_duty]") String counter_duty,
                                           @Field("porder_data[porder][0][counter_duty_add]") String counter_duty_add,
                                           @Field("porder_data[porder][0][tax_credit_type]") String tax_credit_type,
                                           @Field("porder_data[porder][0][igst_tax_credit]") String igst_tax_credit,
                                           @Field("porder_data[porder][0][sgst_tax_credit]") String sgst_tax_credit,
                                           @Field("porder_data[porder][0][cgst_tax_credit]") String cgst_tax_credit,
                                           @Field("porder_data[porder][0][total_non_taxable_amt]") String total_non_taxable_amt,
                                           @Field("porder_data[porder][0][total_taxable_amt]") String total_taxable_amt,
                                           @Field("porder_data[porder][0][total_cgst_amt]") String total_cgst_amt,
                                           @Field("porder_data[porder][0][total_sgst_amt]") String total_sgst_amt,
                                           @Field("porder_data[porder][0][total_igst_amt]") String total_igst_amt,
                                           @Field("porder_data[porder][0][total_adjust_amt]") String total_adjust_amt,
                                           @Field("porder_data[porder][0][total_addvalue_amt]") String total_addvalue_amt,
                                           @Field("porder_data[porder][0][total_cess_amt]") String total_cess_amt,
                                           @Field("porder_data[porder][0][total_amt]") String total_amt,
                                           @Field("porder_data[porder][0][ip_address]") String ip_address,
                                           @Field("porder_data[porder][0][sales_by]") String sales_by,
                                           @Field("porder_data[porder][0][added_on]") String added_on,
                                           @Field("porder_data[porder][0][added_by]") String added_by,
                                           @Field("porder_data[porder][0][updated_on]") String updated_on,
                                           @Field("porder_data[porder][0][updated_by]") String updated_by,
                                           @Field("porder_data[porder][0][data_source]") String data_source,
                                           @Field("porder_data[porder][0][status]") String status,
                                           @FieldMap Map<String, String> array_fields,
                                           @Field("split_data[0][id]") String id1,
                                           @Field("split_data[0][active]") String active1,
                                           @Field("split_data[0][amt]") String amt1,
                                           @Field("split_data[0][pay_status]") String pay_status1,
                                           @Field("split_data[0][date]") String date1,
                                           @Field("split_data[1][id]") String id2,
                                           @Field("split_data[1][active]") String active2,
                                           @Field("split_data[1][amt]") String amt2,
                                           @Field("split_data[1][pay_status]") String pay_status2,
                                           @Field("split_data[1][date]") String date2,
                                           @Field("split_data[2][id]") String id3,
                                           @Field("split_data[2][active]") String active3,
                                           @Field("split_data[2][amt]") String amt3,
                                           @Field("split_data[2][pay_status]") String pay_status3,
                                           @Field("split_data[2][date]") String date3,
                                           @Field("operation") String operation1);


    //EDIT PURCHASE INVOICE//
    @FormUrlEncoded
    @POST("edit-purchase-invoice-api")
    Call<invoice_det> editpInvoice(@Header("Cookie") String view_listing, @Field("force") boolean force,
                                   @Field("pinv_data[bid]") String bid,
                                   @Field("pinv_data[operation]") String operation,
                                   @Field("pinv_data[pinvoice][0][id]") String id,
                                   @Field("pinv_data[pinvoice][0][pinv_number]") String pinv_number,
                                   @Field("pinv_data[pinvoice][0][pinv_date]") String pinv_date,
                                   @Field("pinv_data[pinvoice][0][pinv_due_date]") String pinv_due_date,
                                   @Field("pinv_data[pinvoice][0][gst_type]") String gst_type,
                                   @Field("pinv_data[pinvoice][0][cust_id]") String cust_id,
                                   @Field("pinv_data[pinvoice][0][cust_name]") String cust_name,
                                   @Field("pinv_data[pinvoice][0][cust_pos]") String cust_pos,
                                   @Field("pinv_data[pinvoice][0][cust_gstin]") String cust_gstin,
                                   @Field("pinv_data[pinvoice][0][supplier_id]") String supplier_id,
                                   @Field("pinv_data[pinvoice][0][supplier_name]") String supplier_name,
                                   @Field("pinv_data[pinvoice][0][supplier_addr1]") String supplier_addr1,
                                   @Field("pinv_data[pinvoice][0][supplier_addr2]") String supplier_addr2,
                                   @Field("pinv_data[pinvoice][0][supplier_city]") String supplier_city,
                                   @Field("pinv_data[pinvoice][0][supplier_pincode]") String supplier_pincode,
                                   @Field("pinv_data[pinvoice][0][supplier_state]") String supplier_state,
                                   @Field("pinv_data[pinvoice][0][supplier_country]") String supplier_country,
                                   @Field("pinv_data[pinvoice][0][supplier_gstin]") String supplier_gstin,
                                   @Field("pinv_data[pinvoice][0][bill_company]") String
                                           bill_company,
                                   @Field("pinv_data[pinvoice][0][bill_addr1]") String bill_addr1,
                                   @Field("pinv_data[pinvoice][0][bill_addr2]") String bill_addr2,
                                   @Field("pinv_data[pinvoice][0][bill_city]") String bill_city,
                                   @Field("pinv_data[pinvoice][0][bill_pincode]") String
                                           bill_pincode,
                                   @Field("pinv_data[pinvoice][0][bill_state]") String
                                           bill_state,
                                   @Field("pinv_data[pinvoice][0][bill_country]") String
                                           bill_country,
                                   @Field("pinv_data[pinvoice][0][ship_company]") String
                                           ship_company,
                                   @Field("pinv_data[pinvoice][0][ship_addr1]") String
                                           ship_addr1,
                                   @Field("pinv_data[pinvoice][0][ship_addr2]") String
                                           ship_addr2,
                                   @Field("pinv_data[pinvoice][0][ship_city]") String
                                           ship_city,
                                   @Field("pinv_data[pinvoice][0][ship_pincode]") String
                                           ship_pincode,
                                   @Field("pinv_data[pinvoice][0][ship_state]") String
                                           ship_state,
                                   @Field("pinv_data[pinvoice][0][ship_country]") String
                                           ship_country,
                                   @Field("pinv_data[pinvoice][0][reverse_charge]") String
                                           reverse_charge,
                                   @Field("pinv_data[pinvoice][0][export_bill_no]") String
                                           export_bill_no,
                                   @Field("pinv_data[pinvoice][0][export_port_code]") String
                                           export_port_code,
                                   @Field("pinv_data[pinvoice][0][export_bill_date]") String
                                           export_bill_date,
                                   @Field("pinv_data[pinvoice][0][spl_supply]") String
                                           spl_supply,
                                   @Field("pinv_data[pinvoice][0][filing_status]") String
                                           filing_status,
                                   @Field("pinv_data[pinvoice][0][cancel_status]") String
                                           cancel_status,
                                   @Field("pinv_data[pinvoice][0][delete_status]") String
                                           delete_status,
                                   @Field("pinv_data[pinvoice][0][notes]") String notes,
                                   @Field("pinv_data[pinvoice][0][basic_custom_duty]") String basic_custom_duty, @Field("pinv_data[pinvoice][0][counter_duty]") String counter_duty, @Field("pinv_data[pinvoice][0][counter_duty_add]") String
                                           counter_duty_add,
                                   @Field("pinv_data[pinvoice][0][tax_credit_type]") String
                                           tax_credit_type,
                                   @Field("pinv_data[pinvoice][0][igst_tax_credit]") String
                                           igst_tax_credit,
                                   @Field("pinv_data[pinvoice][0][sgst_tax_credit]") String
                                           sgst_tax_credit,
                                   @Field("pinv_data[pinvoice][0][cgst_tax_credit]") String
                                           cgst_tax_credit,
                                   @Field("pinv_data[pinvoice][0][num_items]") String num_items,
                                   @Field("pinv_data[pinvoice][0][total_taxable_amt]") String
                                           total_taxable_amt,
                                   @Field("pinv_data[pinvoice][0][total_cgst_amt]") String
                                           total_cgst_amt,
                                   @Field("pinv_data[pinvoice][0][total_sgst_amt]") String
                                           total_sgst_amt,
                                   @Field("pinv_data[pinvoice][0][total_igst_amt]") String
                                           total_igst_amt,
                                   @Field("pinv_data[pinvoice][0][total_adjust_amt]") String
                                           total_adjust_amt,
                                   @Field("pinv_data[pinvoice][0][total_addvalue_amt]") String
                                           total_addvalue_amt,
                                   @Field("pinv_data[pinvoice][0][total_cess_amt]") String
                                           total_cess_amt,
                                   @Field("pinv_data[pinvoice][0][total_amt]") String
                                           total_amt,
                                   @Field("pinv_data[pinvoice][0][ip_address]") String
                                           ip_address,
                                   @Field("pinv_data[pinvoice][0][added_on]") String added_on,
                                   @Field("pinv_data[pinvoice][0][added_by]") String added_by,
                                   @Field("pinv_data[pinvoice][0][updated_on]") String updated_on,
                                   @Field("pinv_data[pinvoice][0][updated_by]") String updated_by,
                                   @Field("pinv_data[pinvoice][0][data_source]") String data_source,
                                   @Field("pinv_data[pinvoice][0][status]") String status,
                                   @Field("pinv_data[pinvoice][0][total_non_taxable_amt]") String total_non_taxable_amt,
                                   @Field("pinv_data[pinvoice][0][json]: {}") String json,

                                   @Field("pinv_data[pinvoice][0][gst_status]") String gst_status,
                                   @Field("pinv_data[pinvoice][0][currency]") String set_currency,
                                   @Field("pinv_data[pinvoice][0][branch_id]") String branch_id,
                                   @Field("pinv_data[pinvoice][0][business_branch_id]") String business_branch_id,
                                   @Field("pinv_data[pinvoice][0][supplier_business_name]") String supplier_business_name,
                                   @Field("pinv_data[pinvoice][0][supplier_branch_id]") String supplier_branch_id,
                                   @Field("pinv_data[pinvoice][0][extra_field]") String extra_field,
                                   @FieldMap Map<String, String> array_other,
                                   @Field("pinv_data[pinvoice][0][busi_branch_id]") String busi_branch_id,
                                   @Field("pinv_data[pinvoice][0][terms_conditions]") String terms_conditions,
                                   @Field("pinv_data[pinvoice][0][p_order]") String p_order,

                                   @Field("operation") String operation1);


    ////---CREATE PURCHASE INVOICE---------/////

    @FormUrlEncoded
    @POST("create-purchase-invoice-api")
    Call<invoice_det> createpInvoice(@Header("Cookie") String view_listing, @Field("force") boolean force,
                                     @Field("pinv_data[bid]") String bid,
                                     @Field("pinv_data[operation]") String operation,
                                     @Field("pinv_data[pinvoice][0][id]") String id,
                                     @Field("pinv_data[pinvoice][0][pinv_number]") String pinv_number,
                                     @Field("pinv_data[pinvoice][0][pinv_date]") String pinv_date,
                                     @Field("pinv_data[pinvoice][0][pinv_due_date]") String pinv_due_date,
                                     @Field("pinv_data[pinvoice][0][supplier_id]") String supplier_id,
                                     @Field("pinv_data[pinvoice][0][gst_type]") String gst_type,
                                     @Field("pinv_data[pinvoice][0][busi_branch_id]") String busi_branch_id,
                                     @Field("pinv_data[pinvoice][0][supplier_branch_id]") String supplier_branch_id,
                                     @Field("pinv_data[pinvoice][0][cust_name]") String cust_name,
                                     @Field("pinv_data[pinvoice][0][cust_pos]") String cust_pos,
                                     @Field("pinv_data[pinvoice][0][cust_gstin]") String cust_gstin,
                                     @Field("pinv_data[pinvoice][0][p_order]") String p_order,
                                     @Field("pinv_data[pinvoice][0][supplier_name]") String supplier_name,
                                     @Field("pinv_data[pinvoice][0][supplier_addr1]") String supplier_addr1,
                                     @Field("pinv_data[pinvoice][0][supplier_addr2]") String supplier_addr2,
                                     @Field("pinv_data[pinvoice][0][supplier_city]") String supplier_city,
                                     @Field("pinv_data[pinvoice][0][supplier_pincode]") String supplier_pincode,
                                     @Field("pinv_data[pinvoice][0][supplier_state]") String supplier_state,
                                     @Field("pinv_data[pinvoice][0][supplier_country]") String supplier_country,
                                     @Field("pinv_data[pinvoice][0][supplier_gstin]") String supplier_gstin,
                                     @Field("pinv_data[pinvoice][0][bill_company]") String bill_company,
                                     @Field("pinv_data[pinvoice][0][bill_addr1]") String bill_addr1,
                                     @Field("pinv_data[pinvoice][0][bill_addr2]") String bill_addr2,
                                     @Field("pinv_data[pinvoice][0][bill_city]") String bill_city,
                                     @Field("pinv_data[pinvoice][0][bill_pincode]") String bill_pincode,
                                     @Field("pinv_data[pinvoice][0][bill_state]") String bill_state,
                                     @Field("pinv_data[pinvoice][0][bill_country]") String bill_country,
                                     @Field("pinv_data[pinvoice][0][ship_company]") String ship_company,
                                     @Field("pinv_data[pinvoice][0][ship_addr1]") String ship_addr1,
                                     @Field("pinv_data[pinvoice][0][ship_addr2]") String ship_addr2,
                                     @Field("pinv_data[pinvoice][0][ship_city]") String ship_city,
                                     @Field("pinv_data[pinvoice][0][ship_pincode]") String ship_pincode,
                                     @Field("pinv_data[pinvoice][0][ship_state]") String ship_state,
                                     @Field("pinv_data[pinvoice][0][ship_country]") String ship_country,
                                     @Field("pinv_data[pinvoice][0][reverse_charge]") String reverse_charge,
                                     @Field("pinv_data[pinvoice][0][export_bill_no]") String export_bill_no,
                                     @Field("pinv_data[pinvoice][0][export_port_code]") String export_port_code,
                                     @Field("pinv_data[pinvoice][0][export_bill_date]") String export_bill_date,
                                     @Field("pinv_data[pinvoice][0][spl_supply]") String spl_supply,
                                     @Field("pinv_data[pinvoice][0][filing_status]") String filing_status,
                                     @Field("pinv_data[pinvoice][0][cancel_status]") String cancel_status,
                                     @Field("pinv_data[pinvoice][0][delete_status]") String delete_status,
                                     @Field("pinv_data[pinvoice][0][terms_conditions]") String terms_conditions,
                                     @Field("pinv_data[pinvoice][0][notes]") String notes,
                                     @Field("pinv_data[pinvoice][0][num_items]") String num_items,
                                     @Field("pinv_data[pinvoice][0][basic_custom_duty]") String basic_custom_duty, @Field("pinv_data[pinvoice][0][counter_duty]") String counter_duty, @Field("pinv_data[pinvoice][0][counter_duty_add]") String counter_duty_add,
                                     @Field("pinv_data[pinvoice][0][tax_credit_type]") String tax_credit_type,
                                     @Field("pinv_data[pinvoice][0][igst_tax_credit]") String igst_tax_credit,
                                     @Field("pinv_data[pinvoice][0][sgst_tax_credit]") String sgst_tax_credit,
                                     @Field("pinv_data[pinvoice][0][cgst_tax_credit]") String cgst_tax_credit,
                                     @Field("pinv_data[pinvoice][0][total_non_taxable_amt]") String total_non_taxable_amt,
                                     @Field("pinv_data[pinvoice][0][total_taxable_amt]") String total_taxable_amt,
                                     @Field("pinv_data[pinvoice][0][total_cgst_amt]") String total_cgst_amt,
                                     @Field("pinv_data[pinvoice][0][total_sgst_amt]") String total_sgst_amt,
                                     @Field("pinv_data[pinvoice][0][total_igst_amt]") String total_igst_amt,
                                     @Field("pinv_data[pinvoice][0][total_adjust_amt]") String total_adjust_amt,
                                     @Field("pinv_data[pinvoice][0][total_addvalue_amt]") String total_addvalue_amt,
                                     @Field("pinv_data[pinvoice][0][total_cess_amt]") String total_cess_amt,
                                     @Field("pinv_data[pinvoice][0][total_amt]") String total_amt,
                                     @Field("pinv_data[pinvoice][0][ip_address]") String ip_address,
                                     @Field("pinv_data[pinvoice][0][sales_by]") String sales_by,
                                     @Field("pinv_data[pinvoice][0][added_on]") String added_on,
                                     @Field("pinv_data[pinvoice][0][added_by]") String added_by,
                                     @Field("pinv_data[pinvoice][0][updated_on]") String updated_on,
                                     @Field("pinv_data[pinvoice][0][updated_by]") String updated_by,
                                     @Field("pinv_data[pinvoice][0][data_source]") String data_source,
                                     @Field("pinv_data[pinvoice][0][status]") String status,
                                     @FieldMap Map<String, String> array_fields,
                                     @Field("split_data[0][id]") String id1, @Field("split_data[0][active]") String active1, @Field("split_data[0][amt]") String amt1, @Field("split_data[0][pay_status]") String pay_status1, @Field("split_data[0][date]") String date1,
                                     @Field("split_data[1][id]") String id2, @Field("split_data[1][active]") String active2, @Field("split_data[1][amt]") String amt2, @Field("split_data[1][pay_status]") String pay_status2, @Field("split_data[1][date]") String date2,
                                     @Field("split_data[2][id]") String id3, @Field("split_data[2][active]") String active3, @Field("split_data[2][amt]") String amt3, @Field("split_data[2][pay_status]") String pay_status3, @Field("split_data[2][date]") String date3,

                                     @Field("operation") String operation1
                                     );


    /**
     * Reads a supplier from get-supplier by id with a token and decodes supplier_data;
     * get_supplier_details sends the identical request but decodes SupplierData, so the two differ
     * only in how the reply is mapped.
     */
    @FormUrlEncoded
    @POST("get-supplier")
    Call<supplier_data> get_supplier_det(@Header("Cookie") String accesRightPage, @Field("token") String token, @Field("id") String id);

    /**
     * Same get-supplier request as get_supplier_det, decoded into SupplierData.
     */
    @FormUrlEncoded
    @POST("get-supplier")
    Call<SupplierData> get_supplier_details(@Header("Cookie") String accesRightPage, @Field("token") String token, @Field("id") String id);

    /**
     * Reads a customer from get-customer with token and id and decodes customer_data, the class
     * get_mobile_duplicate_cust also fills.
     */
    @FormUrlEncoded
    @POST("get-customer")
    Call<customer_data> get_customer_details(@Header("Cookie") String accesRightPage, @Field("token") String token, @Field("id") String id);

    //Getting Item details//


    @FormUrlEncoded
    @POST("list-product")
    Call<ProductDet> getCatalogItems(@Header("Cookie") String view_listing,
                                     @Field("operation") String operation,
                                     @Field("page") String page,
                                     @Field("mode") String mode,
                                     @Field("type") String type,
                                     @Field("q") String q);

    //Getting Item details//


    @FormUrlEncoded
    @POST("get-product")
    Call<CatalogItem> getCatalogItem(@Header("Cookie") String view_listing, @Field("id") String id);


    //GETTING ALL INVOICES//


    @GET("list-invoice")
    Call<get_invoice> get_invoice_list2(@Header("Cookie") String accesRightPage, @Query("operation") String invoice_listing, @Query("order[0][column]") String column_name, @Query("start") String start_val, @Query("length") String length, @Query("filter") String filter
            , @Query("search[value]") String search_name, @Query("order[0][dir]") String order_dir, @Query("cust_id") String cut_id, @Query("only") String active_dir);

    //GETTING ALL INVOICES//

    @GET("list-invoice")
    Call<get_invoice> get_invoice_list1(@Header("Cookie") String accesRightPage, @Query("operation") String invoice_listing, @Query("order[0][column]") String column_name, @Query("start") String start_val, @Query("length") String length, @Query("filter") String filter
            , @Query("search[value]") String search_name, @Query("order[0][dir]") String order_dir, @Query("cust_id") String cut_id);

    //GETTING ALL ESTIMATES//

    @GET("list-estimate")
    Call<get_invoice> get_estimate_list1(@Header("Cookie") String accesRightPage, @Query("operation") String est_listing, @Query("order[0][column]") String column_name, @Query("start") String start_val, @Query("length") String length, @Query("filter") String filter
            , @Query("search[value]") String search_name, @Query("order[0][dir]") String order_dir, @Query("cust_id") String cut_id);

    //GETTING ALL MY ESTIMATES//

    @GET("list-my-estimate")
    Call<get_invoice> get_myestimate_list1(@Header("Cookie") String accesRightPage, @Query("operation") String est_listing, @Query("order[0][column]") String column_name, @Query("start") String start_val, @Query("length") String length, @Query("filter") String filter
            , @Query("search[value]") String search_name, @Query("order[0][dir]") String order_dir);

    //GETTING ALL PROMOTORS//

    @GET("list-customer")
    Call<CommonDataModal> get_promotors_list1(@Header("Cookie") String accesRightPage, @Query("operation") String pagination,
                                              @Query("pagination[page]") String page, @Query("pagination[pages]") String pages,
                                              @Query("pagination[perpage]") String perpage, @Query("pagination[total]") String total,
                                              @Query("query[value]") String query, @Query("filter") String filter,
                                              @Query("search[value]") String search, @Query("query[generalSearch]") String gen_search,
                                              @Query("from") String from, @Query("to") String to, @Query("sort[field]") String sort,
                                              @Query("sort[sort]") String sort1, @Query("version") String version, @Query("currency") String currency);

    //GETTING ALL VENDORS//

    @GET("list-supplier")
    Call<customer_details> get_supplier_list1(@Header("Cookie") String accesRightPage, @Query("operation") String supp_listing, @Query("order[0][column]") String column_name, @Query("start") String start_val, @Query("length") String length, @Query("filter") String filter
            , @Query("search[value]") String search_name, @Query("order[0][dir]") String order_dir);

    //GETTING ALL CUSTOMERS//

    @GET("list-customer")
    Call<customer_details> get_customer_list1(@Header("Cookie") String accesRightPage, @Query("operation") String cust_listing, @Query("order[0][column]") String column_name, @Query("start") String start_val, @Query("length") String length, @Query("filter") String filter
            , @Query("search[value]") String search_name, @Query("order[0][dir]") String order_dir);

    //GETTING ALL PURCHASE INVOICES//


    @GET("list-purchase-invoice")
    Call<get_pinvoice> get_purchase_invoice_list1(@Header("Cookie") String accesRightPage, @Query("operation") String invoice_listing, @Query("order[0][column]") String column_name, @Query("start") String start_val, @Query("length") String length, @Query("filter") String filter
            , @Query("search[value]") String search_name, @Query("order[0][dir]") String order_dir, @Query("supplier_id") String supplier_id);

    //GETTING ALL PURCHASE ORDERS//

    @GET("list-purchase-order")
    Call<get_porder> get_purchase_order_list1(@Header("Cookie") String accesRightPage, @Query("operation") String porder_listing, @Query("order[0][column]") String column_name, @Query("start") String start_val, @Query("length") String length, @Query("filter") String filter
            , @Query("search[value]") String search_name, @Query("order[0][dir]") String order_dir, @Query("supplier_id") String supplier_id);


    /**
     * Posts gstin, client_name and client_email to email-gstrstatus-mobile.php without a Cookie.
     * Arguments bind by annotation: global is sent as gstin, listing as client_name and listing1
     * as client_email.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("email-gstrstatus-mobile.php")
    Call<Helperbean> sendreceipt(@Field("gstin") String global, @Field("client_name") String listing, @Field("client_email") String listing1);


    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST
    Call<LedgerSubmit> createNewLedgers(@Url String url, @Header("Cookie") String accesRightPage, @FieldMap HashMap<String, String> hashMap);

    /**
     * Posts a NewLedgers body with a JSON content type to a caller-supplied URL and returns an
     * untyped Object. Compared with createNewLedgers, it sends no Cookie and uses a structured
     * body instead of a form.
     */
    @Headers("Content-Type:application/json")
    @POST
    Call<Object> createNewLedgersWoSession(@Url String url, @Body NewLedgers createLedger);

    /**
     * Posts a BarcodeRequest to a caller-supplied URL and returns an untyped Object; getbarcode
     * sends the same body class but decodes viewbarcodemodal, so the caller picks the method by
     * the reply it wants to read.
     */
    @Headers("Content-Type:application/json")
    @POST
    Call<Object> checkScanCode(@Url String url, @Body BarcodeRequest scanRequest);

    /**
     * Posts a CallMessageBean to a caller-supplied URL and decodes the reply into the same class;
     * sendCallLog posts the same body class but leaves the reply untyped.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<CallMessageBean> calling(@Url String url, @Body CallMessageBean callMessageBean);

    /**
     * Sends a CallMessageBean to the given URL and returns Call<Object>, so no reply model
     * constrains the server's answer and the caller inspects it itself.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<Object> sendCallLog(@Url String url, @Body CallMessageBean callMessageBean);

    @Headers("Content-Type:application/json")
    @POST
    Call<Object> locationUpdate(@Header("x-api-key") String apiKey, @Url String url, @Body Location locationBody);

    /**
     * Posts location data as a form built from the given HashMap to a caller-supplied URL, with no
     * header. The map cannot hold null keys or values, and an empty map produces an empty form
     * body.
     */
    @FormUrlEncoded
    @POST
    Call<Object> locatioupdate(@Url String url, @FieldMap HashMap<String, String> array);

    @FormUrlEncoded
    @POST
    Call<Object> updateBusinessInfo(@Url String url, @Header("Cookie") String view_listing,
                                    @Field("busi_data[operation]") String operation,
                                    @Field("busi_data[business][0][id]") String id,
                                    @Field("busi_data[business][0][uid]") String uid,
                                    @Field("busi_data[business][0][bname]") String bname,
                                    @Field("busi_data[business][0][pan]") String pan,
                                    @Field("busi_data[business][0][email]") String email,
                                    @Field("busi_data[business][0][gstin]") String gstin,
                                    @Field("busi_data[business][0][gstin_status]") String gstin_status,
                                    @Field("busi_data[business][0][mobile]") String mobile,
                                    @Field("busi_data[business][0][trade_name]") String trade_name,
                                    @Field("busi_data[business][0][constitution]") String constitution,
                                    @Field("busi_data[business][0][composition]") String composition,
                                    @Field("busi_data[business][0][district]") String district,
                                    @Field("busi_data[business][0][reg_person]") String reg_person,
                                    @Field("busi_data[business][0][jurisdiction_state]") String jurisdiction_state,
                                    @Field("busi_data[business][0][jurisdiction_district]") String jurisdiction_district,
                                    @Field("busi_data[business][0][addr1]") String addr1,
                                    @Field("busi_data[business][0][addr2]") String addr2,
                                    @Field("busi_data[business][0][city]") String city,
                                    @Field("busi_data[business][0][pincode]") String pincode,
                                    @Field("busi_data[business][0][state]") String state,
                                    @Field("busi_data[business][0][country]") String country,
                                    @Field("busi_data[business][0][date_of_commencement]") String date_of_commencement,
                                    @Field("busi_data[business][0][date_of_register]") String date_of_register,
                                    @Field("busi_data[business][0][taxable_person]") String taxable_person,
                                    @Field("busi_data[business][0][gbid]") String gbid,
                                    @Field("busi_data[business][0][gid]") String gid,
                                    @Field("busi_data[business][0][added_by]") String added_by,
                                    @Field("busi_data[business][0][added_on]") String added_on,
                                    @Field("busi_data[business][0][updated_by]") String updated_by,
                                    @Field("busi_data[business][0][updated_on]") String updated_on,
                                    @Field("busi_data[business][0][status]") String status,
                                    @Field("busi_data[business][0][extra_field]") String extra_field,
                                    @Field("busi_data[business][0][alias_name]") String alias_name,
                                    @Field("busi_data[business][0][turnover]") String turnover,
                                    @Field("busi_data[business][0][seq]") String seq

    );

    //GETTING ALL RECEIVABLES//

    @FormUrlEncoded
    @POST("list-invoice?operation=listing-receivable&createdby=mine")
    Call<get_invoice> getReceivableList(@Header("Cookie") String henzvoice, @Field("pagination[page]") String pagenumber,
                                        @Field("pagination[perpage]") String perpage, @Field("pagination[pages]") String noofpages, @Field("pagination[total]") String total_value, @Field("query") String query);

    //GETTING ALL OVERDUE INVOICES//

    @FormUrlEncoded
    @POST("list-invoice?operation=listing-overdue&currency=inr&cust_id=&gid=")
    Call<get_invoice> getOverdueInvoice(@Header("Cookie") String henzvoice, @Field("pagination[page]") String pagenumber,
                                        @Field("pagination[perpage]") String perpage, @Field("query") String query, @Field("filter") String filter, @Query("search[value]") String search_type, @Field("from") String from, @Field("to") String to, @Field("version") String version);

    //GETTING ALL RECEIVABLES//

    @FormUrlEncoded
    @POST("list-invoice?operation=listing-receivable&filter=unpaid")
    Call<get_invoice> getAllReceivableList(@Header("Cookie") String henzvoice, @Field("pagination[page]") String pagenumber,
                                           @Field("pagination[perpage]") String perpage, @Field("query") String query, @Field("filter") String filter, @Field("from") String from, @Field("to") String to, @Field("search[value]") String search_type);

    //GETTING ALL PAYMENTS//

    @FormUrlEncoded
    @POST("payments-list?operation=listing")
    Call<Paymentdata> getAllPaymentDetails(@Header("Cookie") String henzvoice, @Field("pagination[page]") String pagenumber,
                                           @Field("pagination[pages]") String pages, @Field("pagination[perpage]") String perpage, @Field("pagination[total]") String pagecount, @Field("query") String query, @Field("filter") String filter, @Field("search[value]") String searchkey, @Field("from") String from,
                                           @Field("to") String to, @Field("version") String version);

    //GETTING ALL MY PAYMENTS//

    @FormUrlEncoded
    @POST("payments-list?operation=listing&only=my-list")
    Call<Paymentdata> getPaymentDetails(@Header("Cookie") String henzvoice, @Field("pagination[page]") String pagenumber,
                                        @Field("pagination[pages]") String pages, @Field("pagination[perpage]") String perpage, @Field("pagination[total]") String pagecount, @Field("query") String query, @Field("filter") String filter, @Field("search[value]") String searchkey, @Field("from") String from,
                                        @Field("to") String to, @Field("version") String version);

    /**
     * Posts a TransactionDetails.Wallet body to wallet with an x-api-key and decodes one
     * TransactionList; getTransactions posts the outer TransactionDetails to the same path and
     * expects an array, so each method's return type must match what the server returns for its
     * body.
     */
    @POST("wallet")
    Call<TransactionList> createWallet(@Header("x-api-key") String apiKey, @Body TransactionDetails.Wallet new_wallet_data);

    /**
     * Posts an InsertEql.TicketID body to create-workspace-task and returns the raw body as a
     * String, which needs a converter able to produce strings.
     */
    @Headers("Content-Type: application/json")
    @POST("create-workspace-task")
    Call<String> ticketID(@Header("x-api-key") String x_api_key, @Body InsertEql.TicketID ticketID);

    /**
     * Runs a GET against a full URL supplied by the caller, sending the Cookie and decoding
     * UPIPayment; since the URL is passed whole, any query string must already be part of it.
     */
    @GET
    Call<UPIPayment> paymentResponse(@Header("Cookie") String global, @Url String ln);

    /**
     * Posts inv_id, doc_type and operation to payment_code_generator with the Cookie and decodes
     * UPIPayment; the argument named getinv_id becomes inv_id and createcustomers becomes
     * operation.
     */
    @FormUrlEncoded
    @POST("payment_code_generator")
    Call<UPIPayment> paymentCode(@Header("Cookie") String new_sessions, @Field("inv_id") String getinv_id, @Field("doc_type") String doc_type, @Field("operation") String createcustomers);

    /**
     * Posts an InsertEql.people_data body to peopleid with an x-api-key; submitEqlDetails posts a
     * whole InsertEql to the same path, and both decode InsertEql, so only the body contents
     * differ between the two requests.
     */
    @Headers("Content-Type: application/json")
    @POST("peopleid")
    Call<InsertEql> getPeopleid(@Header("x-api-key") String apiKey, @Body InsertEql.people_data peopleid);

    /**
     * Posts a complete InsertEql object to peopleid and reads the reply back into the same class.
     */
    @Headers("Content-Type: application/json")
    @POST("peopleid")
    Call<InsertEql> submitEqlDetails(@Header("x-api-key") String apiKey, @Body InsertEql eql_body);

    @Headers("Content-Type: application/json")
    @POST
    Call<InsertEql.CheckEqlKyc> checkEqlKycDone(@Header("x-api-key") String apiKey, @Url String url, @Body InsertEql.CheckEqlKyc checkEqlKyc);

    @Multipart
    @POST("zip-extractor.php")
    Call<AadhaarDetails> uploadAdhar(@Part MultipartBody.Part file, @Part("file") RequestBody name, @Part("op_type") RequestBody gid, @Part("share_code") RequestBody key);

    /**
     * Posts an InsertEql.PanDetails body to pan with an x-api-key and decodes the same nested
     * class from the reply.
     */
    @Headers("Content-Type: application/json")
    @POST("pan")
    Call<InsertEql.PanDetails> getPanData(@Header("x-api-key") String apiKey, @Body InsertEql.PanDetails panBody);

    @GET
    Call<ReceiptInfo> unVerifiedReceipt(@Url String url, @Header("Cookie") String cookie, @Query("tracking_id") String tracking_id);

    /**
     * Creates a voucher through cash-in-create-api with receipt_data[receipt][0][...] keys,
     * including issued_by, expense_head and currency, plus a new supplier's name, mobile and email
     * under receipt_data[new_supplier][...]. submitReceipt, paymentReceipt and
     * submitWithPhoneContact post to the same path and differ from this one in which keys they
     * send. Passing null for the new_supplier values leaves those keys out.
     */
    @FormUrlEncoded
    @POST("cash-in-create-api")
    Call<SubmitVoucher> submitVoucher(@Header("Cookie") String cookie, @Field("receipt_data[bid]") String bid,
                                      @Field("receipt_data[operation]") String operation,
                                      @Field("receipt_data[receipt][0][id]") String id,
                                      @Field("receipt_data[receipt][0][rec_number]") String rec_number,
                                      @Field("receipt_data[receipt][0][new_rec_number]") String new_rec_number,
                                      @Field("receipt_data[receipt][0][rec_date]") String rec_date,
                                      @Field("receipt_data[receipt][0][branch]") String branch,
                                      @Field("receipt_data[receipt][0][transaction_type]") String transaction_type,
                                      @Field("receipt_data[receipt][0][description]") String description,
                                      @Field("receipt_data[receipt][0][payment_mode]") String payment_mode,
                                      @Field("receipt_data[receipt][0][account_ref]") String account_ref,
                                      @Field("receipt_data[receipt][0][cash_source_id]") String cash_source_id,
                                      @Field("receipt_data[receipt][0][cash_source]") String cash_source,
                                      @Field("receipt_data[receipt][0][cash_destination_id]") String cash_destination_id,
                                      @Field("receipt_data[receipt][0][cash_destination]") String cash_destination,
                                      @Field("receipt_data[receipt][0][act_bal]") String actbal,
                                      @Field("receipt_data[receipt][0][total_amt]") String total_amt,
                                      @Field("receipt_data[receipt][0][total_utz_amt]") String total_utz_amt,
                                      @Field("receipt_data[receipt][0][total_pay_amt]") String total_pay_amt,
                                      @Field("receipt_data[receipt][0][notes]") String notes,
                                      @Field("receipt_data[receipt][0][issued_by]") String issued_by,
                                      @Field("receipt_data[receipt][0][collected_by]") String collected_by,
                                      @Field("receipt_data[receipt][0][added_on]") String added_on,
                                      @Field("receipt_data[receipt][0][added_by]") String added_by,
                                      @Field("receipt_data[receipt][0][updated_on]") String updated_on,
                                      @Field("receipt_data[receipt][0][updated_by]") String updated_by,
                                      @Field("receipt_data[receipt][0][data_source]") String data_source,
                                      @Field("receipt_data[receipt][0][status]") String status,
                                      @Field("receipt_data[receipt][0][contact_id]") String contact_id,
                                      @Field("receipt_data[receipt][0][bank_ref_no]") String bank_ref_no,
                                      @Field("receipt_data[receipt][0][reconcile_type]") String reconcile_type,
                                      @Field("receipt_data[receipt][0][expense_head]") String exhead,

                                      @Field("receipt_data[receipt][0][currency]") String currency,
                                      @Field("receipt_data[new_supplier][name]") String supplier_name,
                                      @Field("receipt_data[new_supplier][mobile]") String mobile,
                                      @Field("receipt_data[new_supplier][email]") String email);

    /**
     * Posts a receipt to cash-in-create-api with the core receipt_data[receipt][0][...] keys only:
     * no currency, no notify_type and no new-contact block. There is no way to pass new customer
     * details here, so the contact must already be identified through contact_id.
     */
    @FormUrlEncoded
    @POST("cash-in-create-api")
    Call<CreateReceipt> submitReceipt(@Header("Cookie") String cookie, @Field("receipt_data[bid]") String bid,
                                      @Field("receipt_data[operation]") String operation,
                                      @Field("receipt_data[receipt][0][id]") String id,
                                      @Field("receipt_data[receipt][0][rec_number]") String rec_number,
                                      @Field("receipt_data[receipt][0][new_rec_number]") String new_rec_number,
                                      @Field("receipt_data[receipt][0][rec_date]") String rec_date,
                                      @Field("receipt_data[receipt][0][branch]") String branch,
                                      @Field("receipt_data[receipt][0][transaction_type]") String transaction_type,
                                      @Field("receipt_data[receipt][0][description]") String description,
                                      @Field("receipt_data[receipt][0][payment_mode]") String payment_mode,
                                      @Field("receipt_data[receipt][0][account_ref]") String account_ref,
                                      @Field("receipt_data[receipt][0][cash_source_id]") String cash_source_id,
                                      @Field("receipt_data[receipt][0][cash_source]") String cash_source,
                                      @Field("receipt_data[receipt][0][cash_destination_id]") String cash_destination_id,
                                      @Field("receipt_data[receipt][0][cash_destination]") String cash_destination,
                                      @Field("receipt_data[receipt][0][act_bal]") String actbal,
                                      @Field("receipt_data[receipt][0][total_amt]") String total_amt,
                                      @Field("receipt_data[receipt][0][total_utz_amt]") String total_utz_amt,
                                      @Field("receipt_data[receipt][0][total_pay_amt]") String total_pay_amt,
                                      @Field("receipt_data[receipt][0][notes]") String notes,
                                      @Field("receipt_data[receipt][0][collected_by]") String collected_by,
                                      @Field("receipt_data[receipt][0][added_on]") String added_on,
                                      @Field("receipt_data[receipt][0][added_by]") String added_by,
                                      @Field("receipt_data[receipt][0][updated_on]") String updated_on,
                                      @Field("receipt_data[receipt][0][updated_by]") String updated_by,
                                      @Field("receipt_data[receipt][0][data_source]") String data_source,
                                      @Field("receipt_data[receipt][0][status]") String status,
                                      @Field("receipt_data[receipt][0][contact_id]") String contact_id,
                                      @Field("receipt_data[receipt][0][bank_ref_no]") String bank_ref_no,
                                      @Field("receipt_data[receipt][0][reconcile_type]") String reconcile_type);

    /**
     * Posts a receipt with currency, notify_type and a new customer block under
     * receipt_data[new_customer][...], plus online_verify and tracking_id as top-level keys
     * outside receipt_data. The Java name supplier_name is sent as the new customer's name, verify
     * as online_verify and trackingID as tracking_id.
     */
    @FormUrlEncoded
    @POST("cash-in-create-api")
    Call<CreateReceipt> paymentReceipt(@Header("Cookie") String cookie, @Field("receipt_data[bid]") String bid, @Field("receipt_data[operation]") String operation, @Field("receipt_data[receipt][0][id]") String id,
                                       @Field("receipt_data[receipt][0][rec_number]") String rec_number,
                                       @Field("receipt_data[receipt][0][new_rec_number]") String new_rec_number,
                                       @Field("receipt_data[receipt][0][rec_date]") String rec_date,
                                       @Field("receipt_data[receipt][0][branch]") String branch,
                                       @Field("receipt_data[receipt][0][transaction_type]") String transaction_type,
                                       @Field("receipt_data[receipt][0][description]") String description,
                                       @Field("receipt_data[receipt][0][payment_mode]") String payment_mode,
                                       @Field("receipt_data[receipt][0][account_ref]") String account_ref,
                                       @Field("receipt_data[receipt][0][cash_source_id]") String cash_source_id,
                                       @Field("receipt_data[receipt][0][cash_source]") String cash_source,
                                       @Field("receipt_data[receipt][0][cash_destination_id]") String cash_destination_id,
                                       @Field("receipt_data[receipt][0][cash_destination]") String cash_destination,
                                       @Field("receipt_data[receipt][0][act_bal]") String actbal,
                                       @Field("receipt_data[receipt][0][total_amt]") String total_amt,
                                       @Field("receipt_data[receipt][0][total_utz_amt]") String total_utz_amt,
                                       @Field("receipt_data[receipt][0][total_pay_amt]") String total_pay_amt,
                                       @Field("receipt_data[receipt][0][notes]") String notes,
                                       @Field("receipt_data[receipt][0][collected_by]") String collected_by,
                                       @Field("receipt_data[receipt][0][added_on]") String added_on,
                                       @Field("receipt_data[receipt][0][added_by]") String added_by,
                                       @Field("receipt_data[receipt][0][updated_on]") String updated_on,
                                       @Field("receipt_data[receipt][0][updated_by]") String updated_by,
                                       @Field("receipt_data[receipt][0][data_source]") String data_source,
                                       @Field("receipt_data[receipt][0][status]") String status,
                                       @Field("receipt_data[receipt][0][contact_id]") String contact_id,
                                       @Field("receipt_data[receipt][0][bank_ref_no]") String bank_ref_no,
                                       @Field("receipt_data[receipt][0][reconcile_type]") String reconcile_type,
                                       @Field("receipt_data[receipt][0][currency]") String currency,
                                       @Field("receipt_data[receipt][0][notify_type]") String notify_type,
                                       @Field("receipt_data[new_customer][name]") String supplier_name,
                                       @Field("receipt_data[new_customer][mobile]") String mobile,
                                       @Field("receipt_data[new_customer][email]") String email,
                                       @Field("online_verify") String verify,
                                       @Field("tracking_id") String trackingID);

    /**
     * Same receipt body as paymentReceipt without the top-level online_verify and tracking_id
     * keys, decoded into CreateReceipt.
     */
    @FormUrlEncoded
    @POST("cash-in-create-api")
    Call<CreateReceipt> submitWithPhoneContact(@Header("Cookie") String cookie, @Field("receipt_data[bid]") String bid,
                                               @Field("receipt_data[operation]") String operation,
                                               @Field("receipt_data[receipt][0][id]") String id,
                                               @Field("receipt_data[receipt][0][rec_number]") String rec_number,
                                               @Field("receipt_data[receipt][0][new_rec_number]") String new_rec_number,
                                               @Field("receipt_data[receipt][0][rec_date]") String rec_date,
                                               @Field("receipt_data[receipt][0][branch]") String branch,
                                               @Field("receipt_data[receipt][0][transaction_type]") String transaction_type,
                                               @Field("receipt_data[receipt][0][description]") String description,
                                               @Field("receipt_data[receipt][0][payment_mode]") String payment_mode,
                                               @Field("receipt_data[receipt][0][account_ref]") String account_ref,
                                               @Field("receipt_data[receipt][0][cash_source_id]") String cash_source_id,
                                               @Field("receipt_data[receipt][0][cash_source]") String cash_source,
                                               @Field("receipt_data[receipt][0][cash_destination_id]") String cash_destination_id,
                                               @Field("receipt_data[receipt][0][cash_destination]") String cash_destination,
                                               @Field("receipt_data[receipt][0][act_bal]") String actbal,
                                               @Field("receipt_data[receipt][0][total_amt]") String total_amt,
                                               @Field("receipt_data[receipt][0][total_utz_amt]") String total_utz_amt,
                                               @Field("receipt_data[receipt][0][total_pay_amt]") String total_pay_amt,
                                               @Field("receipt_data[receipt][0][notes]") String notes,
                                               @Field("receipt_data[receipt][0][collected_by]") String collected_by,
                                               @Field("receipt_data[receipt][0][added_on]") String added_on,
                                               @Field("receipt_data[receipt][0][added_by]") String added_by,
                                               @Field("receipt_data[receipt][0][updated_on]") String updated_on,
                                               @Field("receipt_data[receipt][0][updated_by]") String updated_by,
                                               @Field("receipt_data[receipt][0][data_source]") String data_source,
                                               @Field("receipt_data[receipt][0][status]") String status,
                                               @Field("receipt_data[receipt][0][contact_id]") String contact_id,
                                               @Field("receipt_data[receipt][0][bank_ref_no]") String bank_ref_no,
                                               @Field("receipt_data[receipt][0][reconcile_type]") String reconcile_type,
                                               @Field("receipt_data[receipt][0][currency]") String currency,
                                               @Field("receipt_data[receipt][0][notify_type]") String notify_type,
                                               @Field("receipt_data[new_customer][name]") String supplier_name,
                                               @Field("receipt_data[new_customer][mobile]") String mobile,
                                               @Field("receipt_data[new_customer][email]") String email);


    /**
     * Sends a GET to qr-payment-complete with payment_code, entity_id, mode, split_id,
     * payment_initiate_id, upi_trans_id, upi_id and paystatus in the URL query and decodes
     * business_data. A null argument drops its key from the query instead of sending it empty.
     */
    @GET("qr-payment-complete")
    Call<business_data> completeTransaction(@Header("Cookie") String cookie, @Query("payment_code") String payment_code, @Query("entity_id") String entity_id, @Query("mode") String mode, @Query("split_id") String split_id, @Query("payment_initiate_id") String payment_initiate_id,
                                            @Query("upi_trans_id") String upi_trans_id, @Query("upi_id") String upi_id, @Query("paystatus") String paystatus);

    /**
     * Reads saved UPI settings with a GET whose operation is fixed in the path string, so the
     * Cookie is the only argument; updateUpi writes to the same path with POST.
     */
    @GET("upi-settings?operation=get_upi_id")
    Call<UpiDetails> upiDetails(@Header("Cookie") String exp_logs);

    /**
     * Posts a listing selector to helper and decodes BankListDetails; getStateList and get_country
     * also post a listing value to helper, each with its own reply class matched to the listing it
     * sends.
     */
    @FormUrlEncoded
    @POST("helper")
    Call<BankListDetails> getBankList(@Header("Cookie") String session, @Field("listing") String listing);

    /**
     * Posts only an operation to receipt-helper-service-api and reads GetReceiptDetails;
     * getReceiptInfo and getReconType share the path and add rec_number or contact_id.
     */
    @FormUrlEncoded
    @POST("receipt-helper-service-api")
    Call<GetReceiptDetails> getReceiptDetails(@Header("Cookie") String session, @Field("operation") String operation);

    /**
     * Lists suppliers with a GET whose operation and type are both fixed in the path, so only the
     * Cookie varies; the reply is decoded as ReceiptList, the class getReceiptList also uses.
     */
    @GET("list-supplier?operation=list-supplier&type=1")
    Call<ReceiptList> getSuplierList(@Header("Cookie") String sessionloc);

    /**
     * Posts operation and rec_number, carried by the argument named receiptId, to
     * receipt-helper-service-api and decodes GetReceipt.
     */
    @FormUrlEncoded
    @POST("receipt-helper-service-api")
    Call<GetReceipt> getReceiptInfo(@Header("Cookie") String cookie, @Field("operation") String operation, @Field("rec_number") String receiptId);

    /**
     * Posts contact_id and operation to receipt-helper-service-api and decodes ReconcileType;
     * contact_id comes before operation here, the reverse of getReceiptInfo, so the argument order
     * differs even though the keys identify the values.
     */
    @FormUrlEncoded
    @POST("receipt-helper-service-api")
    Call<ReconcileType> getReconType(@Header("Cookie") String session, @Field("contact_id") String contact_id, @Field("operation") String operation);

    @FormUrlEncoded
    @POST("list-cash-in")
    Call<VoucherList> getVoucherList(@Header("Cookie") String cookie, @Field("operation") String operation,
                                     @Field("pagination[page]") String pagination,
                                     @Field("where[gid]") String gid,
                                     @Field("pagination[pages]") String pages,
                                     @Field("pagination[perpage]") String perpage,
                                     @Field("pagination[total]") String total,
                                     @Field("query") String query, @Field("filter") String filter,
                                     @Query("search[value]") String searchvalue,
                                     @Field("from") String from,
                                     @Field("to") String to,
                                     @Field("version") String version,
                                     @Field("sort[field]") String sort_field,
                                     @Field("sort[sort]") String sortby);

    /**
     * Same listing shape as getVoucherList, except the operation is fixed in the path as
     * listing-new rather than passed in, and the reply is read as ReceiptList; search[value] again
     * travels in the URL.
     */
    @FormUrlEncoded
    @POST("list-cash-in?operation=listing-new")
    Call<ReceiptList> getReceiptList(@Header("Cookie") String cookie,
                                     @Field("pagination[page]") String pagination, @Field("where[gid]") String gid, @Field("pagination[pages]") String pages, @Field("pagination[perpage]") String perpage,
                                     @Field("pagination[total]") String total, @Field("query") String query, @Field("filter") String filter, @Query("search[value]") String
                                             searchvalue, @Field("from") String from,
                                     @Field("to") String to,
                                     @Field("version") String version,
                                     @Field("sort[field]") String sort_field,
                                     @Field("sort[sort]") String sortby
    );


    /**
     * Creates a manual payment request at add-manual-request-payment with a top-level operation,
     * request_data[bid], request_data[operation] and request_data[data][0][...] fields for id,
     * title, contact, customer, request and due dates, and amount. sendPaymentLink sends exactly
     * the same keys and only decodes business_data instead of payment_bean.
     */
    @FormUrlEncoded
    @POST("add-manual-request-payment")
    Call<payment_bean> reqpay(@Header("Cookie") String sessionloc, @Field("operation") String operation,
                              @Field("request_data[bid]") String bid, @Field("request_data[operation]") String operations,
                              @Field("request_data[data][0][id]") String lid,
                              @Field("request_data[data][0][payment_title]") String payment_title,
                              @Field("request_data[data][0][email]") String email,
                              @Field("request_data[data][0][mobile]") String mobile,
                              @Field("request_data[data][0][customer_id]") String customer_id,
                              @Field("request_data[data][0][customer_name]") String customer_name,
                              @Field("request_data[data][0][customer_gid]") String gid,
                              @Field("request_data[data][0][request_date]") String request_date,
                              @Field("request_data[data][0][due_date]") String due_date,
                              @Field("request_data[data][0][amount]") String amt);

    /**
     * Same request as reqpay, decoded into business_data; the two operation values passed are what
     * the server receives to tell the actions apart.
     */
    @FormUrlEncoded
    @POST("add-manual-request-payment")
    Call<business_data> sendPaymentLink(@Header("Cookie") String sessionloc, @Field("operation") String operation,
                                        @Field("request_data[bid]") String bid, @Field("request_data[operation]") String operations,
                                        @Field("request_data[data][0][id]") String lid,
                                        @Field("request_data[data][0][payment_title]") String payment_title,
                                        @Field("request_data[data][0][email]") String email,
                                        @Field("request_data[data][0][mobile]") String mobile,
                                        @Field("request_data[data][0][customer_id]") String customer_id,
                                        @Field("request_data[data][0][customer_name]") String customer_name,
                                        @Field("request_data[data][0][customer_gid]") String gid,
                                        @Field("request_data[data][0][request_date]") String request_date,
                                        @Field("request_data[data][0][due_date]") String due_date,
                                        @Field("request_data[data][0][amount]") String amt);


    /**
     * Posts contid, type and operation to the banking contacts path and expects a top-level array
     * of selconbean, whereas getcontactdetails expects a single object for the same fields.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("icici/contacts")
    Call<ArrayList<selconbean>> getContactList(@Header("Cookie") String contactdetails, @Field("contid") String contid, @Field("type") String type, @Field("operation") String opearation);

    /**
     * Posts listing, bid and data to public-helper with a Cookie and decodes UPIPayment; data is
     * one string, so any structured content must be encoded by the caller.
     */
    @FormUrlEncoded
    @POST("public-helper")
    Call<UPIPayment> getEntity(@Header("Cookie") String getEntity, @Field("listing") String listing, @Field("bid") String bid, @Field("data") String data);

    /**
     * Posts a PinModel body with a JSON content type to a caller-supplied URL and leaves the reply
     * untyped.
     */
    @Headers("Content-Type:application/json")
    @POST
    Call<Object> pinLocation(@Url String url, @Body PinModel pinModel);

    @Multipart
    @POST
    Call<GetEmployeeInfo> getFaceIDInfo(@Url String url, @Part MultipartBody.Part file, @Part("key") RequestBody key, @Part("bid") RequestBody bid, @Part("date") RequestBody date);

    /**
     * Posts a ConqHrParams body to a caller-supplied URL and decodes ListOfBusiness.
     */
    @Headers("Content-Type:application/json")
    @POST
    Call<ListOfBusiness> getConqHrBusinessList(@Url String url, @Body ConqHrParams conqHrParams);

    /**
     * Uploads a file part with gid and bid text parts to a caller-supplied URL; the argument named
     * key is the one sent as the gid part. The reply is untyped.
     */
    @Multipart
    @POST
    Call<Object> faceIndex(@Url String url, @Part MultipartBody.Part file, @Part("gid") RequestBody key, @Part("bid") RequestBody bid);

    /**
     * Performs a GET to a full URL given by the caller in the argument s, with the Cookie header,
     * and decodes QRcode.
     */
    @GET
    Call<QRcode> Qrcode(@Header("Cookie") String cookie, @Url String s);


    /**
     * Posts a listing selector to helper/helper and decodes Helperbean; the same class comes back
     * from get_branch, getconqhracc, sendreceipt, get_country and get_salesby, so it has to fit
     * all of their replies.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("helper/helper")
    Call<Helperbean> getCompanyList(@Header("Cookie") String sessionloc, @Field("listing") String listing);

    /**
     * Uploads a document as multipart to ApiController with file, process, bid, gid and
     * document_type text parts; the binary part carries its own name, so it sits in the body
     * alongside the text part named file.
     */
    @Multipart
    @POST("ApiController")
    Call<UploadData> uploadData(@Part MultipartBody.Part file,
                                @Part("file") RequestBody name,
                                @Part("process") RequestBody process,
                                @Part("bid") RequestBody bid,
                                @Part("gid") RequestBody gid,
                                @Part("document_type") RequestBody doc_type);

    //EDIT SUPPLIER API//

    @FormUrlEncoded
    @POST("edit-supplier")
    Call<supplier_details> update_supplier(@Header("Cookie") String view_listing,
                                           @Field("gst_status") String gst_status,
                                           @Field("gstin") String gstin,
                                           @Field("title") String title,
                                           @Field("name") String name,
                                           @Field("entity") String entity,
                                           @Field("company") String company,
                                           @Field("display_name") String display_name,
                                           @Field("email") String email,
                                           @Field("mobile") String mobile,
                                           @Field("phone") String phone,
                                           @Field("status") String status,
                                           @Field("baddr1") String baddr1,
                                           @Field("baddr2") String baddr2,
                                           @Field("bbranch") String bbranch,
                                           @Field("bgstin") String bgstin,
                                           @Field("bcity") String bcity,
                                           @Field("bpincode") String bpincode,
                                           @Field("bstate") String bstate,
                                           @Field("bcountry") String bcountry,
                                           @Field("same_address") String same_address,
                                           @Field("saddr1") String saddr1,
                                           @Field("saddr2") String saddr2,
                                           @Field("sbranch") String sbranch,
                                           @Field("sgstin") String sgstin,
                                           @Field("scity") String scity,
                                           @Field("spincode") String spincode,
                                           @Field("sstate") String sstate,
                                           @Field("scountry") String scountry,
                                           @Field("ecomm_status") String ecomm_status,
                                           @Field("ecomm_gstin") String ecomm_gstin,
                                           @Field("reverse_charge") String reverse_charge,
                                           @Field("export_type") String export_type,
                                           @Field("pan") String pan, @Field("tan") String tan,
                                           @Field("tds") String tds, @Field("currency") String currency,
                                           @Field("payment_method") String payment_method,
                                           @Field("terms") String terms,
                                           @Field("bank_acc_name") String bank_acc_name,
                                           @Field("bank_acc_no") String bank_acc_no,
                                           @Field("bank_name") String bank_name,
                                           @Field("branch_name") String branch_name,
                                           @Field("bank_city") String bank_city,
                                           @Field("ifsc_code") String ifsc_code,
                                           @Field("customer_login") String customer_login,
                                           @Field("allow_edit") String allow_edit,
                                           @Field("allow_edit_info") String allow_edit_info,
                                           @Field("allow_edit_address") String allow_edit_address,
                                           @Field("allow_edit_tax") String allow_edit_tax,
                                           @Field("allow_edit_gstin") String allow_edit_gstin, @Field("id") String id,
                                           @Field("reg_type") String reg_type,
                                           @Field("fax") String fax,

                                           @Field("account_type") String account_type);

    //INSERT SUPPLIER//


    @FormUrlEncoded
    @POST("add-supplier")
    Call<supplier_details> insert_supplier(@Header("Cookie") String view_listing,
                                           @Field("gst_status") String gst_status,
                                           @Field("gstin") String gstin,
                                           @Field("title") String title,
                                           @Field("name") String name,
                                           @Field("entity") String entity,
                                           @Field("company") String company,
                                           @Field("display_name") String display_name,
                                           @Field("email") String email,
                                           @Field("mobile") String mobile,
                                           @Field("phone") String phone,
                                           @Field("status") String status,
                                           @Field("baddr1") String baddr1,
                                           @Field("baddr2") String baddr2,
                                           @Field("bbranch") String bbranch,
                                           @Field("bgstin") String bgstin,
                                           @Field("bcity") String bcity,
                                           @Field("bpincode") String bpincode,
                                           @Field("bstate") String bstate,
                                           @Field("bcountry") String bcountry,
                                           @Field("same_address") String same_address,
                                           @Field("saddr1") String saddr1,
                                           @Field("saddr2") String saddr2,
                                           @Field("sbranch") String sbranch,
                                           @Field("sgstin") String sgstin,
                                           @Field("scity") String scity,
                                           @Field("spincode") String spincode,
                                           @Field("sstate") String sstate,
                                           @Field("scountry") String scountry,
                                           @Field("ecomm_status") String ecomm_status,
                                           @Field("ecomm_gstin") String ecomm_gstin,
                                           @Field("reverse_charge") String reverse_charge,
                                           @Field("export_type") String export_type,
                                           @Field("pan") String pan, @Field("tan") String tan,
                                           @Field("tds") String tds, @Field("currency") String currency,
                                           @Field("payment_method") String payment_method,
                                           @Field("terms") String terms,
                                           @Field("bank_acc_name") String bank_acc_name,
                                           @Field("bank_acc_no") String bank_acc_no,
                                           @Field("bank_name") String bank_name,
                                           @Field("branch_name") String branch_name,
                                           @Field("bank_city") String bank_city,
                                           @Field("ifsc_code") String ifsc_code,
                                           @Field("customer_login") String customer_login,
                                           @Field("allow_edit") String allow_edit,
                                           @Field("allow_edit_info") String allow_edit_info,
                                           @Field("allow_edit_address") String allow_edit_address,
                                           @Field("allow_edit_tax") String allow_edit_tax,
                                           @Field("allow_edit_gstin") String allow_edit_gstin,
                                           @Field("reg_type") String reg_type,
                                           @Field("fax") String fax,
                                           @Field("account_type") String account_type);

    //INSERT CUSTOMER//

    @FormUrlEncoded
    @POST("add-customer")
    Call<customer_details> insert_customer(@Header("Cookie") String view_listing,
                                           @Field("gst_status") String gst_status,
                                           @Field("gstin") String gstin,
                                           @Field("title") String title,
                                           @Field("name") String name,
                                           @Field("entity") String entity,
                                           @Field("company") String company,
                                           @Field("display_name") String display_name,
                                           @Field("credit_limit") String credit_limit,
                                           @Field("email") String email,
                                           @Field("mobile") String mobile,
                                           @Field("phone") String phone,
                                           @Field("status") String status,
                                           @Field("baddr1") String baddr1,
                                           @Field("baddr2") String baddr2,
                                           @Field("bbranch") String bbranch,
                                           @Field("bgstin") String bgstin,
                                           @Field("bcity") String bcity,
                                           @Field("bpincode") String bpincode,
                                           @Field("bstate") String bstate,
                                           @Field("bcountry") String bcountry,
                                           @Field("same_address") String same_address,
                                           @Field("saddr1") String saddr1,
                                           @Field("saddr2") String saddr2,
                                           @Field("sbranch") String sbranch,
                                           @Field("sgstin") String sgstin,
                                           @Field("scity") String scity,
                                           @Field("spincode") String spincode,
                                           @Field("sstate") String sstate,
                                           @Field("scountry") String scountry,
                                           @Field("ecomm_status") String ecomm_status,
                                           @Field("ecomm_gstin") String ecomm_gstin,
                                           @Field("reverse_charge") String reverse_charge,
                                           @Field("export_type") String export_type,
                                           @Field("pan") String pan, @Field("tan") String tan,
                                           @Field("tds") String tds, @Field("currency") String currency,

                                           @Field("payment_method") String payment_method, @Field("terms") String terms,
                                           @Field("bank_acc_name") String bank_acc_name,
                                           @Field("bank_acc_no") String bank_acc_no,
                                           @Field("bank_name") String bank_name,
                                           @Field("branch_name") String branch_name,
                                           @Field("bank_city") String bank_city,
                                           @Field("ifsc_code") String ifsc_code,
                                           @Field("customer_login") String customer_login,
                                           @Field("allow_edit") String allow_edit,
                                           @Field("allow_edit_info") String allow_edit_info,
                                           @Field("allow_edit_address") String allow_edit_address,
                                           @Field("allow_edit_tax") String allow_edit_tax,
                                           @Field("allow_edit_gstin") String allow_edit_gstin,
                                           @Field("fax") String fax,
                                           @Field("account_type") String account_type);

    //EDIT CUSTOMER API//

    @FormUrlEncoded
    @POST("edit-customer")
    Call<customer_details> update_customer(@Header("Cookie") String view_listing,
                                           @Field("gst_status") String gst_status,
                                           @Field("gstin") String gstin,
                                           @Field("title") String title,
                                           @Field("name") String name,
                                           @Field("entity") String entity,
                                           @Field("company") String company,
                                           @Field("display_name") String display_name,
                                           @Field("email") String email,
                                           @Field("mobile") String mobile,
                                           @Field("phone") String phone,
                                           @Field("status") String status,
                                           @Field("baddr1") String baddr1,
                                           @Field("baddr2") String baddr2,
                                           @Field("bbranch") String bbranch,
                                           @Field("bgstin") String bgstin,
                                           @Field("bcity") String bcity,
                                           @Field("bpincode") String bpincode,
                                           @Field("bstate") String bstate,
                                           @Field("bcountry") String bcountry,
                                           @Field("same_address") String same_address,
                                           @Field("saddr1") String saddr1,
                                           @Field("saddr2") String saddr2,
                                           @Field("sbranch") String sbranch,
                                           @Field("sgstin") String sgstin,
                                           @Field("scity") String scity,
                                           @Field("spincode") String spincode,
                                           @Field("sstate") String sstate,
                                           @Field("scountry") String scountry,
                                           @Field("ecomm_status") String ecomm_status,
                                           @Field("ecomm_gstin") String ecomm_gstin,
                                           @Field("reverse_charge") String reverse_charge,
                                           @Field("export_type") String export_type,
                                           @Field("pan") String pan, @Field("tan") String tan,
                                           @Field("tds") String tds, @Field("currency") String currency,
                                           @Field("payment_method") String payment_method,
                                           @Field("terms") String terms,
                                           @Field("bank_acc_name") String bank_acc_name,
                                           @Field("bank_acc_no") String bank_acc_no,
                                           @Field("bank_name") String bank_name,
                                           @Field("branch_name") String branch_name,
                                           @Field("bank_city") String bank_city,
                                           @Field("ifsc_code") String ifsc_code,
                                           @Field("customer_login") String customer_login,
                                           @Field("allow_edit") String allow_edit,
                                           @Field("allow_edit_info") String allow_edit_info,
                                           @Field("allow_edit_address") String allow_edit_address,
                                           @Field("allow_edit_tax") String allow_edit_tax,
                                           @Field("allow_edit_gstin") String allow_edit_gstin, @Field("id") String id,
                                           @Field("fax") String fax, @Field("account_type") String account_type);

    /**
     * Lists payments with a GET to payments-list using table-style order, start, length, filter
     * and search keys in the URL. getAllPaymentDetails and getPaymentDetails reach the same path
     * as form POSTs with pagination keys and a fixed operation instead.
     */
    @GET("payments-list")
    Call<payment_bean> get_payment_details(@Header("Cookie") String session, @Query("operation") String operation, @Query("order[0][column]") String column_name, @Query("start") String start_val, @Query("length") String length, @Query("filter") String filter
            , @Query("search[value]") String search_name, @Query("order[0][dir]") String order_dir);

    /**
     * Posts to gst-post-service; the argument info is sent under gst_connection_status and gstin
     * under gstin, and the reply is gststatus.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("gst-post-service")
    Call<gststatus> checkgstStatus(@Header("Cookie") String expense_logs,
                                   @Field("gst_connection_status") String info,
                                   @Field("gstin") String gstin);

    /**
     * Lists purchase invoices with the operation fixed in the path. Values bind by position, not
     * Java name, going out in order as supplier_id, gid, pagination[page], pagination[perpage],
     * query, filter, search[value], from, to and version. getPaymentdueItems takes the same
     * arguments for the listing-due operation.
     */
    @GET("list-purchase-invoice?operation=listing")
    Call<PurchaseData> getPurchaseinvoiceItems(@Header("Cookie") String accesRightPage,
                                               @Query("supplier_id") String operation,
                                               @Query("gid") String leasecol,
                                               @Query("pagination[page]") String column_name,
                                               @Query("pagination[perpage]") String start_val,
                                               @Query("query") String length, @Query("filter") String filter
            , @Query("search[value]") String search_name,
                                               @Query("from") String order_dir,
                                               @Query("to") String start,
                                               @Query("version") String length1
    );

    /**
     * Same ten query keys as getPurchaseinvoiceItems, with listing-due fixed as the operation; the
     * argument names are carried over, so operation is sent as supplier_id and order_dir as from.
     */
    @GET("list-purchase-invoice?operation=listing-due")
    Call<PurchaseData> getPaymentdueItems(@Header("Cookie") String accesRightPage, @Query("supplier_id") String operation,
                                          @Query("gid") String leasecol, @Query("pagination[page]") String column_name, @Query("pagination[perpage]") String start_val,
                                          @Query("query") String length, @Query("filter") String filter
            , @Query("search[value]") String search_name, @Query("from") String order_dir,
                                          @Query("to") String start, @Query("version") String length1);

    @GET
    Call<Object> getUpiInfo(@Url String url, @Header("Cookie") String getDC,@Query("operation") String operation);

    /**
     * Posts dc_number to a caller-supplied URL with the Cookie and decodes GetDC.
     */
    @FormUrlEncoded
    @POST
    Call<GetDC> getDCInfo(@Url String s, @Header("Cookie") String header, @Field("dc_number") String dc_number);

    /**
     * Lists products with a GET to list-product: the argument named query goes out as page and
     * order as q, alongside operation and mode. getCatalogItems posts to the same path as a form
     * and also sends type.
     */
    @GET("list-product")
    Call<ProductDet> get_products(@Header("Cookie") String cookie, @Query("operation") String operation, @Query("page") String query, @Query("q") String order, @Query("mode") String mode);

    @FormUrlEncoded
    @POST("list-note")
    Call<CreditDetails> getCreditnoteList(@Header("Cookie") String cookie, @Field("operation") String operation,
                                          @Field("pagination[page]") String page,
                                          @Field("pagination[perpage]") String perpage,
                                          @Field("query") String query, @Field("filter") String filter,
                                          @Field("search[value]") String searchvalue,
                                          @Field("from") String from,
                                          @Field("to") String to,
                                          @Field("version") String version
    );


    /**
     * Posts one listing value to helper and decodes CountryState; the argument named Str is that
     * listing selector.
     */
    @FormUrlEncoded
    @POST("helper")
    Call<CountryState> getStateList(@Header("Cookie") String cookie, @Field("listing") String Str);

    /**
     * Lists purchase orders with the operation fixed in the path. Values bind by position as
     * filters, pagination[pages], pagination[perpage], search[value] and version.
     */
    @GET("list-purchase-order?operation=listing")
    Call<PurchaseData> getPurchaseOrderItems(@Header("Cookie") String accesRightPage, @Query("filters") String column_name,
                                             @Query("pagination[pages]") String class_name, @Query("pagination[perpage]") String
                                                     start_val, @Query("search[value]") String length, @Query("version") String length1);

    /**
     * Pages through products with operation, type and mode fixed in the list-product path;
     * pagination, query, filter, from, to and version go in the form body while search[value] goes
     * in the URL. getPurchaseData and getPurchaseServiceData take identical arguments with other
     * fixed type and mode pairs, so switching lists means switching methods, not arguments.
     */
    @FormUrlEncoded
    @POST("list-product?operation=listing&type=2&mode=1")
    Call<SalesGoodsList> getSalesServiceData(@Header("Cookie") String global, @Field("pagination[page]") String listing, @Field("pagination[pages]") String filter, @Field("pagination[perpage]") String filter_gid, @Field("pagination[total]") String firstvalue,
                                             @Field("query") String lastvalue, @Field("filter") String list, @Query("search[value]") String search, @Field("from") String perpage, @Field("to") String page_num, @Field("version") String column_name);

    /**
     * Same argument layout as getSalesServiceData with type=1&mode=2 fixed in the path; the Java
     * names are reused across the three, so perpage feeds from, page_num feeds to and column_name
     * feeds version.
     */
    @FormUrlEncoded
    @POST("list-product?operation=listing&type=1&mode=2")
    Call<SalesGoodsList> getPurchaseData(@Header("Cookie") String global, @Field("pagination[page]") String listing,
                                         @Field("pagination[pages]") String filter, @Field("pagination[perpage]") String filter_gid, @Field("pagination[total]") String firstvalue,
                                         @Field("query") String lastvalue, @Field("filter") String list, @Query("search[value]") String search, @Field("from") String perpage, @Field("to") String page_num, @Field("version") String column_name);

    /**
     * Third of the product listings, fixed at type=2&mode=2; argument order and key bindings match
     * getSalesServiceData exactly.
     */
    @FormUrlEncoded
    @POST("list-product?operation=listing&type=2&mode=2")
    Call<SalesGoodsList> getPurchaseServiceData(@Header("Cookie") String global, @Field("pagination[page]") String listing, @Field("pagination[pages]") String filter, @Field("pagination[perpage]") String filter_gid, @Field("pagination[total]") String firstvalue,
                                                @Field("query") String lastvalue, @Field("filter") String list, @Query("search[value]") String search, @Field("from") String perpage, @Field("to") String page_num, @Field("version") String column_name);

    /**
     * Lists purchase invoices with a path that already holds operation=listing and the bare names
     * supplier_id and gid with no values. Eight query parameters follow, bound by position as
     * pagination[page], pagination[perpage], query, filter, search[value], from, to and version.
     */
    @GET("list-purchase-invoice?operation=listing&supplier_id&gid")
    Call<PurchaseData> getPurchaseItems(@Header("Cookie") String accesRightPage,
                                        @Query("pagination[page]") String operation,
                                        @Query("pagination[perpage]") String column_name, @Query("query") String leasecol, @Query("filter") String start_val,
                                        @Query("search[value]") String length, @Query("from") String filter
            , @Query("to") String search_name,
                                        @Query("version") String order_dir
    );

    /**
     * Adds a product at add-product. Each ArrayList expands into one pair per element under its
     * bracketed key, in list order, so prices [100.0, 250.5] go out as
     * price[]=100.0&price[]=250.5, using the default string form of each Double or Integer. The
     * lists carry no row keys, so name[], price[], code[], net_price[], tax[] and the rest align
     * only by index and must have matching lengths. Null elements are skipped, which would shift
     * later values out of line; a null list drops its key.
     */
    @FormUrlEncoded
    @POST("add-product")
    Call<AddProduct> addProduct(@Header("Cookie") String cookie, @Field("service_type") String service_type,
                                @Field("goods_name") String goods_name, @Field("hsncode") String hsncode,
                                @Field("gst_rate_apply") String gst_rate_apply, @Field("cess") String cess,
                                @Field("branch_id") String branch_id, @Field("status") String status,
                                @Field("units") String units, @Field("description") String description,
                                @Field("category_level_1") String category_level_1,
                                @Field("variants_value[Variant][]") ArrayList<String> variants,
                                @Field("name[]") ArrayList<String> names,
                                @Field("duplicate_name[]") ArrayList<String> duplicate_names,
                                @Field("duplicate_ids[]") ArrayList<String> duplicate_ids,
                                @Field("price[]") ArrayList<Double> prices,
                                @Field("code[]") ArrayList<String> codes,
                                @Field("price_type[]") ArrayList<Integer> price_types,
                                @Field("net_price[]") ArrayList<Double> net_prices,
                                @Field("tax[]") ArrayList<Double> taxes,
                                @Field("non_tax[]") ArrayList<Double> non_taxes,
                                @Field("code_type[]") ArrayList<String> code_types,
                                @Field("sku[]") ArrayList<String> skus,
                                @Field("images") String images, @Field("image_url") String image_url,
                                @Field("mode") String mode, @Field("android") String android);

    /**
     * Edits a product at edit-product with the same parallel lists as addProduct plus id before
     * android; the same index alignment applies, and a null list drops its key entirely.
     */
    @FormUrlEncoded
    @POST("edit-product")
    Call<AddProduct> editItems(@Header("Cookie") String cookie, @Field("service_type") String service_type,
                               @Field("goods_name") String goods_name, @Field("hsncode") String hsncode,
                               @Field("gst_rate_apply") String gst_rate_apply, @Field("cess") String cess,
                               @Field("branch_id") String branch_id, @Field("status") String status,
                               @Field("units") String units, @Field("description") String description,
                               @Field("category_level_1") String category_level_1,
                               @Field("variants_value[Variant][]") ArrayList<String> variants,
                               @Field("name[]") ArrayList<String> names,
                               @Field("duplicate_name[]") ArrayList<String> duplicate_names,
                               @Field("duplicate_ids[]") ArrayList<String> duplicate_ids,
                               @Field("price[]") ArrayList<Double> prices,
                               @Field("code[]") ArrayList<String> codes,
                               @Field("price_type[]") ArrayList<Integer> price_types,
                               @Field("net_price[]") ArrayList<Double> net_prices,
                               @Field("tax[]") ArrayList<Double> taxes,
                               @Field("non_tax[]") ArrayList<Double> non_taxes,
                               @Field("code_type[]") ArrayList<String> code_types,
                               @Field("sku[]") ArrayList<String> skus,
                               @Field("images") String images, @Field("image_url") String image_url,
                               @Field("mode") String mode, @Field("id") String id, @Field("android") String android);

    /**
     * Posts an address to add-address using the b-prefixed keys together with bbranch, bgstin,
     * address_type and id, and decodes customer_data.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("add-address")
    Call<customer_data> add_address(@Header("Cookie") String cookie, @Field("baddr1") String baddr1, @Field("baddr2") String baddr2,
                                    @Field("bbranch") String bbranch, @Field("bgstin") String bgstin,
                                    @Field("address_type") String address_type, @Field("bcity") String bcity,
                                    @Field("bpincode") String bpincode, @Field("bstate") String bstate,
                                    @Field("bcountry") String bcountry, @Field("id") String id);

    /**
     * Lists bills at list-bill with the operation fixed in the path and pagination, query, filter,
     * search[value], from, to, version and only in the form body. The header is spelled cookie in
     * lowercase; HTTP header names are case-insensitive, so it is the same header as Cookie
     * elsewhere.
     */
    @FormUrlEncoded
    @POST("list-bill?operation=listing")
    Call<BillDetails> billDetails(@Header("cookie") String cookie, @Field("pagination[page]") String page,
                                  @Field("pagination[pages]") String pages, @Field("pagination[perpage]") String perpage,
                                  @Field("pagination[total]") String total, @Field("query") String query,
                                  @Field("filter") String filter, @Field("search[value]") String search,
                                  @Field("from") String from, @Field("to") String to,
                                  @Field("version") String version, @Field("only") String only);

    /**
     * Variant of billDetails that sends query[date] instead of query, nests from, to and version
     * under pagination[...] and has no only key; the two key sets differ, so the methods are not
     * interchangeable.
     */
    @FormUrlEncoded
    @POST("list-bill?operation=listing")
    Call<BillDetails> billDetails1(@Header("cookie") String cookie, @Field("pagination[page]") String page,
                                   @Field("pagination[pages]") String pages, @Field("pagination[perpage]") String perpage,
                                   @Field("pagination[total]") String total, @Field("query[date]") String queryDate,
                                   @Field("filter") String filter, @Field("search[value]") String search,
                                   @Field("pagination[from]") String from, @Field("pagination[to]") String to,
                                   @Field("pagination[version]") String version);

    /**
     * Sends a multipart request to a caller-supplied URL: a file part plus bid, gid, key, time,
     * source, lattitude, longitude and force text parts. The part name lattitude is sent exactly
     * as spelled, so editing it changes the key the server receives; the coordinates travel as
     * text bodies built by the caller.
     */
    @Multipart
    @POST
    Call<GetEmpInfo> checkInOrOutInsert(@Url String url, @Part MultipartBody.Part file, @Part("bid") RequestBody bid,
                                        @Part("gid") RequestBody gid, @Part("key") RequestBody key,
                                        @Part("time") RequestBody time, @Part("source") RequestBody source,
                                        @Part("lattitude") RequestBody latitude, @Part("longitude") RequestBody longitude,
                                        @Part("force") RequestBody force);

    /**
     * Posts a sign-up body with a JSON content type to a caller-supplied URL and returns an
     * untyped reply.
     */
    @Headers("Content-Type:application/json")
    @POST
    Call<Object> cognitoNewUserCreate(@Url String url, @Body CognitoSignUp cognitoSignUp);

    /**
     * Posts operation, urn, account and account_name to the slash-separated banking path and
     * decodes bank.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("icici/api")
    Call<bank> connectaddbanking(@Header("Cookie") String accesRightPage, @Field("operation") String operation, @Field("urn") String urn,
                                 @Field("account") String account, @Field("account_name") String account_name);

    /**
     * Creates a creditor at add-creditor with title, name, gstin, mobile, email, status and a
     * b-prefixed address, and decodes AddProduct, the reply class also used by product, branch and
     * promoter creation.
     */
    @FormUrlEncoded
    @POST("add-creditor")
    Call<AddProduct> createCreditor(@Header("Cookie") String cookie, @Field("title") String title, @Field("name") String name,
                                    @Field("gstin") String gstin, @Field("mobile") String mobile, @Field("email") String email,
                                    @Field("status") String status, @Field("baddr1") String baddr1, @Field("baddr2") String baddr2,
                                    @Field("bcity") String bcity, @Field("bpincode") String bpincode, @Field("bstate") String bstate,
                                    @Field("bcountry") String bcountry);

    @FormUrlEncoded
    @POST
    Call<invoice_det> createDeliveryChallan(@Url String url, @Header("Cookie") String session, @Field("force") boolean force,
                                            @Field("operation") String operation,
                                            @Field("dc_data[bid]") String bid,
                                            @Field("dc_data[operation]") String dc_operation,
                                            @Field("dc_data[dc][0][id]") String id,
                                            @Field("dc_data[dc][0][dc_number]") String dc_number,
                                            @Field("dc_data[dc][0][dc_date]") String dc_date,
                                            @Field("dc_data[dc][0][ref_type]") String ref_type,
                                            @Field("dc_data[dc][0][ref_number]") String ref_number,
                                            @Field("dc_data[dc][0][veh_no]") String veh_no,
                                            @Field("dc_data[dc][0][despatched_by]") String despatched_by,
                                            @Field("dc_data[dc][0][cust_id]") String cust_id,
                                            @Field("dc_data[dc][0][gst_type]") String gst_type,
                                            @Field("dc_data[dc][0][cust_name]") String cust_name,
                                            @Field("dc_data[dc][0][cust_pos]") String cust_pos,
                                            @Field("dc_data[dc][0][cust_gstin]") String cust_gstin,
                                            @Field("dc_data[dc][0][busi_name]") String busi_name,
                                            @Field("dc_data[dc][0][busi_addr1]") String busi_addr1,
                                            @Field("dc_data[dc][0][busi_addr2]") String busi_addr2,
                                            @Field("dc_data[dc][0][busi_city]") String busi_city,
                                            @Field("dc_data[dc][0][busi_pincode]") String busi_pincode,
                                            @Field("dc_data[dc][0][busi_state]") String busi_state,
                                            @Field("dc_data[dc][0][busi_country]") String busi_country,
                                            @Field("dc_data[dc][0][busi_gstin]") String busi_gstin,
                                            @Field("dc_data[dc][0][bill_company]") String bill_company,
                                            @Field("dc_data[dc][0][bill_addr1]") String bill_addr1,
                                            @Field("dc_data[dc][0][bill_addr2]") String bill_addr2,
                                            @Field("dc_data[dc][0][bill_city]") String bill_city,
                                            @Field("dc_data[dc][0][bill_pincode]") String bill_pincode,
                                            @Field("dc_data[dc][0][bill_state]") String bill_state,
                                            @Field("dc_data[dc][0][bill_country]") String bill_country,
                                            @Field("dc_data[dc][0][ship_company]") String ship_company,
                                            @Field("dc_data[dc][0][ship_addr1]") String ship_addr1,
                                            @Field("dc_data[dc][0][ship_addr2]") String ship_addr2,
                                            @Field("dc_data[dc][0][ship_city]") String ship_city,
                                            @Field("dc_data[dc][0][ship_pincode]") String ship_pincode,
                                            @Field("dc_data[dc][0][ship_state]") String ship_state,
                                            @Field("dc_data[dc][0][ship_country]") String ship_country,
                                            @Field("dc_data[dc][0][reverse_charge]") String reverse_charge,
                                            @Field("dc_data[dc][0][export_type]") String export_type,
                                            @Field("dc_data[dc][0][export_lut]") String export_lut,
                                            @Field("dc_data[dc][0][export_bill_no]") String export_bill_no,
                                            @Field("dc_data[dc][0][export_port_code]") String export_port_code,
                                            @Field("dc_data[dc][0][export_bill_date]") String export_bill_date,
                                            @Field("dc_data[dc][0][special_supply]") String special_supply,
                                            @Field("dc_data[dc][0][ecomm_status]") String ecomm_status,
                                            @Field("dc_data[dc][0][ecomm_operator]") String ecomm_operator,
                                            @Field("dc_data[dc][0][filing_status]") String filing_status,
                                            @Field("dc_data[dc][0][cancel_status]") String cancel_status,
                                            @Field("dc_data[dc][0][delete_status]") String delete_status,
                                            @Field("dc_data[dc][0][notes]") String notes,
                                            @Field("dc_data[dc][0][num_items]") String num_items,
                                            @Field("dc_data[dc][0][total_non_taxable_amt]") String total_non_taxable_amt,
                                            @Field("dc_data[dc][0][total_taxable_amt]") String total_taxable_amt,
                                            @Field("dc_data[dc][0][total_cgst_amt]") String total_cgst_amt,
                                            @Field("dc_data[dc][0][total_sgst_amt]") String total_sgst_amt,
                                            @Field("dc_data[dc][0][total_igst_amt]") String total_igst_amt,
                                            @Field("dc_data[dc][0][total_adjust_amt]") String total_adjust_amt,
                                            @Field("dc_data[dc][0][total_addvalue_amt]") String total_addvalue_amt,
                                            @Field("dc_data[dc][0][total_cess_amt]") String total_cess_amt,
                                            @Field("dc_data[dc][0][total_amt]") String total_amt,
                                            @Field("dc_data[dc][0][ip_address]") String ip_address,
                                            @Field("dc_data[dc][0][sales_by]") String sales_by,
                                            @Field("dc_data[dc][0][added_on]") String added_on,
                                            @Field("dc_data[dc][0][added_by]") String added_by,
                                            @Field("dc_data[dc][0][updated_on]") String updated_on,
                                            @Field("dc_data[dc][0][updated_by]") String updated_by,
                                            @Field("dc_data[dc][0][data_source]") String data_source,
                                            @Field("dc_data[dc][0][status]") String status,
                                            @FieldMap Map<String, String> arrayparameters,
                                            @FieldMap Map<String, String> other_arr,
                                            @Field("dc_data[dc][0][bill_name]") String bill_name,
                                            @Field("dc_data[dc][0][ship_name]") String ship_name,
                                            @Field("dc_data[dc][0][auto_mode]") String auto_mode);

    /**
     * Creates a branch at add-place with gstin, address, office contacts, premises, taluka,
     * location and status; nature_of_business[] is a list sent as one pair per element, and an
     * empty list sends no pair at all.
     */
    @FormUrlEncoded
    @POST("add-place")
    Call<AddProduct> createNewBranch(@Header("Cookie") String cookie, @Field("branch_name") String branch_name,
                                     @Field("gstin") String gstin, @Field("baddr1") String baddr1, @Field("baddr2") String baddr2,
                                     @Field("bcity") String bcity, @Field("bpincode") String bpincode, @Field("bstate") String bstate,
                                     @Field("bcountry") String bcountry, @Field("office_email") String office_email,
                                     @Field("office_tele") String office_tele, @Field("premises") String premises,
                                     @Field("nature_of_business[]") ArrayList<String> nature_of_business,
                                     @Field("taluka") String taluka, @Field("location") String location, @Field("status") String status);

    /**
     * Creates a promoter at add-promoter with signatory flag, identity, citizenship, contact, pan,
     * aadhaar, dob, designation, phone, status and a b-prefixed address; others sits between
     * bstate and bcountry, so the arguments must follow the annotations rather than the natural
     * address order.
     */
    @FormUrlEncoded
    @POST("add-promoter")
    Call<AddProduct> createPromoter(@Header("Cookie") String cookie, @Field("authorized_signatory") String authorized_signatory,
                                    @Field("title") String title, @Field("name") String name, @Field("citizenship") String citizenship,
                                    @Field("mobile") String mobile, @Field("email") String email, @Field("pan") String pan,
                                    @Field("aadhaar") String aadhaar, @Field("dob") String dob, @Field("designation") String designation,
                                    @Field("phone") String phone, @Field("status") String status, @Field("baddr1") String baddr1,
                                    @Field("baddr2") String baddr2, @Field("bcity") String bcity, @Field("bpincode") String bpincode,
                                    @Field("bstate") String bstate, @Field("others") String others, @Field("bcountry") String bcountry);

    /**
     * Posts only an operation to purchase-helper-service-api and decodes PurchaseData.
     */
    @FormUrlEncoded
    @POST("purchase-helper-service-api")
    Call<PurchaseData> create_purchase_order_number(@Header("Cookie") String cookie, @Field("operation") String operation);

    /**
     * Lists purchase invoices as a form POST whose path fixes operation and sends supplier_id and
     * gid as empty values, with pagination, query, filter, search[value], from, to and version in
     * the body.
     */
    @FormUrlEncoded
    @POST("list-purchase-invoice?operation=listing&supplier_id=&gid=")
    Call<PurchaseData> getAccountsPayable(@Header("Cookie") String cookie, @Field("pagination[page]") String page,
                                          @Field("pagination[perpage]") String perpage, @Field("query") String query,
                                          @Field("filter") String filter, @Field("search[value]") String search,
                                          @Field("from") String from, @Field("to") String to, @Field("version") String version);

    /**
     * Lists delivery challans with a GET carrying operation, order column and direction, start,
     * length and search[value]; getMyDeliveryChallan inserts only before search[value], so
     * argument positions differ between the two.
     */
    @GET("list-dc")
    Call<DeliveryChallan> getAllDeliveryChallan(@Header("Cookie") String cookie, @Query("operation") String operation,
                                                @Query("order[0][column]") String column_name, @Query("order[0][dir]") String order_dir,
                                                @Query("start") String start, @Query("length") String length,
                                                @Query("search[value]") String search);

    /**
     * Same as getAllDeliveryChallan plus an only query key placed just before search[value].
     */
    @GET("list-dc")
    Call<DeliveryChallan> getMyDeliveryChallan(@Header("Cookie") String cookie, @Query("operation") String operation,
                                               @Query("order[0][column]") String column_name, @Query("order[0][dir]") String order_dir,
                                               @Query("start") String start, @Query("length") String length,
                                               @Query("only") String only, @Query("search[value]") String search);

    /**
     * Overload of getBranchList that posts only operation to list-place and decodes BranchDetails;
     * Java picks between the overloads by argument list, and Retrofit parses each as a separate
     * method.
     */
    @FormUrlEncoded
    @POST("list-place")
    Call<BranchDetails> getBranchList(@Header("Cookie") String cookie, @Field("operation") String operation);

    /**
     * Paged overload posting to list-place with the operation fixed in the path, pagination and
     * filter keys in the body and search[value] in the URL, decoding BranchList.
     */
    @FormUrlEncoded
    @POST("list-place?operation=listing")
    Call<BranchList> getBranchList(@Header("Cookie") String cookie, @Field("pagination[page]") String page,
                                   @Field("pagination[pages]") String pages, @Field("pagination[perpage]") String perpage,
                                   @Field("pagination[total]") String total, @Field("query") String query,
                                   @Field("filter") String filter, @Query("search[value]") String search,
                                   @Field("from") String from, @Field("to") String to, @Field("version") String version);

    /**
     * Posts listing and bid to a caller-supplied URL with the Cookie and decodes Info.
     */
    @FormUrlEncoded
    @POST
    Call<Info> getBusinessInfo(@Url String url, @Header("Cookie") String cookie, @Field("listing") String listing,
                               @Field("bid") String bid);

    /**
     * Posts an operation, not a listing, to helper and decodes BranchDetails, the class the short
     * getBranchList overload also returns.
     */
    @FormUrlEncoded
    @POST("helper")
    Call<BranchDetails> getBussBranch(@Header("Cookie") String cookie, @Field("operation") String operation);

    /**
     * Loads categories from get-category with category_type, token, catid and preval and decodes
     * CategoryList.
     */
    @FormUrlEncoded
    @POST("get-category")
    Call<CategoryList> getCategory(@Header("Cookie") String cookie, @Field("category_type") String category_type,
                                   @Field("token") String token, @Field("catid") String catid, @Field("preval") String preval);

    /**
     * Posts operation and type to invoice-helper-service-api and decodes business_data; the type
     * key is what this call adds over the operation-only users of that path.
     */
    @FormUrlEncoded
    @POST("invoice-helper-service-api")
    Call<business_data> getCreditNo(@Header("Cookie") String cookie, @Field("operation") String operation,
                                    @Field("type") String type);

    /**
     * Posts an operation to a caller-supplied URL with the Cookie; the untyped reply must be
     * inspected by the caller.
     */
    @FormUrlEncoded
    @POST
    Call<Object> getDCNo(@Url String url, @Header("Cookie") String cookie, @Field("operation") String operation);

    /**
     * Pages customers with a GET to list-customer using pagination[...], query, filter,
     * search[value], from, to, version, busi_type and currency. get_promotors_list1 hits the same
     * path with query[value] and query[generalSearch] plus sort keys instead, so the two key sets
     * are not interchangeable.
     */
    @GET("list-customer")
    Call<CommonDataModal> getData(@Header("Cookie") String cookie, @Query("operation") String operation,
                                  @Query("pagination[page]") String page, @Query("pagination[pages]") String pages,
                                  @Query("pagination[perpage]") String perpage, @Query("pagination[total]") String total,
                                  @Query("query") String query, @Query("filter") String filter,
                                  @Query("search[value]") String search, @Query("from") String from,
                                  @Query("to") String to, @Query("version") String version,
                                  @Query("busi_type") String busi_type, @Query("currency") String currency);

    /**
     * Posts operation and token to get-employee and decodes EmployeeDetails, the class addEmployee
     * also returns.
     */
    @FormUrlEncoded
    @POST("get-employee")
    Call<EmployeeDetails> getEmployee(@Header("Cookie") String cookie, @Field("operation") String operation,
                                      @Field("token") String token);

    /**
     * Posts a GetEmployeeData body to a caller-supplied URL and decodes the same class; no
     * content-type header is declared, so the converter's media type applies.
     */
    @POST
    Call<GetEmployeeData> getEmployeeData(@Url String url, @Body GetEmployeeData getEmployeeData);

    /**
     * Posts bid, gid and key as a form to a caller-supplied URL and decodes GetEmpInfo, the class
     * checkInOrOutInsert returns too.
     */
    @FormUrlEncoded
    @POST
    Call<GetEmpInfo> getEmployeeInfo(@Url String url, @Field("bid") String bid, @Field("gid") String gid,
                                     @Field("key") String key);

    @GET
    Call<Expense> getExpenseType(@Url String url, @Header("cookie") String cookie, @Query("operation") String operation,
                                 @Query("filter") String filter);

    /**
     * Posts an operation to a caller-supplied URL with the Cookie and returns an untyped reply.
     */
    @FormUrlEncoded
    @POST
    Call<Object> getGraphData(@Url String url, @Header("Cookie") String cookie, @Field("operation") String operation);

    /**
     * Lists payees as a form POST to list-customer with the operation fixed as listing_bank in the
     * path, sending pagination[page], pagination[perpage] and query.
     */
    @FormUrlEncoded
    @POST("list-customer?operation=listing_bank")
    Call<payeedetails> getPayeeData(@Header("Cookie") String cookie, @Field("pagination[page]") String page,
                                    @Field("pagination[perpage]") String perpage, @Field("query") String query);

    /**
     * Posts a TransactionDetails body to wallet with an x-api-key and expects a top-level array of
     * TransactionList.
     */
    @POST("wallet")
    Call<ArrayList<TransactionList>> getTransactions(@Header("x-api-key") String apiKey, @Body TransactionDetails transactionDetails);

    /**
     * Lists employees at list-employee with the operation fixed in the path, pagination, filter
     * and sort keys in the body and search[value] in the URL, decoding BranchList, the class the
     * paged getBranchList overload returns.
     */
    @FormUrlEncoded
    @POST("list-employee?operation=listing")
    Call<BranchList> getUserList(@Header("Cookie") String cookie, @Field("pagination[page]") String page,
                                 @Field("pagination[pages]") String pages, @Field("pagination[perpage]") String perpage,
                                 @Field("pagination[total]") String total, @Field("query") String query,
                                 @Field("filter") String filter, @Query("search[value]") String search,
                                 @Field("from") String from, @Field("to") String to, @Field("version") String version,
                                 @Field("sort[field]") String sort_field, @Field("sort[sort]") String sortby);

    /**
     * Posts a listing value to helper and decodes Helperbean.
     */
    @FormUrlEncoded
    @POST("helper")
    Call<Helperbean> get_country(@Header("Cookie") String cookie, @Field("listing") String listing);

    /**
     * Lists payment requests with a GET to request-list using table-style order, start, length,
     * filter and search keys, decoding get_invoice.
     */
    @GET("request-list")
    Call<get_invoice> get_req_payment(@Header("Cookie") String cookie, @Query("operation") String operation,
                                      @Query("order[0][column]") String column_name, @Query("start") String start_val,
                                      @Query("length") String length, @Query("filter") String filter,
                                      @Query("search[value]") String search_name, @Query("order[0][dir]") String order_dir);

    /**
     * Posts an operation to helper-service, a path distinct from helper and helper/helper, and
     * decodes Helperbean.
     */
    @FormUrlEncoded
    @POST("helper-service")
    Call<Helperbean> get_salesby(@Header("Cookie") String cookie, @Field("operation") String operation);

    /**
     * Posts a BarcodeRequest with a JSON content type to a caller-supplied URL and decodes
     * viewbarcodemodal.
     */
    @Headers("Content-Type:application/json")
    @POST
    Call<viewbarcodemodal> getbarcode(@Url String url, @Body BarcodeRequest barcodeRequest);

    /**
     * Posts an operation to key-generate with the Cookie and decodes business_data.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("key-generate")
    Call<business_data> getkey(@Header("Cookie") String cookie, @Field("operation") String operation);

    /**
     * Posts from to update_check.php with no header and expects a top-level array of UpdateApp;
     * the return type is the List interface, so callers should not depend on a particular list
     * implementation.
     */
    @FormUrlEncoded
    @POST("update_check.php")
    Call<List<UpdateApp>> getupdate(@Field("from") String from);

    /**
     * Posts an OTPBody to a caller-supplied URL with the key in an authkey header rather than
     * x-api-key or a cookie; the reply is untyped.
     */
    @Headers("content-type: application/json")
    @POST
    Call<Object> otpRequest(@Url String url, @Header("authkey") String authKey, @Body OTPBody otpBody);

    /**
     * Posts notify_settings, doc_type, doc_no and phone to resend_sms and decodes whatsapp_bean;
     * sendwhatsapp posts the same fields plus operation to its own resend path and decodes the
     * same class.
     */
    @FormUrlEncoded
    @POST("resend_sms")
    Call<whatsapp_bean> sendsms(@Header("Cookie") String cookie, @Field("notify_settings") String notify_settings,
                                @Field("doc_type") String doc_type, @Field("doc_no") String doc_no, @Field("phone") String phone);

    /**
     * Same fields as sendsms with operation added before phone, posted to the other resend path;
     * argument positions after doc_no shift by one compared with sendsms.
     */
    @FormUrlEncoded
    @POST("resend_whatsapp")
    Call<whatsapp_bean> sendwhatsapp(@Header("Cookie") String cookie, @Field("notify_settings") String notify_settings,
                                     @Field("doc_type") String doc_type, @Field("doc_no") String doc_no,
                                     @Field("operation") String operation, @Field("phone") String phone);

    /**
     * Posts op_type, bid, gid, from_date and to_date as a form to dev-wallet-spanner with an
     * x-api-key and decodes TransactionList; unlike createWallet and getTransactions, it sends
     * form fields rather than a body object.
     */
    @FormUrlEncoded
    @POST("dev-wallet-spanner")
    Call<TransactionList> transactions(@Header("x-api-key") String apiKey, @Field("op_type") String op_type,
                                       @Field("bid") String bid, @Field("gid") String gid,
                                       @Field("from_date") String from_date, @Field("to_date") String to_date);

    /**
     * Posts pinv_id to get-purchase-invoice-api with the Cookie and decodes the purchase invoice
     * into UpdatePInvDetails.
     */
    @FormUrlEncoded
    @POST("get-purchase-invoice-api")
    Call<UpdatePInvDetails> viewPinvoice(@Header("Cookie") String cookie, @Field("pinv_id") String pinv_id);
}
