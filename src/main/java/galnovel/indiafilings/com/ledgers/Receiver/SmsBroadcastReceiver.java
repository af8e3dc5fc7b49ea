package galnovel.indiafilings.com.ledgers.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import galnovel.indiafilings.com.ledgers.Interface.OtpReceivedInterface;

/** SMS Retriever receiver: hands the OTP found in the message, or a timeout, to the listener. */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    private OtpReceivedInterface otpReceivedInterface;

    public void setOnOtpListeners(OtpReceivedInterface otpReceivedInterface) {
        this.otpReceivedInterface = otpReceivedInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || otpReceivedInterface == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE, "");
            Matcher matcher = Pattern.compile("\\d{4,8}").matcher(message);
            otpReceivedInterface.onOtpReceived(matcher.find() ? matcher.group() : message);
        } else if (status.getStatusCode() == CommonStatusCodes.TIMEOUT) {
            otpReceivedInterface.onOtpTimeout();
        }
    }
}
