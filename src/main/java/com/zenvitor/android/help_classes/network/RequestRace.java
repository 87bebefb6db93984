/*
 * Runs several requests at the same time, each in its own RequestAttempt on a pool with one thread
 * per request, and returns the first one that completes with a success. Finished attempts are
 * taken in completion order. A failure caused by RequestException records its error, and waiting
 * goes on for the others. Once there is a winner, or every attempt has failed, the pool is shut
 * down with interrupts, and with no winner the recorded error or a TimeoutException is thrown.
 */
package com.zenvitor.android.help_classes.network;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.net.response.ResponseBody;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

public class RequestRace<T extends Request> {
    private final T[] requests;
    private final int retries;

    public RequestRace(int retries, T... requests) {
        this.retries = retries;
        this.requests = requests;
    }

    // Runs all requests in parallel and returns the first one that succeeds.
    public T execute() throws RequestException, TimeoutException {
        ResponseBody error = null;
        if (requests == null)
            throw new IllegalArgumentException();

        // An empty requests array gives a pool size of zero, which newFixedThreadPool rejects with
        // IllegalArgumentException.
        ExecutorService executor = Executors.newFixedThreadPool(requests.length);
        ExecutorCompletionService<Request> completitionService = new ExecutorCompletionService<Request>(executor);

        for (Request request : requests)
            completitionService.submit(new RequestAttempt<Request>(request, retries));

        T request = null;
        // Takes at most one future per submitted attempt, so take never waits for an attempt that
        // was never submitted.
        for (int i = requests.length; i > 0; --i) {
            try {
                Future<Request> future = completitionService.take();
                if (future == null)
                    continue;
                request = (T) future.get();
                if (request != null)
                    break;
            } catch (InterruptedException ignored) {
                // Restores the interrupt flag and stops waiting; with no winner yet, the recorded
                // error or a timeout is thrown.
                Thread.currentThread().interrupt();
                break;
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                // Any other cause, such as an attempt's TimeoutException, keeps the error already
                // recorded. With three attempts where the first fails on authorization and the
                // other two time out, the first error is the one thrown.
                error = cause instanceof RequestException ? ((RequestException) cause).getError() : error;
            } catch (Exception e) {
                AppLog.log(e);
            }
        }
        // Interrupts attempts that are still running, so their results are never used.
        executor.shutdownNow();
        if (request == null)
            if (error != null)
                throw new RequestException(error);
            else
                throw new TimeoutException();
        return request;
    }
}
