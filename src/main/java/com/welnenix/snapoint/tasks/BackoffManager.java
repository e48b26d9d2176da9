/*
 * Tracks a retry count and a doubling wait time: each backOff call raises the attempt number and
 * sets the wait, getBackoffTime reads that wait, and reset or backOn start the sequence over.
 */
package com.welnenix.snapoint.tasks;

public class BackoffManager {

    private int mBackoffTime;
    private int mBackoffAttempt;
    private int mNumAttempts;
    private int mInterval;

    public BackoffManager(int numAttempts, int interval) {
        mNumAttempts = numAttempts;
        mInterval = interval;

        reset();
    }

    public int getAttempt() {
        return mBackoffAttempt;
    }

    // Attempts a backoff and returns true if there are further retries
    // Returns false if the maximum number of retries have been attempted
    public boolean backOff() {
        boolean hasMoreTries = true;

        // With numAttempts 3 and interval 100, successive calls set the wait to 100, 200, 400 and
        // 800, and the fifth call returns false.
        if (mBackoffAttempt <= mNumAttempts) {
            ++mBackoffAttempt;

            if (mBackoffAttempt == 1) {
                mBackoffTime = mInterval;
            }
            else {
                mBackoffTime *= 2;
            }
        }
        else {
            hasMoreTries = false;
        }

        return hasMoreTries;
    }

    public void backOn() {
        if (mBackoffAttempt > 0) {
            mBackoffAttempt = 0;
            // The halved wait is readable only until the next backOff, which sees attempt 1 and
            // sets the wait back to the interval.
            mBackoffTime /= 2;
        }
    }

    public int getBackoffTime() {
        return mBackoffTime;
    }

    public void reset() {
        mBackoffAttempt = 0;
        mBackoffTime = 0;
    }
}
