package galnovel.indiafilings.com.ledgers.CommonClass;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.instabug.library.Instabug;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import galnovel.indiafilings.com.ledgers.Activity.NewLogin;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;
import galnovel.indiafilings.com.ledgers.locationAndCallService.ForegroundCalls;
import galnovel.indiafilings.com.ledgers.locationAndCallService.receiver.AlarmReceiver;

/**
 * Process-wide state shared between screens (set before a screen starts instead of intent extras)
 * and the small helpers every screen uses: toasts, connectivity and input checks, error reports,
 * the session-expiry logout.
 */
public class common {

    // Set from the config document at start-up.
    public static String domain, emailId, emailPass, toEmail;
    // Set when the user and the business are chosen.
    public static String sessionGid, sessionName, appVersion, sessionBid, sessionBName;
    // Paid add-ons of the open business ("1"/1 = on), off until MyBusiness reads the module list.
    public static String accessLevel = "0", cloudStorage = "0";
    public static int paymentlink = 0;
    public static int gstStatusPos = 0, invoice_access = 0;
    public static boolean isBackCatlog = false;
    public static String barCodeData = "", productType = "";

    private static int position = 0, approveType = 0;
    private static String bid = "", gid = "", bmaster = "", customerID = "", custEmail = "", custMobileNo = "",
            userName = "", businessState = "", bankCustomerType = "", strExpenseType = "", workStatus = "",
            expenseId = "", expenseAmount = "", expenseNotes = "", expenseStatus = "", documentGid = "",
            employeegid = "", empName = "", empDesignation = "", tlGid = "";
    private static ArrayList<String> tlList = new ArrayList<>();
    private static ArrayList<invoice_data> selectedCatalogList = new ArrayList<>();
    private static Bitmap bitmap;

    private static final String[] SESSION_PREFS = {"Gid_Details", "Business_Details", "Session_Details", "Access_Details", "employeeId"};

    public common() {
    }

    public static void showtoast(String msg, Context context) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Reports a failed server call. The arguments only label the failure (endpoint, HTTP method,
     * message, class, method, client and call); the report goes to the log and never throws.
     */
    public void senderror(String endpoint, String httpMethod, String errorMessage, String className,
                          String methodName, String client, String call) {
        Log.e("senderror", httpMethod + " " + endpoint + " failed: " + errorMessage + " | " + className + "."
                + methodName + " | " + client + " | " + call);
    }

