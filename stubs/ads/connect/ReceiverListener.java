package ads.connect;

/**
 * Stand-in for the ad SDK's callback of an install report: the message toast and the finish.
 */
public interface ReceiverListener {

	void onToastShown();

	void onFinished();
}
