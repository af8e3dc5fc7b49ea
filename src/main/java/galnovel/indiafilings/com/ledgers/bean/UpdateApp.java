package galnovel.indiafilings.com.ledgers.bean;

/** One entry of the app update check. */
public class UpdateApp {
}
