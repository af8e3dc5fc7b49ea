package galnovel.indiafilings.com.ledgers.Activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import galnovel.indiafilings.com.ledgers.CommonClass.Tools;

class AddInvoice$2 implements DatePickerDialog.OnDateSetListener {
   final AddInvoice activity;

   AddInvoice$2(AddInvoice invoice) {
      this.activity = invoice;
   }

   /**
    * Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. monthOfYear is zero-based like
    * MONTH, so no shift is needed. The time of day stays at the current time.
    */
   public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
      Calendar cal = Calendar.getInstance();
      cal.set(1, year);
      cal.set(2, monthOfYear);
      cal.set(5, dayOfMonth);
      long selectedDateMillis = cal.getTimeInMillis();
      AddInvoice.invoiceDateView.setText(Tools.getFormattedDateSimple3(Long.valueOf(selectedDateMillis)));
      // The same instant is kept in two formats: one for display, one for sending.
      AddInvoice.getinvdate = Tools.getFormattedDateSimple4(selectedDateMillis);
   }
}
