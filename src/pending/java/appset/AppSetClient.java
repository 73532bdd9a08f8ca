/*
 * Declares a single call that yields an asynchronous TaskResult carrying an AppSetIdResult.
 */
package appset;

import tasks.TaskResult;

public interface AppSetClient {

    TaskResult<AppSetIdResult> getAppSetIdTask();
}
