/*
 * Callback for an operation's outcome: success, failure or cancellation.
 */
package callback;

public interface OperationCallback {
    void onSuccess();

    void onFailure();

    void cancel();
}
