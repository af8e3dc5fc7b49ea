package galnovel.indiafilings.com.ledgers.conqhr.fragments;

/** The employee ID card shown by EmpIdCardActivity; the screen itself is IdCard. */
public class NewIdCard extends IdCard {
}
