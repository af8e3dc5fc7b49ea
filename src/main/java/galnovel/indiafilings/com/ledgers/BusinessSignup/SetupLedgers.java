package galnovel.indiafilings.com.ledgers.BusinessSignup;

/**
 * Entry of the business (ledger) creation flow: the ICICI, GSTIN and PAN signup tabs that
 * NewCreateLed hosts.
 */
public class SetupLedgers extends NewCreateLed {
}
