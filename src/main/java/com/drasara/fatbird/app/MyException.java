package com.drasara.fatbird.app;

/**
 * Unchecked wrapper of a failure, tagged with the name of the thread it happened on.
 */
public class MyException extends RuntimeException {
    public MyException(String threadName, Exception e) {
        super("[" + threadName + "] " + e.getMessage(), e);
    }
}
