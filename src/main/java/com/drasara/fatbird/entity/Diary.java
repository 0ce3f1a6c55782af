/*
 * Holds one day's yes/no diary answers as a plain bean: a nullable id, the date as a string and
 * six boolean flags, each with its own getter and setter. The no-arg constructor leaves every flag
 * false, and the full constructor sets all eight fields in declaration order.
 */
package com.drasara.fatbird.entity;

/**
 * One day's diary flags (Diary table).
 */
public class Diary {
    /**
     * A boxed Long, so unlike the flags it can be null; the no-arg constructor leaves it null.
     */
    private Long id;
    /**
     * Kept as a plain string, and no date format is checked here.
     */
    private String record_date;
    private boolean drinks;
    private boolean stress;
    private boolean used_device;
    private boolean sports;
    private boolean illness;
    private boolean other;

    public Diary() {
    }

    public Diary(Long id, String record_date, boolean drinks, boolean stress, boolean used_device, boolean sports, boolean illness, boolean other) {
        this.id = id;
        this.record_date = record_date;
        this.drinks = drinks;
        this.stress = stress;
        this.used_device = used_device;
        this.sports = sports;
        this.illness = illness;
        this.other = other;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecord_date() {
        return record_date;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }

    /**
     * Boolean getters are named getX rather than isX, so callers and any name-based mapping must
     * use these names.
     */
    public boolean getDrinks() {
        return drinks;
    }

    public void setDrinks(boolean drinks) {
        this.drinks = drinks;
    }

    public boolean getStress() {
        return stress;
    }

    public void setStress(boolean stress) {
        this.stress = stress;
    }

    public boolean getUsed_device() {
        return used_device;
    }

    public void setUsed_device(boolean used_device) {
        this.used_device = used_device;
    }

    public boolean getSports() {
        return sports;
    }

    public void setSports(boolean sports) {
        this.sports = sports;
    }

    public boolean getIllness() {
        return illness;
    }

    public void setIllness(boolean illness) {
        this.illness = illness;
    }

    public boolean getOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }
}
