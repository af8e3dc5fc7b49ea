package galnovel.indiafilings.com.ledgers.CommonClass;

import android.content.Context;
import android.graphics.Color;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.amazonaws.regions.Regions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galnovel.indiafilings.com.ledgers.bean.ItemToDisplay;

/**
 * Holds the sign-in user pool and what the signed-in user brought with it: user id, session,
 * device, details, and the state of a first sign-in that must set a new password.
 */
public class AppHelper {
    // Placeholders: the pool is identified by these values only.
    private static final String userPoolId = "pool-id-placeholder";
    private static final String clientId = "ledgers-app-client";
    private static final String clientSecret = null;
    private static final Regions cognitoRegion = Regions.US_EAST_1;

    private static CognitoUserPool userPool;
    private static String user;
    private static CognitoUserSession currSession;
    private static CognitoUserDetails userDetails;
    private static CognitoDevice newDevice;
    private static List<String> mfaOptions;
    private static Map<String, String> mfaParameters;

    private static final List<ItemToDisplay> firstTimeLogInDetails = new ArrayList<>();
    private static Map<String, String> firstTimeLogInUpdatedAttributes;
    private static String firstTimeLoginNewPassword;

    /** Creates the pool once; later calls keep it. */
    public static void init(Context context) {
        if (userPool == null) {
            userPool = new CognitoUserPool(context.getApplicationContext(), userPoolId, clientId, clientSecret, cognitoRegion);
        }
    }

    public static CognitoUserPool getPool() {
        return userPool;
    }

    public static CognitoUserSession getCurrSession() {
        return currSession;
    }

    public static void setCurrSession(CognitoUserSession session) {
        currSession = session;
    }

    public static void setUser(String newUser) {
        user = newUser;
    }

    public static String getCurrUser() {
        return user;
    }

    public static void newDevice(CognitoDevice device) {
        newDevice = device;
    }

    public static CognitoDevice getNewDevice() {
        return newDevice;
    }

    public static void setUserDetails(CognitoUserDetails details) {
        userDetails = details;
    }

    /** Fetches the current user's details again and keeps them. */
    public static void refreshWithSync() {
        if (userPool == null || user == null) return;
        userPool.getUser(user).getDetailsInBackground(new GetDetailsHandler() {
            @Override
            public void onSuccess(CognitoUserDetails details) {
                setUserDetails(details);
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
            }
        });
    }

    /** The service's message without the request details after "(". */
    public static String formatException(Exception exception) {
        String message = exception == null ? null : exception.getMessage();
        if (message == null || message.trim().isEmpty()) return "Internal Error";
        int detail = message.indexOf('(');
        return (detail > 0 ? message.substring(0, detail) : message).trim();
    }

    public static void setMfaOptionsForDisplay(List<String> options, Map<String, String> parameters) {
        mfaOptions = options;
        mfaParameters = parameters;
    }

    /**
     * Rows shown on the new-password screen: each current attribute with its value, then each
     * required attribute the user has no value for, marked "Required".
     */
    public static void setUserAttributeForDisplayFirstLogIn(Map<String, String> currentAttributes, List<String> requiredAttributes) {
        firstTimeLogInDetails.clear();
        firstTimeLogInUpdatedAttributes = null;
        firstTimeLoginNewPassword = null;
        if (currentAttributes != null) {
            for (Map.Entry<String, String> attr : currentAttributes.entrySet()) {
                firstTimeLogInDetails.add(new ItemToDisplay(attr.getKey(), attr.getValue(), "", Color.BLACK, Color.BLACK, Color.BLACK));
            }
        }
        if (requiredAttributes != null) {
            for (String name : requiredAttributes) {
                if (currentAttributes == null || currentAttributes.get(name) == null) {
                    firstTimeLogInDetails.add(new ItemToDisplay(name, "", "Required", Color.BLACK, Color.BLACK, Color.RED));
                }
            }
        }
    }

    public static int getFirstTimeLogInItemsCount() {
        return firstTimeLogInDetails.size();
    }

    public static ItemToDisplay getUserAttributeForFirstLogInCheck(int position) {
        return firstTimeLogInDetails.get(position);
    }

    public static void setPasswordForFirstTimeLogin(String password) {
        firstTimeLoginNewPassword = password;
    }

    public static String getPasswordForFirstTimeLogin() {
        return firstTimeLoginNewPassword;
    }

    public static void setUserAttributeForFirstTimeLogin(String name, String value) {
        if (firstTimeLogInUpdatedAttributes == null) {
            firstTimeLogInUpdatedAttributes = new HashMap<>();
        }
        firstTimeLogInUpdatedAttributes.put(name, value);
    }

    /** Null when the user entered no attribute values. */
    public static Map<String, String> getUserAttributesForFirstTimeLogin() {
        return firstTimeLogInUpdatedAttributes;
    }
}
