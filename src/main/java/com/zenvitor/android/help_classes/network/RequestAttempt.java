/*
 * Runs one Request through ApiRequestTask up to a set number of tries, as a Callable so that
 * RequestRace can run several attempts on a thread pool.
 */
package com.zenvitor.android.help_classes.network;

import com.zenvitor.android.network.request.ApiRequestTask;
import com.zenvitor.android.net.response.CompatibilityResponse;
import com.zenvitor.android.net.response.ResponseBody;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

class RequestAttempt<T extends Request> implements Callable<T> {
    private final T request;
    private final int retries;

    public RequestAttempt(T request, int retries) {
        this.request = request;
        this.retries = retries;
    }

    /**
     * Returns the request once its handleResponse has run. Throws RequestException at the first
     * failed response that carries an authorize error, and throws TimeoutException when the tries
     * run out; a retries value of zero or less makes no try at all.
     */
    public T execute() throws RequestException, TimeoutException {
        // Shadows the field and stays null until a success, so null after the loop means every try
        // failed.
        T request = null;
        int retries = this.retries;
        // The loop stops at the first success, whose response is passed to
        // handleResponse.
        while (retries > 0) {
            // The decrement comes before the null check, so a null response also uses up a try;
            // with retries 3, two null responses followed by a success return on the third try.
            --retries;
            CompatibilityResponse response = new ApiRequestTask(this.request).execute();
            if (response == null)
                continue;
            if (response.isSuccess()) {
                this.request.handleResponse(response);
                request = this.request;
                break;
            } else if (response.hasError()) {
                ResponseBody error = response.getAuthorizeError();
                if (error != null)
                    throw new RequestException(error);
            }
        }
        if (request == null)
            throw new TimeoutException();
        return request;
    }

    @Override
    public T call() throws RequestException, TimeoutException {
        return execute();
    }
}
