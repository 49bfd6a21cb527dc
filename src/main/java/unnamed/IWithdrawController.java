package unnamed;

/** A withdrawal that the user sizes: account type, money (yuan) and withdrawal type. */
public interface IWithdrawController {
    /**
     * withdrawMoney is in yuan and may carry a fractional part.
     */
    void applyCustomizeWithdraw(String sysCode, int accountType, double withdrawMoney, int withdrawType);
}
