/*
 * Small standalone helpers with no shared state; none of them calls another. The static printHello
 * methods write "Hello" to standard output and ignore their argument. The package-private instance
 * methods each do one thing: always throw a wrapped exception, return the current time as a Date,
 * run an empty ten-step loop, or compare clock reads and print which case occurred. Methods of the
 * same kind have identical bodies and differ only by number.
 */
package com.elvivia.reader.hello;

import java.util.Date;

public class HelloUtils {

    /**
     * args is never read, so null or an empty array behave the same.
     */
    public static void printHello1(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Like every printHello method, this prints exactly one line, with a line separator added by
     * println.
     */
    public static void printHello2(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello3(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello4(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello5(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello6(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello7(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello8(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Always throws: the checked Exception is caught at once and rethrown as an unchecked
     * RuntimeException, so no throws clause is needed and getCause().getMessage() returns
     * "Failed".
     */
    void throwWrapped1() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each call returns a new, mutable Date set to the current time in milliseconds.
     */
    Date currentDate1() {
        return new Date();
    }

    /**
     * i is declared outside the loop and ends at 10; the body is empty and nothing is returned.
     */
    void runLoop1() {
        int i;
        for (i = 0; i < 10; i++) {
        }
    }

    void runLoop2() {
        int i;
        for (i = 0; i < 10; i++) {

        }
    }

    void runLoop3() {
        int i;
        for (i = 0; i < 10; i++) {

        }
    }

    void runLoop4() {
        int i;
        for (i = 0; i < 10; i++) {

        }
    }

    /**
     * Callers always receive a RuntimeException whose cause is the original Exception, just as
     * with throwWrapped1.
     */
    void throwWrapped2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void runLoop5() {
        int i;
        for (i = 0; i < 10; i++) {

        }
    }

    void runLoop6() {
        int i;
        for (i = 0; i < 10; i++) {

        }
    }

    void throwWrapped3() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrapped4() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void runLoop7() {
        int i;
        for (i = 0; i < 10; i++) {

        }
    }

    Date currentDate2() {
        return new Date();
    }

    /**
     * Reads the wall clock up to three times. The first test uses a second read; only if that read
     * is not earlier than start is a third read compared for equality. Example: start 1000, second
     * read 1000 and third read 1001 print the "moving forward" line, because the tick fell between
     * the second and third reads.
     */
    void checkClock1() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            // Reached only if the clock is set back between the first two reads, because
            // currentTimeMillis follows wall-clock time.
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void runLoop8() {
        int i;
        for (i = 0; i < 10; i++) {

        }
    }

    void runLoop9() {
        int i;
        for (i = 0; i < 10; i++) {

        }
    }

    void throwWrapped5() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrapped6() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void runLoop10() {
        int i;
        for (i = 0; i < 10; i++) {

        }
    }

    void runLoop11() {
        int i;
        for (i = 0; i < 10; i++) {

        }
    }

    Date currentDate3() {
        return new Date();
    }

    void runLoop12() {
        int i;
        for (i = 0; i < 10; i++) {

        }
    }

    /**
     * Uses the same three-read logic as checkClock1; "stood still" needs both later reads to equal
     * start.
     */
    void checkClock2() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwWrapped7() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentDate4() {
        return new Date();
    }

    Date currentDate5() {
        return new Date();
    }

    Date currentDate6() {
        return new Date();
    }

    Date currentDate7() {
        return new Date();
    }

    /**
     * Runs ten empty iterations; callers see no effect.
     */
    void runLoop13() {
        int i;
        for (i = 0; i < 10; i++) {

        }
    }

    void runLoop14() {
        int i;
        for (i = 0; i < 10; i++) {

        }
    }

    /**
     * Throws on every call, so code after a call runs only if the caller catches RuntimeException.
     */
    void throwWrapped8() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkClock3() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClock4() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void runLoop15() {
        int i;
        for (i = 0; i < 10; i++) {

        }
    }

    /**
     * Two calls within the same millisecond give equal but distinct Date objects.
     */
    Date currentDate8() {
        return new Date();
    }

    void runLoop16() {
        int i;
        for (i = 0; i < 10; i++) {

        }
    }

    /**
     * If the second read is later than start, the third read can equal start only if the clock
     * moved back, so the last line prints.
     */
    void checkClock5() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentDate9() {
        return new Date();
    }

    void runLoop17() {
        int i;
        for (i = 0; i < 10; i++) {

        }
    }

    Date currentDate10() {
        return new Date();
    }

    void checkClock6() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Prints exactly one of the three lines per call.
     */
    void checkClock7() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
}
