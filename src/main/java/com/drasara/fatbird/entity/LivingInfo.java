/*
 * Four habit choices kept as ints with getters and setters and no range checks, so a caller can
 * store any value.
 */
package com.drasara.fatbird.entity;

/**
 * 生活习惯. isSmoke 0/1; isDrink, diet and jobType count from 1 (LivingInfoActivity shows list.get(value - 1)).
 */
public class LivingInfo {
    /**
     * isSmoke defaults to 0, the 'no' value of its 0/1 range.
     */
    private int isSmoke = 0;
    /**
     * The other three default to 1, the first entry under their one-based rule, because 0 would
     * index before the list start.
     */
    private int isDrink = 1;
    private int diet = 1;
    private int jobType = 1;

    public int getIsSmoke() {
        return isSmoke;
    }

    public void setIsSmoke(int isSmoke) {
        this.isSmoke = isSmoke;
    }

    public int getIsDrink() {
        return isDrink;
    }

    public void setIsDrink(int isDrink) {
        this.isDrink = isDrink;
    }

    public int getDiet() {
        return diet;
    }

    public void setDiet(int diet) {
        this.diet = diet;
    }

    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }
}
