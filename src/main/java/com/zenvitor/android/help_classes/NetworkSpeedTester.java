/*
 * Measures latency and throughput against several back-end endpoints and keeps one aggregated
 * result per TestType. SpeedTestTask creates a tester on a background thread and calls
 * runAllTests. runAllTests walks TestType in declaration order, runs each type three times through
 * runTestType, and folds the three results into the first. Each helper times one request and
 * counts a success for response codes 100 to 400. Download runs fill streamedData and
 * expectedHash, which the later upload runs reuse.
 */
package com.zenvitor.android.help_classes;

import android.os.AsyncTask;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.model.TransferGoal;
import com.zenvitor.android.network.request.DownloadRequest;
import com.zenvitor.android.network.request.FileSize;
import com.zenvitor.android.network.request.FileTypeRequest;
import com.zenvitor.android.network.request.FileUploadRequest;
import com.zenvitor.android.network.request.SpeedTestRequest;
import com.zenvitor.android.network.request.SpeedTestUploadRequest;
import com.zenvitor.android.network.request.UploadBytesRequest;
import com.zenvitor.android.net.response.FileInfoResponse;
import com.zenvitor.android.net.response.Response;
import com.zenvitor.android.net.response.ByteResponse;
import com.zenvitor.android.net.response.BytesResponse;
import com.zenvitor.android.net.response.UploadBytesResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class NetworkSpeedTester {
    /**
     * Static so that cancel() can be called from any thread without a tester reference;
     * runAllTests resets it and polls it only between runs, so a request already in flight
     * completes first.
     */
    public static volatile boolean cancelRequested = false;
    public static volatile boolean running = false;
    /**
     * Body of the most recent download, written by ResponseStreamReader; testUrl hashes it and the
     * upload tests send it as their payload.
     */
    byte[] streamedData;
    /**
     * Maps each FileSize to the file name the server returned; runAllTests creates it fresh, so
     * resolveAddress contacts the server once per size per run.
     */
    public Map<FileSize, String> addressCache;
    /**
     * Hash reported with the last resolved file; it is overwritten each time resolveAddress
     * fetches a new size.
     */
    private String expectedHash;
    /**
     * Random payloads keyed by byte count, so the three repeats of a test send identical data.
     */
    public Map<Integer, byte[]> randomBuffers;

    /**
     * Returns a task that has not been started; the caller must execute it, and the listener then
     * receives results on the UI thread.
     */
    public static AsyncTask<Integer, Integer, Map<TestType, SpeedTestResult>> startSpeedTest(SpeedTestListener listener) {
        return new SpeedTestTask(listener);
    }

    /**
     * Builds a fresh result for one run and hands it to the helper for that test's endpoint. EMPTY
     * types measure latency with a null payload, while SMALL and MEDIUM send 10,000 and 100,000
     * random bytes; for example, CENTRAL_SERVER_SMALL calls testFileService with a 10,000-byte
     * buffer. NONE matches no case and yields null.
     */
    private SpeedTestResult runTestType(TestType testType) {
        SpeedTestResult result = null;
        switch (testType) {
            case CHAT_SERVER_EMPTY:
                result = testSessionData(new SpeedTestResult(this, testType, TransferGoal.LATENCY, 0), null);
                break;
            case CHAT_SERVER_SMALL:
                result = testSessionData(new SpeedTestResult(this, testType, TransferGoal.SPEED, 10000), randomPayload(10000));
                break;
            case CHAT_SERVER_MEDIUM:
                result = testSessionData(new SpeedTestResult(this, testType, TransferGoal.SPEED, 100000), randomPayload(100000));
                break;
            case SESSION_SERVER_EMPTY:
                result = testAtService(new SpeedTestResult(this, testType, TransferGoal.LATENCY, 0), null);
                break;
            case SESSION_SERVER_SMALL:
                result = testAtService(new SpeedTestResult(this, testType, TransferGoal.SPEED, 10000), randomPayload(10000));
                break;
            case SESSION_SERVER_MEDIUM:
                result = testAtService(new SpeedTestResult(this, testType, TransferGoal.SPEED, 100000), randomPayload(100000));
                break;
            case CENTRAL_SERVER_EMPTY:
                result = testFileService(new SpeedTestResult(this, testType, TransferGoal.LATENCY, 0), null);
                break;
            case CENTRAL_SERVER_SMALL:
                result = testFileService(new SpeedTestResult(this, testType, TransferGoal.SPEED, 10000), randomPayload(10000));
                break;
            case CENTRAL_SERVER_MEDIUM:
                result = testFileService(new SpeedTestResult(this, testType, TransferGoal.SPEED, 100000), randomPayload(100000));
                break;
            case DOWNLOAD_FILE_SMALL:
                // Resolving the address also sets expectedHash, which testUrl checks the
                // downloaded bytes against.
                result = testUrl(new SpeedTestResult(this, testType, TransferGoal.SPEED, 0), resolveAddress(FileSize.SMALL));
                break;
            case UPLOAD_FILE_SMALL:
                // Sends whatever the preceding DOWNLOAD_FILE_SMALL runs left in streamedData, so
                // this type must follow them in TestType order.
                result = testChatAttempt(new SpeedTestResult(this, testType, TransferGoal.SPEED, 0), streamedData, expectedHash);
                break;
            case DOWNLOAD_FILE_MEDIUM:
                result = testUrl(new SpeedTestResult(this, testType, TransferGoal.SPEED, 0), resolveAddress(FileSize.BIG));
                break;
            case UPLOAD_FILE_MEDIUM:
                result = testChatAttempt(new SpeedTestResult(this, testType, TransferGoal.SPEED, 0), streamedData, expectedHash);
                break;
        }
        return result;
    }

    /**
     * Downloads from the address while ResponseStreamReader stores the body in streamedData, then
     * checks that body against expectedHash. Any exception is swallowed; if it happens before the
     * duration is set, the run keeps duration 0 and runAllTests leaves it out of the average.
     */
    private SpeedTestResult testUrl(SpeedTestResult output, String address) {
        try {
            long startTime = System.currentTimeMillis();
            Response response = (Response) new DownloadRequest(address, new ResponseStreamReader(this), 0).execute();
            output.setDuration(System.currentTimeMillis() - startTime);
            // Codes 100 to 400 inclusive count as one success; any other code leaves the count at
            // 0.
            if (response.getCode() >= 100 && response.getCode() <= 400) {
                output.setSuccessCount(1);
            }

            // the downloaded content must match the expected hash
            try {
                Md5Hasher hasher = new Md5Hasher();
                String hash = hasher.hash(this.streamedData);
                // A mismatch resets the success to 0 even when the status code passed.
                if (hash.compareTo(expectedHash) != 0)
                    output.setSuccessCount(0);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        } catch (Exception ignored) {
        }
        return output;
    }

    private SpeedTestResult testSessionData(SpeedTestResult output, byte[] payload) {
        try {
            long startTime = System.currentTimeMillis();
            ByteResponse response = (ByteResponse) new SpeedTestRequest(Authorizer.getPreferences(), output.getGoal(), payload).execute();
            output.setDuration(System.currentTimeMillis() - startTime);
            if (response.getCode() >= 100 && response.getCode() <= 400) {
                output.setSuccessCount(1);
            }
        } catch (Exception ignored) {
        }
        return output;
    }

    private SpeedTestResult testChatAttempt(SpeedTestResult output, byte[] payload, final String address) {
        try {
            long startTime = System.currentTimeMillis();
            Response response = (Response) new FileUploadRequest(Authorizer.getProfile(), payload, address).execute();
            output.setDuration(System.currentTimeMillis() - startTime);
            if (response.getCode() >= 100 && response.getCode() <= 400) {
                output.setSuccessCount(1);
            }
        } catch (Exception e) {
            AppLog.log(e);
        }
        return output;
    }

    /**
     * Asks the server for the file name of the given size on first use and caches it; a failed
     * lookup is logged but not cached, so the next call retries.
     */
    private String resolveAddress(FileSize fileSize) {
        if (!addressCache.containsKey(fileSize)) {
            try {
                FileInfoResponse fileInfo = (FileInfoResponse) new FileTypeRequest(Authorizer.getProfile().getFileDownloadUrl(), fileSize).execute();
                addressCache.put(fileSize, fileInfo.getFileName());
                expectedHash = fileInfo.getHash();
            } catch (Exception e) {
                AppLog.log(e);
            }
        }
        // Yields an empty address when the lookup failed.
        return addressCache.containsKey(fileSize) ? addressCache.get(fileSize) : "";
    }

    public static void cancel() {
        cancelRequested = true;
    }

    /**
     * Generates the buffer once per size per run and returns the same array afterwards, so callers
     * must not modify it.
     */
    private byte[] randomPayload(int size) {
        if (!randomBuffers.containsKey(size)) {
            byte[] buffer = new byte[size];
            new Random().nextBytes(buffer);
            randomBuffers.put(size, buffer);
        }

        return randomBuffers.get(size);
    }

    private SpeedTestResult testAtService(SpeedTestResult output, byte[] payload) {
        try {
            long startTime = System.currentTimeMillis();
            BytesResponse response = (BytesResponse) new SpeedTestUploadRequest(Authorizer.getSettings().getSessionEndpoint(), output.getGoal(), payload).execute();
            output.setDuration(System.currentTimeMillis() - startTime);
            if (response.getCode() >= 100 && response.getCode() <= 400) {
                output.setSuccessCount(1);
            }
        } catch (Exception ignored) {
        }
        return output;
    }

    /**
     * Runs every TestType except NONE three times and stores one aggregated result per type, or
     * returns null if cancelled; both caches are cleared on either exit.
     */
    final Map<TestType, SpeedTestResult> runAllTests() {
        final int REPEAT_COUNT = 3;
        NetworkSpeedTester.cancelRequested = false;
        Map<TestType, SpeedTestResult> collectedResults = new HashMap<>();
        randomBuffers = new HashMap<>();
        addressCache = new HashMap<>();
        for (TestType testType : TestType.values()) {
            if (testType == TestType.NONE) {
                continue;
            }
            SpeedTestResult[] testResults = new SpeedTestResult[REPEAT_COUNT];
            int i = 0;
            while (i < REPEAT_COUNT) {
                // Returning null here is what tells the listener that the test was cancelled.
                if (cancelRequested) {
                    addressCache.clear();
                    randomBuffers.clear();
                    return null;
                }
                testResults[i] = runTestType(testType);
                i++;
            }

            // the first result carries the average duration and the summed successes
            long totalDuration = 0;
            int successCount = 0;
            int runCount = testResults.length;
            int timedRuns = 0;
            // Only runs with a positive duration count toward the average. For durations 120, 0
            // and 180 ms, the total of 300 is divided by 2, giving 150. Successes 1, 0 and 1 sum
            // to 2, against a run count of 3.
            for (SpeedTestResult result : testResults) {
                totalDuration += result.getDuration();
                if (result.getDuration() > 0) {
                    timedRuns++;
                }
                successCount += result.getSuccessCount();
            }

            testResults[0].setDuration(timedRuns > 0 ? totalDuration / timedRuns : 0);
            testResults[0].setSuccessCount(successCount);
            testResults[0].setRunCount(runCount);
            collectedResults.put(testType, testResults[0]);
        }

        addressCache.clear();
        randomBuffers.clear();
        return collectedResults;
    }

    private SpeedTestResult testFileService(SpeedTestResult output, byte[] payload) {
        try {
            long startTime = System.currentTimeMillis();
            UploadBytesResponse response = (UploadBytesResponse) new UploadBytesRequest(Authorizer.getProfile(), output.getGoal(), payload).execute();
            output.setDuration(System.currentTimeMillis() - startTime);
            if (response.getCode() >= 100 && response.getCode() <= 400) {
                output.setSuccessCount(1);
            }
        } catch (Exception e) {
            AppLog.log(e);
        }
        return output;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns 0 or -1.
     */
    protected byte[] readAll(InputStream inputStream) throws IOException {
        if (inputStream != null) {
            final int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            ByteArrayOutputStream baos = new ByteArrayOutputStream(bufferSize);
            int read;
            while ((read = inputStream.read(buffer)) > 0)
                baos.write(buffer, 0, read);
            return baos.toByteArray();
        }
        return new byte[1];
    }
}
