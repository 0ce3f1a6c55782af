/*
 * Holds a nested ResultBean with three private int fields and no accessors.
 */
package com.drasara.fatbird.entity;

public class test {

    public static class ResultBean {
        private int msuicId;
        private int type;
        private int duration;
    }
}
