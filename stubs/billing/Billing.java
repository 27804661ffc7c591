// Stands in for the app store's billing service, which is not rebuilt: a purchase succeeds
// only when a test has marked it paid.
package billing;

public class Billing {

	private static boolean paid = false;

	public static boolean purchase(String productId) {
		System.out.println("@@ billing purchase " + productId + " paid=" + paid);
		return paid;
	}

	// Only tests call this.
	public static void setPaid(boolean paid) {
		Billing.paid = paid;
	}
}
