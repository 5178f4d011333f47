// A stand-in for the PayUMoney payment gateway, a billing service that can't be had here. It takes
// a payment and answers that it was not paid; only a test's own call to answerPaid changes that.
package payumoneystub;

public class PayUMoneyGateway {

    public interface Listener {
        void onResult(String txnid, boolean paid);
    }

    private static boolean paid = false;

    /** For tests only: makes the gateway answer that later payments were paid, or not. */
    public static void answerPaid(boolean value) {
        paid = value;
    }

    public static void pay(String merchantId, String key, String txnid, String amount, String productinfo,
                           String firstname, String email, String phone, String hash, Listener listener) {
        listener.onResult(txnid, paid);
    }
}