    /**
     * Called when reading the session or its tokens failed. If there is no valid session any
     * more, signs out, clears the user's and business's preferences, stops the tracking service
     * and restarts at the login screen; otherwise nothing happens.
     */
    public static void logoutIfSessionExpired(Context context) {
        if (context == null) return;
        CognitoUserSession session = AppHelper.getCurrSession();
        if (session != null && session.isValid()) return;
        try {
            AppHelper.init(context);
            AppHelper.getPool().getCurrentUser().signOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppHelper.setCurrSession(null);
        for (String name : SESSION_PREFS) {
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
        }
        stopTracking(context);
        showtoast("Session expired. Please sign in again.", context);
        Intent intent = new Intent(context, NewLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void stopServiceIfLogout(Activity activity) {
        stopTracking(activity);
    }

    // Stops the location/call tracking service and cancels its hourly alarm.
    private static void stopTracking(Context context) {
        context.stopService(new Intent(context, ForegroundCalls.class));
        PendingIntent alarm = PendingIntent.getBroadcast(context, 1, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (alarm != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm);
            alarm.cancel();
        }
    }

    public static boolean isMyServiceRunning(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ForegroundCalls.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A 10-digit Indian mobile number (first digit 6 to 9). */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && mobile.matches("[6-9][0-9]{9}");
    }

    /** GSTIN: state code, PAN, entity number, "Z", check character. */
    public static boolean validGSTIN(String gstin) {
        return gstin != null && gstin.matches("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]");
    }

    /** PAN: five letters, four digits, one letter. */
    public static boolean regex_matcher(String pan) {
        return pan != null && pan.matches("[A-Za-z]{5}[0-9]{4}[A-Za-z]");
    }

    public static void requestFocus(View view, Window window) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /** Values of the GST rate service arrive URL-encoded; text that is not encoded is returned as is. */
    public static String decode(String value) {
        if (value == null) return null;
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static String encode(String value) {
        if (value == null) return null;
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static String capitalizeFirstLetter(String text) {
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /** Suggestions for an AutoCompleteTextView. */
    public static ArrayAdapter<String> apdapter_service(Context context, ArrayList<String> items) {
        return new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, items);
    }

    /** Choices for a Spinner. */
    public static ArrayAdapter<String> apdapter_service1(Context context, List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    public static void vibrate(Activity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(200);
        }
    }

    /**
     * Mails subject and body from the config document's account (emailId/emailPass) to toEmail,
     * over SMTP with TLS on port 465 of "smtp." + the sender's domain (or of the ledgers.server
     * host when that is set), in the background. Without the account nothing is sent.
     */
    public static void sendCallMail(Activity activity, final String subject, final String body) {
        final String from = emailId, pass = emailPass, to = toEmail;
        if (from == null || pass == null || to == null || !from.contains("@")) return;
        new Thread(() -> {
            try {
                String server = System.getProperty("ledgers.server");
                String host = server == null || server.isEmpty() ? "smtp." + from.substring(from.indexOf('@') + 1)
                        : URI.create(server).getHost();
                Properties props = new Properties();
                props.put("mail.smtp.host", host);
                props.put("mail.smtp.port", "465");
                props.put("mail.smtp.auth", "true");
                props.put("mail.smtp.ssl.enable", "true");
                props.put("mail.smtp.connectiontimeout", "15000");
                props.put("mail.smtp.timeout", "15000");
                Session session = Session.getInstance(props, new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(from, pass);
                    }
                });
                MimeMessage message = new MimeMessage(session);
                message.setFrom(new InternetAddress(from));
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
                message.setSubject(subject);
                message.setText(body);
                Transport.send(message);
            } catch (Exception e) {
                Log.e("sendCallMail", "mail not sent: " + e.getMessage());
            }
        }, "send-call-mail").start();
    }

    /** Drawer "Help": opens the in-app help and bug report. */
    public static void instaBugHelp(Activity activity) {
        if (Instabug.isBuilt()) {
            Instabug.show();
        } else {
            showtoast("Help is not available right now", activity);
        }
    }

    /** Path of the public document pages under domain; the page name is appended by the caller. */
    public static String getViewUrl() {
        return "/m/app/public/public-";
    }

    public static void setBitmap(Bitmap b) {
        bitmap = b;
    }

    public static void setPosition(int p) { position = p; }
    public static int getPosition() { return position; }
    public static void setApproveType(int t) { approveType = t; }
    public static int getApproveType() { return approveType; }
    public static void setInvoice_access(int a) { invoice_access = a; }
    public static int getInvoice_access() { return invoice_access; }
    public static void setProductType(String t) { productType = t; }
    public static String getProductType() { return productType; }
    public static void setBid(String s) { bid = s; }
    public static String getBid() { return bid; }
    public static void setGid(String s) { gid = s; }
    public static String getGid() { return gid; }
    public static void setBmaster(String s) { bmaster = s; }
    public static String getBmaster() { return bmaster; }
    public static void setCustomerID(String s) { customerID = s; }
    public static String getCustomerID() { return customerID; }
    public static void setCustEmail(String s) { custEmail = s; }
    public static String getCustEmail() { return custEmail; }
    public static void setCustMobileNo(String s) { custMobileNo = s; }
    public static String getCustMobileNo() { return custMobileNo; }
    public static void setUserName(String s) { userName = s; }
    public static String getUserName() { return userName; }
    public static void setBusinessState(String s) { businessState = s; }
    public static String getBusinessState() { return businessState; }
    public static void setBankCustomerType(String s) { bankCustomerType = s; }
    public static String getBankCustomerType() { return bankCustomerType; }
    public static void setStrExpenseType(String s) { strExpenseType = s; }
    public static String getStrExpenseType() { return strExpenseType; }
    public static void setWorkStatus(String s) { workStatus = s; }
    public static String getWorkStatus() { return workStatus; }
    public static void setExpenseId(String s) { expenseId = s; }
    public static String getExpenseId() { return expenseId; }
    public static void setExpenseAmount(String s) { expenseAmount = s; }
    public static String getExpenseAmount() { return expenseAmount; }
    public static void setExpenseNotes(String s) { expenseNotes = s; }
    public static void setExpenseStatus(String s) { expenseStatus = s; }
    public static void setDocumentGid(String s) { documentGid = s; }
    public static String getDocumentGid() { return documentGid; }
    public static void setEmployeegid(String s) { employeegid = s; }
    public static String getEmployeegid() { return employeegid; }
    public static void setEmpName(String s) { empName = s; }
    public static void setEmpDesignation(String s) { empDesignation = s; }
    public static void setTlGid(String s) { tlGid = s; }
    public static String getTlGid() { return tlGid; }
    public static void setTlList(ArrayList<String> list) { tlList = list; }
    public static ArrayList<String> getTlList() { return tlList; }
    public static void setSelectedCatalogList(ArrayList<invoice_data> list) { selectedCatalogList = list; }
    public static ArrayList<invoice_data> getSelectedCatalogList() { return selectedCatalogList; }

    /** Clears the selected expense row; the expense type and approval type are kept. */
    public static void clearValues() {
        expenseId = expenseAmount = expenseNotes = expenseStatus = documentGid = workStatus = "";
    }

    public static void clearEmployeeGid() {
        employeegid = "";
    }
}
