package ads.connect;

/**
 * Stand-in for the ad SDK's install watcher: only the flag of a report still owed.
 */
class InstallWatcher {

	static boolean pendingCallback;
}
