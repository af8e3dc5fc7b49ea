package galnovel.indiafilings.com.ledgers.Activity;

import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.business_data;

/**
 * After the business session is refreshed with status "1", fetches the next invoice or bill
 * number. Null or other values do nothing.
 */
class AddInvoice$1 implements SessionClass.DataInterface2 {
   final AddInvoice activity;

   AddInvoice$1(AddInvoice invoice) {
      this.activity = invoice;
   }

   public void responseData(business_data response) {
      if(response != null && response.getStatus().equals("1")) {
         if(AddInvoice.valueFromIntent.equals("invoice")) {
            this.activity.getinvoice("", "new-invoice-number");
         } else if(AddInvoice.valueFromIntent.equals("bill")) {
            this.activity.getBillno("", "new-bill-number");
         }
      }

   }
}
