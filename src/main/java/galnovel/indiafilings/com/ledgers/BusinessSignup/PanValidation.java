/*
 * Collects a business name and renders a page that runs a remote PAN script for that business
 * inside a WebView. The user's gid, name, email and mobile are read from the Gid_Details
 * preferences when the view is created. On submit or retry, each value is escaped with
 * escapeForScript and passed, along with a fixed app label and the entered name, to the script's
 * load function from an onload attribute. The WebViewClient keeps https navigation inside the
 * view, opens NewBusiness when the flow reaches the app or auth return URL, and drives the host's
 * progress bar through NewCreateLed.showprogress, which relies on NewCreateLed having been
 * created.
 */
package galnovel.indiafilings.com.ledgers.BusinessSignup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.nio.charset.Charset;

import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;

public class PanValidation extends Fragment {

    public static String BusinessDet = "Business_Details";
    public static String giddet = "Gid_Details";
    private String  getgid;
    private Activity mActivity;
    private EditText txtservice;
    private WebView webView;
    private String getemail, getname, getmobile;


    public PanValidation() {
        // Required empty public constructor
    }

    public static PanValidation newInstance() {
        return new PanValidation();
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);

        // Kept from the attach context for preference and system-service lookups; the cast assumes
        // the hosting context is an Activity.
        mActivity = (Activity) context;
    }

    /**
     * offlay appears when a load fails, retry rebuilds the page, and swipeRefreshLayout is a plain
     * LinearLayout revealed alongside the WebView on submit.
     */
    private LinearLayout retry,offlay, swipeRefreshLayout;

    // Escapes a value for a single-quoted JS string inside a double-quoted HTML attribute
    private static String escapeForScript(String value) {
        // String.valueOf turns null into "null". Backslashes are escaped first so the ones added
        // for quotes are not doubled. The JS escapes come before the HTML ones because the
        // attribute is decoded before the script runs. For example, O'Neil & Co becomes O\'Neil
        // &amp; Co.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("&", "&amp;")
                .replace("\"", "&quot;")
                .replace("<", "&lt;");
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.pan_validation, null);
        // Missing keys read as empty strings, which are still passed to the script as ''.
        SharedPreferences sharedPreferens= mActivity.getSharedPreferences(giddet, Context.MODE_PRIVATE);
        getgid=sharedPreferens.getString("gid","");
        getmobile=sharedPreferens.getString("mobile","");
        getemail=sharedPreferens.getString("email","");
        getname=sharedPreferens.getString("name","");

        txtservice=itemView.findViewById(R.id.input_edit);
        webView=itemView.findViewById(R.id.webView1);
        Button button = itemView.findViewById(R.id.button4);




        retry = itemView.findViewById(R.id.retry);
        offlay = itemView.findViewById(R.id.offlinelay);
        swipeRefreshLayout = itemView.findViewById(R.id.swipe);


        // JavaScript must be on for the injected script to run; overview mode, a wide viewport and
        // an initial scale of 1 fit the loaded page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setInitialScale(1);


        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);


        // Remote debugging of the page is enabled only for debuggable builds on KitKat or newer,
        // where this API exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // While a page loads, the WebView and the offline layout are hidden and the host's
                // progress bar is shown; onPageFinished reverses this.
                offlay.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                NewCreateLed.showprogress(View.VISIBLE);
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                offlay.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                NewCreateLed.showprogress(View.GONE);
                super.onPageFinished(view, url);

            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("https://app.example/m/app/") ||
                        url.equals("https://auth.example/auth?state=ledgers")) {

                    Intent inti_redirect = new Intent(getActivity(),
                            NewBusiness.class);

                    inti_redirect.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(inti_redirect);

                } else if (url.startsWith("https:")) {

                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // Any resource error shows the offline layout, and it stays visible until the next
                // page start hides it.
                offlay.setVisibility(View.VISIBLE);
            }
        });








        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is not trimmed, so a name made only of spaces passes the empty check.
                final String businessname = txtservice.getText().toString();
                if(businessname.equals(""))
                {

                    common.showtoast("Enter Business name",getActivity());
                }
                else {
                    // Hides the keyboard before the page is shown.
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);

                    // The script tag's onload calls load with gid, name, email, mobile, a fixed
                    // app label and the business name. Each value is single-quoted inside a
                    // double-quoted attribute, which is why each one goes through escapeForScript.
                    String html = "<HTML><meta name=\"viewport\" content=\"width=device-width, " +
                            "initial-scale=1\" /><body>" +

                            "  <script defer onload=\"load('"+escapeForScript(getgid)+"'," +
                            "'"+escapeForScript(getname)+"','"+escapeForScript(getemail)+"','"+escapeForScript(getmobile)+"'," +
                            "'Ledgers App','"+escapeForScript(businessname)+"'" + "" +
                            ")\" src=\"https://scripts.example/pansnippet/pan-scripts-app.js\"></script>" +
                            " </body></HTML>";
                    // Base64 stops characters such as # and % in the HTML from being read as URL
                    // syntax by loadData, and the declared charset decodes the UTF-8 bytes
                    // correctly.
                    webView.loadData(Base64.encodeToString(html.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING),
                            "text/html; charset=utf-8", "base64");
                }
            }
        });


        retry.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String businessname = txtservice.getText().toString();
                // Retry rebuilds the same page only when a name is present; an empty name is
                // ignored silently, whereas submit shows a toast.
                if(!businessname.equals(""))
                {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);

                String html = "<HTML><meta name=\"viewport\" content=\"width=device-width, " +
                        "initial-scale=1\" /><body>" +

                        "  <script defer onload=\"load('"+escapeForScript(getgid)+"'," +
                        "'"+escapeForScript(getname)+"','"+escapeForScript(getemail)+"','"+escapeForScript(getmobile)+"'," +
                        "'Ledgers App','"+escapeForScript(businessname)+"'" + "" +
                        ")\" src=\"https://scripts.example/pansnippet/pan-scripts-app.js\"></script>" +
                        " </body></HTML>";
                    webView.loadData(Base64.encodeToString(html.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING),
                            "text/html; charset=utf-8", "base64");
            }}
        }));



           return itemView;
    }
}
