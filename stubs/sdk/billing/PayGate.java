package billing;

/**
 * Billing stand-in for the payment providers (Alipay, WeChat Pay), which can't be had here: no
 * payment goes through, every one answers unpaid. Only a test's own call to setAnswerPaid(true)
 * makes it answer paid.
 */
public final class PayGate {
	private static volatile boolean answerPaid;
	private static volatile String lastAmount;

	private PayGate() {
	}

	/** For tests only. */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	/** For tests only: the amount (yuan) of the last payment asked for. */
	public static String lastAmount() {
		return lastAmount;
	}

	/** Pays amount (yuan) for the order through the provider; blocks like a provider's call. */
	public static boolean pay(String provider, String orderId, String amount) {
		lastAmount = amount;
		return answerPaid;
	}
}
