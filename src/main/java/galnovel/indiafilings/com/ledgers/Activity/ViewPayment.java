package galnovel.indiafilings.com.ledgers.Activity;

/**
 * The document a payment belongs to, opened from the payment-gateway lists. It reads the same
 * extras as ViewInformation ("inv_id", "inv_num", "type") and shows the server preview.
 */
public class ViewPayment extends ViewInformation {
}
