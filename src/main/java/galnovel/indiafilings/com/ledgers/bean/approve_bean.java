package galnovel.indiafilings.com.ledgers.bean;

/** Body and answer of the expense approval call (ledgers-approvals). */
public class approve_bean {
}
